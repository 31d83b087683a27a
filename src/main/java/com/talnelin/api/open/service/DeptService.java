/*
 * Retrofit interface for department endpoints: listing departments, selecting within them,
 * clearing the selection cache and fetching every selected user. All four post JSON bodies and
 * return a Single of BaseResponse, so a request goes out only when it is subscribed.
 */
package com.talnelin.api.open.service;

import com.talnelin.api.open.model.dept.UserDepartmentList;
import com.talnelin.api.open.model.dept.UserInfo;
import com.talnelin.api.open.model.im.BaseResponse;
import com.talnelin.api.open.model.im.ClearDeptSelectCacheRequest;
import com.talnelin.api.open.model.im.GetDeptRequest;
import com.talnelin.api.open.model.im.GetSearchRequest;
import com.talnelin.api.open.model.im.UserDepartmentSelectRequest;
import com.talnelin.api.open.model.im.UserDepartmentSelectResponse;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Paths begin with "/", so they resolve from the root of the main host that ServiceManager
 * configures.
 */
public interface DeptService {

    @POST("/department/list")
    Single<BaseResponse<UserDepartmentList>> list(@Body GetDeptRequest request);

    @POST("/department/select")
    Single<BaseResponse<UserDepartmentSelectResponse>> select(@Body UserDepartmentSelectRequest request);

    @POST("/department/clearSelectCache")
    Single<BaseResponse<Object>> clearSelectCache(@Body ClearDeptSelectCacheRequest request);

    @POST("/department/getAllSelectUsers")
    Single<BaseResponse<List<UserInfo>>> getAllSelectUsers(@Body GetSearchRequest request);

}
