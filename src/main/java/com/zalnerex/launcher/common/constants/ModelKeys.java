/*
 * Holds string keys, one per model, each a plain literal rather than a prefixed value. All values
 * are distinct, which any lookup keyed by them depends on; adding a key means choosing a value not
 * already used here.
 */
package com.zalnerex.launcher.common.constants;

public class ModelKeys {
    /**
     * Its value starts lowercase unlike the rest, and string matching is case-sensitive, so the
     * value must be reproduced exactly wherever it is matched.
     */
    public static final String LOGIN_SDK_DEFALULT = "loginSdkDefault";

    public static final String USER_MODEL_DEFAULT = "UserModelDefault";

    public static final String APP_MODEL_DEFAULT = "AppModelDefault";

    public static final String APP_UPDATE_MODEL_DEFAULT = "AppUpdateModelDefault";

    public static final String FIREWALL_MODEL_DEFAULT = "FirewallModelDefault";

    public static final String CONTROL_MODEL_DEFAULT = "ControlModelDefault";

    public static final String APP_LOCK_MODEL_DEFAULT = "AppLockModelDefault";

    public static final String ACCOUNT_MODEL_DEFAULT = "AccountModelDefault";

    public static final String TEST_MODEL_DEFAULT = "TestModelDefault";

    public static final String SIGNATURE_MODEL_DEFAULT = "SignatureModelDefault";

    public static final String SYSTEM_MODEL_DEFAULT = "SystemModelDefault";

    public static final String RESOURCE_UPDATE_MODEL_DEFAULT = "ResourceUpdateModelDefault";

    public static final String THEME_MODEL_DEFAULT = "ThemeModelDefault";

    public static final String ASSIST_MODEL_DEFAULT = "AssistModelDefault";

    public static final String NOTIFICATION_MODEL_DEFAULT = "NotificationModelDefault";

    public static final String VIEW_PAGE_MODEL_DEFAULT = "ViewPageModelDefault";

    public static final String BANNER_MODEL_DEFAULT = "BannerModelDefault";

    public static final String CLASS_MODEL_DEFAULT = "ClassModelDefault";

    public static final String VERSION_MODEL_DEFAULT = "VersionModelDefault";

    public static final String MDM_MODEL_DEFAULT = "MdmModelDefault";

    public static final String MESSAGE_MODEL_DEFAULT = "MessageModelDefault";

    /**
     * Values follow a capitalized model name plus Default, e.g. TRAFFIC_MODEL_DEFAULT is
     * TrafficModelDefault.
     */
    public static final String TRAFFIC_MODEL_DEFAULT = "TrafficModelDefault";
}
