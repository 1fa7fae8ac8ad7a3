/*
 * Lets the user re-enter their password before opening AppLockPasswordActivity. The account field
 * is prefilled from SessionData, and the verify button is enabled only while the password field
 * has text. A click compares the trimmed input with SessionData.getPassword(): a match reports 1
 * through BuryDetail.userVerify and opens the next screen, and a mismatch reports 0 and shows an
 * error toast.
 */
package com.zalnerex.launcher.application.applock.verifyuser

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.zalnerex.launcher.application.R
import com.zalnerex.launcher.application.applock.unlock.AppLockPasswordActivity
import com.zalnerex.launcher.common.base.AbsActivity
import com.zalnerex.launcher.data.cache.SessionData
import com.zalnerex.launcher.data.util.TextWatchAdapter
import com.zalnerex.launcher.data.util.bury.BuryDetail

class VerifyUserActivity : AbsActivity() {
	override fun statusBarColor(): Int {
		return R.color.color_white
	}

	override fun init(savedInstanceState: Bundle?) {
		setContentView(R.layout.activity_verify_user)
		findViewById<EditText>(R.id.appEtAccount).setText(SessionData.getAccountName())
		findViewById<Toolbar>(R.id.verifyUserToolbar).apply {
			setNavigationIcon(R.drawable.nav_back_grey_selector)
			setNavigationOnClickListener { onBackPressed() }
		}
		findViewById<EditText>(R.id.appEtPassword).addTextChangedListener(TextWatchAdapter {
			// The button state is checked again on every edit, so emptying the field disables the
			// button again.
			findViewById<TextView>(R.id.appTvVerify).isEnabled = !TextUtils.isEmpty(it?.toString())
		})
		findViewById<TextView>(R.id.appTvVerify).setOnClickListener {
			// Only the input is trimmed, so " abc " matches a stored "abc".
			if (findViewById<EditText>(R.id.appEtPassword).text.toString()
					.trim() != SessionData.getPassword()
			) {
				BuryDetail.userVerify(0)
				showToast(R.string.app_username_or_password_error)
			} else {
				BuryDetail.userVerify(1)
				startActivity(Intent(this@VerifyUserActivity, AppLockPasswordActivity::class.java).apply {
					putExtra("type", 1)
				})
				// finish removes this screen, so going back from the next screen does not return
				// here.
				finish()
			}
		}
		// The watcher fires only on later edits, so the button must start disabled or it could be
		// clicked with an empty field.
		findViewById<TextView>(R.id.appTvVerify).isEnabled = false
	}

	override fun onBackPressed() {
		BuryDetail.onClick("10057")
		super.onBackPressed()
	}
}
