/*
 * Marker event with no fields, so only its type carries meaning.
 */
package com.tencent.wemeet.sdk.event

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
class MeetingBulletTouchOutsideEvent {
}
