/*
 * Carries call signals between clients. toData writes the object as UTF-8 JSON for a custom
 * message, and convert2VideoCallData reads such a message back, keeping it only when businessID
 * matches. clone gives a copy that can be edited on its own, for example to answer a dial as busy.
 */
package com.talnelin.imkit.liteav.model;

import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * One call signal (dial, cancel, reject, timeout, hang up, busy, accept), sent as the JSON of a
 * custom message with businessID "av_call".
 */
public class CallModel implements Cloneable, Serializable {
    public static final String BUSINESS_ID = "av_call";
    /**
     * These action values travel in the JSON, so every client must use the same numbers.
     */
    public static final int VIDEO_CALL_ACTION_DIALING = 1;
    public static final int VIDEO_CALL_ACTION_SPONSOR_CANCEL = 2;
    public static final int VIDEO_CALL_ACTION_REJECT = 3;
    public static final int VIDEO_CALL_ACTION_SPONSOR_TIMEOUT = 4;
    public static final int VIDEO_CALL_ACTION_HANGUP = 5;
    public static final int VIDEO_CALL_ACTION_LINE_BUSY = 6;
    public static final int VIDEO_CALL_ACTION_ACCEPT = 7;

    public String businessID = BUSINESS_ID;
    public String callId;
    public int roomId;
    public String groupId = "";
    public int action;
    public int callType;
    public List<String> invitedList = new ArrayList<>();
    public int duration;
    public String sponsor;
    public long timestamp;

    /** The call carried by a custom message, or null when it carries something else. */
    public static CallModel convert2VideoCallData(V2TIMMessage message) {
        // Null comes back for a null message, a message with no custom element or no data, data
        // Gson cannot parse, empty data (Gson returns null) or another businessID.
        V2TIMCustomElem elem = message == null ? null : message.getCustomElem();
        if (elem == null || elem.getData() == null) {
            return null;
        }
        try {
            CallModel model = new Gson().fromJson(new String(elem.getData(), StandardCharsets.UTF_8), CallModel.class);
            return model != null && BUSINESS_ID.equals(model.businessID) ? model : null;
        } catch (Exception e) {
            return null;
        }
    }

    public byte[] toData() {
        return new Gson().toJson(this).getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public CallModel clone() {
        try {
            CallModel c = (CallModel) super.clone();
            // super.clone shares the list, so it is copied to keep edits to one invite list out of
            // the other.
            c.invitedList = new ArrayList<>(invitedList);
            return c;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
