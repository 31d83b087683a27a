/*
 * Abstract listener for IM connection and message events. Every method is a no-op, so subclasses
 * override only the events they need, such as forced offline, expired signature, connection
 * changes or new messages.
 */
package com.talnelin.imkit.qcloud.tim.uikit.base;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.List;

public abstract class IMEventListener {
    public void onForceOffline() {}
    public void onUserSigExpired() {}
    public void onConnected() {}
    public void onDisconnected(int code, String desc) {}
    public void onWifiNeedAuth(String name) {}
    public void onRefreshConversation(List<V2TIMConversation> conversations) {}
    public void onNewMessage(V2TIMMessage msg) { }
}
