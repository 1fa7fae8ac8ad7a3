/*
 * Log tag strings; each one except YUNZUOYE_EXAM_CONTROL is the shared TAG prefix plus a topic
 * name, so a filter on that prefix matches all of them.
 */
package com.zalnerex.launcher.common.constants;

public interface LcTag {

    /**
     * Prefix for the tags below; they are compile-time constants, so the concatenation happens at
     * compile time and editing this value requires recompiling the code that uses them.
     */
    String TAG = "[Lc]::";

    String TAG_APP = TAG + "App";

    String TAG_WIFI = TAG + "Wifi";

    /**
     * 管控模式的Tag
     */
    String TAG_CONTROL_MODE = TAG + "Control_mode";

    /**
     * 管控App状态的Tag
     */
    String TAG_CONTROL_APP_STATE = TAG + "Control_app_state";
    String TAG_CONTROL = TAG + "Control"; //远控tag

    String TAG_HTTP = TAG + "Http";

    String TAG_MDM = TAG + "MDM";

    String TAG_ASSIST = TAG + "Assist";//智能协助tag

    String TAG_FIRE_WALL = TAG + "Firewall";//防火墙

    String TAG_LOCATION = TAG + "Location";//定位

    //异常独立打印tag
    String TAG_ERROR = TAG + "Error";

    String TAG_DOWNLOAD = TAG + "Download";

    String TAG_BOX = TAG + "Box";

    String TAG_LOG = TAG + "Log";

    String TAG_HOME_APP = TAG + "Home_App"; //根桌面tag

    String TAG_NEGATIVE_SCREEN = TAG + "negative_screen"; //负一屏tag

    String TAG_THEME = TAG + "Theme"; //换肤tag

    String TAG_DB = TAG + "Db";

    String TAG_PUSH_MESSAGE = TAG + "PushMsg";

    String TAG_DEBUG = TAG + "Debug";

    String TAG_CRASH = TAG + "Crash";

    String TAG_LOGIN = TAG + "Login";
    String TAG_SPRING_LABEL = TAG + "spring_label"; //负一屏云桌面tag

    String TAG_PARENT_CHILD_AGREEMENT = TAG + "parent_child";//家校协议tag
    /**
     * Topic casing varies, e.g. Home_App, negative_screen and PushMsg, so log filters must use the
     * exact string.
     */
    String TAG_HOME_GUIDE = TAG + "home_guide";//引导tag

    //虚堂APP的TAG
    String YUNZUOYE_EXAM_CONTROL = "yunzuoye-exam-control";
}
