package com.zalnerex.launcher.common.base

import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

/**
 * The app's fragment: shows its view models' progress, toasts and finish through its page.
 */
abstract class AbsFragment : Fragment() {
    fun bindPageActions(actions: PageActions) {
        (activity as? AbsActivity)?.bindPageActions(actions)
            ?: actions.toast.observe(viewLifecycleOwner) { showToast(it) }
    }

    fun showToast(message: String?) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    fun showToast(@StringRes message: Int) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }
}
