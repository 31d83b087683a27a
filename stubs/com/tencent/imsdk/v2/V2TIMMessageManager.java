// Stand-in for the IM SDK (V2TIM): in-process, in-memory messaging for one process.
package com.tencent.imsdk.v2;

import android.graphics.BitmapFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class V2TIMMessageManager {
    public static final int V2TIM_RECEIVE_MESSAGE = 0;
    public static final int V2TIM_NOT_RECEIVE_MESSAGE = 1;
    public static final int V2TIM_RECEIVE_NOT_NOTIFY_MESSAGE = 2;

    private V2TIMStore s() {
        return V2TIMStore.get();
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        s().msgListeners.add(listener);
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        s().msgListeners.remove(listener);
    }

    public V2TIMMessage createTextMessage(String text) {
        V2TIMTextElem e = new V2TIMTextElem();
        e.setText(text);
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_TEXT, e);
    }

    public V2TIMMessage createTextAtMessage(String text, List<String> atUserList) {
        V2TIMMessage m = createTextMessage(text);
        if (atUserList != null) m.groupAtUserList.addAll(atUserList);
        return m;
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        return createCustomMessage(data, null, null);
    }

    public V2TIMMessage createCustomMessage(byte[] data, String description, byte[] extension) {
        V2TIMCustomElem e = new V2TIMCustomElem();
        e.setData(data);
        e.setDescription(description);
        e.setExtension(extension);
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM, e);
    }

    public V2TIMMessage createImageMessage(String imagePath) {
        V2TIMImageElem e = new V2TIMImageElem();
        e.path = imagePath;
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, o);
        String uuid = s().registerMedia(imagePath);
        int[] types = {V2TIMImageElem.V2TIM_IMAGE_TYPE_ORIGIN, V2TIMImageElem.V2TIM_IMAGE_TYPE_THUMB, V2TIMImageElem.V2TIM_IMAGE_TYPE_LARGE};
        for (int t : types) {
            V2TIMImageElem.V2TIMImage img = new V2TIMImageElem.V2TIMImage();
            img.uuid = uuid;
            img.type = t;
            img.size = (int) new File(imagePath).length();
            img.width = Math.max(o.outWidth, 0);
            img.height = Math.max(o.outHeight, 0);
            e.imageList.add(img);
        }
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE, e);
    }

    public V2TIMMessage createSoundMessage(String soundPath, int duration) {
        V2TIMSoundElem e = new V2TIMSoundElem();
        e.path = soundPath;
        e.duration = duration;
        e.dataSize = (int) new File(soundPath).length();
        e.uuid = s().registerMedia(soundPath);
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_SOUND, e);
    }

    public V2TIMMessage createVideoMessage(String videoFilePath, String type, int duration, String snapshotPath) {
        V2TIMVideoElem e = new V2TIMVideoElem();
        e.videoPath = videoFilePath;
        e.videoType = type;
        e.duration = duration;
        e.videoSize = (int) new File(videoFilePath).length();
        e.videoUUID = s().registerMedia(videoFilePath);
        e.snapshotPath = snapshotPath;
        if (snapshotPath != null) {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(snapshotPath, o);
            e.snapshotWidth = Math.max(o.outWidth, 0);
            e.snapshotHeight = Math.max(o.outHeight, 0);
            e.snapshotSize = (int) new File(snapshotPath).length();
            e.snapshotUUID = s().registerMedia(snapshotPath);
        }
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO, e);
    }

    public V2TIMMessage createFileMessage(String filePath, String fileName) {
        V2TIMFileElem e = new V2TIMFileElem();
        e.path = filePath;
        e.fileName = fileName;
        e.fileSize = (int) new File(filePath).length();
        e.uuid = s().registerMedia(filePath);
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_FILE, e);
    }

    public V2TIMMessage createLocationMessage(String desc, double longitude, double latitude) {
        V2TIMLocationElem e = new V2TIMLocationElem();
        e.setDesc(desc);
        e.setLongitude(longitude);
        e.setLatitude(latitude);
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_LOCATION, e);
    }

    public V2TIMMessage createFaceMessage(int index, byte[] data) {
        V2TIMFaceElem e = new V2TIMFaceElem();
        e.setIndex(index);
        e.setData(data);
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_FACE, e);
    }

    public V2TIMMessage createMergerMessage(List<V2TIMMessage> messageList, String title, List<String> abstractList, String compatibleText) {
        if (messageList == null || messageList.isEmpty()) return null;
        V2TIMMergerElem e = new V2TIMMergerElem();
        e.title = title;
        if (abstractList != null) e.abstractList.addAll(abstractList);
        e.messages.addAll(messageList);
        return new V2TIMMessage(V2TIMMessage.V2TIM_ELEM_TYPE_MERGER, e);
    }

    /** A copy of the message, to send again elsewhere. */
    public V2TIMMessage createForwardMessage(V2TIMMessage message) {
        if (message == null || message.status != V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC) return null;
        V2TIMMessage m = new V2TIMMessage(message.elemType, message.elem);
        m.cloudCustomData = message.cloudCustomData;
        return m;
    }

    /**
     * Delivery and every callback happen on the calling thread before this returns, whereas the
     * real SDK sends over the network and reports asynchronously; priority and onlineUserOnly are
     * ignored in this stub.
     */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority, boolean onlineUserOnly,
                              V2TIMOfflinePushInfo offlinePushInfo, V2TIMSendCallback<V2TIMMessage> callback) {
        V2TIMStore s = s();
        // a message delivered before goes again as a new one: what was delivered stays where it was
        if (message.status == V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC) message = createForwardMessage(message);
        if (s.loginUser == null) {
            message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
            if (callback != null) callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return message.msgID;
        }
        if (message.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_NONE
                || (isEmpty(receiver) && isEmpty(groupID))) {
            message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
            if (callback != null) callback.onError(V2TIMManager.ERR_INVALID_PARAMETERS, "invalid message or receiver");
            return message.msgID;
        }
        if (!isEmpty(groupID)) {
            V2TIMStore.Group g = s.groups.get(groupID);
            if (g == null) {
                fail(message, callback, 10010, "group not found");
                return message.msgID;
            }
            if (!g.members.containsKey(s.loginUser)) {
                fail(message, callback, 10007, "not a group member");
                return message.msgID;
            }
            V2TIMGroupMemberFullInfo me = g.members.get(s.loginUser);
            if ((g.info.allMuted && me.role == V2TIMGroupMemberFullInfo.V2TIM_GROUP_MEMBER_ROLE_MEMBER) || me.muteUntil > s.now()) {
                fail(message, callback, 10017, "muted");
                return message.msgID;
            }
            message.groupID = groupID;
        } else {
            message.userID = receiver;
            s.user(receiver);
        }
        message.sender = s.loginUser;
        message.offlinePushInfo = offlinePushInfo;
        // Progress is reported once, at 100, with no upload steps, unlike the real SDK, which
        // reports intermediate progress while media is uploaded.
        if (callback != null) callback.onProgress(100);
        s.deliver(message);
        if (callback != null) callback.onSuccess(message);
        return message.msgID;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static void fail(V2TIMMessage m, V2TIMSendCallback<V2TIMMessage> cb, int code, String desc) {
        m.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
        if (cb != null) cb.onError(code, desc);
    }

    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        history("c2c_" + userID, count, lastMsg, callback);
    }

    public void getGroupHistoryMessageList(String groupID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        history("group_" + groupID, count, lastMsg, callback);
    }

    /** Newest first, older than lastMsg when given. */
    private void history(String conversationID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        V2TIMStore s = s();
        if (s.loginUser == null) {
            callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<V2TIMMessage> list = s.listOf(s.loginUser, conversationID);
        List<V2TIMMessage> result = new ArrayList<>();
        if (list != null) {
            V2TIMStore.ConvState st = s.state(s.loginUser, conversationID);
            for (int i = list.size() - 1; i >= 0 && result.size() < count; i--) {
                V2TIMMessage m = list.get(i);
                if (lastMsg != null && m.seq >= lastMsg.seq) continue;
                if (s.visible(m, s.loginUser, st)) result.add(m);
            }
        }
        callback.onSuccess(result);
    }

    public void revokeMessage(V2TIMMessage msg, V2TIMCallback callback) {
        V2TIMStore s = s();
        if (msg == null || s.loginUser == null || !s.loginUser.equals(msg.sender)) {
            callback.onError(20016, "only the sender can revoke");
            return;
        }
        if (s.now() - msg.timestamp > 120) {
            callback.onError(20016, "revoke time limit exceeded");
            return;
        }
        msg.status = V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED;
        for (V2TIMAdvancedMsgListener l : s.msgListeners) l.onRecvMessageRevoked(msg.msgID);
        s.conversationChanged(V2TIMStore.conversationId(msg, s.loginUser));
        callback.onSuccess();
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        markRead("c2c_" + userID, callback);
    }

    public void markGroupMessageAsRead(String groupID, V2TIMCallback callback) {
        markRead("group_" + groupID, callback);
    }

    private void markRead(String conversationID, V2TIMCallback callback) {
        V2TIMStore s = s();
        if (s.loginUser == null) {
            if (callback != null) callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<V2TIMMessage> list = s.listOf(s.loginUser, conversationID);
        if (list != null) for (V2TIMMessage m : list) m.readBy.add(s.loginUser);
        s.conversationChanged(conversationID);
        if (callback != null) callback.onSuccess();
    }

    public void sendMessageReadReceipts(List<V2TIMMessage> messageList, V2TIMCallback callback) {
        V2TIMStore s = s();
        if (s.loginUser == null) {
            callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        for (V2TIMMessage m : messageList) m.readBy.add(s.loginUser);
        callback.onSuccess();
    }

    public void getMessageReadReceipts(List<V2TIMMessage> messageList, V2TIMValueCallback<List<V2TIMMessageReceipt>> callback) {
        V2TIMStore s = s();
        List<V2TIMMessageReceipt> result = new ArrayList<>();
        for (V2TIMMessage m : messageList) {
            V2TIMMessageReceipt r = new V2TIMMessageReceipt();
            r.msgID = m.msgID;
            r.groupID = m.groupID;
            r.userID = m.userID;
            r.peerRead = m.isPeerRead();
            List<String> rec = s.recipients(m);
            rec.remove(m.sender);
            long read = 0;
            for (String u : rec) if (m.readBy.contains(u)) read++;
            r.readCount = read;
            r.unreadCount = rec.size() - read;
            result.add(r);
        }
        callback.onSuccess(result);
    }

    /** filter 0 = members who read it, 1 = members who have not. */
    public void getGroupMessageReadMemberList(V2TIMMessage message, int filter, long nextSeq, int count,
                                              V2TIMValueCallback<V2TIMGroupMessageReadMemberList> callback) {
        V2TIMStore s = s();
        V2TIMStore.Group g = message == null || message.groupID == null ? null : s.groups.get(message.groupID);
        if (g == null) {
            callback.onError(V2TIMManager.ERR_INVALID_PARAMETERS, "not a group message");
            return;
        }
        List<String> ids = new ArrayList<>();
        for (String u : g.members.keySet()) {
            if (u.equals(message.sender)) continue;
            if ((filter == 0) == message.readBy.contains(u)) ids.add(u);
        }
        V2TIMGroupMessageReadMemberList r = new V2TIMGroupMemberMessageReadPage().page(ids, message.groupID, nextSeq, count);
        callback.onSuccess(r);
    }

    private static class V2TIMGroupMemberMessageReadPage {
        V2TIMGroupMessageReadMemberList page(List<String> ids, String groupID, long nextSeq, int count) {
            V2TIMGroupMessageReadMemberList r = new V2TIMGroupMessageReadMemberList();
            int from = (int) Math.min(nextSeq, ids.size());
            int to = Math.min(ids.size(), from + (count <= 0 ? ids.size() : count));
            for (String u : ids.subList(from, to)) r.memberInfoList.add(V2TIMStore.get().memberInfo(groupID, u));
            r.nextSeq = to;
            r.finished = to >= ids.size();
            return r;
        }
    }

    /**
     * Here deletion only hides each message from the logged-in user; the real SDK removes the
     * messages from local storage and from the cloud.
     */
    public void deleteMessages(List<V2TIMMessage> messages, V2TIMCallback callback) {
        V2TIMStore s = s();
        for (V2TIMMessage m : messages) m.deletedBy.add(s.loginUser);
        callback.onSuccess();
    }

    public void clearC2CHistoryMessage(String userID, V2TIMCallback callback) {
        clear("c2c_" + userID, callback);
    }

    public void clearGroupHistoryMessage(String groupID, V2TIMCallback callback) {
        clear("group_" + groupID, callback);
    }

    private void clear(String conversationID, V2TIMCallback callback) {
        V2TIMStore s = s();
        if (s.loginUser == null) {
            callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<V2TIMMessage> list = s.listOf(s.loginUser, conversationID);
        if (list != null) {
            for (V2TIMMessage m : list) m.readBy.add(s.loginUser);
            s.state(s.loginUser, conversationID).clearedSeq = list.size();
        }
        s.conversationChanged(conversationID);
        callback.onSuccess();
    }

    public void findMessages(List<String> messageIDList, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        List<V2TIMMessage> result = new ArrayList<>();
        for (List<V2TIMMessage> list : s().messages.values()) {
            for (V2TIMMessage m : list) if (messageIDList.contains(m.msgID)) result.add(m);
        }
        callback.onSuccess(result);
    }

    public void setC2CReceiveMessageOpt(List<String> userIDList, int opt, V2TIMCallback callback) {
        V2TIMStore s = s();
        if (s.loginUser == null) {
            callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        for (String u : userIDList) s.state(s.loginUser, "c2c_" + u).recvOpt = opt;
        callback.onSuccess();
    }

    public void getC2CReceiveMessageOpt(List<String> userIDList, V2TIMValueCallback<List<V2TIMReceiveMessageOptInfo>> callback) {
        V2TIMStore s = s();
        if (s.loginUser == null) {
            callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<V2TIMReceiveMessageOptInfo> result = new ArrayList<>();
        for (String u : userIDList) {
            V2TIMReceiveMessageOptInfo i = new V2TIMReceiveMessageOptInfo();
            i.userID = u;
            i.c2CReceiveMessageOpt = s.state(s.loginUser, "c2c_" + u).recvOpt;
            result.add(i);
        }
        callback.onSuccess(result);
    }

    public void setGroupReceiveMessageOpt(String groupID, int opt, V2TIMCallback callback) {
        V2TIMStore s = s();
        if (s.loginUser == null) {
            callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        s.state(s.loginUser, "group_" + groupID).recvOpt = opt;
        callback.onSuccess();
    }
}
