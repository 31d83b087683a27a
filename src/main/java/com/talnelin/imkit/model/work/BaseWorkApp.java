/*
 * Holds a work app's kind as a mutable WorkAppType, which each subclass sets in its constructor.
 */
package com.talnelin.imkit.model.work;

public class BaseWorkApp {

    private WorkAppType type;

    public BaseWorkApp(WorkAppType type) {
        this.type = type;
    }

    public WorkAppType getType() {
        return type;
    }

    public void setType(WorkAppType type) {
        this.type = type;
    }
}
