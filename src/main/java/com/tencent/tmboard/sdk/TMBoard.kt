/*
 * Integer codes for whiteboard types, 0 through 3, in a nested object.
 */
package com.tencent.tmboard.sdk

class TMBoard {
    object Type {
        val NONE = 0
        var NORMAL = 1 // normal whiteboard type
            private set
        var ANNOTATION = 2
            private set
        var COOPERATION = 3
            private set
    }
}
