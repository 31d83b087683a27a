/*
 * Public SDK interface, adding nothing beyond the operations of WemeetCommonApi.
 */
package com.tencent.wemeet.sdk;

public interface WemeetSdkApi extends WemeetCommonApi {}
