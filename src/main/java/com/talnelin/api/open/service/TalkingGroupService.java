/*
 * Declares a Retrofit endpoint that posts a member query to the talking-group API and emits one
 * wrapped TalkQueryMember result through an RxJava Single.
 */
package com.talnelin.api.open.service;

import com.talnelin.api.open.model.TalkMemberQueryRequest;
import com.talnelin.api.open.model.client.TalkQueryMember;
import com.talnelin.api.open.model.im.BaseResponse;

import io.reactivex.rxjava3.core.Single;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface TalkingGroupService {

    @POST("/talking/queryMember")
    Single<BaseResponse<TalkQueryMember>> queryMember(@Body TalkMemberQueryRequest request);

}
