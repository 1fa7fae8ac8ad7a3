/*
 * Shows one app's name, version, icon and storage figures, and lets the user clear its data. The
 * package name arrives as the PACKAGE_NAME string extra and goes to AppDetailViewModel.loadDetail.
 * After that, the view model's LiveData drive the views, and the clear button calls clearData. The
 * loading and clearing streams both set the button's enabled state from enableClear(), and the
 * clearing stream also opens and closes a progress dialog.
 */
package com.zalnerex.launcher.application.detail

import android.graphics.Color
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer

import com.zalnerex.launcher.application.R
import com.zalnerex.launcher.common.base.AbsActivity
import com.zalnerex.launcher.common.widget.ShadowLayerView
import com.zalnerex.launcher.data.entity.AppShortcut
import com.zalnerex.launcher.data.util.app.ApplicationManager
import com.zalnerex.launcher.data.util.ext.obtainViewModel
import com.zalnerex.launcher.data.util.ext.setupActionBar

class AppDetailActivity : AbsActivity() {

	companion object {
		const val PACKAGE_NAME = "package_name"
	}

	private lateinit var viewModel: AppDetailViewModel
	// Whether this page has shown a clear running, so only its end shows the finished toast
	private var clearing = false

	override fun statusBarColor(): Int {
		return R.color.transparent
	}

	override fun init(savedInstanceState: Bundle?) {
		setContentView(R.layout.app_detail_act)
		window.decorView.setBackgroundColor(Color.parseColor("#F5F9FB"))
		// The view model must exist before the observe calls below, because each of them reads
		// from it.
		viewModel = obtainViewModel(AppDetailViewModel::class.java)
		viewModel.dataLoading.observe(this, Observer<Boolean> {
			// The emitted Boolean is ignored, and enableClear() decides the button state instead.
			findViewById<TextView>(R.id.appDetailClearBtn).isEnabled = viewModel.enableClear()
		})
		viewModel.isClearing.observe(this, Observer<Boolean> {
			findViewById<TextView>(R.id.appDetailClearBtn).isEnabled = viewModel.enableClear()
			// Any value other than true, including null, ends a clear this page showed: it hides
			// the progress dialog and shows the finished toast. A false replayed to a new page
			// shows nothing.
			if (it == true) {
				clearing = true
				progress("正在清理，请稍后···")
			} else if (clearing) {
				clearing = false
				progress(false)
				showToast("清理完成")
			}
		})
		viewModel.usedSpace.observe(this, Observer<String> {
			findViewById<TextView>(R.id.appDetailTotalSpace).text = it
		})
		viewModel.enableClearSpace.observe(this, Observer<String> {
			findViewById<TextView>(R.id.appDetailClearSpace).text = it
		})
		viewModel.appShortcutData.observe(this, Observer<AppShortcut> {
			// A null AppShortcut blanks the name and version and passes a null package name to
			// getAppIconHasDefault.
			findViewById<TextView>(R.id.appDetailName).text = it?.appName
			findViewById<TextView>(R.id.appDetailVersion).text = it?.versionName
			findViewById<ShadowLayerView>(R.id.appDetailIcon).setImageBitmap(
				ApplicationManager.getAppIconHasDefault(
					it?.packageName
				)
			)
		})
		findViewById<Toolbar>(R.id.appDetailToolbar).apply {
			setupActionBar(this) {}
			setNavigationIcon(R.drawable.nav_back_grey_selector)
			setNavigationOnClickListener { onBackPressed() }
		}
		// If the extra is missing or null, loadDetail is never called.
		intent.extras?.getString(PACKAGE_NAME)?.apply {
			viewModel.loadDetail(this)
		}
		findViewById<TextView>(R.id.appDetailClearBtn).setOnClickListener {
			viewModel.clearData()
		}
	}
}
