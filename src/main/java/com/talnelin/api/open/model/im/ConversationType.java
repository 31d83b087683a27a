/*
 * Maps C2C to code 1 and GROUP to code 2, and getType reads the code back.
 */
package com.talnelin.api.open.model.im;

public enum ConversationType {
    C2C(1),
    GROUP(2);

    private final int type;

    ConversationType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
