/*
 * Holds one forward target and carries it between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel must handle the same fields in the same order, and CREATOR uses
 * the constructor to rebuild beans, one at a time or as arrays.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.forward.base;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A conversation picked as a forward target: the chat id (user or group id), whether it is a
 * group, and its title. Passed back to callers as a Parcelable list.
 */
public class ConversationBean implements Parcelable {
    private String conversationID;
    private boolean group;
    private String title;

    public ConversationBean() {
    }

    public ConversationBean(String conversationID, boolean group, String title) {
        this.conversationID = conversationID;
        this.group = group;
        this.title = title;
    }

    /**
     * Reads in the order writeToParcel writes: id, then the group flag byte, then title. Swapping
     * the order on one side alone would put the title into conversationID.
     */
    protected ConversationBean(Parcel in) {
        conversationID = in.readString();
        // Any nonzero byte counts as a group; writeToParcel only ever writes 1 or 0.
        group = in.readByte() != 0;
        title = in.readString();
    }

    /**
     * Android looks up this field by name to rebuild beans from a Parcel, for example when a list
     * of them comes back in an Intent.
     */
    public static final Creator<ConversationBean> CREATOR = new Creator<ConversationBean>() {
        @Override
        public ConversationBean createFromParcel(Parcel in) {
            return new ConversationBean(in);
        }

        @Override
        public ConversationBean[] newArray(int size) {
            return new ConversationBean[size];
        }
    };

    public String getConversationID() {
        return conversationID;
    }

    public void setConversationID(String conversationID) {
        this.conversationID = conversationID;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(conversationID);
        // The flag goes out as a single byte: true becomes 1 and false becomes 0.
        dest.writeByte((byte) (group ? 1 : 0));
        dest.writeString(title);
    }
}
