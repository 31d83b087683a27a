/*
 * Holds scene-name string constants as companion constants, currently a single in-meeting key.
 */
package com.tencent.wemeet.app.qapm

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
class QAPMSceneName() {
    @WemeetModule(name = "app")
    companion object {
        const val SCENE_IN_MEETING = "in_meeting"
    }
}
