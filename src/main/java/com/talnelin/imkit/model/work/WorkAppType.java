/*
 * The kinds of work app, each with a fixed integer code from 0 to 3.
 */
package com.talnelin.imkit.model.work;

public enum WorkAppType {
    @Deprecated
    General(0), Meeting(1), Driver(2), Document(3);

    private int type;

    WorkAppType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
