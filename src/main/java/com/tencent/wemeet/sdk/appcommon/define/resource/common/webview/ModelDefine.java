/*
 * Holds five int call-function codes, 0 through 4, for plugin queries, registration and
 * unregistration. Each is a static final literal, so any caller compiles in the number itself.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.common.webview;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ModelDefine {

  /**
   * callFunction
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface wemeetWebviewWebviewCallFunc {
  }

  /**
   * Numbering starts at 0 and rises by one with no gaps.
   */
  public static final int Webview_kCallFuncQueryInitPlugin = 0;

  public static final int Webview_kCallFuncQueryPlugin = 1;

  public static final int Webview_kCallFuncQueryPluginName = 2;

  public static final int Webview_kCallFuncRegisterPlugin = 3;

  public static final int Webview_kCallFuncUnregisterPlugin = 4;

}
