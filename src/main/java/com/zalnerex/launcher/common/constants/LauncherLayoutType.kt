package com.zalnerex.launcher.common.constants

/**
 * The home layouts an account may use, as the account's layoutTypes text lists them.
 */
enum class LauncherLayoutType(val code: String) {
    Normal("0"), ZhiZi("1");

    companion object {
        /**
         * The layouts in a comma-separated code text.
         */
        @JvmStatic
        fun trans(layoutTypes: String?): Set<LauncherLayoutType> {
            val codes = layoutTypes?.split(",")?.map { it.trim() }?.toSet() ?: return emptySet()
            return values().filter { it.code in codes }.toSet()
        }
    }
}
