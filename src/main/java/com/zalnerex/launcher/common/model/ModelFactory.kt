package com.zalnerex.launcher.common.model

import com.zalnerex.launcher.router.ZRouter

object ModelFactory {
    @JvmStatic
    val accountModel: AccountModel
        get() = getModule(AccountModel::class.java)
    @JvmStatic
    val userModel: UserModel
        get() = getModule(UserModel::class.java)
    @JvmStatic
    val classModel: ClassModel
        get() = getModule(ClassModel::class.java)
    @JvmStatic
    val appModel: AppModel
        get() = getModule(AppModel::class.java)
    @JvmStatic
    val appUpdateModel: AppUpdateModel
        get() = getModule(AppUpdateModel::class.java)
    @JvmStatic
    val firewallModel: FirewallModel
        get() = getModule(FirewallModel::class.java)
    @JvmStatic
    val systemModel: SystemModel
        get() = getModule(SystemModel::class.java)
    @JvmStatic
    val assistModel: AssistModel
        get() = getModule(AssistModel::class.java)
    @JvmStatic
    val controlModel: ControlModel
        get() = getModule(ControlModel::class.java)
    @JvmStatic
    val notificationModel: NotificationModel
        get() = getModule(NotificationModel::class.java)
    @JvmStatic
    val versionModel: VersionModel
        get() = getModule(VersionModel::class.java)
    @JvmStatic
    val signatureModel: SignatureModel
        get() = getModule(SignatureModel::class.java)
    @JvmStatic
    val appLockModel: AppLockModel
        get() = getModule(AppLockModel::class.java)
    @JvmStatic
    val resourceUpdateModel: ResourceUpdateModel
        get() = getModule(ResourceUpdateModel::class.java)
    @JvmStatic
    val messageModel: MessageModel
        get() = getModule(MessageModel::class.java)

    @JvmStatic
    val mdmModel: MdmModel
        get() = getModule(MdmModel::class.java)

    @JvmStatic
    val viewPageModel: ViewPageModel
        get() = getModule(ViewPageModel::class.java)

    @JvmStatic
    val themeModel: ThemeModel
        get() = getModule(ThemeModel::class.java)
    @JvmStatic
    val trafficModel: TrafficModel
        get() = getModule(TrafficModel::class.java)
    @JvmStatic
    val bannerModel: BannerModel
        get() = getModule(BannerModel::class.java)
    @JvmStatic
    val testModel: TestModel
        get() = getModule(TestModel::class.java)
    @JvmStatic
    val loginSdkModel: LoginSdkModel
        get() = getModule(LoginSdkModel::class.java)

    @JvmStatic
    private fun <T> getModule(cls: Class<T>, key: String? = null): T {
        return ZRouter.getModel(cls, key)
    }
}
