package com.zalnerex.launcher.generated;

import com.zalnerex.launcher.router.ServiceLoader;

/**
 * Maps the message module's route paths to activities.
 */
public class RouterAnnotationInit_modulemessage {

  public static void init() {
  }
}
