/*
 * Retrofit interface for to-do items and their participants. Each call returns a Single of
 * BaseResponse that Retrofit sends only when it is subscribed. JSON bodies go through the Gson
 * converter, while list and status send form fields. Every path starts with "/", so Retrofit
 * resolves it against the host root rather than the base URL's path.
 */
package com.talnelin.api.open.service;

import com.talnelin.api.open.model.Backlog;
import com.talnelin.api.open.model.BacklogAddParticipantRequest;
import com.talnelin.api.open.model.BacklogAddRequest;
import com.talnelin.api.open.model.BacklogDetail;
import com.talnelin.api.open.model.BacklogParticipantResp;
import com.talnelin.api.open.model.ScheduleCreateGroupRequest;
import com.talnelin.api.open.model.im.BaseResponse;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface BacklogService {

    /**
     * 待办管理添加
     */
    @POST("/backlog/add")
    Single<BaseResponse<BacklogDetail>> add(@Body BacklogAddRequest request);

    /**
     * 待办管理修改
     */
    @POST("/backlog/modify")
    Single<BaseResponse<Boolean>> modify(@Body BacklogAddRequest request);

    /**
     * 待办管理列表
     */
    @FormUrlEncoded
    @POST("/backlog/list")
    Single<BaseResponse<List<Backlog>>> list(@Field("status") Integer status,
                                             @Field("order") Integer order);

    /**
     * 待办管理详情
     *
     * @param id 待办id(重要)
     */
    @POST("/backlog/detail/{id}")
    Single<BaseResponse<BacklogDetail>> detail(@Path("id") Integer id);

    /**
     * 待办管理状态变更
     *
     * @param id     待办id(重要)
     * @param status 待办状态
     */
    @FormUrlEncoded
    @POST("/backlog/status")
    Single<BaseResponse<Boolean>> status(@Field("id") Integer id,
                                         @Field("status") Integer status);

    /**
     * 待办管理取消
     *
     * @param id 待办id(重要)
     */
    @POST("/backlog/cancel/{id}")
    Single<BaseResponse<Boolean>> cancel(@Path("id") Integer id);

    /**
     * 待办管理－群聊创建－复用日程
     */
    @POST("/backlog/createGroup")
    Single<BaseResponse<String>> createGroup(@Body ScheduleCreateGroupRequest request);

    /**
     * 删除参与人
     */
    @POST("/backlog/participant/del/{id}")
    Single<BaseResponse<Boolean>> deleteParticipant(@Path("id") Integer id);

    /**
     * 待办管理－人员添加
     */
    @POST("/backlog/participant/add")
    Single<BaseResponse<Boolean>> addParticipants(@Body BacklogAddParticipantRequest request);


    /**
     * 查看参与人状态
     */
    @POST("/backlog/participant/list/{id}")
    Single<BaseResponse<BacklogParticipantResp>> getParticipantStatus(@Path("id") Integer scheduleId);
}
