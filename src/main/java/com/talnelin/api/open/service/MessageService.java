/*
 * Retrofit interface for fetching, deleting and clearing chat messages, plus converting audio to
 * text. Each call posts a JSON body and returns a Single of BaseResponse that is sent only when
 * subscribed.
 */
package com.talnelin.api.open.service;

import com.talnelin.api.open.model.im.BaseResponse;
import com.talnelin.api.open.model.im.ClearMessageRequestBody;
import com.talnelin.api.open.model.im.ConvertAudioToTextRequest;
import com.talnelin.api.open.model.im.ConvertAudioToTextResponse;
import com.talnelin.api.open.model.im.DeleteMessageRequestBody;
import com.talnelin.api.open.model.im.GetMessagesRequestBody;
import com.talnelin.api.open.model.im.MessageListResponse;

import io.reactivex.rxjava3.core.Single;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MessageService {
    @POST("/im/getMessages")
    Single<BaseResponse<MessageListResponse>> getMessages(@Body GetMessagesRequestBody body);

    @POST("/im/deleteMessage")
    Single<BaseResponse<Boolean>> deleteMessage(@Body DeleteMessageRequestBody body);

    @POST("/im/clearMessage")
    Single<BaseResponse<Boolean>> clearMessages(@Body ClearMessageRequestBody body);

    /**
     * The audio endpoint lives under "/tool" rather than "/im", but it uses the same host and
     * client as the message calls.
     */
    @POST("/tool/getAudio2Words")
    Single<BaseResponse<ConvertAudioToTextResponse>> convertAudioToText(@Body ConvertAudioToTextRequest body);
}
