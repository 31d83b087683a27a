/*
 * Loads every IM conversation page by page, filters the pages by chat type, and returns them
 * sorted with recently forwarded-to conversations moved to the front. A single shared instance
 * keeps the recent ids in memory. It starts from the list UserPrivateDataManager returns and
 * writes that list back after each change. addForwardedConversations records new forward targets,
 * newest first, and an unfiltered load drops ids whose conversations no longer appear. Results
 * arrive through ForwardConversationCallback from inside the SDK's asynchronous callbacks.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.forward;

import androidx.annotation.NonNull;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.talnelin.imkit.data.SpecialUserManager;
import com.talnelin.imkit.model.IMConversation;
import com.talnelin.imkit.model.factory.IMConversationFactory;
import com.talnelin.imkit.qcloud.tim.uikit.business.inter.YzChatType;
import com.talnelin.imkit.qcloud.tim.uikit.modules.conversation.BaseConversationManagerKit;
import com.talnelin.imkit.qcloud.tim.uikit.modules.conversation.base.ConversationResult;
import com.talnelin.imkit.qcloud.tim.uikit.modules.conversation.interfaces.IConversationCallback;
import com.talnelin.imkit.qcloud.tim.uikit.utils.UserPrivateDataManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ForwardConversationManager {
    /**
     * Cap on stored recent ids. Once the list holds this many, each new id evicts the last entry.
     */
    private static final int MAX_FORWARDED_CONVERSATIONS = 9;

    /**
     * Pairs the full ordered list with the recent-forwarded subset that is handed to the callback.
     */
    class SortResult {
        private List<IMConversation> conversations;
        private List<IMConversation> recentForwarded;
    }

    /**
     * Recent forward-target conversation ids, newest at index 0. Every mutation in this class is
     * followed by a write back through UserPrivateDataManager.
     */
    private final List<String> mRecentForwardedConversations;

    private static ForwardConversationManager singleton;

    /**
     * Set before each sortConversations call; stale ids are only pruned after an unfiltered load.
     */
    private boolean mPruneOnSort = true;

    /**
     * Lazily creates the one instance with double-checked locking. The first call reads the stored
     * recent ids.
     */
    public static ForwardConversationManager getInstance() {
        if (singleton == null) {
            synchronized (ForwardConversationManager.class) {
                if (singleton == null) {
                    singleton = new ForwardConversationManager();
                }
            }
        }
        return singleton;
    }

    private ForwardConversationManager() {
        mRecentForwardedConversations =
                UserPrivateDataManager.getInstance().getRecentForwardedConversations();
    }

    public List<String> getRecentForwardedConversations() {
        return mRecentForwardedConversations;
    }

    public void addForwardedConversation(@NonNull String conversationId) {
        addForwardedConversations(Collections.singletonList(conversationId));
    }

    /**
     * Example with a full list [a..i]: adding e moves it from index 4 to the front. Adding a,
     * already at index 0, changes nothing. Adding j drops i and puts j first. The list is
     * persisted once, after the whole batch.
     */
    public void addForwardedConversations(@NonNull List<String> conversations) {
        for (String conversation : conversations) {
            int index = mRecentForwardedConversations.indexOf(conversation);
            if (index > 0) {
                mRecentForwardedConversations.remove(index);
                mRecentForwardedConversations.add(0, conversation);
            } else if (index < 0) {
                if (mRecentForwardedConversations.size() >= MAX_FORWARDED_CONVERSATIONS) {
                    mRecentForwardedConversations.remove(mRecentForwardedConversations.size() - 1);
                }
                mRecentForwardedConversations.add(0, conversation);
            }
        }
        UserPrivateDataManager.getInstance().updateRecentForwardedConversations(mRecentForwardedConversations);
    }

    /**
     * 删除无效的归档/删除的会话
     */
    private void resetRecentForwardedConversations(List<String> validConversations) {
        // Replaces the contents in place, so the list object returned by
        // getRecentForwardedConversations keeps reflecting the current ids.
        mRecentForwardedConversations.clear();
        mRecentForwardedConversations.addAll(validConversations);
        UserPrivateDataManager.getInstance().updateRecentForwardedConversations(mRecentForwardedConversations);
    }

    /**
     * Starts paging at sequence 0 with an empty accumulator that every page appends to.
     */
    public void loadAllConversations(YzChatType chatType, @NonNull ForwardConversationCallback callBack) {
        allConversation(chatType, 0, new ArrayList<>(), callBack);
    }

    private void allConversation(final YzChatType chatType, long nextSeq, final ArrayList<IMConversation> dataArray, final ForwardConversationCallback callBack) {
        loadConversation(nextSeq, chatType, new IConversationCallback<ConversationResult>() {
            @Override
            public void onSuccess(ConversationResult result) {
                dataArray.addAll(result.getConversations());
                // -1 is the end marker set by loadConversation when the SDK reports the list
                // finished. Any other value requests the next page with the same accumulator.
                if (result.getNextSeq() != -1) {
                    allConversation(chatType, result.getNextSeq(), dataArray, callBack);
                } else if (callBack != null) {
                    mPruneOnSort = chatType == YzChatType.ALL;
                    SortResult sortResult = sortConversations(dataArray);
                    callBack.onSuccess(sortResult.conversations, sortResult.recentForwarded);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // An error on any page ends paging, and conversations gathered from earlier pages
                // are not reported.
                if (callBack != null) {
                    callBack.onError(errorCode, errorMsg);
                }
            }
        });
    }

    private void loadConversation(long seq, final YzChatType type, final IConversationCallback<ConversationResult> callBack) {
        // Requests up to 100 conversations, starting from seq.
        V2TIMManager.getConversationManager().getConversationList(seq, 100, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult imConversationResult) {
                if (callBack == null) {
                    return;
                }
                ArrayList<IMConversation> ret = new ArrayList<>();
                long unread = 0;
                List<V2TIMConversation> imConversations = imConversationResult.getConversationList();
                for (V2TIMConversation conversation : imConversations) {
                    // Skips C2C conversations with users that SpecialUserManager marks as hidden
                    // before conversion. An entry is also skipped when the factory returns null.
                    if (conversation.getType() == V2TIMConversation.V2TIM_C2C) {
                        if (SpecialUserManager.getInstance().shouldHideInConversationList(conversation.getUserID())) {
                            continue;
                        }
                    }
                    IMConversation conversationProvider = IMConversationFactory.createIMConversation(conversation);
                    if (conversationProvider == null) {
                        continue;
                    }
                    // Only GROUP, C2C and ALL add entries. Unread is summed over the kept
                    // conversations only, so the total matches the filter.
                    if (type == YzChatType.GROUP) {
                        if (conversationProvider.isGroup()) {
                            unread += conversationProvider.getUnRead();
                            ret.add(conversationProvider);
                        }
                    } else if (type == YzChatType.C2C) {
                        if (!conversationProvider.isGroup()) {
                            unread += conversationProvider.getUnRead();
                            ret.add(conversationProvider);
                        }
                    } else if (type == YzChatType.ALL) {
                        unread += conversationProvider.getUnRead();
                        ret.add(conversationProvider);
                    }
                }
                ConversationResult result = new ConversationResult();
                result.setConversations(ret);
                result.setUnread(unread);
                result.setNextSeq(imConversationResult.isFinished() ? -1 : imConversationResult.getNextSeq());
                callBack.onSuccess(result);
            }

            @Override
            public void onError(int i, String s) {
                if (callBack != null) {
                    callBack.onError(i, s);
                }
            }
        });
    }

    /**
     * 排序会话，并把最近转发过的会话移到列表最前面；已不存在的转发记录会被清理。
     */
    private SortResult sortConversations(List<IMConversation> messageConversations) {
        SortResult result = new SortResult();
        // The recent-id loop below removes matches from this sorted list and reinserts them at its
        // head, so the list must support removal.
        List<IMConversation> conversations = BaseConversationManagerKit.sortConversations(messageConversations);
        // With no recent ids, the sorted order is returned unchanged along with an empty, non-null
        // recent list.
        if (mRecentForwardedConversations.isEmpty()) {
            result.conversations = conversations;
            result.recentForwarded = new ArrayList<>();
            return result;
        }

        List<IMConversation> recentForwarded = new ArrayList<>();
        List<String> validIds = new ArrayList<>();

        // Walks the recent ids in stored order, newest first, with a linear search for each.
        // Example: sorted [A,B,C] and recent [C,X,A] give recentForwarded [C,A], final list
        // [C,A,B] and validIds [C,A]. X has no match, so the sizes differ and pruning may run.
        for (String id : mRecentForwardedConversations) {

            int index = -1;
            for (int i = 0; i < conversations.size(); i++) {
                if (id.equals(conversations.get(i).getId())) {
                    index = i;
                    break;
                }
            }
            // A repeated recent id finds no match the second time, because its conversation was
            // already removed. Duplicates therefore also make the sizes differ and get pruned.
            if (index >= 0) {
                validIds.add(id);
                recentForwarded.add(conversations.remove(index));
            }
        }

        if (recentForwarded.size() > 0) {
            conversations.addAll(0, recentForwarded);
        }

        // Any id with no loaded match is dropped for good, but only after an unfiltered load, so
        // a GROUP or C2C filter keeps recent ids of the other kind.
        if (mPruneOnSort && validIds.size() != mRecentForwardedConversations.size()) {
            resetRecentForwardedConversations(validIds);
        }

        result.conversations = conversations;
        result.recentForwarded = recentForwarded;
        return result;
    }

    /**
     * Both lists are reported together. conversations is the full ordered list, with the recent
     * ones at its head, and recentForwarded holds just those, newest first.
     */
    public interface ForwardConversationCallback {

        void onError(int code, String msg);

        void onSuccess(List<IMConversation> conversations, List<IMConversation> recentForwarded);

    }
}
