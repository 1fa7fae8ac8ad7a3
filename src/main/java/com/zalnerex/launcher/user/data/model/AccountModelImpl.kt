/*
 * Implements AccountModel by passing each call to a single AccountRepository that the model
 * creates, so all account state lives in that repository. The saved-name and saved-password
 * getters turn a missing value into an empty string, so callers of this model never see null from
 * them.
 */
package com.zalnerex.launcher.user.data.model

import com.zalnerex.launcher.common.data.entity.Account
import com.zalnerex.launcher.common.model.AccountModel
import com.zalnerex.launcher.data.entity.LoginRequest
import com.zalnerex.launcher.data.entity.LoginResult
import com.zalnerex.launcher.user.data.AccountRepository

/**
 * The account model the registry hands out (key AccountModelDefault), over AccountRepository.
 */
class AccountModelImpl : AccountModel {
    /**
     * Created with the model, and shared by every call passed through it.
     */
    private val repository = AccountRepository()

    override fun checkActivationCodeStatus(code: String) = repository.checkActivationCodeStatus(code)

    override fun unBindAccountInfo(password: String, bindType: Int) = repository.unBindAccountInfo(password, bindType)

    override fun activeDevice(code: String) = repository.activeDevice(code)

    override fun userLogin(loginRequest: LoginRequest) = repository.userLogin(loginRequest)

    override fun requestAfterLogin(configVersion: Long) = repository.requestAfterLogin(configVersion)

    override fun getPasswordTipSwitch() = repository.getPasswordTipSwitch()

    /**
     * Passes the three logout choices through unchanged and in the same order.
     */
    override fun userLogout(keepAccount: Boolean, keepPassword: Boolean, toLoginView: Boolean) =
        repository.userLogout(keepAccount, keepPassword, toLoginView)

    override fun saveLatelyAccount(account: Account) = repository.saveLatelyAccount(account)

    override fun getLatelyAccount() = repository.getLatelyAccount()

    /**
     * Example: with no name saved for login type 1, this returns "" rather than null.
     */
    override fun getLatelyAccountName(loginType: Int) = repository.getLatelyAccountName(loginType) ?: ""

    override fun getLatelyPassword(loginType: Int) = repository.getLatelyPassword(loginType) ?: ""

    override fun unifiedDealLoginResult(loginResult: LoginResult) = repository.unifiedDealLoginResult(loginResult)

    override fun refreshToken(refreshToken: String) = repository.refreshToken(refreshToken)

    override fun getEncryptActivationCode() = repository.getEncryptActivationCode()

    override fun updateActivationCode(code: String) = repository.updateActivationCode(code)

    override fun getPhoneBindCode(password: String) = repository.getPhoneBindCode(password)

    override fun getLoginMode() = repository.getLoginMode()

    override fun switchLoginMode(loginMode: Int) = repository.switchLoginMode(loginMode)

    /**
     * Takes no account name, unlike AccountDataSource.Local.increaseTipReplenishCount, so the
     * repository chooses which account the count belongs to.
     */
    override fun increaseTipReplenishCount() = repository.increaseTipReplenishCount()
}
