/*
 * Each test starts a new backend, points both API bases at it and logs in as u1001. The token
 * stored in SharedUtils decides which user every request is from, and a test switches it with as
 * to check what another user sees. Requests are subscribed and awaited on a latch, so assertions
 * run only after the callback thread has set data or error. Failures are checked by their
 * MWNetworkException code and by whether the observer classed them as network failures.
 */
package com.talnelin.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talnelin.api.open.ApiClient;
import com.talnelin.api.open.ApiConfig;
import com.talnelin.api.open.model.BacklogAddRequest;
import com.talnelin.api.open.model.BacklogDetail;
import com.talnelin.api.open.model.GroupTaskRequest;
import com.talnelin.api.open.model.PDSTokenAndFileAuthorizationRequest;
import com.talnelin.api.open.model.RecordRequest;
import com.talnelin.api.open.model.Schedule;
import com.talnelin.api.open.model.ScheduleAddRequest;
import com.talnelin.api.open.model.ScheduleDetail;
import com.talnelin.api.open.model.ScheduleParticipant;
import com.talnelin.api.open.model.dept.UserInfo;
import com.talnelin.api.open.model.im.BaseResponse;
import com.talnelin.api.open.model.im.CheckGroupMemberRequest;
import com.talnelin.api.open.model.im.CreateGroupRequest;
import com.talnelin.api.open.model.im.AddGroupMembersRequest;
import com.talnelin.api.open.model.im.DepartmentUserSelect;
import com.talnelin.api.open.model.im.FeedbackRequest;
import com.talnelin.api.open.model.im.GetBatchUserRequest;
import com.talnelin.api.open.model.im.GetSearchRequest;
import com.talnelin.api.open.model.im.GetUserRequest;
import com.talnelin.api.open.model.im.SetRemarkRequest;
import com.talnelin.api.open.model.im.UserDepartmentSelect;
import com.talnelin.api.open.model.im.UserDepartmentSelectRequest;
import com.talnelin.api.open.service.MWNetworkException;
import com.talnelin.api.open.service.NetworkObserver;
import com.talnelin.api.open.service.ServiceManager;
import com.talnelin.util.SharedUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;
import io.reactivex.rxjava3.core.Single;

/** The Retrofit services of ServiceManager, each through NetworkObserver, against the in-process backend. */
@RunWith(RobolectricTestRunner.class)
public class ServiceManagerTest {
    private BackendServer backend;
    private ServiceManager services;

    /**
     * Only one callback fires per request. The test thread reads the fields only after await, and
     * the latch makes the callback thread's writes visible to it.
     */
    static class Result<T> extends NetworkObserver<T> {
        T data;
        Throwable error;
        boolean isNetwork;
        final java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);

        @Override
        public void success(T data) {
            this.data = data;
            done.countDown();
        }

        @Override
        public void fail(Throwable e, boolean isNetWork) {
            error = e;
            isNetwork = isNetWork;
            done.countDown();
        }
    }

    /** Subscribes like the screens do and waits for the answer (the call adapter runs it on OkHttp's threads). */
    private static <T> Result<T> call(Single<BaseResponse<T>> single) {
        Result<T> result = new Result<>();
        single.subscribe(result);
        try {
            // The ten-second cap turns a callback that never fires into a failed assertion instead
            // of a hung test.
            assertTrue(result.done.await(10, java.util.concurrent.TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return result;
    }

    private static <T> T ok(Single<BaseResponse<T>> single) {
        Result<T> result = call(single);
        // The error text is the assertion message, so a failed request shows why it failed; a null
        // result still passes.
        assertNull(String.valueOf(result.error), result.error);
        return result.data;
    }

    private void as(String userId) {
        // Gets a token from the backend's store without a login request and stores it where the
        // services read it, so the following requests are made as that user.
        SharedUtils.putData("userToken", backend.getStore().login(userId));
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 is passed and the actual port is read back with getPort to build the host.
        backend = new BackendServer(0).start();
        String host = "http://127.0.0.1:" + backend.getPort() + "/";
        // The same server answers both bases; disk requests go under its disk/ path.
        ApiClient.setApiConfig(new ApiConfig(host, host + "disk/"));
        // SharedUtils has to be initialised before as writes the token into it.
        SharedUtils.init(RuntimeEnvironment.getApplication());
        services = new ServiceManager();
        as("u1001");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void staleTokenIs501AndDownServerIsANetworkFailure() {
        // A token the backend never issued must give code 501, reported as a server answer rather
        // than a network failure.
        SharedUtils.putData("userToken", "stale");
        Result<?> expired = call(services.getUserService().getUser(new GetUserRequest("u1002")));
        assertEquals(501, ((MWNetworkException) expired.error).getCode());
        assertFalse(expired.isNetwork);

        // Once the server is stopped the same call cannot connect, and the observer must flag that
        // as a network failure.
        backend.stop();
        assertTrue(call(services.getUserService().getUser(new GetUserRequest("u1002"))).isNetwork);
    }

    @Test
    public void userRemarkAndBatchInfo() {
        SetRemarkRequest remark = new SetRemarkRequest();
        remark.setToUserId("u1002");
        remark.setRemark("Li");
        assertTrue(ok(services.getUserService().setRemark(remark)));
        // The remark set by u1001 comes back on u1002's user record.
        assertEquals("Li", ok(services.getUserService().getUser(new GetUserRequest("u1002"))).getRemark());
        GetBatchUserRequest batch = new GetBatchUserRequest();
        batch.setUserIds(Arrays.asList("u1002", "u1003"));
        // Reading index 1 assumes the batch answer keeps the order of the requested ids.
        assertEquals("经理", ok(services.getUserService().getUserInfoByBatch(batch)).get(1).getPosition());
    }

    @Test
    public void departmentSelectionAddsAndRemoves() {
        UserDepartmentSelectRequest pick = new UserDepartmentSelectRequest(1);
        UserDepartmentSelect dept = new UserDepartmentSelect();
        dept.setDepartmentId(2L);
        dept.setSelectFlag(1);
        pick.setDepartment(dept);
        // Selecting department 2 with flag 1 adds its two users at once.
        assertEquals(2, ok(services.getDeptService().select(pick)).getSelectedUsers().size());

        UserDepartmentSelectRequest drop = new UserDepartmentSelectRequest(1);
        DepartmentUserSelect user = new DepartmentUserSelect();
        user.setUserId("u1002");
        user.setSelectFlag(0);
        drop.setUser(user);
        // Flag 0 on a single user removes only that user, so one of the department's two users is
        // left.
        ok(services.getDeptService().select(drop));
        GetSearchRequest index = new GetSearchRequest();
        index.setIndex(1);
        List<UserInfo> all = ok(services.getDeptService().getAllSelectUsers(index));
        assertEquals("u1001", all.get(0).getUserId());
        assertEquals(1, all.size());
    }

    @Test
    public void groupMembersAndGroupTask() {
        CreateGroupRequest create = new CreateGroupRequest();
        create.setName("team");
        create.setMemberList(Collections.singletonList("u1002"));
        create.setType("Private");
        // The creator u1001 plus u1002 gives the group two members.
        String groupId = ok(services.getGroupService().createGroupForB(create)).getGroupId();

        as("u1003");
        CheckGroupMemberRequest check = new CheckGroupMemberRequest();
        check.setGroupId(groupId);
        // u1003 checks before being added, so the role is NotMember.
        assertEquals("NotMember", ok(services.getGroupService().checkUserInGroup(check)).getRole());
        as("u1001");
        AddGroupMembersRequest add = new AddGroupMembersRequest();
        add.setGroupId(groupId);
        add.addMember("u1003");
        ok(services.getGroupService().addMembers(add));
        as("u1003");
        // Adding u1003 to the two existing members gives 3.
        assertEquals(3, ok(services.getGroupService().checkUserInGroup(check)).getMemberNum());

        GroupTaskRequest task = new GroupTaskRequest();
        task.setGroupId(groupId);
        task.setMsgId("9");
        // These two go through call rather than ok, so their errors are not asserted; only the
        // flag read afterwards is checked.
        call(services.getGroupTaskService().setGroupTask(task));
        call(services.getGroupTaskService().finishGroupTask(task));
        // The flag is per user: u1003, who set and finished the task, sees 1, while u1002 sees 0.
        assertEquals(1, ok(services.getGroupTaskService().getGroupInfo(task)).getGroupTask().getOperationFlag());
        as("u1002");
        assertEquals(0, ok(services.getGroupTaskService().getGroupInfo(task)).getGroupTask().getOperationFlag());
    }

    @Test
    public void scheduleIsSharedWithItsParticipants() {
        ScheduleAddRequest add = new ScheduleAddRequest();
        add.setTitle("review");
        add.setBeginTime("2026-03-02 10:00");
        add.setEndTime("2026-03-02 11:00");
        add.setRepeat(3);
        add.setParticipant(Collections.singletonList("u1002"));
        // u1001 creates the schedule with u1002 as its only participant.
        assertTrue(ok(ServiceManager.getCalanderService().add(add)));

        as("u1002");
        // Seven days after the start the repeating schedule appears in the participant's list,
        // marked as not created by them.
        List<Schedule> week = ok(ServiceManager.getCalanderService().list("2026-03-09"));
        assertFalse(week.get(0).getCreatorFlag());
        ScheduleDetail detail = ok(ServiceManager.getCalanderService().detail(week.get(0).getId()));
        assertEquals("张三", detail.getUsername());
        // The description expected for repeat value 3.
        assertEquals("每周重复", detail.getRepeatDesc());
        ok(ServiceManager.getCalanderService().status(detail.getId(), 1));
        List<ScheduleParticipant> people = ok(ServiceManager.getCalanderService().getParticipantStatus(detail.getId()));
        // u1002's status 1 is read from entry 1, so the test relies on the participant list
        // putting u1002 second.
        assertEquals(Integer.valueOf(1), people.get(1).getStatus());
        // One day later the list is empty.
        assertTrue(ok(ServiceManager.getCalanderService().list("2026-03-10")).isEmpty());
    }

    @Test
    public void deletingOneOccurrenceKeepsTheOthers() {
        ScheduleAddRequest add = new ScheduleAddRequest();
        add.setTitle("standup");
        add.setBeginTime("2026-03-02 09:00:00");
        add.setEndTime("2026-03-02 09:15:00");
        add.setRepeat(2);
        ok(ServiceManager.getCalanderService().add(add));
        Schedule tuesday = ok(ServiceManager.getCalanderService().list("2026-03-03")).get(0);
        // The next day's occurrence has its own id, and its detail carries that day's date with
        // the original start time.
        assertEquals("2026-03-03 09:00:00", ok(ServiceManager.getCalanderService().detail(tuesday.getId())).getBeginTime());
        // "only this one" (0), as the detail and list screens send it for a repeating schedule
        ok(ServiceManager.getCalanderService().cancel(tuesday.getId(), 0));
        assertTrue(ok(ServiceManager.getCalanderService().list("2026-03-03")).isEmpty());
        Schedule wednesday = ok(ServiceManager.getCalanderService().list("2026-03-04")).get(0);
        // Cancelling the following day's occurrence with 1 also removes the first day, while 0
        // above removed one occurrence only.
        ok(ServiceManager.getCalanderService().cancel(wednesday.getId(), 1));
        assertTrue(ok(ServiceManager.getCalanderService().list("2026-03-02")).isEmpty());
    }

    @Test
    public void backlogMovesBetweenTodoAndDone() {
        BacklogAddRequest add = new BacklogAddRequest();
        add.setTitle("write report");
        add.setEndTime("2026-03-02 18:00");
        add.setParticipant(Collections.singletonList("u1002"));
        add.setRemindTime(Arrays.asList(1, 3));
        BacklogDetail created = ok(services.getBacklogService().add(add));
        // Remind codes 1 and 3 are described in the order given, joined by a semicolon.
        assertEquals("截止5分钟前;截止1小时前", created.getRemindTimeDesc());

        as("u1002");
        // Read while logged in as u1002, entry 1 of the participant list is that user.
        assertEquals("李四", ok(services.getBacklogService().getParticipantStatus(created.getId())).getParticipantList().get(1).getUsername());
        ok(services.getBacklogService().status(created.getId(), 1));
        assertTrue(ok(services.getBacklogService().list(0, 1)).isEmpty());
        // After u1002 sets status 1, the item leaves the list asked for with 0 and appears in the
        // one asked for with 1.
        assertEquals("write report", ok(services.getBacklogService().list(1, 1)).get(0).getTitle());
        Result<Boolean> cancel = call(services.getBacklogService().cancel(created.getId()));
        // u1002 only takes part in the item, and the server refuses the cancel with 403.
        assertEquals(403, ((MWNetworkException) cancel.error).getCode());
    }

    @Test
    public void feedbackNeedsText() {
        FeedbackRequest feedback = new FeedbackRequest();
        feedback.setFeedbackDesc("slow");
        ok(services.feedbackService().sendFeedback(feedback));
        feedback.setFeedbackDesc("");
        // The same request with an empty description has to fail with a server error.
        assertTrue(call(services.feedbackService().sendFeedback(feedback)).error instanceof MWNetworkException);
    }

    @Test
    public void meetingTokenDoesNotReachTheLog() {
        java.util.List<String> lines = new java.util.ArrayList<>();
        // Collects every message published to the java.util.logging logger named
        // okhttp3.OkHttpClient while the token request runs.
        java.util.logging.Handler handler = new java.util.logging.Handler() {
            @Override
            public void publish(java.util.logging.LogRecord record) {
                lines.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        java.util.logging.Logger okhttp = java.util.logging.Logger.getLogger("okhttp3.OkHttpClient");
        okhttp.addHandler(handler);
        try {
            String token = String.valueOf(ok(services.getRecordService().getTokenByUserId("u1001")));
            // The list has to be non-empty, so the next check cannot pass just because nothing was
            // logged.
            assertFalse(lines.isEmpty());
            assertFalse(lines.stream().anyMatch(line -> line.contains(token)));
        } finally {
            // The handler is removed even when an assertion fails, so later tests do not collect
            // into it.
            okhttp.removeHandler(handler);
        }
    }

    @Test
    public void diskHostFileAuthorizationAndMeetingRecords() {
        PDSTokenAndFileAuthorizationRequest pds = new PDSTokenAndFileAuthorizationRequest();
        pds.setFileId("f1");
        pds.setUserId("u1001");
        pds.setCreatorId("u1002");
        // The drive id follows the creator u1002, not the requesting user u1001.
        assertEquals("drive-u1002", ok(services.getAliPdsService().getTokenAndAuthorization(pds)).getFile_drive_id());

        // The record is put straight into the backend's store, so only the listing and deleting go
        // through the service.
        backend.getStore().addRecord("m1", "http://replay/1");
        String token = String.valueOf(ok(services.getRecordService().getTokenByUserId("u1001")));
        RecordRequest record = new RecordRequest();
        record.setMeetingId("m1");
        // The record calls take the token as an argument, here the one from getTokenByUserId,
        // instead of relying on the session token alone.
        assertEquals(Collections.singletonList("http://replay/1"), ok(services.getRecordService().getRecordReplayList(token, record)));
        record.setReplayUrl("http://replay/1");
        ok(services.getRecordService().deleteRecordReplay(token, record));
        // Deleting by meeting id and replay URL leaves the meeting with no replays.
        assertTrue(ok(services.getRecordService().getRecordReplayList(token, record)).isEmpty());
        // A wrong record token gets the same 501 as a stale session token.
        assertEquals(501, ((MWNetworkException) call(services.getRecordService().getRecordReplayList("bad", record)).error).getCode());
    }
}
