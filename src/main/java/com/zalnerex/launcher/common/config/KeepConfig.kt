package com.zalnerex.launcher.common.config

import com.zalnerex.launcher.common.constants.FilePath
import java.io.File
import java.util.Properties

/**
 * Settings kept in the platform's keep directory, so they outlive the app's own data.
 */
class KeepConfig private constructor() {
    private val file = File(FilePath.KEEP_DIR, "keep.properties")

    @Synchronized
    private fun write(key: String, value: String) {
        val props = Properties()
        if (file.exists()) file.inputStream().use { props.load(it) }
        props.setProperty(key, value)
        file.parentFile?.mkdirs()
        file.outputStream().use { props.store(it, null) }
    }

    /**
     * What the device is used for, as the account says.
     */
    fun savePurpose(purpose: String) = write("purpose", purpose)

    companion object {
        private val keepConfig by lazy { KeepConfig() }

        @JvmStatic
        fun getInstance(): KeepConfig = keepConfig
    }
}
