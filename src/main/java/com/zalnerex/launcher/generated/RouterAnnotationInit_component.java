package com.zalnerex.launcher.generated;

import com.zalnerex.launcher.router.ServiceLoader;

/**
 * Maps the component module's route paths to activities.
 */
public class RouterAnnotationInit_component {

  public static void init() {
  }
}
