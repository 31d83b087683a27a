/*
 * Declares the Retrofit call that fetches a PDS access token together with file authorization.
 */
package com.talnelin.api.open.service;

import com.talnelin.api.open.model.PDSTokenAndFileAuthorizationData;
import com.talnelin.api.open.model.PDSTokenAndFileAuthorizationRequest;
import com.talnelin.api.open.model.im.BaseResponse;

import io.reactivex.rxjava3.core.Single;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The path has no leading slash, so Retrofit appends it to the base URL's path; ServiceManager
 * builds this service on the disk host.
 */
public interface AliPdsService {

    /**
     * 获取 PDS 访问令牌及文件授权
     */
    @POST("yzAliPds/getTokenAndAuthorization")
    Single<BaseResponse<PDSTokenAndFileAuthorizationData>> getTokenAndAuthorization(@Body PDSTokenAndFileAuthorizationRequest request);
}
