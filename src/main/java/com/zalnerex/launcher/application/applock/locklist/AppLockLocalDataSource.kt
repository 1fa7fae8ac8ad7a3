/*
 * Keeps each user's app lock password and locked-app list in plain text files, and mirrors the
 * lock state into the CPVDAppData database. The password file holds one "id&&value" line per user.
 * Every password change reads the whole map, edits the current user's entry and rewrites the file.
 * Each user's locked package names sit one per line in their own file. Adding or removing a
 * package rewrites that file, then updates that app's status in the database. The current user is
 * read from SessionData on every call.
 */
package com.zalnerex.launcher.application.applock.locklist

import android.text.TextUtils
import com.xh.xhcore.common.http.archi.MD5Util
import com.zalnerex.launcher.common.config.Configuration
import com.zalnerex.launcher.common.config.Permission
import com.zalnerex.launcher.common.constants.FilePath
import com.zalnerex.launcher.component.MyLog
import com.zalnerex.launcher.data.cache.SessionData
import com.zalnerex.provider.core.db.CPVDAppData
import com.zaze.utils.FileUtil
import java.io.File
import java.io.FileWriter

/**
 * 描述：应用锁本地数据源
 **/
class AppLockLocalDataSource : AppLockDataSource.Local {

    /**
     * The environment mode is a path segment, so each mode keeps its own password and list files.
     */
    private val appLocksDir = "${FilePath.KEEP_DIR}/${Configuration.getEnvironmentMode()}/appLocks"
    private val appLocksPasswordPath = "$appLocksDir/password"

    /**
     * 设置应用锁密码
     * password-密码
     */
    override fun settingAppLockPassword(password: String) {
        // Reading all users first keeps the other users' lines when the file is rewritten; calling
        // again just replaces this user's stored value.
        val usersAppLockPassword = readAllUsersAppLockPassword()
        usersAppLockPassword[getUserKey()] = MD5Util.encode(password)
        writeAppLockConfig(usersAppLockPassword)

        // Setting a password also marks the global lock as needing unlock for this user in the
        // database.
        refreshGlobalAppLockStatus(true)
        MyLog.i("[Lc]::App", "设置应用锁密码")
    }

    /**
     * 判断是否已经设置应用锁密码
     * @return true-已经成功设置 false-未设置
     */
    override fun isHadAppLock(): Boolean {
        val usersAppLockPassword = readAllUsersAppLockPassword()
        // Only the presence of the current user's key counts; the stored value is not checked.
        return usersAppLockPassword.keys.contains(getUserKey())
    }

    /**
     * 更新数据库中的应用锁全局状态
     */
    override fun refreshGlobalAppLockStatus(isNeedUnlock: Boolean) {
        CPVDAppData.updateGlobalAppLockedStatus(getUserLongKey(), isNeedUnlock)
        MyLog.i("[Lc]::App", "更新应用锁全局状态 : $isNeedUnlock")
    }

    /**
     * 校验应用锁密码
     * password-密码
     */
    override fun verifyAppLockPassword(password: String): Boolean {
        val usersAppLockPassword = readAllUsersAppLockPassword()
        // A user with no stored entry always fails; otherwise the input is encoded the same way as
        // when it was set and compared as a string.
        val result = if (!usersAppLockPassword.containsKey(getUserKey())) false
        else usersAppLockPassword[getUserKey()] == MD5Util.encode(password)

        MyLog.i("[Lc]::App", "校验应用锁密码,result = $result")
        return result
    }

    /**
     * 清除应用锁密码
     */
    override fun clearAppLockPassword() {
        val usersAppLockPassword = readAllUsersAppLockPassword()
        usersAppLockPassword.remove(getUserKey())
        // The list file is deleted and the database lock flags are cleared only when that file
        // exists; the global status is left unchanged here.
        clearAppLockList()
        writeAppLockConfig(usersAppLockPassword)
        MyLog.i("[Lc]::App", "关闭应用锁")
    }

    /**
     * 获取应用锁列表
     */
    override fun readAppLockList(): Set<String> {
        val appLockSet = HashSet<String>()
        try {
            // The user id is appended straight to the directory string, so user 42 reads a file
            // named appLocks42 beside that directory, not inside it.
            val file = File(appLocksDir + getUserKey())
            if (!file.exists()) return appLockSet
            val lines = file.readLines()
            lines.forEach {
                // Blank lines are skipped; a missing file or a read error gives an empty set, and
                // the error is only logged.
                if (!TextUtils.isEmpty(it))
                    appLockSet.add(it)
            }
        } catch (e: Exception) {
            MyLog.w("[Lc]::App", "读取应用锁异常${e.stackTrace}")
        }
        return appLockSet
    }

    /**
     * 添加应用锁
     * packageName-要锁的应用包名
     */
    override fun addAppLockList(packageName: String) {
        val appLockList = readAppLockList().toMutableSet()
        // The set absorbs duplicates, so adding an already locked package rewrites the same list.
        appLockList.add(packageName)

        // 写入新的应用锁列表并更新数据库状态
        writeAppLockList(appLockList)
        // Write errors are only logged inside writeAppLockList, so this database update runs
        // either way.
        CPVDAppData.updateAppLockStatus(getUserLongKey(), packageName, true)

        MyLog.i("[Lc]::App", "添加应用锁：packageName = $packageName")
    }

    /**
     * 移除应用锁
     * packageName-要移除锁的应用包名
     */
    override fun removeAppLockList(packageName: String) {
        val appLockList = readAppLockList().toMutableSet()
        appLockList.remove(packageName)
        writeAppLockList(appLockList)
        CPVDAppData.updateAppLockStatus(getUserLongKey(), packageName, false)

        MyLog.i("[Lc]::App", "移除应用锁：packageName = $packageName")
    }

    /**
     * 刷新CPVD应用锁状态，仅在调试模式下生效
     */
    override fun refreshUserApplockInfo() {
        if (Permission.isDebugMode()) {
            //保存数据库应用锁全局状态
            val globalAppLockedStatus = CPVDAppData.getGlobalAppLockedStatus(getUserLongKey())
            CPVDAppData.clearAllAppLockedStatus(getUserLongKey())

            val appLockStatusMap = hashMapOf<String, String>()
            readAppLockList().forEach {
                // Every package in the file is marked with the string true; packages not listed
                // get no entry after the clear.
                appLockStatusMap.put(it, "true")
            }

            CPVDAppData.updateAppsLockStatus(getUserLongKey(), appLockStatusMap)
            //恢复数据库应用锁全局状态
            CPVDAppData.updateGlobalAppLockedStatus(getUserLongKey(), globalAppLockedStatus)
            MyLog.i("[Lc]::App", "刷新CPVD应用锁信息")
        }
    }

    /**
     * 读取所有用户的应用锁密码
     *
     * 返回HashMap,key-userId,value-userAppLockPassword
     */
    private fun readAllUsersAppLockPassword(): HashMap<String, String> {
        val usersAppLockPassword = HashMap<String, String>()
        try {
            val file = File(appLocksPasswordPath)
            if (!file.exists()) return usersAppLockPassword

            val lines = file.readLines()
            lines.forEach {
                if (!TextUtils.isEmpty(it)) {
                    // Only lines that split into exactly two non-empty parts are kept, so a line
                    // with a second && or a missing half is dropped; for a repeated user id the
                    // later line wins.
                    val split = it.split("&&")
                    if (split.size == 2 && !TextUtils.isEmpty(split[0]) && !TextUtils.isEmpty(split[1]))
                        usersAppLockPassword.put(split[0], split[1])
                }
            }
        } catch (e: Exception) {
            MyLog.w("[Lc]::App", "读取应用锁密码出错${e.stackTrace}")
        }
        return usersAppLockPassword
    }

    /**
     * 写应用锁密码到文件中
     * usersAppLockPassword-存放应用锁密码的HashMap，其中key-userId,value-userAppLockPassword
     */
    private fun writeAppLockConfig(usersAppLockPassword: HashMap<String, String>) {
        try {
            val file = File(appLocksPasswordPath)
            FileUtil.createFileNotExists(file.absolutePath)
            // Append mode is off, so the file is replaced by the full map, one id&&value line per
            // entry; an empty map leaves an empty file.
            val fileWriter = FileWriter(file, false)
            usersAppLockPassword.entries.forEach {
                fileWriter.append(it.key)
                        .append("&&")
                        .append(it.value)
                        .append("\n")
            }
            fileWriter.close()
        } catch (e: Exception) {
            MyLog.w("[Lc]::App", "写应用锁密码出错${e.stackTrace}")
        }
    }

    /**
     * 写应用锁列表到文件中,文件路径为appLocksDir拼接当前用户userId
     * @param packageNames 应用列表
     */
    private fun writeAppLockList(packageNames: Set<String>) {
        try {
            val file = File(appLocksDir + getUserKey())
            FileUtil.createFileNotExists(file.absolutePath)
            // The default FileWriter mode truncates, so the list file is replaced by the given
            // set, one package per line.
            val fileWriter = FileWriter(file)
            packageNames.forEach {
                fileWriter.append(it)
                        .append("\n")
            }
            fileWriter.close()
            MyLog.i("[Lc]::App", "写应用锁列表成功${packageNames}")
        } catch (e: Exception) {
            MyLog.w("[Lc]::App", "写应用锁列表异常${e.stackTrace}")
        }
    }

    /**
     * 清空应用列表
     */
    private fun clearAppLockList(): Boolean {
        val file = File("$appLocksDir${getUserKey()}")
        return if (file.exists()) {
            CPVDAppData.clearAllAppLockedStatus(getUserLongKey())
            file.delete()
        } else true
    }

    private fun getUserKey(): String {
        // The decimal form of the session user id is the key in the password map and the suffix of
        // the list file name.
        return getUserLongKey().toString()
    }

    private fun getUserLongKey(): Long {
        return SessionData.getUserId()
    }
}
