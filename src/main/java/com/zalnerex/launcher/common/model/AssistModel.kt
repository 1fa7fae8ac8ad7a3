package com.zalnerex.launcher.common.model

import android.content.Context

/**
 * The assist (remote help) service the home screen binds.
 */
interface AssistModel {
    fun bindAssistService(context: Context)
    fun unBindAssistService(context: Context)
    fun quitAssist()
}
