package com.xh.xhcore.common.oss

/**
 * Where the object-storage credentials are fetched: the `launcher.server` setting (system property
 * or environment variable LAUNCHER_SERVER) when given, else the storage host.
 */
object OssConfig {
    val ALI_AK_SK_HOST: String
        get() = System.getProperty("launcher.server") ?: System.getenv("LAUNCHER_SERVER") ?: "https://storage.example"
}
