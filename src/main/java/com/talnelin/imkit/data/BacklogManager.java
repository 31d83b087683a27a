/*
 * Builds one custom IM message from a backlog notification and passes it, together with the extra
 * text and target conversations, to ForwardMessageUtil for sending.
 */
package com.talnelin.imkit.data;

import com.talnelin.imkit.model.IMMessage;
import com.talnelin.imkit.model.element.custom.BacklogNotification;
import com.talnelin.imkit.model.factory.IMMessageFactory;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.ForwardMessageUtil;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.base.ConversationBean;
import com.talnelin.util.JsonUtil;

import java.util.List;

/**
 * 待办数据管理
 */
public class BacklogManager {

    /**
     * 发送待办消息
     *
     * @param backlogNotification 待办消息
     * @param newMessage          附带消息
     * @param conversationList    待发送列表
     */
    public static void sendBacklogMessage(BacklogNotification backlogNotification,
                                          String newMessage, List<ConversationBean> conversationList) {
        // The notification is serialized to JSON as the payload under the backlog_notification
        // type. The formatted string is the readable summary; for example, the title "Weekly
        // report" gives "[待办] Weekly report". The last argument is null.
        IMMessage backlogMessage = IMMessageFactory.buildCustomMessage(
                "backlog_notification",
                JsonUtil.model2Json(backlogNotification),
                String.format("[待办] %s", backlogNotification.getTitle()),
                null
        );
        // The extra text and the conversation list are passed through unchanged, with false as the
        // final flag.
        ForwardMessageUtil.sendForwardedMessages(backlogMessage, newMessage, conversationList, false);
    }
}
