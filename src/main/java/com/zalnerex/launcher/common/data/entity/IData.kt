package com.zalnerex.launcher.common.data.entity

/**
 * A row of an app list: its icon, the text shown, its package and name.
 */
interface IData {
    val dataAppIcon: String
    val content: String?
    val dataPackName: String
    val dataAppName: String
}
