/*
 * Runs the generated router and model registration of each listed module one after another, in a
 * fixed order. A module whose init call is not in this list registers nothing through this entry
 * point.
 */
package com.zalnerex.launcher.generated;

public class ServiceLoaderInit {

  public static void init() {
    RouterAnnotationInit_moduleapplication.init();
    RouterAnnotationInit_app.init();
    ModelAnnotationInit_modulecontrol.init();
    ModelAnnotationInit_moduleassist.init();
    ModelAnnotationInit_moduleapplication.init();
    ModelAnnotationInit_modulemessage.init();
    ModelAnnotationInit_moduleuser.init();
    RouterAnnotationInit_component.init();
    RouterAnnotationInit_moduleassist.init();
    RouterAnnotationInit_modulemessage.init();
    RouterAnnotationInit_moduleuser.init();
    ModelAnnotationInit_app.init();
    RouterAnnotationInit_modulecontrol.init();
    ModelAnnotationInit_mdmbusiness.init();
  }
}
