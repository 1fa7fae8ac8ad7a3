package com.zalnerex.launcher.user.signature

import android.graphics.Bitmap
import com.zalnerex.launcher.component.MyLog
import com.zalnerex.launcher.data.util.ext.set
import com.zalnerex.launcher.data.util.plugins.ThreadPlugins
import com.zalnerex.launcher.user.data.SignatureRepository
import kotlinx.coroutines.withContext

/**
 * Sends the sign-for-receipt: the handwriting of each of [words] side by side in one picture, then
 * the form with the picture's address. Every character must be written.
 */
suspend fun submitSignature(
    words: List<String?>, vm: SignatureSignViewModel, bitmaps: List<Bitmap>, contact: String, phone: String
) {
    if (words.isEmpty() || bitmaps.size < words.size) {
        vm.handwritingErrorHint.set("请逐字书写姓名后再提交")
        return
    }
    vm.handwritingErrorHint.set("")
    vm.dataLoading.set(true)
    val url = withContext(ThreadPlugins.ioDispatcher) {
        runCatching { vm.compoundBitmaps(bitmaps)?.let { SignatureRepository().uploadSignatureImage(it) } }
            .onFailure { MyLog.w("[Lc]::Signature", "signature picture not sent", it) }.getOrNull()
    }
    if (url == null) {
        vm.dataLoading.set(false)
        vm.showMessage.set("签名上传失败，请重试")
        return
    }
    vm.reqPostSignatureInfo(contact, phone, url)
}
