/*
 * Integer ids for data-binding properties; DataBinderMapperImpl maps them back to names.
 */
package com.zalnerex.launcher.qiwang;

public class BR {
  public static final int _all = 0;

  public static final int title = 1;

  public static final int viewModel = 2;

  public static final int viewmodel = 3;
}
