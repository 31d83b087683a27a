/*
 * A mutable holder for crop settings with four int fields, each with a plain getter and setter.
 * The setters do no range checks, so any value, including a negative one, is stored as given and
 * every field reads back exactly what was last set.
 */
package com.talnelin.workstation.crop.config;

import java.io.Serializable;

/**
 * How a picked photo is cropped: aspect ratio and output size (0 = keep as is).
 */
public class CropProperty implements Serializable {
    /**
     * All four fields start at 0 until a setter runs.
     */
    private int aspectX;
    private int aspectY;
    private int outputX;
    private int outputY;

    public int getAspectX() {
        return aspectX;
    }

    public void setAspectX(int aspectX) {
        this.aspectX = aspectX;
    }

    public int getAspectY() {
        return aspectY;
    }

    public void setAspectY(int aspectY) {
        this.aspectY = aspectY;
    }

    public int getOutputX() {
        return outputX;
    }

    public void setOutputX(int outputX) {
        this.outputX = outputX;
    }

    public int getOutputY() {
        return outputY;
    }

    public void setOutputY(int outputY) {
        this.outputY = outputY;
    }
}
