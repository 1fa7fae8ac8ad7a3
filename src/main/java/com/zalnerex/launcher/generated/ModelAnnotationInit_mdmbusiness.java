package com.zalnerex.launcher.generated;

import com.zalnerex.launcher.router.ServiceLoader;

/**
 * Registers the device-policy business module's model implementations, named by string.
 */
public class ModelAnnotationInit_mdmbusiness {

  public static void init() {
    ServiceLoader.putModel("com.zalnerex.launcher.common.model.MdmModel"
        , "com.zalnerex.launcher.mdm.data.MdmModelImpl"
        , "MdmModelDefault"
        , true);
  }
}
