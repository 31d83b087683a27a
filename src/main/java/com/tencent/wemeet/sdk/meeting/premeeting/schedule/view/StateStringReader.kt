/*
 * Reads a string from a state map, returning an empty string when the key is absent instead of
 * calling getString.
 */
package com.tencent.wemeet.sdk.meeting.premeeting.schedule.view

import com.tencent.wemeet.sdk.appcommon.Variant
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
internal object StateStringReader : (Variant.Map, String) -> String {
    override fun invoke(stateMap: Variant.Map, key: String): String {
        return if (stateMap.has(key)) stateMap.getString(key) else ""
    }
}
