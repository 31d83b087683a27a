/*
 * Selects the floating bubble's icon: Audio carries code 0 and Video carries code 1.
 */
package com.talnelin.imkit.ui.component;

public enum  FloatingWindowType {
    Audio(0),
    Video(1);

    private int type;

    private FloatingWindowType(int type) {
        this.type = type;
    }
}
