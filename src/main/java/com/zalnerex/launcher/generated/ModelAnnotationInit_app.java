/*
 * Registers three model interfaces with ServiceLoader. Each is given by its interface name, the
 * name of its implementing class and a label, with the last argument true for all three.
 */
package com.zalnerex.launcher.generated;

import com.zalnerex.launcher.router.ServiceLoader;

/**
 * Registers the app's model implementations, named by string.
 */
public class ModelAnnotationInit_app {

  public static void init() {
    // The class names are plain strings, so a renamed class is not caught at build time.
    ServiceLoader.putModel("com.zalnerex.launcher.common.model.SystemModel"
        , "com.zalnerex.launcher.data.SystemModelImpl"
        , "SystemModelDefault"
        , true);
    ServiceLoader.putModel("com.zalnerex.launcher.common.model.FirewallModel"
        , "com.zalnerex.launcher.common.data.FirewallModelImpl"
        , "FirewallModelDefault"
        , true);
    ServiceLoader.putModel("com.zalnerex.launcher.common.model.LoginSdkModel"
        , "com.zalnerex.launcher.loginsdk.LoginSdkModelImpl"
        , "loginSdkDefault"
        , true);
  }
}
