/*
 * Request for converting one audio message to text. It names the message and the audio file, and
 * both fields carry Gson JSON names that differ from their Java names.
 */
package com.talnelin.api.open.model.im;

import com.google.gson.annotations.SerializedName;

public class ConvertAudioToTextRequest {
    /**
     * Gson uses msgId as the JSON key for this field.
     */
    @SerializedName("msgId")
    private String messageIdentity;
    /**
     * Serialised as fileLink, so renaming the Java field does not change the payload.
     */
    @SerializedName("fileLink")
    private String audioUrl;


    public String getMessageIdentity() {
        return messageIdentity;
    }

    public void setMessageIdentity(String messageIdentity) {
        this.messageIdentity = messageIdentity;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }
}
