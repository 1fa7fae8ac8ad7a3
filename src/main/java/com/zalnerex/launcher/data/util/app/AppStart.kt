package com.zalnerex.launcher.data.util.app

import android.content.Intent
import android.os.Bundle

/**
 *
 * @param flag [Intent.setFlags]
 */
data class AppStart @JvmOverloads constructor(val appName: String? = null
                    , val packageName: String? = null
                    , var programType: Int = 0
                    , val bundle: Bundle = Bundle()
                    , var flag: Int = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                    , var url: String? = null)
