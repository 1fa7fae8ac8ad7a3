/*
 * Registers three route paths with ServiceLoader, each with an activity class and the value 1; the
 * paths lead to the home, debug and developer screens.
 */
package com.zalnerex.launcher.generated;

import com.zalnerex.launcher.debug.DebugActivity;
import com.zalnerex.launcher.developer.DeveloperActivity;
import com.zalnerex.launcher.qiwang.QiwangHomeActivity;
import com.zalnerex.launcher.router.ServiceLoader;

/**
 * Maps the app's route paths to activities.
 */
public class RouterAnnotationInit_app {

  public static void init() {
    ServiceLoader.putPage("/app/home", QiwangHomeActivity.class, 1);
    ServiceLoader.putPage("/app/debug", DebugActivity.class, 1);
    ServiceLoader.putPage("/app/developer", DeveloperActivity.class, 1);
  }
}
