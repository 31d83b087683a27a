/*
 * Wraps one or more IM messages saved as a favorite, plus a backend group, timestamp and favorite
 * id that are set after construction. The message list decides the item's shape. A single message
 * is displayed by its element type, while two or more map to the merged type. Identity for equals
 * and hashCode rests only on the favorite id, so two items wrapping different message lists are
 * equal when their ids match.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.favorite.model;

import com.talnelin.api.open.model.im.BackendGroup;
import com.talnelin.imkit.model.IMMessage;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class FavoriteItem implements Serializable {
    /**
     * Display-type codes returned by getMessageType. NONE covers an empty list and any single
     * message whose element type has no mapping.
     */
    public static final int ITEM_TYPE_NONE = -1;
    public static final int ITEM_TYPE_TEXT = 0;
    public static final int ITEM_TYPE_FILE = 1;
    public static final int ITEM_TYPE_IMAGE = 2;
    public static final int ITEM_TYPE_VIDEO = 3;
    public static final int ITEM_TYPE_AUDIO = 4;
    public static final int ITEM_TYPE_Location = 5;
    public static final int ITEM_TYPE_FACE = 6;
    public static final int ITEM_TYPE_CUSTOM = 7;
    public static final int ITEM_TYPE_MERGER = 8;

    private long timestamp;
    private BackendGroup group;
    private String favoriteId;
    private List<IMMessage> messages;

    public FavoriteItem(List<IMMessage> messages) {
        this.messages = messages;
    }

    public boolean isValid() {
        return null != messages && messages.size() > 0;
    }

    /**
     * Returns the sole message only for a single-message item. For a null, empty or merged list it
     * returns null, so code handling a merged item must use getMessages.
     */
    public IMMessage getMessage() {
        if (null != messages && messages.size() == 1) {
            return messages.get(0);
        }
        return null;
    }

    public boolean isSingleItem() {
        return null != messages && messages.size() == 1;
    }

    public List<IMMessage> getMessages() {
        return messages;
    }

    /**
     * Expects a non-null message list. Example: one Custom message whose custom type is
     * driver_file maps to FILE. Any other custom type breaks out of the switch and falls through
     * to NONE. A list of three messages yields MERGER whatever their types.
     */
    public int getMessageType() {
        if (messages.size() == 0) {
            return ITEM_TYPE_NONE;
        }
        if (messages.size() == 1) {
            IMMessage message = messages.get(0);
            switch (message.getElementType()) {
                case Text:
                    return ITEM_TYPE_TEXT;
                case Image:
                    return ITEM_TYPE_IMAGE;
                case File:
                    return ITEM_TYPE_FILE;
                case Custom:
                    if (message.getCustomElementType() != null) {
                        switch (message.getCustomElementType()) {
                            case "custom_oss_file":
                            case "driver_file":
                                return ITEM_TYPE_FILE;
                        }
                    }
                    break;
                case Location:
                    return ITEM_TYPE_Location;
                case Sound:
                    return ITEM_TYPE_AUDIO;
                case Video:
                    return ITEM_TYPE_VIDEO;
            }
            return ITEM_TYPE_NONE;
        }
        return ITEM_TYPE_MERGER;
    }

    public String getFavoriteId() {
        return favoriteId;
    }

    public void setFavoriteId(String favoriteId) {
        this.favoriteId = favoriteId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public BackendGroup getGroup() {
        return group;
    }

    public void setGroup(BackendGroup group) {
        this.group = group;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FavoriteItem that = (FavoriteItem) o;
        // An item with a null favorite id equals only itself, even when compared with another item
        // whose id is also null.
        return null != this.favoriteId && this.favoriteId.equals(that.favoriteId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(favoriteId);
    }
}
