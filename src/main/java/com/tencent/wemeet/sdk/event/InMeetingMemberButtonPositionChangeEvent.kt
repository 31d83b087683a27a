/*
 * Event wrapping an EventData holder whose only value is a width. Both the holder reference and
 * the width are mutable.
 */
package com.tencent.wemeet.sdk.event

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule

@WemeetModule(name = "app")
public class InMeetingMemberButtonPositionChangeEvent {
    var data: EventData
    constructor(data: EventData) {
        this.data = data
    }

    @WemeetModule(name = "app")
    public class EventData(width: Int) {
        public var width: Int
        init {
            this.width = width
        }
    }
}
