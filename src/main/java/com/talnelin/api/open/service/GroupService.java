/*
 * Retrofit interface for group chats: creating a group, adding members and checking whether a user
 * is in a group. Each call posts a JSON body and returns a Single of BaseResponse.
 */
package com.talnelin.api.open.service;

import com.talnelin.api.open.model.im.AddGroupMembersRequest;
import com.talnelin.api.open.model.im.BaseResponse;
import com.talnelin.api.open.model.im.CheckGroupMemberRequest;
import com.talnelin.api.open.model.im.CheckGroupMemberResponse;
import com.talnelin.api.open.model.im.CreateGroupRequest;
import com.talnelin.api.open.model.im.CreateGroupResponse;

import io.reactivex.rxjava3.core.Single;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * addMembers declares Object data, so Gson returns any payload untyped; the other two calls map to
 * their own response classes.
 */
public interface GroupService {

    @POST("/newgroup/createGroupForB")
    Single<BaseResponse<CreateGroupResponse>> createGroupForB(@Body CreateGroupRequest request);

    @POST("/newgroup/addGroupUser")
    Single<BaseResponse<Object>> addMembers(@Body AddGroupMembersRequest request);

    @POST("/newgroup/checkUserInGroup")
    Single<BaseResponse<CheckGroupMemberResponse>> checkUserInGroup(@Body CheckGroupMemberRequest request);
}
