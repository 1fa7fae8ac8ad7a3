/*
 * Registers four model interfaces of the application module with ServiceLoader. Each entry gives
 * the interface name, the implementation name, a key and the flag true. Because the classes are
 * named only as strings, the compiler does not catch a misspelt or moved class name.
 */
package com.zalnerex.launcher.generated;

import com.zalnerex.launcher.router.ServiceLoader;

public class ModelAnnotationInit_moduleapplication {

  public static void init() {
    ServiceLoader.putModel("com.zalnerex.launcher.common.model.VersionModel"
        , "com.zalnerex.launcher.common.data.VersionModelImpl"
        , "VersionModelDefault"
        , true);
    ServiceLoader.putModel("com.zalnerex.launcher.common.model.AppLockModel"
        , "com.zalnerex.launcher.application.applock.locklist.AppLockModelImpl"
        , "AppLockModelDefault"
        , true);
    ServiceLoader.putModel("com.zalnerex.launcher.common.model.AppModel"
        , "com.zalnerex.launcher.application.data.AppModelImpl"
        , "AppModelDefault"
        , true);
    ServiceLoader.putModel("com.zalnerex.launcher.common.model.AppUpdateModel"
        , "com.zalnerex.launcher.application.data.AppUpdateModelImpl"
        , "AppUpdateModelDefault"
        , true);
  }
}
