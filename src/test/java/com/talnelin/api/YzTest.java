/*
 * Drives the Yz session API against an in-process backend under Robolectric. Each test starts a
 * new backend, points ApiClient at it and removes any stored user token, so it begins logged out.
 * Session calls are asynchronous: every answer goes to the one shared listener, which appends a
 * request/response pair to results, and next() pumps the main looper until a pair arrives. login()
 * signs in and, on success, stores the token under userToken, so later calls in the same test run
 * as that user, and a second login switches user. The message-history test reads through
 * MessageService with blocking calls instead of the listener.
 */
package com.talnelin.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.talnelin.api.network.OnResultDataListener;
import com.talnelin.api.network.RequestWork;
import com.talnelin.api.network.ResponseWork;
import com.talnelin.api.open.ApiClient;
import com.talnelin.api.open.ApiConfig;
import com.talnelin.api.open.Yz;
import com.talnelin.api.open.model.BaseBooleanResponse;
import com.talnelin.api.open.model.BaseResp;
import com.talnelin.api.open.model.CreateGroupReq;
import com.talnelin.api.open.model.CreateGroupResp;
import com.talnelin.api.open.model.GetToolTokenReq;
import com.talnelin.api.open.model.GetToolTokenResp;
import com.talnelin.api.open.model.GroupAnnounceReq;
import com.talnelin.api.open.model.GroupAnnounceResp;
import com.talnelin.api.open.model.LoginReq;
import com.talnelin.api.open.model.LoginResp;
import com.talnelin.api.open.model.TalkMemberQueryRequest;
import com.talnelin.api.open.model.TalkMemberQueryResponse;
import com.talnelin.api.open.model.TalkStartRequest;
import com.talnelin.api.open.model.SendMessageReq;
import com.talnelin.api.open.model.client.OpenGroupMember;
import com.talnelin.api.open.model.im.ClearMessageRequestBody;
import com.talnelin.api.open.model.im.GetMessagesRequestBody;
import com.talnelin.api.open.model.im.MessageListResponse;
import com.talnelin.api.open.service.MessageService;
import com.talnelin.api.open.service.ServiceManager;
import com.talnelin.util.SharedUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;

/** The legacy open API client (Yz) against the in-process backend. */
@RunWith(RobolectricTestRunner.class)
public class YzTest {
    /**
     * A new BackendServer is built in setUp and stopped in tearDown for every test.
     */
    private BackendServer backend;
    /**
     * Answers are queued oldest first: the listener appends and next() removes index 0, so answers
     * are consumed in the order they were delivered.
     */
    private final List<Object[]> results = new ArrayList<>();
    /**
     * Keeps the request beside the response because one test checks what was sent as well as what
     * came back.
     */
    private final OnResultDataListener listener = (req, resp) -> results.add(new Object[]{req, resp});

    @Before
    public void setUp() throws Exception {
        // Port 0 goes to the constructor, but the URLs below are built from getPort(), so the
        // config follows whatever port the started server reports.
        backend = new BackendServer(0).start();
        // The second base URL is the same host with /disk/ appended.
        ApiClient.setApiConfig(new ApiConfig("http://127.0.0.1:" + backend.getPort(), "http://127.0.0.1:" + backend.getPort() + "/disk/"));
        // Initialised with the application before removeData runs; removing userToken means no
        // token carries over from an earlier test.
        SharedUtils.init(RuntimeEnvironment.getApplication());
        SharedUtils.removeData("userToken");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Runs the main looper until the listener has an answer. */
    private Object[] next() throws InterruptedException {
        // The deadline is 10 000 ms. If nothing arrives by then, results is still empty and
        // remove(0) throws IndexOutOfBoundsException, which fails the test instead of hanging it.
        long end = System.currentTimeMillis() + 10000;
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            // Idling the main looper lets posted callbacks reach the listener; the 5 ms sleep
            // gives background work time before the next pass.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return results.remove(0);
    }

    private ResponseWork answer() throws InterruptedException {
        // Index 1 of the pair is the response; callers cast it to the response type they expect.
        return (ResponseWork) next()[1];
    }

    /**
     * The token is stored only on success, so a failed login leaves whatever token was there
     * before.
     */
    private LoginResp login(String mobile, String password) throws InterruptedException {
        LoginReq req = new LoginReq();
        req.setMobile(mobile);
        req.setPassword(password);
        Yz.getSession().login(req, listener);
        LoginResp resp = (LoginResp) answer();
        if (resp.isSuccess()) {
            SharedUtils.putData("userToken", resp.getData().getToken());
        }
        return resp;
    }

    @Test
    public void loginThenReadAnotherUser() throws Exception {
        // The user lookup below goes out with the token that login() stored; the checks read the
        // nickname and the first department from the returned user.
        assertTrue(login("13800000001", "123456").isSuccess());
        LoginReq req = new LoginReq();
        req.setUserId("u1002");
        Yz.getSession().getUserByUserId(req, listener);
        LoginResp resp = (LoginResp) answer();
        assertEquals("李四", resp.getData().getNickName());
        assertEquals("研发部", resp.getData().getDepts().get(0).getName());
    }

    @Test
    public void wrongPasswordAndStaleTokenFail() throws Exception {
        // No token is stored here because login() saves one only on success; the message must
        // match the backend's text exactly.
        LoginResp refused = login("13800000001", "wrong");
        assertFalse(refused.isSuccess());
        assertEquals("手机号或密码错误", refused.getMessage());

        // A token value the backend does not recognise gives a failed answer with code 501, not an
        // exception.
        SharedUtils.putData("userToken", "stale");
        Yz.getSession().getToolListByUserId(listener);
        BaseResp resp = (BaseResp) answer();
        assertFalse(resp.isSuccess());
        assertEquals(501, resp.getCode());
    }

    @Test
    public void unreachableServerGivesAFailedAnswer() throws Exception {
        // With the backend stopped the request cannot connect, yet the listener still gets an
        // answer, with code -1.
        backend.stop();
        Yz.getSession().getToolListByUserId(listener);
        BaseResp resp = (BaseResp) answer();
        assertFalse(resp.isSuccess());
        assertEquals(-1, resp.getCode());
    }

    @Test
    public void toolTokenHandsBackRequestAndExtraArgs() throws Exception {
        login("13800000001", "123456");
        GetToolTokenReq req = new GetToolTokenReq();
        req.setToolCode("code003");
        // The two trailing strings travel with the call and come back on the response;
        // getPositionParams(0) returns the first of them.
        Yz.getSession().getToolToken(req, listener, "http://tool.url", "");
        Object[] result = next();
        RequestWork sent = (RequestWork) result[0];
        GetToolTokenResp resp = (GetToolTokenResp) result[1];
        // result[0] is the request object that was passed in, so its tool code can be read back.
        assertEquals("code003", ((GetToolTokenReq) sent).getToolCode());
        assertFalse(resp.getData().isEmpty());
        assertEquals("http://tool.url", resp.getPositionParams(0));
    }

    @Test
    public void groupAnnouncementIsReadPerMember() throws Exception {
        login("13800000001", "123456");
        // The group lists u1002 as a member, so a second account can read its announcement later
        // in the test.
        CreateGroupReq group = new CreateGroupReq();
        group.Name = "g";
        OpenGroupMember member = new OpenGroupMember();
        member.Member_Account = "u1002";
        group.MemberList = Collections.singletonList(member);
        Yz.getSession().createGroup(group, listener);
        String groupId = ((CreateGroupResp) answer()).getData().getGroupId();

        GroupAnnounceReq req = new GroupAnnounceReq();
        req.setGroupId(groupId);
        req.setContent("notice");
        Yz.getSession().modifyGroupAnnounce(req, listener);
        assertTrue(answer().isSuccess());

        // Logging in again overwrites userToken, so the announcement calls below run as the other
        // account.
        login("13800000002", "123456");
        Yz.getSession().getGroupAnnounce(req, listener);
        GroupAnnounceResp got = (GroupAnnounceResp) answer();
        assertEquals("notice", got.getData().getContent());
        // The announcement id comes from the read result and is set on the same request object,
        // which still carries the group id.
        req.setAnnounceId(String.valueOf(got.getData().getId()));
        Yz.getSession().checkGroupAnnounceRead(req, listener);
        // Read state is per caller: false before addGroupAnnounceRead and true after it. The add
        // call's own answer is consumed but not checked.
        assertFalse(((BaseBooleanResponse) answer()).isData());
        Yz.getSession().addGroupAnnounceRead(req, listener);
        answer();
        Yz.getSession().checkGroupAnnounceRead(req, listener);
        assertTrue(((BaseBooleanResponse) answer()).isData());
    }

    @Test
    public void sentTextIsInTheHistoryUntilCleared() throws Exception {
        login("13800000001", "123456");
        SendMessageReq send = new SendMessageReq();
        send.setToUserId("u1002");
        send.setText("hi");
        Yz.getSession().sendMessage(send, listener);
        assertTrue(answer().isSuccess());

        // MessageService calls return RxJava-style async values; blockingGet waits for them
        // directly, without the listener or the looper.
        MessageService messages = new ServiceManager().getMessageService();
        GetMessagesRequestBody history = new GetMessagesRequestBody();
        // The conversation is keyed by the recipient's user id, as used in the send above.
        history.setConversationId("u1002");
        MessageListResponse list = messages.getMessages(history).blockingGet().getData();
        assertEquals("hi", list.getMessageList().get(0).getMessageBodies().get(0).getContent().getText());
        ClearMessageRequestBody clear = new ClearMessageRequestBody();
        // Clearing the user conversation returns true in its data, and the next history read must
        // then return an empty list.
        clear.setClearType(ClearMessageRequestBody.CLEAR_TYPE_USER);
        clear.setConversationId("u1002");
        assertTrue(messages.clearMessages(clear).blockingGet().getData());
        assertTrue(messages.getMessages(history).blockingGet().getData().getMessageList().isEmpty());
    }

    @Test
    public void talkStartsOnceAndListsItsMembers() throws Exception {
        login("13800000001", "123456");
        CreateGroupReq group = new CreateGroupReq();
        group.Name = "g";
        Yz.getSession().createGroup(group, listener);
        String groupId = ((CreateGroupResp) answer()).getData().getGroupId();
        TalkStartRequest start = new TalkStartRequest();
        start.setGroupId(groupId);
        start.setRoomId("77");
        start.setTalkType("视频");
        // The same start request is sent twice: the first start succeeds and the second, identical
        // one is refused.
        Yz.getSession().startTalking(start, listener);
        assertTrue(answer().isSuccess());
        Yz.getSession().startTalking(start, listener);
        assertFalse(answer().isSuccess());

        TalkMemberQueryRequest query = new TalkMemberQueryRequest();
        query.setGroupId(groupId);
        // The query returns the room id given at start, and the first listed participant is u1001.
        Yz.getSession().queryMember(query, listener);
        TalkMemberQueryResponse resp = (TalkMemberQueryResponse) answer();
        assertEquals("77", resp.getData().getRoomId());
        assertEquals("u1001", resp.getData().getUserInfoList().get(0).getUserId());
    }
}
