/*
 * Holds one brush thickness and whether it is currently the selected one.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting.view.whiteboard

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
class BrushThicknessBean(val thickness: Int, var selected: Boolean)
