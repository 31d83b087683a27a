/*
 * One image of an image message: an int type, a uuid, a url, and a width, height and size as ints.
 * All are read only, and the ints read 0 when absent.
 */
package com.talnelin.api.open.model.im;

public class MessageImage {
    private int type;
    private String uuid;
    private String url;
    private int width;
    private int height;
    private int size;

    public int getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getSize() {
        return size;
    }
}
