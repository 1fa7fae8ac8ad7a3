package com.zalnerex.launcher.generated;

import com.zalnerex.launcher.router.ServiceLoader;

/**
 * Maps the control module's route paths to activities.
 */
public class RouterAnnotationInit_modulecontrol {

  public static void init() {
  }
}
