/*
 * Static helpers that report a group voice or video talk to the server through Yz.getSession():
 * start, close, member sync and member query each send one request. Room ids go out as decimal
 * strings. Only syncMember and queryMember pass a result back to the caller: syncMember through
 * TalkManagerListener when a string response arrives, and queryMember by handing over the caller's
 * own listener.
 */
package com.talnelin.imkit.liteav;

import android.text.TextUtils;

import com.talnelin.api.network.OnResultDataListener;
import com.talnelin.api.network.RequestWork;
import com.talnelin.api.network.ResponseWork;
import com.talnelin.api.open.Yz;
import com.talnelin.api.open.model.BaseStringResponse;
import com.talnelin.api.open.model.TalkCloseRequest;
import com.talnelin.api.open.model.TalkMemberQueryRequest;
import com.talnelin.api.open.model.TalkStartRequest;
import com.talnelin.api.open.model.TalkSyncMemberRequest;
import com.talnelin.imkit.liteav.model.ITRTCAVCall;
import com.talnelin.util.SLog;

import java.util.List;

public class TalkManager {


    /**
     * 开始语音视频聊天对讲
     */
    public static void startTalking(int roomId, String groupId, String userId, int talkType) {
        // Nothing is sent if groupId or userId is null or empty.
        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(userId)) {
            return;
        }
        TalkStartRequest talkStartRequest = new TalkStartRequest();
        // The room id is sent as a decimal string; 1234 becomes "1234".
        talkStartRequest.setRoomId("" + roomId);
        talkStartRequest.setGroupId(groupId);
        talkStartRequest.setUserId(userId);
        // The video label is used for TYPE_VIDEO_CALL, and the voice label for every other type.
        talkStartRequest.setTalkType(talkType == ITRTCAVCall.TYPE_VIDEO_CALL ?
                "视频" : "语音");
        Yz.getSession().startTalking(talkStartRequest, new OnResultDataListener() {
            @Override
            public void onResult(RequestWork req, ResponseWork resp) throws Exception {
                if (resp instanceof BaseStringResponse) {
                    ((BaseStringResponse) resp).getData();
                }
            }
        });
    }

    /**
     * 结束语音视频聊天对讲
     */
    public static void closeTalking(int roomId, String groupId) {
        // No emptiness check here; groupId is sent as given.
        TalkCloseRequest talkCloseRequest = new TalkCloseRequest();
        talkCloseRequest.setRoomId("" + roomId);
        talkCloseRequest.setGroupId(groupId);
        Yz.getSession().closeTalking(talkCloseRequest, new OnResultDataListener() {
            @Override
            public void onResult(RequestWork req, ResponseWork resp) throws Exception {
                if (resp instanceof BaseStringResponse) {
                    ((BaseStringResponse) resp).getData();
                }
            }
        });
    }

    /**
     * 同步群人员
     */
    public static void syncMember(int roomId, String groupId, List<String> userList, TalkManagerListener talkManagerListener) {
        TalkSyncMemberRequest talkSyncMemberRequest = new TalkSyncMemberRequest();
        talkSyncMemberRequest.setRoomId("" + roomId);
        talkSyncMemberRequest.setGroupId(groupId);
        talkSyncMemberRequest.setUserList(userList);
        // The request is built first, but an empty groupId only logs the room id: nothing is sent
        // and the listener is never called.
        if (TextUtils.isEmpty(groupId)) {
            SLog.e("syncMember.groupId is null " + roomId);
            return;
        }
        Yz.getSession().syncMember(talkSyncMemberRequest, new OnResultDataListener() {
            @Override
            public void onResult(RequestWork req, ResponseWork resp) throws Exception {
                if (resp instanceof BaseStringResponse) {
                    ((BaseStringResponse) resp).getData();
                    // The listener fires for any string response, without looking at its data.
                    if (talkManagerListener != null) {
                        talkManagerListener.onSyncMember();
                    }
                }
            }
        });
    }

    /**
     * 查询群人员
     */
    public static void queryMember(String groupId, OnResultDataListener onResultDataListener) {
        TalkMemberQueryRequest talkMemberQueryRequest = new TalkMemberQueryRequest();
        talkMemberQueryRequest.setGroupId(groupId);
        // The caller's listener receives the raw request and response.
        Yz.getSession().queryMember(talkMemberQueryRequest, onResultDataListener);
    }

    /**
     * 同步群人员完成监听
     */
    public interface TalkManagerListener {
        /**
         * Called after syncMember gets a string response.
         */
        void onSyncMember();
    }
}
