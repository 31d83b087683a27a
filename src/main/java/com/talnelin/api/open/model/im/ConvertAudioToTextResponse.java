/*
 * Answer of an audio-to-text conversion: the message id and the resulting text.
 */
package com.talnelin.api.open.model.im;

public class ConvertAudioToTextResponse {
    private String msgId;
    private String result;

    public String getMsgId() {
        return msgId;
    }

    public String getResult() {
        return result;
    }
}
