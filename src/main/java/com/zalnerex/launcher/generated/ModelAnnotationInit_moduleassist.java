package com.zalnerex.launcher.generated;

import com.zalnerex.launcher.router.ServiceLoader;

/**
 * Registers the assist module's model implementations, named by string.
 */
public class ModelAnnotationInit_moduleassist {

  public static void init() {
    ServiceLoader.putModel("com.zalnerex.launcher.common.model.AssistModel"
        , "com.zalnerex.launcher.assist.AssistModelImpl"
        , "AssistModelDefault"
        , true);
  }
}
