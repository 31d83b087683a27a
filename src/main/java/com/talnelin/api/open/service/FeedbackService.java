/*
 * Retrofit interface that posts a complaint and a general feedback entry as JSON. ServiceManager
 * builds a fresh proxy for it on every feedbackService call rather than caching one.
 */
package com.talnelin.api.open.service;

import com.talnelin.api.open.model.im.BaseResponse;
import com.talnelin.api.open.model.im.ComplainRequest;
import com.talnelin.api.open.model.im.FeedbackRequest;

import io.reactivex.rxjava3.core.Single;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface FeedbackService {
    @POST("/im/addComplaint")
    Single<BaseResponse<Object>> sendComplain(@Body ComplainRequest request);

    @POST("/api/feedback")
    Single<BaseResponse<Object>> sendFeedback(@Body FeedbackRequest request);
}
