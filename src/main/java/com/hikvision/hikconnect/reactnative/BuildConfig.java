package com.hikvision.hikconnect.reactnative;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.hikvision.hikconnect.reactnative";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  public static final int APP_TYPE = 3133; //App_type值
  public static final String PAGKAGE_NAME = "com.mcu.SAMPLEBRAND";
  public static final String PAGKAGE_DATE = "2020-06-12";
  public static final int CUSTOM_NO = 3000133;
  public static final boolean IS_HAVE_SERVICE_STATE = true;
  public static final boolean IS_HAVE_PRIVACY_STATE = true;
  public static final String ENCRYPT_TYPE = "NORMAL";
  public static final String PUSH_TYPE = "SAMPLEBRAND";
  public static final String APP_SCHEME = "samplebrand";
}
