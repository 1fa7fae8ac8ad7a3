package com.zalnerex.system.mdm;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.zalnerex.system.mdm";
  public static final String BUILD_TYPE = "release";
  public static final String ENV = "Debug";
  public static final boolean IS_PROCTION = false;
  public static final int VERSION_CODE = 39999002;
  public static final String VERSION_NAME = "1.99.99.20210917";
}
