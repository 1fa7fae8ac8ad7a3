/*
 * Asks for an activation code in an alert dialog. Pressing the positive button trims the input and
 * ignores it if empty; otherwise it stores the code locally, asks the server to activate the
 * device, and toasts the answer on the main thread.
 */
package com.zalnerex.launcher.component.widget.verify

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.zalnerex.launcher.common.model.ModelFactory
import com.zalnerex.launcher.data.util.plugins.rx.MyObserver
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Asks for the device's activation code and sends it to the server, whose answer alone decides.
 */
class ActivationCodeDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val input = EditText(requireContext()).apply { hint = "请输入激活码" }
        return AlertDialog.Builder(requireContext())
            .setTitle("设备激活")
            .setView(input)
            .setNegativeButton("取消", null)
            .setPositiveButton("激活") { _, _ -> activate(input.text.toString().trim()) }
            .create()
    }

    private fun activate(code: String) {
        if (code.isEmpty()) return
        // The application context is captured now because the toast shows after the reply arrives,
        // by which time the fragment may be detached and requireContext would throw.
        val context = requireContext().applicationContext
        // The code is stored before the server answers, so it is kept even when activation fails.
        ActivationCodeUtil.updateActivationCode(code)
        ModelFactory.accountModel.activeDevice(code)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : MyObserver<Boolean>() {
                override fun onNext(t: Boolean) {
                    Toast.makeText(context, if (t) "激活成功" else "激活失败", Toast.LENGTH_SHORT).show()
                }
            })
    }

    /**
     * The fixed tag is what lets the fragment manager find this dialog again.
     */
    fun show(manager: FragmentManager) = show(manager, TAG)

    companion object {
        const val TAG = "ActivationCodeDialog"
    }
}
