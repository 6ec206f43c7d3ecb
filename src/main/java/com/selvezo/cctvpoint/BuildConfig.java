package com.selvezo.cctvpoint;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.selvezo.cctvpoint";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "wandoujia";
  public static final int VERSION_CODE = 105;
  public static final String VERSION_NAME = "1.0.5";
}
