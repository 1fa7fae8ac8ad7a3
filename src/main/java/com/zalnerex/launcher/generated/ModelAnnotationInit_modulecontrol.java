package com.zalnerex.launcher.generated;

import com.zalnerex.launcher.router.ServiceLoader;

/**
 * Registers the control module's model implementations, named by string.
 */
public class ModelAnnotationInit_modulecontrol {

  public static void init() {
    ServiceLoader.putModel("com.zalnerex.launcher.common.model.ControlModel"
        , "com.zalnerex.launcher.control.data.ControlModelImpl"
        , "ControlModelDefault"
        , true);
  }
}
