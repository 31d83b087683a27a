package com.talnelin.imkit;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.List;

/** The newest message of the logged-in user's chat with peer. */
final class ImBridgeTestSupport {
    static V2TIMMessage last(String peer) {
        return recent(peer, 1).get(0);
    }

    /** The newest count messages with peer, newest first. */
    static List<V2TIMMessage> recent(String peer, int count) {
        final List<V2TIMMessage> out = new ArrayList<>();
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(peer, count, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                out.addAll(messages);
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        return out;
    }
}
