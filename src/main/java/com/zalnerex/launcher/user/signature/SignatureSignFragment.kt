/*
 * Builds one label and one handwriting pad per name character from the loaded sign info, and
 * relabels characters the view model marks as rare. On submit it passes the contact, phone,
 * characters and the written pads' bitmaps to the view model. Observers show the error hint, and
 * after success they show a toast and close the page.
 */
package com.zalnerex.launcher.user.signature

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.zalnerex.launcher.common.base.AbsFragment
import com.zalnerex.launcher.data.util.ext.obtainViewModel
import com.zalnerex.launcher.user.R
import com.zalnerex.launcher.user.databinding.SignatureSignFragBinding
import kotlinx.coroutines.launch

/**
 * The signature: each character of the user's name written by hand (a rare one marked once the
 * rare-word list is read), the contact and their phone; a signed receipt closes the page.
 */
class SignatureSignFragment : AbsFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = SignatureSignFragBinding.inflate(inflater, container, false)
        val viewModel = obtainViewModel(this, SignatureSignViewModel::class.java)
        // words, pads and labels are filled together, so index i in each list refers to the same
        // character.
        val words = mutableListOf<String>()
        val pads = mutableListOf<HandwritingView>()
        val labels = mutableListOf<TextView>()
        // Runs after both the list load and the rare-word read; whichever comes last sets the
        // final labels.
        val mark = { labels.forEachIndexed { i, label -> label.text = if (viewModel.isRarelyWord(i)) "${words[i]}（生僻字）" else words[i] } }
        // Starts the rare-word load before the labels exist.
        viewModel.getRarelyWords()
        viewLifecycleOwner.lifecycleScope.launch {
            // A null list builds no rows; each emission clears the three lists before filling them
            // again.
            viewModel.loadSignInfo().collect { list ->
                binding.signatureWords.removeAllViews()
                words.clear()
                pads.clear()
                labels.clear()
                list.orEmpty().forEach { word ->
                    val item = inflater.inflate(R.layout.signature_word_item, binding.signatureWords, false)
                    labels.add(item.findViewById(R.id.signature_word))
                    words.add(word)
                    pads.add(item.findViewById(R.id.signature_pad))
                    binding.signatureWords.addView(item)
                }
                mark()
            }
        }
        // the rare-word list may arrive after the labels are drawn (downloaded on the first open)
        viewModel.rarelyWordsRead.observe(viewLifecycleOwner) { mark() }
        viewModel.handwritingErrorHint.observe(viewLifecycleOwner) { binding.signatureHint.text = it }
        viewModel.toNextAction.observe(viewLifecycleOwner) {
            showToast("签收成功")
            activity?.finish()
        }
        // Unwritten pads are dropped, so the bitmap list can be shorter than words: three
        // characters with two written pads give two bitmaps.
        binding.signatureSubmit.setOnClickListener {
            viewModel.submit(
                binding.signatureContact.text.toString().trim(), binding.signaturePhone.text.toString().trim(),
                words, pads.filter { it.hasStrokes }.map { it.toBitmap() }
            )
        }
        return binding.root
    }
}
