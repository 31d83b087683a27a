/*
 * Integer codes for activity lifecycle stages, numbered 0 to 5 in callback order from create to
 * destroy, with -1 meaning no state yet.
 */
package com.tencent.wemeet.sdk;

public class WemeetActivityStatus {
  public static final int ACTIVITY_STATE_ONCREATE = 0;
  public static final int ACTIVITY_STATE_ONSTART = 1;
  public static final int ACTIVITY_STATE_ONRESUME = 2;
  public static final int ACTIVITY_STATE_ONPAUSE = 3;
  public static final int ACTIVITY_STATE_ONSTOP = 4;
  public static final int ACTIVITY_STATE_ONDESTROY = 5;
  public static final int ACTIVITY_STATE_UNINIT = -1;
}
