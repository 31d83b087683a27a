/*
 * Immutable event carrying two identifiers, each assigned once in init from the constructor.
 */
package com.tencent.wemeet.sdk.event

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

/**
 * 在app层的授权通过事件
 */
@WemeetModule(name = "app")
public class AuthorizedEvent(appUid: String, appId: String) {
    public val appUid: String
    public val appId: String

    init {
        this.appUid = appUid
        this.appId = appId
    }
}
