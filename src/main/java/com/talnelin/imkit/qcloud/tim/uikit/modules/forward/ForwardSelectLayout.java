/*
 * Builds the conversation picker shown when forwarding a message. It holds a title bar, a search
 * bar that only passes taps on, and a forward list. initDefault installs an adapter and asks
 * ForwardConversationManager for all conversations plus the recent forward targets. When the user
 * has department info, it first fetches position and card for the one-to-one conversations in a
 * single batch request. The list is filled whether that request succeeds or fails. The delete, pin
 * and clear methods of IConversationLayout do nothing here.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.forward;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.talnelin.api.open.model.dept.UserExtraInfo;
import com.talnelin.api.open.model.im.GetBatchUserRequest;
import com.talnelin.api.open.service.NetworkObserver;
import com.talnelin.api.open.service.ServiceManager;
import com.talnelin.imkit.R;
import com.talnelin.imkit.model.IMConversation;
import com.talnelin.imkit.qcloud.tim.uikit.base.ITitleBarLayout;
import com.talnelin.imkit.qcloud.tim.uikit.base.IUIKitCallBack;
import com.talnelin.imkit.qcloud.tim.uikit.business.inter.YzChatType;
import com.talnelin.imkit.qcloud.tim.uikit.business.modal.UserApi;
import com.talnelin.imkit.qcloud.tim.uikit.component.SearchBar;
import com.talnelin.imkit.qcloud.tim.uikit.component.TitleBarLayout;
import com.talnelin.imkit.qcloud.tim.uikit.modules.conversation.ConversationProvider;
import com.talnelin.imkit.qcloud.tim.uikit.modules.conversation.interfaces.IConversationLayout;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ToastUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 转发时选择目标会话的会话列表布局
 */
public class ForwardSelectLayout extends RelativeLayout implements IConversationLayout {
    private TitleBarLayout mTitleBarLayout;
    private ForwardSelectListLayout mConversationList;
    private SearchBar mSearchBar;

    /**
     * May stay null. The search bar's click handler checks it before relaying, so a tap with no
     * listener set is ignored.
     */
    private View.OnClickListener mOnSearchClickListener;

    public ForwardSelectLayout(Context context) {
        super(context);
        init();
    }

    public ForwardSelectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ForwardSelectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void setParentLayout(Object parent) {

    }

    public void setOnSearchClickListener(View.OnClickListener listener) {
        mOnSearchClickListener = listener;
    }

    /**
     * Runs from every constructor, so the views used by initDefault and the getters are looked up
     * before any other method can run.
     */
    private void init() {
        inflate(getContext(), R.layout.forward_layout, this);
        mTitleBarLayout = findViewById(R.id.conversation_title);
        mConversationList = findViewById(R.id.conversation_list);
        mSearchBar = findViewById(R.id.search_bar);
        // With search turned off, the bar acts as a button whose tap goes to
        // mOnSearchClickListener.
        mSearchBar.enableSearch(false);
        mSearchBar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mOnSearchClickListener) {
                    mOnSearchClickListener.onClick(view);
                }
            }
        });
        mSearchBar.showCancelButton(false);
    }


    /**
     * Call once the view is constructed. Each call creates a fresh adapter and starts a new load,
     * replacing whatever the list showed before.
     */
    public void initDefault() {
        mTitleBarLayout.setTitle(getResources().getString(R.string.conversation_title), ITitleBarLayout.POSITION.MIDDLE);
        mTitleBarLayout.getLeftGroup().setVisibility(GONE);
        mTitleBarLayout.setRightIcon(R.drawable.conversation_more);

        ForwardSelectListAdapter adapter = new ForwardSelectListAdapter();
        mConversationList.setAdapter(adapter);

        ForwardConversationManager.getInstance().loadAllConversations(YzChatType.ALL, new ForwardConversationManager.ForwardConversationCallback() {
            @Override
            public void onSuccess(List<IMConversation> conversations, List<IMConversation> recentForwardTargetList) {
                // filterIdList carries the one-to-one ids for the batch request. refMap maps each
                // id back to its conversation so the results can be matched. If two conversations
                // share an id, the map keeps the later one.
                List<String> filterIdList = new ArrayList<>();
                Map<String, IMConversation> refMap = new HashMap<>();
                ConversationProvider provider = new ConversationProvider();
                // The provider gets the list before the batch fetch. The same IMConversation
                // objects are updated later, so the provider sees the added position and card
                // without being reset.
                provider.setDataSource(conversations);
                // A null or empty list leaves filterIdList empty, so the adapter is filled
                // straight away in the else branch.
                if (conversations != null && conversations.size() > 0) {
                    for (IMConversation conversation : conversations) {
                        if (!conversation.isGroup()) {
                            filterIdList.add(conversation.getId());
                            refMap.put(conversation.getId(), conversation);
                        }
                    }
                }
                // 有部门信息时，补充单聊对象的职位和名片
                if (filterIdList.size() > 0 && UserApi.instance().isHasDepart()) {
                    getUserInfoByBatch(filterIdList, new NetworkObserver<List<UserExtraInfo>>() {
                        @Override
                        public void success(List<UserExtraInfo> t) {
                            if (t != null) {
                                for (UserExtraInfo info : t) {
                                    IMConversation conversation = refMap.get(info.getUserId());
                                    // A returned user with no matching one-to-one conversation is
                                    // skipped.
                                    if (conversation == null) {
                                        continue;
                                    }
                                    conversation.setPosition(info.getPosition());
                                    conversation.setCard(info.getCard());
                                }
                            }
                            // Runs on the main thread because getUserInfoByBatch observes there,
                            // so the adapter can be touched safely.
                            adapter.setDataProvider(provider, recentForwardTargetList);
                        }

                        @Override
                        public void fail(Throwable e, boolean isClear) {
                            // A failed lookup still shows the list, just without position and
                            // card.
                            adapter.setDataProvider(provider, recentForwardTargetList);
                        }
                    });
                } else {
                    adapter.setDataProvider(provider, recentForwardTargetList);
                }
            }

            @Override
            public void onError(int errorCode, String error) {
                // No provider is set on this path, so the new adapter stays empty and only the
                // toast is shown.
                ToastUtil.toastLongMessage("加载消息失败 " + errorCode + "," + error);
            }
        });
    }

    /**
     * Sends every id in one request. The work is subscribed on the io scheduler and results are
     * delivered on the Android main thread, so the observer may update views.
     */
    public void getUserInfoByBatch(List<String> idList, NetworkObserver<List<UserExtraInfo>> networkObserver) {
        GetBatchUserRequest request = new GetBatchUserRequest();
        request.setUserIds(idList);
        ServiceManager.getInstance().getUserService().getUserInfoByBatch(request)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(networkObserver);
    }

    @Override
    public TitleBarLayout getTitleBar() {
        return mTitleBarLayout;
    }

    @Override
    public ForwardSelectListLayout getConversationList() {
        return mConversationList;
    }

    /**
     * Left empty, so deleting from this picker has no effect.
     */
    @Override
    public void deleteConversation(int position, IMConversation conversation) {
    }

    /**
     * Delegates to the adapter that initDefault set on the list. The position is passed through
     * unchecked.
     */
    public void addConversationInfo(int position, IMConversation info) {
        getConversationList().getAdapter().addItem(position, info);
    }

    public void removeConversationInfo(int position) {
        getConversationList().getAdapter().removeItem(position);
    }

    /**
     * Left empty. The callback is never invoked.
     */
    @Override
    public void setConversationTop(IMConversation conversation, IUIKitCallBack callBack) {

    }

    @Override
    public void clearConversationMessage(int position, IMConversation conversation) {

    }
}
