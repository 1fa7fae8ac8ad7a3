/*
 * Manages the launcher's input method and clears local data and processes when the app exits. The
 * fallback input method is fixed per device model in defaultInputMethod, and an empty value turns
 * off every recovery step. ensureInputMethodWorks checks the current input method and, if needed,
 * calls setSystemDefaultInputMethod, which goes through setDefInputMethod and the policy proxies.
 * clearDataAndExit stops running work, then runs clearCacheData, then deletes the private
 * directory, and kills the processes last.
 */
package com.zalnerex.launcher.data.util

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.inputmethod.InputMethodInfo
import android.view.inputmethod.InputMethodManager

import com.xh.xhcore.common.util.XHAppUtil
import com.xh.xhcore.common.util.XhSecretKeyUtils
import com.zalnerex.launcher.common.base.BaseApplication
import com.zalnerex.launcher.common.config.ClientConfig
import com.zalnerex.launcher.common.config.Configuration
import com.zalnerex.launcher.common.constants.UserType
import com.zalnerex.launcher.common.constants.FilePath
import com.zalnerex.launcher.common.crash.CrashLevelManager
import com.zalnerex.launcher.common.download.DownloadManager
import com.zalnerex.launcher.common.model.ModelFactory
import com.zalnerex.launcher.common.sdk.proxy.PolicyManager
import com.zalnerex.launcher.component.MyLog
import com.zalnerex.launcher.data.cache.SessionData
import com.zalnerex.launcher.data.util.app.ApplicationManager
import com.zaze.utils.FileUtil
import com.zaze.utils.ZCommand
import com.zaze.utils.task.Task

import java.io.File

object LauncherUtil {

    /**
     * Empty for any model not listed, and every later check treats empty as "no fallback input
     * method on this device".
     */
    val defaultInputMethod = when (Build.MODEL) {
        "SM-P615C" -> "com.samsung.android.honeyboard"
        "SM-P200" -> "com.sec.android.inputmethod"
        else -> ""
    }

    /**
     * 检查 客户端类型和账号类型是否匹配
     */
    @JvmStatic
    fun isUserTypeMatched(): Boolean {
        MyLog.i("[Lc]::App", "检查 客户端类型和账号类型是否匹配")
        val pkgName = BaseApplication.instance.packageName
        // These two package names pass whatever the account type is; every other package must be
        // the one that matches the student or teacher account.
        val typeMatched = if (pkgName == "com.xh.zhitongyuntv" || pkgName == "com.xh.zhitongyunqiwang") {
            true
        } else if (SessionData.getUserType() == UserType.STUDENT) { // 学生
            TextUtils.equals(pkgName, "com.xh.zhitongyunstu")
        } else { // 教师
            TextUtils.equals(pkgName, "com.xh.zhitongyuntch")
        }
        MyLog.i("[Lc]::App", "客户端类型 : " + ClientConfig.getClientName() + "/" + pkgName)
        MyLog.i("[Lc]::App", "账号类型 : " + SessionData.getUserTypeName())
        if (typeMatched) {
            MyLog.i("[Lc]::App", "客户端类型和账号类型匹配")
        } else {
            MyLog.w("[Lc]::App", " 客户端类型和账号类型不匹配, 不更新")
        }
        return typeMatched
    }

    fun initInputMethod() {
        // Forces the package that isOptionalMethod accepts on every model.
        setDefInputMethod("com.xh.ime")
    }

    fun initDefInputMethod() {
        ensureInputMethodWorks()
    }

    // 校验当前输入法是否存在，并且检查当前输入法是否是可选的
    @JvmStatic
    fun ensureInputMethodWorks() {
        // A null result skips the whole run block and falls through to the check below.
        val curInputMethod = InputMethodUtil.getDefaultInputMethodPkgName(BaseApplication.instance)
        curInputMethod?.run {

            var imeInfo: InputMethodInfo? = null
            val imm = BaseApplication.instance.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            val inputMethodInfoList = imm.inputMethodList
            inputMethodInfoList?.run list@{
                // Starting the iterator at size walks the list from its end, so the last entry
                // whose id contains the package name wins.
                val lit = this.listIterator(this.size)
                while (lit.hasPrevious()) {
                    lit.previous().let {
                        // The match is a substring test on the input method id, so the package
                        // name only needs to appear somewhere inside the id.
                        if (it.id.contains(this@run)) {
                            imeInfo = it
                            return@list
                        }
                    }
                }
            }

            // && binds tighter than ||, so when defaultInputMethod is empty this branch always
            // just logs, whether or not a match was found. With a non-empty default, recovery runs
            // unless a match was found and the package is optional.
            if (imeInfo != null && isOptionalMethod(this) || defaultInputMethod.isEmpty()) {
                MyLog.w("[Lc]::", "当前系统输入法: $imeInfo default: $defaultInputMethod")
            } else {
                MyLog.w("[Lc]::", "当前系统输入法不在安装列表，尝试恢复系统输入法")
                setSystemDefaultInputMethod()
            }
            // Returns here so the "no input method" recovery below only runs when no current
            // package was found.
            return
        }

        if (defaultInputMethod.isNotEmpty()) {
            MyLog.w("[Lc]::", "当前系统未获取到输入法，尝试恢复系统输入法")
            setSystemDefaultInputMethod()
        }
    }

    // 判断当前输入法是否属于可选的输入法
    private fun isOptionalMethod(curImePkgName: String): Boolean {
        // Reads as (default is non-empty and equals the package) or the package is "com.xh.ime",
        // because && binds before ||.
        return defaultInputMethod.isNotEmpty() && defaultInputMethod == curImePkgName || "com.xh.ime" == curImePkgName
    }


    @JvmStatic
    fun setSystemDefaultInputMethod() {
        // 支持强制切换到 系统默认输入法
        if (!setDefInputMethod(defaultInputMethod)) {
            // If the first switch fails, the default package is enabled through policy and the
            // switch is tried once more. The result of that second attempt is ignored.
            PolicyManager.getApplicationPolicyProxy().setEnableApplication(defaultInputMethod)
            setDefInputMethod(defaultInputMethod)
        }
    }

    /**
     * 设置默认输入法
     *
     * @param imePackageName 输入法包名
     * @return 是否切换成功
     */
    @JvmStatic
    fun setDefInputMethod(imePackageName: String): Boolean {
        // Teacher clients never switch input methods, so every caller gets false for them.
        if (ClientConfig.isTeacherClient()) {
            return false
        }
        val imm = BaseApplication.instance.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val inputMethodInfoList = imm.inputMethodList

        // An empty list with a known default leads to enabling the default package and returning
        // false, so setSystemDefaultInputMethod's retry runs after this enable.
        if ((inputMethodInfoList == null || inputMethodInfoList.isEmpty()) && defaultInputMethod.isNotEmpty()) {
            MyLog.w("[Lc]::", "当前系统未获取到输入法，可能被禁用，尝试启动三星输入法")
            PolicyManager.getApplicationPolicyProxy().setEnableApplication(defaultInputMethod)
            return false
        }
        var inputMethodInfo: InputMethodInfo? = null
        inputMethodInfoList?.run {
            // Same backward substring search as in ensureInputMethodWorks, so a given package
            // resolves to the same entry in both.
            val lit = this.listIterator(this.size)
            while (lit.hasPrevious()) {
                lit.previous().let {
                    if (it.id.contains(imePackageName)) {
                        inputMethodInfo = it
                        return@run
                    }
                }
            }
        }

        if (inputMethodInfo != null) {
            MyLog.i("[Lc]::", "强制切换到输入法: $inputMethodInfo" )

            // The boolean from the restriction policy becomes the method's result. The also block
            // only adds a side effect when that result is true.
            return PolicyManager.getRestrictionPolicyProxy().setInputMethod(inputMethodInfo!!.id).also {
                if (it) {
                    // 切换成功后禁用系统默认输入法
                    // The default is disabled only when switching to a different package, so the
                    // method just selected is never disabled.
                    if (defaultInputMethod.isNotEmpty() && defaultInputMethod != imePackageName && ClientConfig.is2B()) {
                        PolicyManager.getApplicationPolicyProxy().setDisableApplication(defaultInputMethod)
                    }
                }
            }
        } else {
            MyLog.w("[Lc]::", "强制切换的输入法不在可用输入法列表中: $imePackageName")
        }
        // Reached when no entry matched. A failed policy switch returns from the line above
        // instead.
        return false
    }


    /**
     * 获取指定 目录 文件 的大小 单位字节
     */
    fun getFileLength(filePath: String): Long {
        // A missing path returns 0.
        var size = 0L
        val file = File(filePath)
        if (file.exists()) {
            if (!file.isDirectory) {
                size = file.length()
            } else {
                // listFiles returns null for an unreadable directory, and that directory then adds
                // 0 instead of throwing.
                val fileList = file.listFiles()
                if (fileList != null) {
                    for (child in fileList) {
                        // Recurses into each child, so nested directories add up their regular
                        // file lengths.
                        size += getFileLength(child.absolutePath)
                    }
                }
            }
        }
        return size
    }

    @JvmStatic
    fun getWildcardFileLength(filePath: String): Long {
        var size = 0L
        // Paths without '*' return 0 even when the file exists, so callers must use getFileLength
        // for plain paths.
        if (filePath.contains("*")) {
            // The shell expands the glob, and ls -d prints each matching directory as itself
            // rather than its contents. For example "a*" matching a 10-byte file and a directory
            // holding 5 bytes gives 15.
            ZCommand.execCmdForRes("ls -d $filePath").successList?.run {
                for (path in this) {
                    size += getFileLength(path)
                }
            }
        }
        return size
    }


    /**
     * 清除数据并退出
     */
    fun clearDataAndExit() {
        // Tasks and downloads are stopped before the download directory is deleted, so nothing is
        // still writing into it.
        Task.clear()
        DownloadManager.stopAllAndClose()
        FileUtil.deleteFile(FilePath.DOWNLOAD_DIR)
        // Runs while the package's private directory still exists, since it reads session and
        // message data and clears files under that package.
        clearCacheData()
        val packageName = ClientConfig.getPackageName()

        // 1. 删除客户端的私有数据目录和密钥文件
        FileUtil.deleteFile("/data/data/$packageName")
        XhSecretKeyUtils.deleteSecretFile()
        // 2. 杀死程序
        XHAppUtil.killAllProcess()
    }


    /**
     * 清除缓存
     */
    fun clearCacheData() {
        ProviderUtil.exit()
        // The read-status backup runs before the app's file and database data are cleared below.
        ModelFactory.messageModel.backupLocalMessageReadStatus()
        val packageName = ClientConfig.getPackageName()
        ApplicationManager.clearAppFileData(packageName)
        // 删除 app 数据库
        ApplicationManager.clearAppDbData(packageName)

        // 1. 删除 download
        FileUtil.deleteFile("${FileUtil.getSDCardRoot()}/Download")
        // 2. 删除 zip
        FileUtil.deleteFile(FilePath.ZIP_DIR)
        // 3. 删除日志缓存
        FileUtil.deleteFile(FilePath.LOG_DIR_CACHE)
        // 4. 删除三方缓存
        FileUtil.deleteFile(FilePath.THIRD_PARTY_DIR)
        // 5. 构造绝对路径
        val absolutePath = FilePath.CONFIG_DIR + File.separator +
                Configuration.getEnvironmentMode() + File.separator +
                SessionData.getSchoolId()
        // 6. 删除 app sp
        FileUtil.deleteFileByCmd("$absolutePath${File.separator}XMConfig*")
        // 7. 删除 app mmkv
        FileUtil.deleteFileByCmd("$absolutePath${File.separator}mmkv/XMConfig*")
    }

    /**
     * 关闭其它进程 只关闭本应用内部的进程
     */
    fun closeOtherProcess(context: Context) {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val appProcessInfoList = am.runningAppProcesses
        appProcessInfoList?.let {
            for (appProcessInfo in it) {
                // Skips only this process's own pid, so the caller survives while every other
                // listed pid is passed to killProcess.
                if (android.os.Process.myPid() != appProcessInfo.pid) {
                    android.os.Process.killProcess(appProcessInfo.pid)
                }
            }
        }
    }


    /**
     * 设置熄屏时间（空实现）
     */
    @JvmStatic
    fun setScreenCloseTime(timeMillis: Int) {
    }

    /**
     * 正常退出
     */
    fun exitNormally() {
        // Recorded before the kill, because nothing after killAllProcess is guaranteed to run.
        CrashLevelManager.markStartupNormally()
        XHAppUtil.killAllProcess()
    }
}
