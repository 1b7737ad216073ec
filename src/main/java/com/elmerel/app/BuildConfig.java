package com.elmerel.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.elmerel.app";

  public static final String BUILD_TYPE = "release";

  public static final String VERSION_NAME = "0.2.0";

  public static final int VERSION_CODE = 2;

  public static final String UPDATE_URL = "https://updates.example/version.json";
}
