/*
 * Inflates the agreement layout and loads the address from the url argument into its web view.
 */
package com.zalnerex.launcher.user.protocol

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalnerex.launcher.common.base.AbsFragment
import com.zalnerex.launcher.user.databinding.UserAgreementFragBinding

/**
 * One agreement's page, from its address in the argument url.
 */
class UserAgreementFragment : AbsFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = UserAgreementFragBinding.inflate(inflater, container, false)
        // requireArguments throws when no arguments were given; a bundle without the url key loads
        // an empty string.
        binding.agreementWeb.loadUrl(requireArguments().getString("url").orEmpty())
        return binding.root
    }
}
