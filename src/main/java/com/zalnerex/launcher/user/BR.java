/*
 * Integer ids that data binding uses for this module's bindable names; _all, 0, stands for every
 * property at once.
 */
package com.zalnerex.launcher.user;

public class BR {
  public static final int _all = 0;

  public static final int title = 1;

  public static final int viewModel = 2;
}
