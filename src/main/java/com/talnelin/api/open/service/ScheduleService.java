/*
 * Retrofit interface for calendar schedules and their participants. Requests use three styles:
 * JSON bodies through Gson, form-encoded fields for the list, calendar, status, participant status
 * and search calls, and ids embedded in the path for detail and cancel. Each call is a Single that
 * sends only when subscribed. Every path begins with "/", so it resolves from the host root.
 * ServiceManager exposes this interface through the static getCalanderService.
 */
package com.talnelin.api.open.service;

import com.talnelin.api.open.model.Schedule;
import com.talnelin.api.open.model.ScheduleAddParticipantRequest;
import com.talnelin.api.open.model.ScheduleAddRequest;
import com.talnelin.api.open.model.ScheduleCreateGroupRequest;
import com.talnelin.api.open.model.ScheduleDetail;
import com.talnelin.api.open.model.ScheduleList;
import com.talnelin.api.open.model.ScheduleParticipant;
import com.talnelin.api.open.model.ScheduleSearchList;
import com.talnelin.api.open.model.im.BaseResponse;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ScheduleService {

    /**
     * 日程管理添加
     */
    @POST("/schedule/add")
    Single<BaseResponse<Boolean>> add(@Body ScheduleAddRequest request);

    /**
     * 日程管理修改
     */
    @POST("/schedule/modify")
    Single<BaseResponse<Boolean>> modify(@Body ScheduleAddRequest request);

    /**
     * 日程管理列表
     *
     * @param date 日程日期
     */
    @FormUrlEncoded
    @POST("/schedule/list")
    Single<BaseResponse<List<Schedule>>> list(@Field("date") String date);

    /**
     * 日程管理日历
     *
     * @param year  年份
     * @param month 月份
     */
    @FormUrlEncoded
    @POST("/schedule/calendar")
    Single<BaseResponse<ScheduleList>> calendar(@Field("year") Integer year,
                                                @Field("month") Integer month);

    /**
     * 日程管理详情
     *
     * @param id 日程id(重要)
     */
    @POST("/schedule/detail/{id}")
    Single<BaseResponse<ScheduleDetail>> detail(@Path("id") Integer id);

    /**
     * 日程管理状态变更
     *
     * @param id     日程id(重要)
     * @param status 日程状态
     */
    @FormUrlEncoded
    @POST("/schedule/status")
    Single<BaseResponse<Boolean>> status(@Field("id") Integer id,
                                         @Field("status") Integer status);

    /**
     * 日程管理查看参与人状态
     */
    @FormUrlEncoded
    @POST("/schedule/getParticipantStatus")
    Single<BaseResponse<List<ScheduleParticipant>>> getParticipantStatus(@Field("id") Integer id);

    /**
     * 日程管理取消
     *
     * @param id 日程id(重要)
     */
    @POST("/schedule/cancel/{id}/{onlyFlag}")
    Single<BaseResponse<Boolean>> cancel(@Path("id") Integer id,
                                         @Path("onlyFlag") Integer onlyFlag);

    /**
     * 日程管理搜索
     *
     * @param title 日程主题
     */
    @FormUrlEncoded
    @POST("/schedule/search")
    Single<BaseResponse<List<ScheduleSearchList>>> search(@Field("title") String title);


    /**
     * 日程创建群聊
     */
    @POST("/schedule/createGroup")
    Single<BaseResponse<String>> createGroup(@Body ScheduleCreateGroupRequest request);

    /**
     * Removing a participant posts the same ScheduleAddParticipantRequest body that is used for
     * adding and joining, so the three requests differ only in their path.
     */
    @POST("/schedule/deleteParticipant")
    Single<BaseResponse<Void>> deleteParticipant(@Body ScheduleAddParticipantRequest request);

    /**
     * 日程管理－人员添加
     */
    @POST("/schedule/addParticipants")
    Single<BaseResponse<Void>> addParticipants(@Body ScheduleAddParticipantRequest request);


    /**
     * 日程－参会人员加入
     */
    @POST("/schedule/join")
    Single<BaseResponse<Void>> join(@Body ScheduleAddParticipantRequest request);

}
