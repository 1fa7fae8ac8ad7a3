package com.zalnerex.launcher.generated;

import com.zalnerex.launcher.router.ServiceLoader;

/**
 * Maps the assist module's route paths to activities.
 */
public class RouterAnnotationInit_moduleassist {

  public static void init() {
  }
}
