/*
 * Holds one brush color as 0xRRGGBB and whether it is currently selected.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.whiteboard

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
class BrushColorBean(val color: Int, var selected: Boolean)
