/*
 * Each send method builds an IMMessage through IMMessageFactory and hands it to send, which maps
 * the chat kit's callback onto YzCallback. History reads the SDK's group or C2C history and
 * converts each message for the caller. Search first lists every conversation, then searchNext
 * visits them one at a time. For each conversation, collect pages through the history and keeps
 * the messages that pass matches, and the gathered results are cut into one page at the end. All
 * search state travels in the lists passed through the callbacks; the manager itself keeps none.
 */
package com.talnelin.imkit.open.service.impl;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageManager;
import com.tencent.imsdk.v2.V2TIMReceiveMessageOptInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.talnelin.imkit.model.IMMessage;
import com.talnelin.imkit.model.factory.IMMessageFactory;
import com.talnelin.imkit.open.YzCallback;
import com.talnelin.imkit.open.YzDataCallback;
import com.talnelin.imkit.open.model.YzConversationConfig;
import com.talnelin.imkit.open.model.YzIMSearchedConversation;
import com.talnelin.imkit.open.service.YzIMMessageService;
import com.talnelin.imkit.open.service.YzIMSearchCallback;
import com.talnelin.imkit.qcloud.tim.uikit.base.IUIKitCallBack;
import com.talnelin.imkit.qcloud.tim.uikit.business.modal.SearchParam;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.C2CChatManagerKit;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.talnelin.imkit.qcloud.tim.uikit.modules.message.MessageInfo;
import com.talnelin.imkit.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * YzIMMessageService over the IM SDK: sending each kind of message, history, local search and
 * the receive options.
 */
public class YzIMMessageManager implements YzIMMessageService {
    /**
     * Messages per history fetch during search. A page of exactly this size is read as a sign that
     * more may follow, so collect asks again.
     */
    private static final int HISTORY_PAGE = 100;
    /**
     * Created when the class loads, so getInstance needs no locking and always returns the same
     * object.
     */
    private static final YzIMMessageManager singleton = new YzIMMessageManager();

    public static YzIMMessageManager getInstance() {
        return singleton;
    }

    private YzIMMessageManager() {
    }

    /**
     * Common path for every send method. chatInfo must be non-null, since its group flag and id
     * pick the receiver; a null callback just drops the outcome.
     */
    private void send(ChatInfo chatInfo, IMMessage message, final YzCallback callback) {
        C2CChatManagerKit.getInstance().sendMessage(message, false, chatInfo.isGroup(), chatInfo.getId(), false, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                if (callback != null) {
                    callback.onError(errCode, errMsg);
                }
            }
        });
    }

    @Override
    public void sendTextMessage(ChatInfo chatInfo, String message, YzCallback callback) {
        send(chatInfo, IMMessageFactory.buildTextMessage(message), callback);
    }

    @Override
    public void sendImageMessage(ChatInfo chatInfo, Uri uri, YzCallback callback) {
        send(chatInfo, IMMessageFactory.buildImageMessage(uri, true), callback);
    }

    @Override
    public void sendAudioMessage(ChatInfo chatInfo, String path, int duration, YzCallback callback) {
        send(chatInfo, IMMessageFactory.buildAudioMessage(path, duration), callback);
    }

    @Override
    public void sendVideoMessage(ChatInfo chatInfo, String snapshotPath, String videoPath, int type, int duration, long fileSize, YzCallback callback) {
        // Reads only the snapshot's bounds: with inJustDecodeBounds set, BitmapFactory fills
        // outWidth and outHeight without allocating pixels. On a failed decode both are -1, and
        // that value is passed on as the size.
        android.graphics.BitmapFactory.Options o = new android.graphics.BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(snapshotPath, o);
        send(chatInfo, IMMessageFactory.buildVideoMessage(snapshotPath, videoPath, o.outWidth, o.outHeight, duration), callback);
    }

    @Override
    public void sendFileMessage(ChatInfo chatInfo, Uri uri, YzCallback callback) {
        send(chatInfo, IMMessageFactory.buildFileMessage(uri), callback);
    }

    @Override
    public void sendLocationMessage(ChatInfo chatInfo, String desc, double longitude, double latitude, YzCallback callback) {
        send(chatInfo, IMMessageFactory.buildLocationMessage(desc, longitude, latitude), callback);
    }

    @Override
    public void sendCustomMessage(ChatInfo chatInfo, String data, String desc, String extension, YzCallback callback) {
        // A null extension stays null instead of becoming an empty array; otherwise it is encoded
        // as UTF-8.
        byte[] ext = extension == null ? null : extension.getBytes(StandardCharsets.UTF_8);
        MessageInfo info = MessageInfoUtil.buildCustomMessage(data, desc, ext);
        send(chatInfo, IMMessageFactory.createTIMMessage(info), callback);
    }

    /**
     * Gets the SDK message behind an IMMessage whose payload is a MessageInfo. A null message or
     * any other payload gives null, which getHistoryMessage treats as starting from the newest
     * message.
     */
    private static V2TIMMessage timOf(IMMessage message) {
        return message != null && message.getMessage() instanceof MessageInfo ? ((MessageInfo) message.getMessage()).getTimMessage() : null;
    }

    /**
     * Converts in order and drops any message that MessageInfoUtil turns into null, so the result
     * can be shorter than the input. The input list must be non-null.
     */
    private static List<IMMessage> convert(List<V2TIMMessage> messages) {
        List<IMMessage> list = new ArrayList<>();
        for (V2TIMMessage m : messages) {
            MessageInfo info = MessageInfoUtil.TIMMessage2MessageInfo(m);
            if (info != null) {
                list.add(IMMessageFactory.createTIMMessage(info));
            }
        }
        return list;
    }

    /** count messages older than lastMsg (or the newest), newest first. */
    @Override
    public void getHistoryMessage(ChatInfo chatInfo, int count, IMMessage lastMsg, final YzDataCallback<List<IMMessage>> callback) {
        // Unlike send, this calls the callback without a null check, so callers must pass one.
        V2TIMValueCallback<List<V2TIMMessage>> cb = new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                callback.onSuccess(convert(messages));
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }
        };
        // Group chats fetch by the id in chatInfo as a group id, all others as a user id.
        if (chatInfo.isGroup()) {
            V2TIMManager.getMessageManager().getGroupHistoryMessageList(chatInfo.getId(), count, timOf(lastMsg), cb);
        } else {
            V2TIMManager.getMessageManager().getC2CHistoryMessageList(chatInfo.getId(), count, timOf(lastMsg), cb);
        }
    }

    /** The searchable text of a message: text, file name, or custom description and data. */
    private static String searchText(V2TIMMessage m) {
        // Location descriptions are searchable too. A custom message yields its description, a
        // space, then its data decoded as UTF-8, with a null part counting as empty: description
        // "card" with data "x" gives "card x". Other types give "" and so match only an empty
        // keyword.
        switch (m.getElemType()) {
            case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT:
                return m.getTextElem().getText();
            case V2TIMMessage.V2TIM_ELEM_TYPE_FILE:
                return m.getFileElem().getFileName();
            case V2TIMMessage.V2TIM_ELEM_TYPE_LOCATION:
                return m.getLocationElem().getDesc();
            case V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM:
                V2TIMCustomElem e = m.getCustomElem();
                String data = e.getData() == null ? "" : new String(e.getData(), StandardCharsets.UTF_8);
                return (e.getDescription() == null ? "" : e.getDescription()) + " " + data;
            default:
                return "";
        }
    }

    private static boolean matches(V2TIMMessage m, SearchParam param) {
        // A locally revoked message never matches, whatever the keyword.
        if (m.getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED) {
            return false;
        }
        List<Integer> types = param.getMessageTypeList();
        // A null or empty type list allows every element type; otherwise the message's element
        // type must be in the list.
        if (types != null && !types.isEmpty() && !types.contains(m.getElemType())) {
            return false;
        }
        String keyword = param.getKeyword();
        // Case-insensitive substring test: keyword "Plan" matches the text "project plan". A null
        // or empty keyword matches every message that passed the checks above.
        return TextUtils.isEmpty(keyword) || searchText(m).toLowerCase().contains(keyword.toLowerCase());
    }

    /**
     * Searches the local history. With a conversation id each match is one result; otherwise one
     * result per conversation, carrying the match when it is the only one. Results are paged by
     * pageIndex and pageSize.
     */
    @Override
    public void searchMessage(final SearchParam searchParam, final YzIMSearchCallback callback) {
        // Offset 0 and count Integer.MAX_VALUE ask for every conversation in one call. A non-empty
        // conversationId then keeps only the conversation with that exact id.
        V2TIMManager.getConversationManager().getConversationList(0, Integer.MAX_VALUE, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult result) {
                List<V2TIMConversation> list = new ArrayList<>();
                for (V2TIMConversation c : result.getConversationList()) {
                    if (!TextUtils.isEmpty(searchParam.getConversationId()) && !searchParam.getConversationId().equals(c.getConversationID())) {
                        continue;
                    }
                    list.add(c);
                }
                searchNext(list, 0, searchParam, new ArrayList<YzIMSearchedConversation>(), callback);
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }
        });
    }

    private void searchNext(final List<V2TIMConversation> list, final int index, final SearchParam searchParam,
                            final List<YzIMSearchedConversation> found, final YzIMSearchCallback callback) {
        if (index >= list.size()) {
            // A pageSize of 0 or less means one page holding everything, and a negative pageIndex
            // counts as 0. With 25 results and pageSize 10, pageIndex 2 gives from 20 and to 25,
            // which is five items; pageIndex 3 gives from 25 and an empty page.
            int size = searchParam.getPageSize() <= 0 ? found.size() : searchParam.getPageSize();
            int from = Math.min(found.size(), Math.max(searchParam.getPageIndex(), 0) * size);
            int to = Math.min(found.size(), from + size);
            callback.onSuccess(new ArrayList<>(found.subList(from, to)));
            return;
        }
        final V2TIMConversation c = list.get(index);
        final List<V2TIMMessage> hits = new ArrayList<>();
        // A null anchor starts from the newest message, and done fires once all pages of this
        // conversation are read.
        collect(c, null, searchParam, hits, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (!hits.isEmpty()) {
                    // Within one conversation each hit becomes its own result with count 1. Across
                    // conversations, one result stands for all of a conversation's hits and shows
                    // the first one fetched together with the hit total.
                    if (!TextUtils.isEmpty(searchParam.getConversationId())) {
                        for (V2TIMMessage m : hits) {
                            found.add(item(c, m, 1));
                        }
                    } else {
                        found.add(item(c, hits.get(0), hits.size()));
                    }
                }
                // The next conversation is searched only after this one finishes, so conversations
                // run one after another; a conversation with no hits adds nothing.
                searchNext(list, index + 1, searchParam, found, callback);
            }

            @Override
            public void onError(int code, String desc) {
                // Any failed fetch ends the whole search with this error, and the results gathered
                // so far are not delivered.
                callback.onError(code, desc);
            }
        });
    }

    /**
     * Passes no done callback, so pages still chain but completion and errors go unreported.
     */
    private void collect(final V2TIMConversation c, V2TIMMessage last, final SearchParam param, final List<V2TIMMessage> hits) {
        collect(c, last, param, hits, null);
    }

    /**
     * Appends matching messages to hits page by page, anchoring each next fetch on the last
     * message of the page before. With 230 messages the pages hold 100, 100 and 30, and the short
     * third page ends the walk. With exactly 200, a third fetch returns 0 messages and ends it.
     */
    private void collect(final V2TIMConversation c, V2TIMMessage last, final SearchParam param, final List<V2TIMMessage> hits, final V2TIMCallback done) {
        V2TIMValueCallback<List<V2TIMMessage>> cb = new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                for (V2TIMMessage m : messages) {
                    if (matches(m, param)) {
                        hits.add(m);
                    }
                }
                if (messages.size() == HISTORY_PAGE) {
                    collect(c, messages.get(messages.size() - 1), param, hits, done);
                } else if (done != null) {
                    done.onSuccess();
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (done != null) {
                    done.onError(code, desc);
                }
            }
        };
        // Group conversations are read by group id, all others by user id.
        if (c.getType() == V2TIMConversation.V2TIM_GROUP) {
            V2TIMManager.getMessageManager().getGroupHistoryMessageList(c.getGroupID(), HISTORY_PAGE, last, cb);
        } else {
            V2TIMManager.getMessageManager().getC2CHistoryMessageList(c.getUserID(), HISTORY_PAGE, last, cb);
        }
    }

    /**
     * Builds one result whose id is the group id or the user id. Its lastMessage and messageTime
     * come from the matched message m, not from the conversation's latest message.
     */
    private static YzIMSearchedConversation item(V2TIMConversation c, V2TIMMessage m, int count) {
        YzIMSearchedConversation s = new YzIMSearchedConversation();
        boolean group = c.getType() == V2TIMConversation.V2TIM_GROUP;
        s.setId(group ? c.getGroupID() : c.getUserID());
        s.setConversationId(c.getConversationID());
        s.setGroup(group);
        s.setTitle(c.getShowName());
        s.setAvatar(c.getFaceUrl());
        s.setCount(count);
        List<IMMessage> converted = convert(java.util.Collections.singletonList(m));
        IMMessage im = converted.isEmpty() ? null : converted.get(0);
        s.setLastMessage(im);
        s.setMessageTime(m.getTimestamp());
        // A single match can be located. Its subtitle is the converted message's extra as text, or
        // the raw searchable text when there is no extra.
        if (count == 1) {
            s.setLocateMessage(im);
            Object extra = im == null ? null : im.getExtra();
            s.setSubTitle(extra == null ? searchText(m) : extra.toString());
        } else {
            // Several matches show the count followed by a fixed Chinese label, for example 3 and
            // then the label.
            s.setSubTitle(count + "条相关聊天记录");
        }
        return s;
    }

    @Override
    public void getC2CReceiveMessageOpts(List<String> userList, final YzDataCallback<List<YzConversationConfig>> callback) {
        V2TIMManager.getMessageManager().getC2CReceiveMessageOpt(userList, new V2TIMValueCallback<List<V2TIMReceiveMessageOptInfo>>() {
            @Override
            public void onSuccess(List<V2TIMReceiveMessageOptInfo> infos) {
                List<YzConversationConfig> list = new ArrayList<>();
                for (V2TIMReceiveMessageOptInfo i : infos) {
                    YzConversationConfig config = new YzConversationConfig();
                    config.setId(i.getUserID());
                    // Any option other than V2TIM_RECEIVE_MESSAGE counts as not notifying, so both
                    // the not-notify and the not-receive options give true.
                    config.setNotNotify(i.getC2CReceiveMessageOpt() != V2TIMMessageManager.V2TIM_RECEIVE_MESSAGE);
                    list.add(config);
                }
                callback.onSuccess(list);
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }
        });
    }

    /**
     * Adapts a YzCallback to the SDK callback; a null YzCallback is allowed, and the outcome is
     * then dropped.
     */
    private static V2TIMCallback wrap(final YzCallback callback) {
        return new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError(code, desc);
                }
            }
        };
    }

    /** opt true receives without notifying. */
    @Override
    public void changeC2CReceiveMessageOpts(List<String> userList, boolean opt, YzCallback callback) {
        // true maps to receiving without notification and false to normal receiving; the user list
        // is passed on unchanged.
        V2TIMManager.getMessageManager().setC2CReceiveMessageOpt(userList,
                opt ? V2TIMMessageManager.V2TIM_RECEIVE_NOT_NOTIFY_MESSAGE : V2TIMMessageManager.V2TIM_RECEIVE_MESSAGE, wrap(callback));
    }

    @Override
    public void changeGroupReceiveMessageOpt(String groupId, boolean isNotNotify, YzCallback callback) {
        // Same mapping as the C2C setter, applied to a single group.
        V2TIMManager.getMessageManager().setGroupReceiveMessageOpt(groupId,
                isNotNotify ? V2TIMMessageManager.V2TIM_RECEIVE_NOT_NOTIFY_MESSAGE : V2TIMMessageManager.V2TIM_RECEIVE_MESSAGE, wrap(callback));
    }
}
