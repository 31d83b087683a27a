/*
 * Defines seven int property ids for the webview view model, numbered consecutively from 80010 to
 * 80016. Being static final literals, each is inlined into any code compiled against it, so an
 * edit here reaches callers only when they are recompiled.
 */
package com.tencent.wemeet.sdk.appcommon.define.resource.common.webview;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RProp {

  @Retention(RetentionPolicy.SOURCE)
  public @interface WRPropWebviewVmWebviewVm {
  }

  /**
   * 外部回调
   */
  public static final int WebviewVm_kExternalCallback = 80010;

  /**
   * 客户端调 js
   */
  public static final int WebviewVm_kNativeCallJS = 80011;

  /**
   * url scheme 白名单
   */
  public static final int WebviewVm_kGetUrlSchemeAllowlist = 80012;

  /**
   * 80013 has no doc comment of its own; it fills the slot between 80012 and 80014, keeping the
   * run free of gaps and repeats.
   */
  public static final int WebviewVm_kShowCameraPermissionRequestDialog = 80013;

  /**
   * js 获取 user agent
   */
  public static final int WebviewVm_kUserAgentInfo = 80014;

  /**
   * 检查外部 url 结果
   */
  public static final int WebviewVm_kCheckExternalUrlResult = 80015;

  /**
   * js 获取初始化参数
   */
  public static final int WebviewVm_kGetInitParam = 80016;

}
