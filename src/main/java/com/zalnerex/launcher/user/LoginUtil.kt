/*
 * Builds a CPVDUser from a signed-in Account and saves it to the shared user stores, and checks
 * login and password input before a request is sent. afterLogin copies account fields, adds
 * configuration and device values, saves the user through XmData and ProviderUtil, then sets or
 * clears the organization and refreshes app-lock data. Each check method shows an error toast on
 * the first rule that fails and returns false.
 */
package com.zalnerex.launcher.user

import android.text.TextUtils

import com.xh.xhcore.common.data.XmData
import com.zalnerex.launcher.common.base.BaseApplication
import com.zalnerex.launcher.common.config.Configuration
import com.zalnerex.launcher.common.config.KeepConfig
import com.zalnerex.launcher.common.constants.UserType
import com.zalnerex.launcher.common.data.entity.Account
import com.zalnerex.launcher.common.model.ModelFactory
import com.zalnerex.launcher.common.widget.CustomToast
import com.zalnerex.launcher.component.utils.PasswordCheckUtil
import com.zalnerex.launcher.data.cache.SessionData
import com.zalnerex.launcher.data.cache.UrlCache
import com.zalnerex.launcher.data.entity.LoginRequest
import com.zalnerex.launcher.data.entity.LoginRequest.LoginType
import com.zalnerex.launcher.data.util.ProviderUtil
import com.zalnerex.provider.core.dto.CPVDOrganization
import com.zalnerex.provider.core.dto.CPVDUser

import java.util.regex.Pattern

object LoginUtil {

    /**
     * Matches one character in the CJK Unified Ideographs range U+4E00 to U+9FA5; find() means a
     * single such character anywhere rejects a password.
     */
    private val chinesePattern = Pattern.compile("[\u4e00-\u9fa5]")

    @JvmStatic
    fun afterLogin(account: Account, sessionReset: Boolean = true) {
        val user = CPVDUser().apply {
            userId = account.userId
            username = account.userName
            accessToken = account.accessToken
            loginStatus = 1
            userType = account.userType
            phone = account.phone
            schoolId = account.schoolId
            schoolName = account.schoolName
            isSchoolFabricated = account.isSchoolFabricated
            groupId = account.groupId
            host = account.host
            ip1 = account.ip1
            ip2 = account.ip2
            ip3 = account.ip3
            // accountName is read from SessionData rather than the Account, so it is whatever the
            // session cache holds when this runs.
            accountName = SessionData.getAccountName()
            // A null class id list becomes an empty IntArray, while longClassIds keeps the list as
            // it came.
            classIds = account.classIds?.map { it.toInt() }?.toIntArray() ?: intArrayOf()
            longClassIds = account.classIds
            avatarPath = account.avatarPath
            avatarMd5 = account.avatarMd5
            training = account.isTraining
            dynamicCodeLogin = account.isDynamicCodeLogin
            roles = account.roles
            // A null or empty roles value falls back to the role derived from the user type.
            if (TextUtils.isEmpty(roles)) {
                roles = UserType.role(account.userType)
            }
            deviceNum = BaseApplication.instance.deviceId_2
            custom = account.isCustomer
            environment = Configuration.getEnvironmentMode()
            microService = Configuration.microService()
            microServerArray = Configuration.microServerArray()
            microRestfulArray = UrlCache.getMicroServerArray()
            openId = account.openId
            parentMobile = account.parentMobile
            activateDate = account.activateDate
            grade = account.grade
            sex = account.sex
        }
        KeepConfig.getInstance().savePurpose(account.purpose.toString())
        ModelFactory.userModel.deleteAppEditions()
        XmData.setUser(user)
        ProviderUtil.saveUser(user)
        // Passing false skips ProviderUtil.reSetSessionSuccess and leaves that step to the caller.
        if (sessionReset) {
            ProviderUtil.reSetSessionSuccess()
        }
        // An organization is stored only for a borrowing account with a positive training school
        // id; isBorrowing true with trainSchoolId 0 goes to clearOrganization.
        if (account.isBorrowing && account.trainSchoolId > 0) {
            ProviderUtil.updateOrganization(
                CPVDOrganization().apply {
                    organizationId = account.trainSchoolId
                    organizationName = account.uISchoolName
                }
            )
        } else {
            ProviderUtil.clearOrganization()
        }
        ModelFactory.appLockModel.refreshUserApplockInfo()
    }

    /**
     * Phone SMS login is checked first whatever loginType is, then ZSCM, YUE_QING and TIAN_YI,
     * then the default name and password rule; the first branch that applies decides the result.
     */
    @JvmStatic
    fun checkLoginFormat(loginRequest: LoginRequest): Boolean {
        if (loginRequest.isPhoneSmsLogin()) {
            if (loginRequest.accountName.isEmpty()) {
                CustomToast.showErrorToast("请输入手机号")
                return false
            }
            // Null and empty both count as a missing SMS code.
            if (loginRequest.smsCode.isNullOrEmpty()) {
                CustomToast.showErrorToast("请输入短信验证码!")
                return false
            }
            return true
        }

        if (LoginType.ZSCM == loginRequest.loginType) {
            val phoneEmpty = loginRequest.accountName.isEmpty()
            val passwordEmpty = loginRequest.password.isEmpty()
            return if (phoneEmpty && passwordEmpty) {
                CustomToast.showErrorToast("请输入手机号和密码")
                false
            } else if (phoneEmpty) {
                CustomToast.showErrorToast("请输入手机号")
                false
            } else if (passwordEmpty) {
                CustomToast.showErrorToast("请输入密码")
                false
            } else {
                true
            }
        }

        // Only the account name is required for this type; the password is not checked.
        if (LoginType.YUE_QING == loginRequest.loginType) {
            if (loginRequest.accountName.isEmpty()) {
                CustomToast.showErrorToast("账号为空，请联系启明老师")
                return false
            }
            return true
        }

        if (LoginType.TIAN_YI == loginRequest.loginType) {
            // a null state is accepted, only an empty one is rejected
            if (loginRequest.accountName.isEmpty() || loginRequest.state?.isEmpty() == true) {
                CustomToast.showErrorToast("账号为空，请联系启明老师")
                return false
            }
            return true
        }

        // Any other login type needs both fields; a filled name with an empty password shows only
        // the password message.
        val accountEmpty = loginRequest.accountName.isEmpty()
        val passwordEmpty = loginRequest.password.isEmpty()
        return if (accountEmpty && passwordEmpty) {
            CustomToast.showErrorToast("请输入用户名和密码")
            false
        } else if (accountEmpty) {
            CustomToast.showErrorToast("请输入用户名")
            false
        } else if (passwordEmpty) {
            CustomToast.showErrorToast("请输入密码")
            false
        } else {
            true
        }
    }

    /**
     * TextUtils.equals treats two nulls as equal, so (null, null) returns true with no toast,
     * while (null, "") fails.
     */
    @JvmStatic
    fun checkPassword(password1: String?, password2: String?): Boolean {
        if (!TextUtils.equals(password1, password2)) {
            CustomToast.showErrorToast("密码输入不一致")
            return false
        }
        return true
    }

    /**
     * Valid means 8 to 14 characters inclusive, no leading or trailing space, validateSimple
     * passing and no Chinese character; inner spaces are allowed. " Abcd123!" fails on the leading
     * space and a 15-character string fails on length. needToast false returns the result without
     * a toast.
     */
    @JvmStatic
    fun checkPwdFormat(pwd: String?, needToast: Boolean = true): Boolean {
        val isValid = !pwd.isNullOrEmpty()
                && !pwd.isBlank()
                && pwd.length >= 8
                && pwd.length <= 14
                && !pwd.startsWith(" ")
                && !pwd.endsWith(" ")
                && PasswordCheckUtil.validateSimple(pwd)
                && !chinesePattern.matcher(pwd).find()
        if (needToast && !isValid) {
            CustomToast.showErrorToast("请输入8-14位大/小写字母、数字、符号中至少3种的组合作为密码")
        }
        return isValid
    }
}
