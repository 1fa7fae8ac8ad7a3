package com.zalnerex.launcher.control.v2.data

/**
 * The kind of program an app detail describes.
 */
enum class ProgramType(val value: Int, val des: String) {
    APP(0, "应用"),
    PLUGIN(1, "插件"),
    EXTERNAL(2, "外部链接")
}
