/*
 * Integer ids for data-binding variable names, counting up from _all at 0.
 */
package com.zalnerex.launcher;

public class BR {
  public static final int _all = 0;

  public static final int title = 1;

  public static final int viewModel = 2;

  public static final int viewmodel = 3;
}
