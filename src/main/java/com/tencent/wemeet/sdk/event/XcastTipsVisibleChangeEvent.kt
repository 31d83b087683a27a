/*
 * Event class for the app module with no fields.
 */
package com.tencent.wemeet.sdk.event

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
class XcastTipsVisibleChangeEvent
