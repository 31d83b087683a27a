/*
 * Content of one message body in a single flat shape, with fields for text, custom data, files,
 * audio, location, images, and video with its thumbnail. Nothing here checks which fields are
 * filled for a given type. Every field is read only; unset numbers read 0, while unset strings and
 * imageList read null.
 */
package com.talnelin.api.open.model.im;

import java.util.List;

public class MessageContent {
    private String text;
    private String data;
    private String desc;
    private String uuid;
    private String url;
    private String fileName;
    /**
     * size and fileSize are separate int fields, so neither can exceed 2147483647.
     */
    private int size;
    private int fileSize;
    private int audioDuration;
    /**
     * Longitude and latitude are doubles that default to 0.0, so an absent location reads as 0,0
     * rather than null.
     */
    private double longitude;
    private double latitude;
    private int index;
    /**
     * Each MessageImage entry carries its own type, uuid, url, dimensions and size.
     */
    private List<MessageImage> imageList;
    private String videoUrl;
    private String videoUUID;
    private int videoSize;
    private int videoDuration;
    private String videoFormat;
    /**
     * The thumbnail fields are kept apart from the video fields, and its width and height are the
     * only dimensions stored for a video.
     */
    private String thumbUrl;
    private String thumbUUID;
    private int thumbSize;
    private int thumbWidth;
    private int thumbHeight;

    public String getText() {
        return text;
    }

    public String getData() {
        return data;
    }

    public String getDesc() {
        return desc;
    }

    public String getUuid() {
        return uuid;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public int getSize() {
        return size;
    }

    public int getFileSize() {
        return fileSize;
    }

    public int getAudioDuration() {
        return audioDuration;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public int getIndex() {
        return index;
    }

    public List<MessageImage> getImageList() {
        return imageList;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoUUID() {
        return videoUUID;
    }

    public int getVideoSize() {
        return videoSize;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public String getVideoFormat() {
        return videoFormat;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getThumbUUID() {
        return thumbUUID;
    }

    public int getThumbSize() {
        return thumbSize;
    }

    public int getThumbWidth() {
        return thumbWidth;
    }

    public int getThumbHeight() {
        return thumbHeight;
    }
}
