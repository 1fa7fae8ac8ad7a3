/*
 * Fetches agreement addresses from the user repository and publishes them on a replaying flow; a
 * failure becomes a message.
 */
package com.zalnerex.launcher.user.protocol

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.zalnerex.launcher.common.base.AbsAndroidViewModel
import com.zalnerex.launcher.data.util.ext.set
import com.zalnerex.launcher.user.data.UserRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

/**
 * The agreements the user can read, as (name, address) pairs.
 */
class UserAgreementViewModel(application: Application) : AbsAndroidViewModel(application) {
    /**
     * replay = 1 keeps the last list for late collectors and for the list fragment's cache check.
     */
    val protocols = MutableSharedFlow<List<Pair<String, String>>>(replay = 1)

    fun loadProtocols() {
        viewModelScope.launch {
            // Each call starts a new request.
            UserRepository().reqAgreementUrls()
                .catch { showMessage.set(it.message) }
                .collect { emitProtocols(this@UserAgreementViewModel, it) }
        }
    }
}
