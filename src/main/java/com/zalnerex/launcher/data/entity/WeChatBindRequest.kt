/*
 * Builds the body of a bind request for a password or SMS-code login, filled with device, network
 * and app details read when the object is created. The two factory methods pick the login type,
 * copy the credentials and set bindType to 1. The password path also adds an uppercase MD5 of the
 * trimmed password. Property initializers run first, in declaration order, and then the init block
 * reads package info to set the MDM version fields and overwrite installTime.
 */
package com.zalnerex.launcher.data.entity

import android.os.Build
import com.zalnerex.launcher.common.base.BaseApplication
import com.zalnerex.launcher.common.config.ClientConfig
import com.zalnerex.launcher.data.entity.LoginRequest.LoginType
import com.zalnerex.launcher.data.util.ApplicationUtil
import com.zalnerex.launcher.data.util.NetworkUtil
import com.zaze.utils.DeviceUtil
import com.zaze.utils.EncryptionUtil
import com.zaze.utils.ZStringUtil
import java.util.Locale

class WeChatBindRequest(val loginType: Int) {

    companion object {

        fun passwordLogin(account: String, bindAccount: String, password: String): WeChatBindRequest {
            return WeChatBindRequest(LoginType.ACCOUNT_OR_PHONE).also {
                it.account = account
                it.bindAccount = bindAccount
                it.password = password
                // Only the trimmed password is hashed, so " abc " and "abc" give the same
                // certification while password keeps the spaces.
                it.certification = EncryptionUtil.getMD5(password.trim()).uppercase(Locale.getDefault())
                it.bindType = 1
            }
        }

        fun phoneLogin(account: String, bindAccount: String, sms: String): WeChatBindRequest {
            return WeChatBindRequest(LoginType.PHONE_SMS).also {
                it.account = account
                it.bindAccount = bindAccount
                it.smsCode = sms
                it.bindType = 1
            }
        }
    }

    var account: String? = null
    var bindAccount: String? = null
    val isNew: Boolean = true
    var bindType: Int? = null
    var password: String? = ""
    var smsCode:String? = null
    var activationCode: String? = null
    var model: String? = BaseApplication.getInstance().deviceId_2
    var mac: String? = NetworkUtil.getWLANMacAddress()
    var packageName: String? = BaseApplication.getInstance().packageName
    var versionName: String? = BaseApplication.getInstance().versionName
    var terminalId: String? = BaseApplication.getInstance().deviceId_2
    var terminalType: Int? = 2
    var imei: String? = ZStringUtil.parseString(DeviceUtil.getDeviceId(BaseApplication.getInstance()))
    var osDisplay: String? = Build.DISPLAY
    var ap: String? = NetworkUtil.getNetworkType(BaseApplication.getInstance()).typeName
    var certification: String? = null
    var installTime: Long? = 0L

    val mdmVersionName: String

    val mdmVersionCode: Int

    /**
     * A package that isn't found yields null info, which falls back to an empty version name,
     * version code 0 and install time 0.
     */
    init {
        val mdmPackageInfo = ApplicationUtil.getPackageInfo(ClientConfig.getMdmPackageName())
        mdmVersionName = mdmPackageInfo?.versionName ?: ""
        mdmVersionCode = mdmPackageInfo?.versionCode ?: 0
        val packageInfo = ApplicationUtil.getPackageInfo(ClientConfig.getPackageName())
        installTime = packageInfo?.firstInstallTime ?: 0L
    }

    /**
     * passwordLogin builds ACCOUNT_OR_PHONE and phoneLogin builds PHONE_SMS. ACCOUNT and PHONE
     * also count as password login here.
     */
    val isPasswordLogin
        get() = loginType == LoginType.ACCOUNT_OR_PHONE || loginType == LoginType.ACCOUNT || loginType == LoginType.PHONE

    /**
     * Unlike isPasswordLogin, only PHONE_SMS counts here, so ACCOUNT or PHONE gives false.
     */
    val isPhoneSmsLogin
        get() = loginType == LoginType.PHONE_SMS
}
