/*
 * Registers five routes under /application with ServiceLoader, each with its activity class and
 * the value 1: four app-lock pages (list, password, user check and answer check) and the storage
 * page.
 */
package com.zalnerex.launcher.generated;

import com.zalnerex.launcher.application.applock.findpassword.VerifyFindPasswordAnswerActivity;
import com.zalnerex.launcher.application.applock.locklist.AppLockListActivity;
import com.zalnerex.launcher.application.applock.unlock.AppLockPasswordActivity;
import com.zalnerex.launcher.application.applock.verifyuser.VerifyUserActivity;
import com.zalnerex.launcher.application.storage.AppStorageActivity;
import com.zalnerex.launcher.router.ServiceLoader;

/**
 * Maps the application module's route paths to activities.
 */
public class RouterAnnotationInit_moduleapplication {

  /**
   * The activities are named by class rather than by string, so each one must be on the classpath
   * when init runs.
   */
  public static void init() {
    ServiceLoader.putPage("/application/applock/list", AppLockListActivity.class, 1);
    ServiceLoader.putPage("/application/applock/password", AppLockPasswordActivity.class, 1);
    ServiceLoader.putPage("/application/applock/verifyUser", VerifyUserActivity.class, 1);
    ServiceLoader.putPage("/application/applock/verifyAnswer", VerifyFindPasswordAnswerActivity.class, 1);
    ServiceLoader.putPage("/application/storage", AppStorageActivity.class, 1);
  }
}
