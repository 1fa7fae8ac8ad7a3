/*
 * Registers the user module's six model interfaces with ServiceLoader through putModel, in the
 * same form as the other model tables: interface name, implementation name, a key ending in
 * Default and the flag true. All names are plain strings, so renaming or moving an implementation
 * class means changing the matching string here by hand, and the compiler will not flag a stale
 * name.
 */
package com.zalnerex.launcher.generated;

import com.zalnerex.launcher.router.ServiceLoader;

public class ModelAnnotationInit_moduleuser {

  public static void init() {
    ServiceLoader.putModel("com.zalnerex.launcher.common.model.AccountModel"
        , "com.zalnerex.launcher.user.data.model.AccountModelImpl"
        , "AccountModelDefault"
        , true);
    ServiceLoader.putModel("com.zalnerex.launcher.common.model.ClassModel"
        , "com.zalnerex.launcher.user.data.model.ClassModelImpl"
        , "ClassModelDefault"
        , true);
    ServiceLoader.putModel("com.zalnerex.launcher.common.model.SignatureModel"
        , "com.zalnerex.launcher.user.data.model.SignatureModelImpl"
        , "SignatureModelDefault"
        , true);
    ServiceLoader.putModel("com.zalnerex.launcher.common.model.TestModel"
        , "com.zalnerex.launcher.user.data.model.TestModelImpl"
        , "TestModelDefault"
        , true);
    ServiceLoader.putModel("com.zalnerex.launcher.common.model.ThemeModel"
        , "com.zalnerex.launcher.user.data.model.ThemeModelImpl"
        , "ThemeModelDefault"
        , true);
    ServiceLoader.putModel("com.zalnerex.launcher.common.model.UserModel"
        , "com.zalnerex.launcher.user.data.model.UserModelImpl"
        , "UserModelDefault"
        , true);
  }
}
