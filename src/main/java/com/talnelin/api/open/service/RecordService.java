/*
 * Retrofit interface for meeting recordings on the disk host. getTokenByUserId sends the user id
 * as the "id" query parameter. The replay list and delete calls take their Authorization header
 * value from the caller.
 */
package com.talnelin.api.open.service;

import com.talnelin.api.open.model.RecordRequest;
import com.talnelin.api.open.model.im.BaseResponse;

import io.reactivex.rxjava3.core.Single;

import java.util.ArrayList;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Paths have no leading slash, so they are appended to the base URL's path rather than replacing
 * it.
 */
public interface RecordService {

    /**
     * 获取token
     */
    @GET("yzmeeting/getTokenByUserId")
    Single<BaseResponse<Object>> getTokenByUserId(@Query("id") String userId);

    @POST("yzmeeting/getRecordReplayList")
    Single<BaseResponse<ArrayList<String>>> getRecordReplayList(@Header("Authorization") String token, @Body RecordRequest body);

    @POST("yzmeeting/deleteRecordReplay")
    Single<BaseResponse<Object>> deleteRecordReplay(@Header("Authorization") String token, @Body RecordRequest body);
}
