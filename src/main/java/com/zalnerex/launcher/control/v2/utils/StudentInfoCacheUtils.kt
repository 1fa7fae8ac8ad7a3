package com.zalnerex.launcher.control.v2.utils

/**
 * The class, and the app, whose control pages are open, for the pages that search its students.
 */
class StudentInfoCacheUtils private constructor() {
    var classId: Long? = null
    var className: String? = null
    var packageName: String? = null
    var appName: String? = null

    companion object {
        private val instance = StudentInfoCacheUtils()

        @JvmStatic
        fun getInstance() = instance
    }
}
