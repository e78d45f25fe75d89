package com.zaldetec.juggle;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.zaldetec.juggle";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 6782;
  public static final String VERSION_NAME = "6.7.8";
  public static final boolean traceEnable = Boolean.parseBoolean("false");
}
