/*
 * Maps route paths to the user module's activity classes through ServiceLoader.putPage: seventeen
 * entries, each with the same third argument 1. Unlike the model tables, these pass class
 * literals, so every listed activity must exist in this build or the file fails to compile, and
 * the imports above are used only by these calls. The paths do not all share one prefix: most
 * start with /user, but the replenish page sits under /library/user and the device-info page under
 * /qr/code, so a caller routing to either must use exactly those strings. Each path appears only
 * once here; how a repeated path would be handled is decided inside putPage.
 */
package com.zalnerex.launcher.generated;

import com.zalnerex.launcher.router.ServiceLoader;
import com.zalnerex.launcher.user.ApplicationActivity;
import com.zalnerex.launcher.user.DayWordsFavoritesActivity;
import com.zalnerex.launcher.user.DayWordsHistoryActivity;
import com.zalnerex.launcher.user.GrowthRecordActivity;
import com.zalnerex.launcher.user.bind.WeChatBindActivity;
import com.zalnerex.launcher.user.countdown.CountDownActivity;
import com.zalnerex.launcher.user.device.DeviceInfoActivity;
import com.zalnerex.launcher.user.graduate.StudentGraduateActivity;
import com.zalnerex.launcher.user.info.ReplenishMessageActivity;
import com.zalnerex.launcher.user.lock.UserLockActivity;
import com.zalnerex.launcher.user.login.UserReminderActivity;
import com.zalnerex.launcher.user.login.WeChatLoginBindInfoActivity;
import com.zalnerex.launcher.user.password.ModifyPasswordActivity;
import com.zalnerex.launcher.user.protocol.DirectionActivity;
import com.zalnerex.launcher.user.protocol.UserAgreementActivity;
import com.zalnerex.launcher.user.security.question.SecurityQuestionActivity;
import com.zalnerex.launcher.user.signature.SignatureActivity;

public class RouterAnnotationInit_moduleuser {

  public static void init() {
    ServiceLoader.putPage("/user/center/bind/WeChat", WeChatBindActivity.class, 1);
    ServiceLoader.putPage("/user/direction", DirectionActivity.class, 1);
    ServiceLoader.putPage("/user/signature", SignatureActivity.class, 1);
    ServiceLoader.putPage("/user/agreement", UserAgreementActivity.class, 1);
    ServiceLoader.putPage("/user/password/modify", ModifyPasswordActivity.class, 1);
    ServiceLoader.putPage("/user/app", ApplicationActivity.class, 1);
    ServiceLoader.putPage("/user/center/dayWordsFavorites", DayWordsFavoritesActivity.class, 1);
    ServiceLoader.putPage("/user/center/dayWordsHistory", DayWordsHistoryActivity.class, 1);
    ServiceLoader.putPage("/user/center/growthRecord", GrowthRecordActivity.class, 1);
    ServiceLoader.putPage("/user/count/down", CountDownActivity.class, 1);
    ServiceLoader.putPage("/user/graduate", StudentGraduateActivity.class, 1);
    ServiceLoader.putPage("/user/info/security", SecurityQuestionActivity.class, 1);
    ServiceLoader.putPage("/user/reminder", UserReminderActivity.class, 1);
    ServiceLoader.putPage("/user/login/wechat/bind", WeChatLoginBindInfoActivity.class, 1);
    ServiceLoader.putPage("/user/lock", UserLockActivity.class, 1);
    ServiceLoader.putPage("/library/user/info/replenish", ReplenishMessageActivity.class, 1);
    ServiceLoader.putPage("/qr/code", DeviceInfoActivity.class, 1);
  }
}
