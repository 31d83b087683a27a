/*
 * Sets up a user for the meeting module and routes them onward. processUI reads userId, meetingId
 * and param from the intent and fetches a token for the user. The token and userId are saved in
 * the "meeting" preferences that later requests read. Without a meeting id the user is sent to
 * MeetingHomeActivity. With one, the meeting details are fetched and the next screen is chosen
 * from host status, meeting state and the message type in param; every path finishes this activity
 * after starting the next.
 */
package com.talnelin.meeting.activity;

import android.content.Intent;

import com.google.gson.Gson;
import com.talnelin.meeting.R;
import com.talnelin.meeting.bean.MeetingBean;
import com.talnelin.meeting.bean.MsgBean;
import com.talnelin.meeting.bean.ParticipantBean;
import com.talnelin.meeting.bean.StringBean;
import com.talnelin.meeting.http.EasyHttp;
import com.talnelin.meeting.http.model.BaseResponse;
import com.talnelin.meeting.http.request.GetRequest;
import com.talnelin.meeting.http.request.PostRequest;
import com.talnelin.meeting.http.subsciber.LoaddingSubscriber;
import com.talnelin.meeting.http.url.ApiUrl;
import com.talnelin.meeting.util.SPUtils;
import com.talnelin.meeting.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class StartMeetingNowActivity extends BaseActivity {

    private String userId;
    private String meetingId;
    /**
     * JSON text that is parsed as a MsgBean only when the route is chosen after the details
     * arrive.
     */
    private String param;

    @Override
    public int getLayoutId() {
        return R.layout.activity_start_meeting_now;
    }

    @Override
    public void processUI() {

        userId = getIntent().getStringExtra("userId");
        meetingId = getIntent().getStringExtra("meetingId");
        param = getIntent().getStringExtra("param");

        requestToken_get();

        // The flag is written at once, before the token request has completed.
        SPUtils.getInstance("meeting").put("meeting", true);

    }


    private void requestToken_get() {

        GetRequest request = EasyHttp.get(ApiUrl.getTokenByUserIdUrl).params("id", userId)
                .timeStamp(true);

        request.execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(getRootView()) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        // Only a null parse stops here; a bean whose data is null still stores a
                        // null token and carries on routing.
                        StringBean bean = new Gson().fromJson(baseResponse.getResponseJson(), StringBean.class);
                        if (bean != null) {
                            SPUtils.getInstance("meeting").put("token", bean.getData());
                            SPUtils.getInstance("meeting").put("userId", userId);

                            // With no meeting id the user goes to the home screen with fromStart
                            // set.
                            if(StringUtils.isEmpty(meetingId)){
                                Intent intent = new Intent(StartMeetingNowActivity.this, MeetingHomeActivity.class);
                                intent.putExtra("fromStart",true);
                                startActivity(intent);
                                finish();
                            }else{
                                // The details request runs only after the token is stored, because
                                // its Authorization header reads the token back from preferences.
                                getMeetingData();
                            }
                        }

                    }
                });
    }

    private void getMeetingData(){

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("meetingId", meetingId);

        PostRequest request = EasyHttp.post(ApiUrl.getMeetingDetailsDtoByMeetingIdUrl)
                .headers("Authorization", SPUtils.getInstance("meeting").getString("token"))// 使用 header 传递形参 token
                .upJson(new Gson().toJson(paramsMap))
                .timeStamp(true);
        request.execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(getRootView()) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);

                        MeetingBean bean = new Gson().fromJson(baseResponse.getResponseJson(), MeetingBean.class);
                        if (bean != null && bean.getData() != null) {

                            // The user counts as host only if some entry has hostFlg 1 and the
                            // same user id; a null list leaves isHost false.
                            boolean isHost = false;
                            if(bean.getData().getPersonnelDetailsDtoList()!=null){
                                for (ParticipantBean participantBean:bean.getData().getPersonnelDetailsDtoList()) {
                                    if(participantBean.getHostFlg()==1&& StringUtils.equals(participantBean.getUserId(),userId)){
                                        isHost=true;
                                    }
                                }
                            }

                            // Gson returns null for a null param, which rules out the first
                            // branch; malformed JSON makes fromJson throw instead.
                            MsgBean msgBean = new Gson().fromJson(param, MsgBean.class);

                            // The branches are tested in order. A host with state 0 and message
                            // type 200002 goes to the remind screen, and so does a non-host with
                            // state 1. Everything else goes to details: for example a host with
                            // state 1, a non-host with state 0, or a host with state 0 whose param
                            // has another type.
                            if(isHost&&bean.getData().getMeetingState()==0&&msgBean!=null&&msgBean.getMsgType()==200002){
                                Intent intent = new Intent(StartMeetingNowActivity.this, MeetingRemindActivity.class);
                                intent.putExtra("meetingId", meetingId);
                                intent.putExtra("fromMessage", true);
                                intent.putExtra("userId", userId);
                                intent.putExtra("meetingType", bean.getData().getMeetingType());
                                startActivity(intent);
                                finish();
                            }else if(!isHost&&bean.getData().getMeetingState()==1){
                                Intent intent = new Intent(StartMeetingNowActivity.this, MeetingRemindActivity.class);
                                intent.putExtra("meetingId", meetingId);
                                intent.putExtra("fromMessage", true);
                                intent.putExtra("userId", userId);
                                intent.putExtra("meetingType", bean.getData().getMeetingType());
                                startActivity(intent);
                                finish();
                            }else{
                                // Unlike the two remind paths, the details screen is not given a
                                // meetingType extra.
                                Intent intent = new Intent(StartMeetingNowActivity.this, MeetingDetailsActivity.class);
                                intent.putExtra("meetingId", meetingId);
                                intent.putExtra("fromMessage", true);
                                intent.putExtra("userId", userId);
                                startActivity(intent);
                                finish();
                            }

                        }
                    }
                });
    }
}
