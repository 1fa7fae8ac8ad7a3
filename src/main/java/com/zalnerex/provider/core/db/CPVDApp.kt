package com.zalnerex.provider.core.db

/**
 * An app version as the platform shares it with its apps, and whether updating to it is forced.
 */
class CPVDApp {
    var pkgName: String? = null
    var versionCode: Long = 0
    var versionName: String? = null
    var forced: Boolean = false
}
