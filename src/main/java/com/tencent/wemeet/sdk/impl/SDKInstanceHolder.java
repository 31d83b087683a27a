/*
 * Exposes one SdkImpl as the WemeetSdkApi; the nested holder class is initialized on the first
 * getSdkApi call, which creates the instance exactly once.
 */
package com.tencent.wemeet.sdk.impl;

import com.tencent.wemeet.sdk.WemeetSdkApi;

public class SDKInstanceHolder {

    public static WemeetSdkApi getSdkApi() {
        return SdkImplHolder.instance;
    }

    static class SdkImplHolder {
        static SdkImpl instance = new SdkImpl();
    }
}
