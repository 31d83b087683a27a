/*
 * Static entry point: the private constructor blocks instances, and getInstance returns the API
 * held by SDKInstanceHolder.
 */
package com.tencent.wemeet.sdk;

import com.tencent.wemeet.sdk.impl.SDKInstanceHolder;
import com.tencent.wemeet.sdk.impl.WemeetSDKCommon;

public class WemeetSDK extends WemeetSDKCommon {
  private WemeetSDK() {
  }

  public static WemeetSdkApi getInstance() {
    return SDKInstanceHolder.getSdkApi();
  }
}
