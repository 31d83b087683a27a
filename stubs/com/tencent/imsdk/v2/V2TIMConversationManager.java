// Stand-in for the IM SDK (V2TIM): in-process, in-memory messaging for one process.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class V2TIMConversationManager {
    private boolean loggedIn(V2TIMCallback cb, V2TIMValueCallback<?> vcb) {
        if (V2TIMStore.get().loginUser != null) return true;
        if (cb != null) cb.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
        if (vcb != null) vcb.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
        return false;
    }

    public void addConversationListener(V2TIMConversationListener listener) {
        V2TIMStore.get().convListeners.add(listener);
    }

    public void removeConversationListener(V2TIMConversationListener listener) {
        V2TIMStore.get().convListeners.remove(listener);
    }

    /** nextSeq is the index of the first conversation of the page. */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        // The SDK answers on the main thread; a caller on another thread (global search's worker) is answered there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> getConversationList(nextSeq, count, callback));
            return;
        }
        if (!loggedIn(null, callback)) return;
        List<V2TIMConversation> all = V2TIMStore.get().conversations(V2TIMStore.get().loginUser);
        V2TIMConversationResult r = new V2TIMConversationResult();
        int from = (int) Math.min(nextSeq, all.size());
        int to = Math.min(all.size(), from + Math.max(count, 0));
        r.conversationList.addAll(all.subList(from, to));
        r.nextSeq = to;
        r.finished = to >= all.size();
        callback.onSuccess(r);
    }

    public void getConversation(String conversationID, V2TIMValueCallback<V2TIMConversation> callback) {
        if (!loggedIn(null, callback)) return;
        V2TIMConversation c = V2TIMStore.get().conversation(V2TIMStore.get().loginUser, conversationID);
        if (c == null) {
            callback.onError(V2TIMManager.ERR_INVALID_PARAMETERS, "conversation not found");
        } else {
            callback.onSuccess(c);
        }
    }

    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        if (!loggedIn(callback, null)) return;
        V2TIMStore s = V2TIMStore.get();
        V2TIMStore.ConvState st = s.state(s.loginUser, conversationID);
        // The conversation is only hidden and its messages marked read by this user, whereas the
        // SDK removes the conversation and its messages.
        st.hidden = true;
        List<V2TIMMessage> list = s.listOf(s.loginUser, conversationID);
        if (list != null) {
            for (V2TIMMessage m : list) m.readBy.add(s.loginUser);
            st.clearedSeq = list.size();
        }
        s.conversationChanged(conversationID);
        callback.onSuccess();
    }

    public void setConversationDraft(String conversationID, String draftText, V2TIMCallback callback) {
        if (!loggedIn(callback, null)) return;
        V2TIMStore s = V2TIMStore.get();
        V2TIMStore.ConvState st = s.state(s.loginUser, conversationID);
        st.draft = draftText;
        st.draftTime = draftText == null ? 0 : s.now();
        if (callback != null) callback.onSuccess();
    }

    public void pinConversation(String conversationID, boolean isPinned, V2TIMCallback callback) {
        if (!loggedIn(callback, null)) return;
        V2TIMStore s = V2TIMStore.get();
        s.state(s.loginUser, conversationID).pinned = isPinned;
        s.conversationChanged(conversationID);
        if (callback != null) callback.onSuccess();
    }

    public void getTotalUnreadMessageCount(V2TIMValueCallback<Long> callback) {
        if (!loggedIn(null, callback)) return;
        callback.onSuccess(V2TIMStore.get().totalUnread(V2TIMStore.get().loginUser));
    }
}
