package com.dalletec.igcse;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.dalletec.igcse";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 6;
  public static final String VERSION_NAME = "v1.0.5";
  public static final String SERVER_URL = "https://api.school-app.example/";
  public static final String Link_URL = "https://front.school-app.example/";
}
