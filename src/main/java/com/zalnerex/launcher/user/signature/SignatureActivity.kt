/*
 * Shows the device-info fragment first and swaps in the signing fragment when toSign is called.
 */
package com.zalnerex.launcher.user.signature

import android.os.Bundle
import com.zalnerex.launcher.common.base.AbsActivity

/**
 * The sign-for-receipt (route /user/signature): the device's info to check, then the signature.
 */
class SignatureActivity : AbsActivity() {
    override fun init(savedInstanceState: Bundle?) {
        title = "电子签收"
        // After recreation, the fragment manager restores the current fragment by itself.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, SignatureDeviceInfoFragment()).commit()
        }
    }

    fun toSign() {
        // The back-stack entry lets back return to the device info.
        supportFragmentManager.beginTransaction().replace(android.R.id.content, SignatureSignFragment())
            .addToBackStack(null).commit()
    }
}
