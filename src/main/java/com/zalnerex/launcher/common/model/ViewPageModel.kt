/*
 * Declares what the launcher's home pages need: the page list and theme, the optional second-floor
 * fragment with its slide-guide flag, desktop configuration and background requests, and suspend
 * hooks for the traffic dialog and app-launch checks.
 */
package com.zalnerex.launcher.common.model

import android.view.View

import androidx.fragment.app.Fragment

import com.zalnerex.launcher.common.constants.Desktop
import com.zalnerex.launcher.common.data.entity.DesktopConfig
import com.zalnerex.launcher.common.data.entity.HomePage
import com.zalnerex.launcher.common.data.entity.PageTheme

import kotlinx.coroutines.flow.Flow

interface ViewPageModel {
    val isNeedSecondFloorSlideGuide: Boolean
    val secondFloor: Fragment?
    fun updateSecondFloorSlideGuideStatus(isNeed: Boolean)
    /**
     * Without an argument this returns the non-school page list, and the list it returns is
     * mutable.
     */
    fun getHomePage(isSchoolMode: Boolean = false): MutableList<HomePage>
    fun getPageTheme(): PageTheme
    fun requestStudyDeskBg(): Flow<String>
    fun requestDesktopConfig(desktop: Desktop): Flow<DesktopConfig>
    suspend fun showTrafficDialog(message: CharSequence, onClickListener: View.OnClickListener)
    suspend fun checkAppLaunch(packageName: String, appName: String): Flow<Boolean>
}
