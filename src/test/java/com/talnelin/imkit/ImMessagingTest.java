/*
 * Robolectric tests of two or three users in one run talking through the YzIMManager services and
 * the V2TIM managers underneath. One user sends, then the test logs in as another and checks
 * conversations, unread counts, history, group roles, search, receive options, remarks, login and
 * reply previews. The value and error helpers turn callback APIs into plain results. Both helpers
 * rely on the callback being called before the service method returns.
 */
package com.talnelin.imkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMCreateGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMOfflinePushInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.talnelin.imkit.model.IMConversation;
import com.talnelin.imkit.model.IMMessage;
import com.talnelin.imkit.open.YzCallback;
import com.talnelin.imkit.open.YzDataCallback;
import com.talnelin.imkit.open.YzIMManager;
import com.talnelin.imkit.open.model.YzConversationUnread;
import com.talnelin.imkit.open.model.YzIMConversationResult;
import com.talnelin.imkit.open.model.YzIMSearchedConversation;
import com.talnelin.imkit.open.service.YzIMSearchCallback;
import com.talnelin.imkit.open.service.YzListResult;
import com.talnelin.imkit.open.model.YzIMGroupMemberFilter;
import com.talnelin.imkit.qcloud.tim.uikit.business.inter.YzChatType;
import com.talnelin.imkit.qcloud.tim.uikit.business.message.CustomMessage;
import com.talnelin.imkit.qcloud.tim.uikit.business.modal.SearchParam;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base.ReplyPreviewBean;
import com.talnelin.imkit.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.talnelin.imkit.qcloud.tim.uikit.modules.group.member.GroupMemberInfo;
import com.talnelin.imkit.qcloud.tim.uikit.modules.message.MessageInfo;
import com.talnelin.imkit.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Two users of one run chatting through the facade and its services. */
@RunWith(RobolectricTestRunner.class)
public class ImMessagingTest extends ImTestBase {

    /**
     * Runs call with a callback that stores the data and turns any error into an AssertionError.
     * It then asserts exactly one success arrived, so a service that answers later fails here. A
     * null success value comes back as null.
     */
    static <T> T value(java.util.function.Consumer<YzDataCallback<T>> call) {
        final List<T> out = new ArrayList<>();
        call.accept(new YzDataCallback<T>() {
            @Override
            public void onSuccess(T data) {
                out.add(data);
            }

            @Override
            public void onError(int code, String desc) {
                throw new AssertionError(code + " " + desc);
            }
        });
        assertEquals(1, out.size());
        return out.get(0);
    }

    /**
     * Returns the code passed to onError, or 0 when onSuccess ran or nothing was reported before
     * return. An onError with code 0 therefore looks the same as success.
     */
    static int error(java.util.function.Consumer<YzCallback> call) {
        final int[] code = {0};
        call.accept(new YzCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int c, String desc) {
                code[0] = c;
            }
        });
        return code[0];
    }

    /**
     * A chat with only its id and the group flag set; no name or type.
     */
    private static ChatInfo chat(String id, boolean group) {
        ChatInfo info = new ChatInfo();
        info.setId(id);
        info.setGroup(group);
        return info;
    }

    @Test
    public void oneToOneMessageReachesThePeerWithUnreadCountUntilTheChatOpens() {
        String a = user("a"), b = user("b");
        login(b);
        login(a);
        // 0 here means the send reported success before returning.
        assertEquals(0, error(cb -> YzIMManager.getInstance().getMessageService().sendTextMessage(chat(b, false), "hello b", cb)));

        // As b, the one conversation is from a, with 1 unread and the sent text as its last
        // message.
        login(b);
        YzIMConversationResult list = value(cb -> YzIMManager.getInstance().getConversationService().loadConversations(0, YzChatType.C2C, cb));
        IMConversation c = list.getConversations().get(0);
        assertEquals(a, c.getId());
        assertEquals(1, c.getUnRead());
        assertEquals("hello b", c.getLastMessage().getExtra().toString());
        YzConversationUnread unread = value(cb -> YzIMManager.getInstance().getConversationService().getUnread(cb));
        assertEquals(1, unread.getSingleUnread());

        List<IMMessage> history = value(cb -> YzIMManager.getInstance().getMessageService().getHistoryMessage(chat(a, false), 20, null, cb));
        assertFalse(history.get(0).isSelf());
        // Setting a as the current chat and then destroying it stands in for opening and leaving
        // that chat, which must bring b's single unread count to 0.
        C2CChatManagerKit.getInstance().setCurrentChatInfo(chat(a, false));
        C2CChatManagerKit.getInstance().destroyChat();
        YzConversationUnread after = value(cb -> YzIMManager.getInstance().getConversationService().getUnread(cb));
        assertEquals(0, after.getSingleUnread());

        // Back as a, the history shows a's own message, now marked as read by the peer.
        login(a);
        List<IMMessage> mine = value(cb -> YzIMManager.getInstance().getMessageService().getHistoryMessage(chat(b, false), 20, null, cb));
        assertTrue(mine.get(0).isSelf());
        assertTrue(mine.get(0).isPeerRead());
    }

    /**
     * A custom message sent with its own push info must not appear in the open chat's list, yet
     * the stored message keeps that push title.
     */
    @Test
    public void customDataSentOnlineOnlyCarriesItsOwnPushInfoAndStaysOutOfTheChatList() {
        String a = user("a"), b = user("b");
        login(b);
        login(a);
        C2CChatManagerKit kit = C2CChatManagerKit.getInstance();
        kit.setCurrentChatInfo(chat(b, false));
        V2TIMOfflinePushInfo push = new V2TIMOfflinePushInfo();
        push.setTitle("正在输入");
        kit.sendMessage(new CustomMessage("typing"), push, "正在输入", true, false, null);
        assertTrue(kit.getChatProvider().getDataSource().isEmpty());
        // The chat is closed before the history is loaded from the service.
        kit.destroyChat();
        List<IMMessage> sent = value(cb -> YzIMManager.getInstance().getMessageService().getHistoryMessage(chat(b, false), 20, null, cb));
        assertEquals("正在输入", ((MessageInfo) sent.get(0).getMessage()).getTimMessage().getOfflinePushInfo().getTitle());
    }

    @Test
    public void systemAccountsChatCarriesItsName() {
        String me = user("me");
        login(me);
        login("sys_schedule_notification");
        assertEquals(0, error(cb -> YzIMManager.getInstance().getMessageService().sendTextMessage(chat(me, false), "明天 10:00 周会", cb)));
        login(me);
        YzIMConversationResult list = value(cb -> YzIMManager.getInstance().getConversationService().loadConversations(0, YzChatType.C2C, cb));
        assertEquals("日程通知", list.getConversations().get(0).getTitle());
    }

    @Test
    public void groupMembersRolesNoticeAndSearch() {
        String owner = user("o"), member = user("m"), outsider = user("x");
        login(member);
        login(outsider);
        login(owner);
        V2TIMGroupInfo info = new V2TIMGroupInfo();
        info.setGroupName("项目组");
        V2TIMCreateGroupMemberInfo m = new V2TIMCreateGroupMemberInfo();
        m.setUserID(member);
        final String[] groupId = new String[1];
        // The one-element array lets the callback hand the new group id out; the lines below
        // assume it has been set by the time createGroup returns.
        V2TIMManager.getGroupManager().createGroup(info, Collections.singletonList(m), new V2TIMValueCallback<String>() {
            @Override
            public void onSuccess(String id) {
                groupId[0] = id;
            }

            @Override
            public void onError(int code, String desc) {
                throw new AssertionError(desc);
            }
        });
        assertEquals(0, error(cb -> YzIMManager.getInstance().getGroupService().changeGroupNotice(groupId[0], "周五发布", cb)));
        assertEquals(0, error(cb -> YzIMManager.getInstance().getMessageService().sendTextMessage(chat(groupId[0], true), "release plan ready", cb)));
        YzListResult<GroupMemberInfo> members = value(cb -> YzIMManager.getInstance().getGroupService()
                .getGroupMembers(groupId[0], YzIMGroupMemberFilter.All, 0, cb));
        // 2 members: the owner and the one invited member; the outsider was never added.
        assertEquals(2, members.getItems().size());

        login(member);
        List<GroupInfo> infos = value(cb -> YzIMManager.getInstance().getGroupService().getGroupInfos(Collections.singletonList(groupId[0]), cb));
        assertEquals("周五发布", infos.get(0).getNotice());
        assertFalse(infos.get(0).isOwner());
        // A plain member cannot make itself an admin; any nonzero code passes.
        assertTrue(error(cb -> YzIMManager.getInstance().getGroupService().addGroupAdmin(groupId[0], member, cb)) != 0);
        SearchParam param = new SearchParam();
        // The upper-case keyword must find "release plan ready", so matching ignores case.
        param.setKeyword("PLAN");
        // The search callback is forwarded onto value's callback so the same one-answer check
        // applies.
        List<YzIMSearchedConversation> found = value(cb -> YzIMManager.getInstance().getMessageService().searchMessage(param, new YzIMSearchCallback() {
            @Override
            public void onSuccess(List<YzIMSearchedConversation> data) {
                cb.onSuccess(data);
            }

            @Override
            public void onError(int code, String desc) {
                cb.onError(code, desc);
            }
        }));
        assertEquals(1, found.size());
        assertTrue(found.get(0).isGroup());
        assertNotNull(found.get(0).getLocateMessage());

        login(outsider);
        // The outsider is not a member, so its send to the group must fail with a nonzero code.
        assertTrue(error(cb -> YzIMManager.getInstance().getMessageService().sendTextMessage(chat(groupId[0], true), "hi", cb)) != 0);
    }

    @Test
    public void receiveOptionsAndRemarks() {
        String a = user("a"), b = user("b");
        login(b);
        login(a);
        // Turning the option on for b must read back as isNotNotify for that user.
        assertEquals(0, error(cb -> YzIMManager.getInstance().getMessageService().changeC2CReceiveMessageOpts(Collections.singletonList(b), true, cb)));
        List<com.talnelin.imkit.open.model.YzConversationConfig> opts = value(cb -> YzIMManager.getInstance().getMessageService()
                .getC2CReceiveMessageOpts(Collections.singletonList(b), cb));
        assertTrue(opts.get(0).isNotNotify());
        final boolean[] done = {false};
        // success must have run before updateUserRemark returns; the friend manager then holds the
        // new remark.
        YzIMManager.getInstance().getUserService().updateUserRemark(b, "老王", new com.talnelin.imkit.data.YzUpdateFriendCallback() {
            @Override
            public void success() {
                done[0] = true;
            }

            @Override
            public void error(int errorCode, String errorMsg) {
            }
        });
        assertTrue(done[0]);
        assertEquals("老王", com.talnelin.imkit.data.IMFriendManager.getInstance().getFriendRemark(b));
    }

    @Test
    public void loginNeedsASignatureAndLogoutForgetsTheUser() {
        final int[] code = {0};
        // An empty signature must make the V2TIM login fail with a nonzero code.
        V2TIMManager.getInstance().login("u", "", new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int c, String desc) {
                code[0] = c;
            }
        });
        assertTrue(code[0] != 0);
        login(user("c"));
        // Logout must leave the SDK in its logout status and clear the user id that UserApi holds.
        YzIMManager.getInstance().logout();
        assertEquals(V2TIMManager.V2TIM_STATUS_LOGOUT, V2TIMManager.getInstance().getLoginStatus());
        assertEquals(null, com.talnelin.imkit.qcloud.tim.uikit.business.modal.UserApi.instance().getUserId());
    }

    /**
     * The object is stored in a custom element appended to a text. getReplyMessage returns it as a
     * ReplyPreviewBean, and gives null when the stored object is of another type, such as a Date.
     */
    @Test
    public void aTextsAttachedElementIsReadBackOnlyAsAReplyPreview() throws Exception {
        ReplyPreviewBean preview = new ReplyPreviewBean();
        preview.setMessageAbstract(new ArrayList<>(Collections.singletonList("hi")));
        List<Object> read = new ArrayList<>();
        for (Object attached : new Object[]{preview, new java.util.Date()}) {
            V2TIMMessage text = V2TIMManager.getMessageManager().createTextMessage("reply");
            text.getTextElem().appendElem(V2TIMManager.getMessageManager().createCustomMessage(MessageInfoUtil.toByteArray(attached)).getCustomElem());
            read.add(MessageInfoUtil.getReplyMessage(text));
        }
        assertEquals("hi", ((ReplyPreviewBean) read.get(0)).getMessageAbstract().get(0));
        assertNull(read.get(1));
    }
}
