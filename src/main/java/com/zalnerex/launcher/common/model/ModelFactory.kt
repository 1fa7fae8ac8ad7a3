/*
 * Gives the launcher one static entry point per model interface, each resolved through ZRouter by
 * its class. Every property has only a getter that calls the private getModel with that
 * interface's Class object. Nothing is stored in this object, so each read asks ZRouter again, and
 * whether the same instance comes back is up to ZRouter. Callers just read a property; no setup or
 * call order is required here.
 */
package com.zalnerex.launcher.common.model

import com.zalnerex.launcher.router.ZRouter

/**
 * To add a model, add one more getter of the same shape. The type argument of getModel is inferred
 * from the Class passed, so the property's declared type and its class literal must match.
 */
object ModelFactory {
    /**
     * JvmStatic lets Java callers write ModelFactory.getAccountModel() instead of going through
     * ModelFactory.INSTANCE, and every property repeats it for the same reason.
     */
    @JvmStatic
    val accountModel: AccountModel
        get() = getModel(AccountModel::class.java)
    @JvmStatic
    val userModel: UserModel
        get() = getModel(UserModel::class.java)
    @JvmStatic
    val classModel: ClassModel
        get() = getModel(ClassModel::class.java)
    @JvmStatic
    val appModel: AppModel
        get() = getModel(AppModel::class.java)
    @JvmStatic
    val appUpdateModel: AppUpdateModel
        get() = getModel(AppUpdateModel::class.java)
    @JvmStatic
    val firewallModel: FirewallModel
        get() = getModel(FirewallModel::class.java)
    @JvmStatic
    val systemModel: SystemModel
        get() = getModel(SystemModel::class.java)
    @JvmStatic
    val assistModel: AssistModel
        get() = getModel(AssistModel::class.java)
    @JvmStatic
    val controlModel: ControlModel
        get() = getModel(ControlModel::class.java)
    @JvmStatic
    val notificationModel: NotificationModel
        get() = getModel(NotificationModel::class.java)
    @JvmStatic
    val versionModel: VersionModel
        get() = getModel(VersionModel::class.java)
    @JvmStatic
    val signatureModel: SignatureModel
        get() = getModel(SignatureModel::class.java)
    @JvmStatic
    val appLockModel: AppLockModel
        get() = getModel(AppLockModel::class.java)
    @JvmStatic
    val resourceUpdateModel: ResourceUpdateModel
        get() = getModel(ResourceUpdateModel::class.java)
    @JvmStatic
    val messageModel: MessageModel
        get() = getModel(MessageModel::class.java)

    @JvmStatic
    val mdmModel: MdmModel
        get() = getModel(MdmModel::class.java)

    @JvmStatic
    val viewPageModel: ViewPageModel
        get() = getModel(ViewPageModel::class.java)

    @JvmStatic
    val themeModel: ThemeModel
        get() = getModel(ThemeModel::class.java)
    @JvmStatic
    val trafficModel: TrafficModel
        get() = getModel(TrafficModel::class.java)
    @JvmStatic
    val bannerModel: BannerModel
        get() = getModel(BannerModel::class.java)
    @JvmStatic
    val testModel: TestModel
        get() = getModel(TestModel::class.java)
    @JvmStatic
    val loginSdkModel: LoginSdkModel
        get() = getModel(LoginSdkModel::class.java)

    /**
     * None of the getters pass a key, so on these paths key is always null and only the class
     * selects the model.
     */
    @JvmStatic
    private fun <T> getModel(cls: Class<T>, key: String? = null): T {
        return ZRouter.getModel(cls, key)
    }
}
