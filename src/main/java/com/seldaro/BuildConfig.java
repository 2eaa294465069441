package com.seldaro;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.haysmarket";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "HaysMarket";
  public static final int VERSION_CODE = 5;
  public static final String VERSION_NAME = "1.0.4";
}
