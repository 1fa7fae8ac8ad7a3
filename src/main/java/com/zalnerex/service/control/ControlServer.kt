package com.zalnerex.service.control

import android.content.Context
import com.zalnerex.launcher.common.model.ModelFactory
import com.zalnerex.launcher.component.MyLog
import com.zalnerex.service.control.core.SceneInfoControler

/**
 * Starts the control of the signed-in student: the scenes are read again and the selected control
 * mode starts.
 */
class ControlServer private constructor() {
    fun startControl(context: Context, schoolId: Long, userId: Long) {
        MyLog.i("[Lc]::Control", "获取管控: school=$schoolId user=$userId")
        SceneInfoControler.refreshSceneInfosCache()
        ModelFactory.controlModel.startControlMode()
    }

    companion object {
        private val instance = ControlServer()

        @JvmStatic
        fun getInstance() = instance
    }
}
