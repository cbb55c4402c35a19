package com.dortatra.nc;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.dortatra.nc";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "startalk";
  public static final int VERSION_CODE = 6812;
  public static final String VERSION_NAME = "1.68.12";
  public static final boolean meta_data_not_quinox_mode = true;
}
