package com.zalnerex.launcher.generated;

import com.zalnerex.launcher.qiwang.QiwangHomeActivity;
import com.zalnerex.launcher.router.ServiceLoader;

/**
 * Maps the app's route paths to activities.
 */
public class RouterAnnotationInit_app {

  public static void init() {
    ServiceLoader.putPage("/app/home", QiwangHomeActivity.class, 1);
  }
}
