/*
 * Declares the Retrofit endpoints for user operations on the open API: single and batch user
 * lookup, scan-code login, logout, contact search and remark setting. Each one posts to a fixed
 * path and emits one BaseResponse-wrapped result through an RxJava Single.
 */
package com.talnelin.api.open.service;

import com.talnelin.api.open.model.dept.UserDepartmentList;
import com.talnelin.api.open.model.dept.UserExtraInfo;
import com.talnelin.api.open.model.im.BackendUser;
import com.talnelin.api.open.model.im.BaseResponse;
import com.talnelin.api.open.model.im.GetBatchUserRequest;
import com.talnelin.api.open.model.im.GetSearchRequest;
import com.talnelin.api.open.model.im.GetUserRequest;
import com.talnelin.api.open.model.im.RemoteLoginRequest;
import com.talnelin.api.open.model.im.SetRemarkRequest;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UserService {

    @POST("/user/getUserByUserId")
    Single<BaseResponse<BackendUser>> getUser(@Body GetUserRequest request);

    @POST("/user/getUserInfoByBatch")
    Single<BaseResponse<List<UserExtraInfo>>> getUserInfoByBatch(@Body GetBatchUserRequest request);

    /**
     * The payload is typed as Object, so callers get only the BaseResponse envelope and must read
     * any data themselves.
     */
    @POST("/user/loginByScanCode")
    Single<BaseResponse<Object>> remoteLogin(@Body RemoteLoginRequest request);

    /**
     * Takes no request body; the Void payload means only the envelope's status carries meaning.
     */
    @POST("/user/pcLogoutInMobile")
    Single<BaseResponse<Void>> remoteLogout();

    @POST("/user/searchInContactList")
    Single<BaseResponse<UserDepartmentList>> searchInContactList(@Body GetSearchRequest request);

    @POST("/user/setRemark")
    Single<BaseResponse<Boolean>> setRemark(@Body SetRemarkRequest request);

}
