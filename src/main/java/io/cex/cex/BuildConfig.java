package io.cex.cex;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "io.example.app.prod";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 162278;
  public static final String VERSION_NAME = "5.37.0";
  public static final Boolean PRODUCTION = false;
  public static final String BUILD_DATE = "Thu Feb 03 16:15:44 EET 2022";
  public static final long FIREBASE_FETCH_INTERVAL_SECS = 3600;
}
