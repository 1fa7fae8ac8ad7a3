/*
 * Lists agreements as tappable rows rebuilt from each list the view model emits. A tap navigates
 * to the agreement page with the row's name and address as arguments.
 */
package com.zalnerex.launcher.user.protocol

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.zalnerex.launcher.common.base.AbsFragment
import com.zalnerex.launcher.data.util.ext.obtainViewModel
import com.zalnerex.launcher.user.R
import com.zalnerex.launcher.user.databinding.UserAgreementListFragBinding
import kotlinx.coroutines.launch

/**
 * The agreements, one row each; a row opens its page.
 */
class UserAgreementListFragment : AbsFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = UserAgreementListFragBinding.inflate(inflater, container, false)
        val viewModel = obtainViewModel(this, UserAgreementViewModel::class.java)
        // Tied to the view's lifecycle, so collection stops when the view is destroyed and starts
        // again with a new view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.protocols.collect { protocols ->
                binding.agreementList.removeAllViews()
                // Each pair is read as (name, url); clearing the rows first stops a repeat
                // emission from duplicating them.
                protocols.forEach { (name, url) ->
                    val row = inflater.inflate(R.layout.user_agreement_item, binding.agreementList, false) as TextView
                    row.text = name
                    row.setOnClickListener {
                        findNavController().navigate(R.id.action_agreement_list_to_agreement, bundleOf("title" to name, "url" to url))
                    }
                    binding.agreementList.addView(row)
                }
            }
        }
        // With replay 1 a loaded list stays cached, so a recreated view gets it through the
        // collector; only an empty cache starts a request.
        if (viewModel.protocols.replayCache.isEmpty()) viewModel.loadProtocols()
        return binding.root
    }
}
