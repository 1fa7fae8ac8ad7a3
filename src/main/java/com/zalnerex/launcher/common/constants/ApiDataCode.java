/*
 * Defines string codes, each formed by appending a fixed suffix to the shared DATA_CODE prefix.
 * Because both parts are literals, every value is a compile-time constant, so the codes can serve
 * as switch case labels and are inlined into any code that reads them.
 */
package com.zalnerex.launcher.common.constants;

public class ApiDataCode {

    /**
     * Prefix shared by every code below; changing it changes all of them together, and because the
     * values are inlined, callers must be recompiled to see the change.
     */
    public static final String DATA_CODE = "CA106004";

    /**
     * 应用信息列表
     */
    public static final String APP_INFO_LIST = DATA_CODE + "SB1010070001";

    /**
     * 防火墙规则域名
     */
    public static final String FIREWALL_DOMAIN_RULES = DATA_CODE + "SB1010070002";

    /**
     * 应用增量更新集合
     */
    public static final String HOTFIX_PATCH_INFOS = DATA_CODE + "SB1010070003";

    /**
     * 防火墙策略
     */
    public static final String FIREWALL_CONFIG = DATA_CODE + "SB1010070004";

    /**
     * 模块权限
     */
    public static final String APP_MODULE_PERMISSION = DATA_CODE + "SB1010070005";

    /**
     * 远程入栈配置
     */
    public static final String REMOTE_CONFIG = DATA_CODE + "SA1060030001";

    /**
     * 扫码秘钥
     */
    public static final String LOCAL_BRUSH_SECRET_KEY = DATA_CODE + "SA1060030002";

    /**
     * Each suffix must stay distinct under the shared prefix, or two codes would compare equal and
     * be indistinguishable.
     */
    public static final String STUDY_DESK_BG_CHANGE_KEY = DATA_CODE + "SA1060030003";

    /**
     * 借用课桌状态
     */
    public static final String DEVICE_BORROW_STATE_KEY = DATA_CODE + "SA1060030004";

    /**
     * 版本更新
     */
    public static final String CHANGE_VERSION = DATA_CODE + "SA1060030005";

    /**
     * 加入班级状态
     */
    public static final String JOIN_SCHOOL_STATE_KEY = DATA_CODE + "SA1060030006";

    /**
     * 获取用户信息
     */
    public static final String REQUEST_USER_DETAIL = DATA_CODE + "SA1060030007";

    /**
     * 设备服务属性变更
     */
    public static final String DEVICE_SERVICE_CHANGE = DATA_CODE + "SA1060030008";

    /**
     * 换肤
     */
    public static final String BANNER_CHANGE = DATA_CODE + "SA1060030009";

    public static final String COUNTDOWN_UPDATE = DATA_CODE + "SA1060030010";

    /**
     * 管控模式扫码
     */
    public static final String CONTROL_MODE = DATA_CODE + "SB1030150003";

    /**
     * 远程协助
     */
    public static final String REMOTE_ASSIST = DATA_CODE + "SB1030140001";

    /**
     * 虚堂资源ID
     */
    public static final String RESOURCE_LOOP = DATA_CODE + "SB10300250001";

    /**
     * 远控协议
     */
    public static final String SCENE_CONTROL = DATA_CODE + "SB1030150001";

    /**
     * Compare received codes against these with equals(); == only matches when both sides are
     * interned constants, which a string read at runtime is not.
     */
    public static final String TENANT_CHANGED = DATA_CODE + "SB1010030001";

    /**
     * 家校联动
     */
    public static final String PARENT_CHILD_AGREEMENT = DATA_CODE + "SB1030150002";

    public static final String EYE_SHIELD_CHANGE = DATA_CODE + "SB1030150004";

    /**
     * 设备流量配置
     */
    public static final String TRAFFIC_CHANGE = DATA_CODE + "SA2030020001";

    public static final String BASIC_LITERACY = DATA_CODE + "SA1040190001";


    public static final String MESSAGE_LIST = DATA_CODE + "SB1010130001";


}
