package com.tencent.wemeet.sdk;

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule;

@WemeetModule(name = "app")
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean IsOverSeasVersion = false;
  public static final boolean IsEnableCopyLogToSdcard = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.tencent.wemeet.sdk";
  @Deprecated
  public static final String APPLICATION_ID = "com.tencent.wemeet.sdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "mainland";
  public static final int VERSION_CODE = 2021060814;
  public static final String VERSION_NAME = "2.3.8.23";
  public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
  public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
  public static final String QAPM_APP_ID = "YOUR_QAPM_APP_ID";
  public static final String TENCENT_SCHEME = "wemeet2";
  public static final String WEWORK_SCHEME = "YOUR_WEWORK_SCHEME";
  public static final boolean ENABLE_SO_CONFLICT_HANDLER = true;
  public static final String CONFLICT_SO_MODULES = "xcast ImSDK";
  public static final boolean ENABLE_MULTI_PROCESS_LIFECYCLE = true;
  public static final String ROUTER_SCHEME = "wemeet";
  public static final boolean ENABLE_CUSTOM_ROUTER_SCHEME = false;
  public static final boolean ENABLE_ABILITY_THIRD_AUTH = false;
  public static final boolean ENABLE_HOME_FINISH_IN_BACK_PRESS = true;
  public static final String APP_APPLICATION_ID = "com.tencent.wemeet.app";
  public static final String[] ABIS = new String[]{"arm64-v8a","armeabi-v7a"};
  // 是否启用rdm
  public static final boolean ENABLE_RDM_UPLOAD = false;
  public static final boolean ENABLE_CUSTOM_LOGO = false;
  public static final boolean ENABLE_CUSTOM_FILEPROVIDER = true;
}
