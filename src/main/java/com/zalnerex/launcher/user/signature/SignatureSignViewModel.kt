/*
 * Runs the electronic sign-off screen: it turns the session username into single characters, flags
 * which of them appear in a rare-word text file, and submits the signed form. getRarelyWords
 * checks the local file and, through the server change time, either downloads it again or reads
 * it. readRarelyWordFile then fills the per-character flags and signals rarelyWordsRead, after
 * which isRarelyWord can be asked by position. submit needs a network and otherwise offers a
 * dialog to open the Wi-Fi manager. reqPostSignatureInfo posts a JSON form; on success it marks
 * the signature finished and fires toNextAction.
 */
package com.zalnerex.launcher.user.signature

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.zalnerex.launcher.common.base.AbsAndroidViewModel
import com.zalnerex.launcher.common.base.BaseApplication
import com.zalnerex.launcher.common.constants.FilePath
import com.zalnerex.launcher.common.download.DownloadCallback
import com.zalnerex.launcher.common.model.ModelFactory
import com.zalnerex.launcher.common.network.NetworkType
import com.zalnerex.launcher.common.widget.dialog.DialogProvider
import com.zalnerex.launcher.component.MyLog
import com.zalnerex.launcher.data.cache.SessionData
import com.zalnerex.launcher.data.entity.SignatureInfo
import com.zalnerex.launcher.data.util.app.SpecialApp
import com.zalnerex.launcher.data.util.bury.BuryDetail
import com.zalnerex.launcher.data.util.ext.action
import com.zalnerex.launcher.data.util.ext.set
import com.zalnerex.launcher.data.util.plugins.ThreadPlugins
import com.zalnerex.launcher.data.util.plugins.rx.MyObserver
import com.zalnerex.launcher.user.R
import com.zalnerex.launcher.user.data.SignatureRepository
import com.zaze.utils.DeviceUtil
import com.zaze.utils.ZCallback
import com.zaze.utils.ZStringUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileOutputStream
import java.io.FileReader
import java.util.Date

//<editor-fold desc="// 电子签收">
class SignatureSignViewModel(application: Application) : AbsAndroidViewModel(application) {

    private val signatureRepository: SignatureRepository = SignatureRepository()
    val handwritingErrorHint: MutableLiveData<String> = MutableLiveData()

    companion object {
        // The rare-word file is both the download target and the read source; its existence and
        // last-modified time decide whether it is fetched again.
        val RARELY_WORD_PATH: String = FilePath.DOWNLOAD_DIR + "/RarelyWord.txt"

    }

    /**
     * Emits the username once, split into one-character strings, so a three-character name yields
     * three items. flowOn only moves the upstream flowOf to the IO dispatcher; the map runs in the
     * collector's context.
     */
    fun loadSignInfo(): Flow<List<String>?> {
        return flowOf(SessionData.username)
            .flowOn(ThreadPlugins.getIoDispatcher())
            .map { username -> username.map { it.toString() } }
    }
    // 用户名中每个字是否为生僻字
    private val userNameRarelyWordList = ArrayList<Boolean>()

    /**
     * Without a network it only posts a dialog and returns, so nothing is sent; otherwise the work
     * runs in viewModelScope and is cancelled with the ViewModel.
     */
    fun submit(contact: String, phone: String, words: List<String?>, bitmapList: List<Bitmap>) {

        if (SessionData.enableNetwork == NetworkType.Null) {
            tipDialog.postValue(
                DialogProvider.Builder()
                    .tag("openWifi")
                    .message(getString(R.string.wifi_offline_warn))
                    .negative("确定")
                    .positive("连接网络") {
                        // Runs only when the user picks the connect button.
                        openWifi()
                    }
            )
            return
        }
        viewModelScope.launch{
            submitSignature(words, this@SignatureSignViewModel, bitmapList, contact, phone)
        }
    }

    /**
     * Installing from assets is attempted only when the first start fails.
     */
    private fun openWifi() {
        val app = BaseApplication.getInstance()
        if (!SpecialApp.startWifiManager(app)) {
            showProgress("正在更新网络连接...")
            // The install runs on the IO scheduler. doFinally runs after success or error, so a
            // second start attempt and hiding the progress always follow the install try.
            Observable.fromCallable<Boolean> {
                SpecialApp.installWifiManagerFromAssets(app)
                true
            }.subscribeOn(ThreadPlugins.ioScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    SpecialApp.startWifiManager(app)
                    hideProgress()
                }
                .subscribe(MyObserver())
        }
    }

    /**
     * 横向拼接图片并保存，返回图片路径
     */
    internal fun compoundBitmaps(bitmaps: List<Bitmap>): String? {
        // An empty list returns null here, before createBitmap could be called with a width of
        // zero.
        if (bitmaps.isEmpty()) {
            return null
        }
        try {
            // Widths add up and the tallest height wins: 100x80 and 150x120 give a 250x120 image,
            // with the second bitmap drawn at left 100. Shorter bitmaps are top-aligned, and the
            // area below them stays transparent.
            var allWidth = 0
            var maxHeight = 0
            for (bitmap in bitmaps) {
                allWidth += bitmap.width
                maxHeight = Math.max(maxHeight, bitmap.height)
            }
            val dst = Bitmap.createBitmap(allWidth, maxHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(dst)
            var left = 0f
            for (bitmap in bitmaps) {
                canvas.drawBitmap(bitmap, left, 0f, null)
                left += bitmap.width.toFloat()
            }
            // The output name is fixed, so each call overwrites the previous composite.
            val path = Environment.getExternalStorageDirectory().absolutePath + "/bitmap.png"
            val fileOutputStream = FileOutputStream(path)
            // PNG is lossless, so the quality value of 100 has no effect.
            dst.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream)
            fileOutputStream.close()
            return path
        } catch (e: Throwable) {
        }
        // Any error while building or writing the image, including running out of memory, is
        // swallowed and reported only as a null path.
        return null
    }

    /**
     * result is sent as signatureUrl alongside the session user, the device identifiers and the
     * contact details.
     */
    internal fun reqPostSignatureInfo(contact: String, phone: String, result: String) {
        val jsonObject = JsonObject()

        jsonObject.addProperty("userId", SessionData.userId)
        jsonObject.addProperty(
            "deviceNumber",
            BaseApplication.getInstance().deviceId_2
        )
        jsonObject.addProperty(
            "imei",
            ZStringUtil.parseString(
                DeviceUtil.getDeviceId(
                    BaseApplication.getInstance()
                )
            )
        )
        jsonObject.addProperty(
            "contact",
            contact
        )
        jsonObject.addProperty(
            "contactPhoneNumber",
            phone
        )
        jsonObject.addProperty("signature", SessionData.username)
        jsonObject.addProperty("signatureUrl", result)
        // Sent as epoch milliseconds in string form.
        jsonObject.addProperty("date", System.currentTimeMillis().toString())
        //电子签收验证
        signatureRepository.uploadSignatureForm(jsonObject.toString(), object : ZCallback<String>() {
            override fun onError(errorCode: Int, errorMsg: String) {
                super.onError(errorCode, errorMsg)
                showMessage.set("签收失败:" + "\n" + errorMsg)
                // This exact server message for a bad contact phone also logs its own tracking
                // event.
                if ("联系人手机号不正确" == errorMsg) {
                    BuryDetail.onClick("10132")
                }
            }

            override fun onCompleted() {
                // The loading flag is cleared here on completion.
                dataLoading.set(false)
            }

            override fun onNext(result: String) {
                // The finished status is saved before navigation fires, so the next screen already
                // sees the signature as done.
                ModelFactory.signatureModel.saveSignatureStatus(SignatureInfo.SignatureStatus.FINISH_SIGNATURE)
                BuryDetail.onClick("10131")
                // 签署成功
                toNextAction.action()
            }
        })


    }

    // 跳转到下一个界面
    val toNextAction: MutableLiveData<Unit> = MutableLiveData()

    // 生僻字文件已读取
    val rarelyWordsRead: MutableLiveData<Unit> = MutableLiveData()

    /**
     * This is the entry point that ends, on every path that succeeds, with readRarelyWordFile
     * posting rarelyWordsRead.
     */
    fun getRarelyWords() {
        val file = File(RARELY_WORD_PATH)
        if (file.exists().not()) {
            // 本地没有生僻字文件  去下载文件
            downloadRarelyWordsFile()
        } else {
            // 拿到本地文件最后修改时间 获取远端字库文件是否改变 改变则重新下载 没有改变则读本地文件
            val date = Date(file.lastModified())
            reqRarelyWordFileChangeTime(date.time)
        }
    }

    // 获取远端生僻字库文件是否改变
    private fun reqRarelyWordFileChangeTime(
        localFileTime: Long
    ) {
        // If the request errors, onNext never runs, so neither a download nor a read happens and
        // rarelyWordsRead is not posted.
        signatureRepository.getRarelyWordsChangeTime().subscribe(object : MyObserver<Long>(compositeDisposable) {
            override fun onNext(t: Long) {
                // Only a strictly newer remote time triggers a download; an equal or older one
                // reads the local copy.
                if (t > localFileTime) {
                    downloadRarelyWordsFile()
                } else {
                    readRarelyWordFile()
                }
            }
        })
    }

    // 下载生僻字文件
    fun downloadRarelyWordsFile() {
        // A failed download is only logged, so the flags are not rebuilt and rarelyWordsRead is
        // not posted.
        signatureRepository.downloadRarelyWordFile(RARELY_WORD_PATH,object : DownloadCallback {
            override fun onStart(id: Int) {
            }

            override fun onProgress(
                id: Int,
                fileTotalSize: Double,
                fileDownSize: Double,
                progress: String?
            ) {

            }

            override fun onSuccess(id: Int, msg: String?, savePath: String) {
                MyLog.i("[Lc]::Download","生僻字文件下载成功")
                readRarelyWordFile()
            }

            override fun onFailed(id: Int, status: Int, msg: String?, savePath: String) {
                MyLog.i("[Lc]::Download","生僻字文件下载失败")
            }
        })
    }

    /**
     * A missing file leaves an empty string, so every character is flagged false. postValue lets
     * this run from download or network callback threads.
     */
    internal fun readRarelyWordFile() {
        val file = File(RARELY_WORD_PATH)
        var rarelyWords = ""
        if (file.exists()) {
            val input = FileReader(file)
            rarelyWords = input.readText()
            input.close()
        }
        userNameRarelyWordArray(rarelyWords)
        rarelyWordsRead.postValue(Unit)
    }

    /**
     * Each character of the username is tested as a substring of the whole file text: for the name
     * "AB" with "B" in the file, the result is [false, true]. The field is rebuilt in place, and
     * that field is what isRarelyWord reads.
     */
    private fun userNameRarelyWordArray(reqRarelyWords: String): List<Boolean> {
        val accountUserName = SessionData.username
        userNameRarelyWordList.clear()
        for (item in accountUserName) {
            if (reqRarelyWords.contains(item.toString())) {
                userNameRarelyWordList.add(true)
            } else {
                userNameRarelyWordList.add(false)
            }
        }
        return userNameRarelyWordList
    }

    /**
     * An index out of range gives false instead of throwing. Before the file has been read the
     * list is empty, so every position reports false.
     */
    fun isRarelyWord(position: Int): Boolean {
        var isRarely = false
        try {
            isRarely = userNameRarelyWordList[position]
        } catch (e: Exception) {
        }
        return isRarely
    }
}
//</editor-fold>
