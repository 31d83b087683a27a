/*
 * Retrofit interface for a group's task: reading group info, and setting, cancelling or finishing
 * the task, all with the same GroupTaskRequest body. The three task actions return
 * BaseResponse<Void>, so callers get only the code, the message and the success flag. Paths start
 * with "/" and so resolve from the host root.
 */
package com.talnelin.api.open.service;

import com.talnelin.api.open.model.GroupInfoResp;
import com.talnelin.api.open.model.GroupTaskRequest;
import com.talnelin.api.open.model.im.BaseResponse;

import io.reactivex.rxjava3.core.Single;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface GroupTaskService {
    /**
     * 获取群信息
     * @param request req
     */
    @POST("/newgroup/getGroupInfo")
    Single<BaseResponse<GroupInfoResp>> getGroupInfo(@Body GroupTaskRequest request);


    /**
     * 设置群任务
     * @param request req
     */
    @POST("/newgroup/setGroupTask")
    Single<BaseResponse<Void>> setGroupTask(@Body GroupTaskRequest request);

    /**
     * 取消群任务
     * @param request req
     */
    @POST("/newgroup/cancelGroupTask")
    Single<BaseResponse<Void>> cancelGroupTask(@Body GroupTaskRequest request);

    /**
     * 结束群任务
     * @param request req
     */
    @POST("/newgroup/finishGroupTask")
    Single<BaseResponse<Void>> finishGroupTask(@Body GroupTaskRequest request);
}
