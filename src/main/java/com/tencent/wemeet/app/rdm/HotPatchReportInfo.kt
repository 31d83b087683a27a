/*
 * Immutable event record: a name plus optional string key-value data.
 */
package com.tencent.wemeet.app.rdm

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
class HotPatchReportInfo(val eventName: String, val data: Map<String, String>?) {

}
