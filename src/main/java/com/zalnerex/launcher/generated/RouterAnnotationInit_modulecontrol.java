package com.zalnerex.launcher.generated;

import com.zalnerex.launcher.control.v2.ui.ControlV2Activity;
import com.zalnerex.launcher.router.ServiceLoader;

/**
 * Maps the control module's route paths to activities.
 */
public class RouterAnnotationInit_modulecontrol {

  public static void init() {
    ServiceLoader.putPage("/control/v2/main", ControlV2Activity.class, 1);
  }
}
