/*
 * Lists the device rows from the signature view model and feeds its skip flag to the skip button.
 * Next asks the host activity for the signing step. Skip closes the activity when the view model
 * reports success.
 */
package com.zalnerex.launcher.user.signature

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.zalnerex.launcher.common.base.AbsFragment
import com.zalnerex.launcher.component.ext.showView
import com.zalnerex.launcher.data.util.ext.obtainViewModel
import com.zalnerex.launcher.user.databinding.SignatureDeviceInfoFragBinding
import kotlinx.coroutines.launch

/**
 * The device's info for the user to check before signing; signing can wait for tomorrow while
 * skips are left.
 */
class SignatureDeviceInfoFragment : AbsFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = SignatureDeviceInfoFragBinding.inflate(inflater, container, false)
        val viewModel = obtainViewModel(this, SignatureViewModel::class.java)
        viewLifecycleOwner.lifecycleScope.launch {
            // Each emission replaces all rows, and each row reads key：value.
            viewModel.getDeviceInfo().collect { rows ->
                binding.signatureDeviceRows.removeAllViews()
                rows.forEach { row ->
                    binding.signatureDeviceRows.addView(TextView(requireContext()).apply {
                        text = "${row.key}：${row.value}"
                        setPadding(0, 12, 0, 12)
                    })
                }
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.signIgnoreEnable.collect { binding.signatureIgnore.showView(it) }
        }
        viewModel.canIgnore(true)
        // Assumes the host is SignatureActivity; any other host makes the cast throw.
        binding.signatureNext.setOnClickListener { (activity as SignatureActivity).toSign() }
        binding.signatureIgnore.setOnClickListener {
            viewLifecycleOwner.lifecycleScope.launch {
                // Only a true result closes the page; a false one leaves it open.
                viewModel.ignore().collect { if (it) activity?.finish() }
            }
        }
        return binding.root
    }
}
