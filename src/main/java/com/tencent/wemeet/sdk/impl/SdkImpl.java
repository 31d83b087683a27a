/*
 * Combines SDKCommonImpl's behaviour with the WemeetSdkApi type and adds no members of its own.
 */
package com.tencent.wemeet.sdk.impl;

import com.tencent.wemeet.sdk.WemeetSdkApi;

class SdkImpl extends SDKCommonImpl implements WemeetSdkApi {

}
