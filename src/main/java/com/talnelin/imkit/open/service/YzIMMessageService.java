package com.talnelin.imkit.open.service;

import android.net.Uri;

import com.talnelin.imkit.model.IMMessage;
import com.talnelin.imkit.open.YzCallback;
import com.talnelin.imkit.open.YzDataCallback;
import com.talnelin.imkit.open.model.YzConversationConfig;
import com.talnelin.imkit.qcloud.tim.uikit.business.modal.SearchParam;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import java.util.List;

/**
 * Message operations identify the chat by ChatInfo. The outcome is reported only through the
 * callback.
 */
public interface YzIMMessageService {
    /**
     * 发送文本消息
     *
     * @param chatInfo
     * @param message
     */
    void sendTextMessage(ChatInfo chatInfo, String message, YzCallback callback);

    /**
     * 发送图片消息
     *
     * @param chatInfo
     * @param uri
     * @param callback
     */
    void sendImageMessage(ChatInfo chatInfo, Uri uri, YzCallback callback);

    /**
     * 发送音频消息
     *
     * @param chatInfo
     * @param path
     * @param duration
     * @param callback
     */
    void sendAudioMessage(ChatInfo chatInfo, String path, int duration, YzCallback callback);

    /**
     * 发送视频消息
     *
     * @param chatInfo
     * @param snapshotPath
     * @param videoPath
     * @param type
     * @param duration
     * @param callback
     */
    void sendVideoMessage(ChatInfo chatInfo, String snapshotPath, String videoPath, int type, int duration, long fileSize, YzCallback callback);

    /**
     * 发送文件消息
     *
     * @param chatInfo
     * @param uri
     * @param callback
     */
    void sendFileMessage(ChatInfo chatInfo, Uri uri, YzCallback callback);

    /**
     * 发送位置消息
     *
     * @param chatInfo
     * @param desc
     * @param longitude
     * @param latitude
     * @param callback
     */
    void sendLocationMessage(ChatInfo chatInfo, String desc, double longitude, double latitude, YzCallback callback);

    /**
     * 发送自定义消息
     *
     * @param chatInfo
     * @param data
     * @param desc
     * @param callback
     */
    void sendCustomMessage(ChatInfo chatInfo, String data, String desc, String extension, YzCallback callback);

    /**
     * 拉取历史消息
     *
     * @param chatInfo
     * @param count    消息数
     * @param lastMsg
     * @param callback
     */
    void getHistoryMessage(ChatInfo chatInfo, int count, IMMessage lastMsg, YzDataCallback<List<IMMessage>> callback);

    /**
     * 搜索消息
     *
     * @param searchParam
     * @param callback
     */
    void searchMessage(SearchParam searchParam, YzIMSearchCallback callback);

    /**
     * Results come back as YzConversationConfig, so each user's setting is read from isNotNotify.
     */
    void getC2CReceiveMessageOpts(List<String> userList, YzDataCallback<List<YzConversationConfig>> callback);

    /**
     * The one opt value is applied to every user in userList.
     */
    void changeC2CReceiveMessageOpts(List<String> userList, boolean opt, YzCallback callback);

    /**
     * Group counterpart of the C2C setting. It takes a single group id instead of a list.
     */
    void changeGroupReceiveMessageOpt(String groupId, boolean isNotNotify, YzCallback callback);
}
