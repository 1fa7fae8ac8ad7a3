package com.zalnerex.launcher;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.xh.zhitongyunqiwang";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "qiwangToC";
  public static final String FLAVOR_client = "qiwang";
  public static final String FLAVOR_business = "toC";
  public static final Boolean USE_MDM = true;
  public static final int VERSION_CODE = 39720;
  public static final String VERSION_NAME = "v3.97.20.20230802qw.C";
  public static final String BUILD_TIME_MILLIS_FORMATTED = "20230802/21:30:07.317";
  public static final String ENV = "Production";
  public static final String APP_ID = "CA203004";
  public static final boolean TINKER_ENABLE = true;
}
