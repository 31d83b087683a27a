/*
 * Searches chat messages by keyword, optionally within one conversation, and shows the matches in
 * a paged list. The keyword comes from the launching intent or from later search-bar edits. Each
 * edit resets the page and calls searchConversation. Scrolling to the end fetches the next page of
 * ten, and each callback drops results whose keyword no longer matches mKeyWords. For one-to-one
 * results, position and card can be filled in by a batch user lookup before the page is shown. A
 * tapped result is forwarded to, returned to the caller, or opened in chat, depending on the
 * handle type read from the intent.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.talnelin.api.open.model.dept.UserExtraInfo;
import com.talnelin.api.open.model.im.GetBatchUserRequest;
import com.talnelin.api.open.service.NetworkObserver;
import com.talnelin.api.open.service.ServiceManager;
import com.talnelin.imkit.R;
import com.talnelin.imkit.model.IMConversation;
import com.talnelin.imkit.model.factory.IMConversationFactory;
import com.talnelin.imkit.open.YzIMManager;
import com.talnelin.imkit.open.model.YzIMSearchedConversation;
import com.talnelin.imkit.open.service.YzIMSearchCallback;
import com.talnelin.imkit.qcloud.tim.uikit.YzIMUIKit;
import com.talnelin.imkit.qcloud.tim.uikit.base.BaseActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.modal.SearchParam;
import com.talnelin.imkit.qcloud.tim.uikit.business.modal.UserApi;
import com.talnelin.imkit.qcloud.tim.uikit.component.SearchBar;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chathistory.calendar.ChatHistoryDateSearchActivity;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chathistory.file.ChatHistoryFileSearchActivity;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chathistory.media.ChatHistoryMediaSearchActivity;
import com.talnelin.imkit.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.ForwardMessageUtil;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.base.ForwardedMessageBean;
import com.talnelin.imkit.qcloud.tim.uikit.modules.search.model.MessageSearchResultAdapter;
import com.talnelin.imkit.qcloud.tim.uikit.modules.search.model.SearchedItem;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ActivityUtil;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ConversationUtil;
import com.talnelin.imkit.util.WaterMarkBg;
import com.talnelin.logger.YzLogger;
import com.talnelin.util.SLog;
import com.talnelin.util.ToastUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索消息
 */
public class SearchMoreMsgListActivity extends BaseActivity implements SearchBar.SearchListener {

    private List<SearchedItem> mSearchedResult = new ArrayList<>();
    private MessageSearchResultAdapter mAdapter;
    private SearchBar mSearchBar;
    private RecyclerView mSearchResultView;
    private View mInitView;
    private View mHintTextView;
    private TextView mSearchDateTextView;
    private TextView mSearchImgVedioTextView;
    private TextView mSearchFileTextView;
    private String mKeyWords;

    /**
     * Zero-based page number of the next or current request; reset to 0 on each new keyword and
     * raised by one per load-more.
     */
    private int pageIndex = 0;
    /**
     * Message passed in under "forward_message"; it is only used when the handle type is 0 and a
     * conversation is picked as the target.
     */
    private ForwardedMessageBean mForwardedMessage;
    /**
     * 搜索结果处理类型
     */
    private int mSearchResultHandleType = 0;
    /**
     * Conversation being searched; when set, the search is limited to its conversation id, and
     * handle type 2 and the date, media and file shortcuts read its id, title and avatar.
     */
    private YzIMSearchedConversation mSearchDataMessage;


    @Override
    public int onCustomContentId() {
        return R.layout.activity_searchmoremsglist;
    }


    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        init();
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();

        mForwardedMessage = (ForwardedMessageBean) getIntent().getSerializableExtra("forward_message");
    }


    /**
     * 初始化加载数据
     */
    private void init() {
        initView();

        // The adapter is built once, so its load-more listener and settings are set up only the
        // first time init runs.
        if (mAdapter == null) {
            mAdapter = new MessageSearchResultAdapter(R.layout.searched_message_view);
            mSearchResultView.setAdapter(mAdapter);
            mAdapter.setEmptyView(R.layout.message_search_empty_view);

            mAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // The page number is raised before the request; onError lowers it again so
                    // that a retry asks for the same page.
                    pageIndex++;
                    searchConversation(mKeyWords, pageIndex);
                }
            });
            mAdapter.getLoadMoreModule().setEnableLoadMore(true);
            mAdapter.getLoadMoreModule().setAutoLoadMore(true);
            // A first page that does not fill the screen will not trigger load-more on its own.
            mAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);

        }
        Intent intent = getIntent();
        if (null != intent) {
            /**
             * 搜索结果处理类型
             */
            mSearchResultHandleType = intent.getIntExtra("search_result_handle_type", 0);
            mKeyWords = intent.getStringExtra("search_key_words");
            mSearchDataMessage = (YzIMSearchedConversation) intent.getSerializableExtra("search_data_bean");
            pageIndex = 0;
            // A missing keyword becomes an empty string, so initData shows the start view instead
            // of searching.
            if (null == mKeyWords) {
                mKeyWords = "";
            }

            initData(mKeyWords);
            mSearchBar.setText(mKeyWords);
            mSearchBar.showKeyboard();
            doChangeColor(mKeyWords);
        }

        //监听
        setListener();
    }

    /**
     * 处理选择的会话
     */
    private void handleSelectedItem(IMConversation selected) {
        // Modes: 0 forwards the stored message to the selected conversation, 1 returns it to the
        // caller with result code 2002, 2 opens the searched conversation at the tapped message.
        // Mode 2 needs search_data_bean in the intent, as both startSearch overloads supply.
        switch (mSearchResultHandleType) {
            case 0:
                forwardMessages(selected);
                break;
            case 1:
                Intent intent = new Intent();
                intent.putExtra("selected_contacts", selected);
                setResult(2002, intent);
                finish();
                break;
            case 2:
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setId(mSearchDataMessage.getId());
                chatInfo.setGroup(mSearchDataMessage.isGroup());
                if (mSearchDataMessage.isGroup()) {
                    chatInfo.setType(V2TIMConversation.V2TIM_GROUP);
                } else {
                    chatInfo.setType(V2TIMConversation.V2TIM_C2C);
                }
                chatInfo.setChatName(mSearchDataMessage.getTitle());
                // The card comes from the selected item, while id, type, name and avatar come from
                // the searched conversation.
                chatInfo.setCard(selected.getCard());
                // The tapped match was copied into the conversation's last message on click, so
                // the chat opens positioned at that message.
                chatInfo.setLocateMessage(selected.getLastMessage());
                chatInfo.setAvatar(mSearchDataMessage.getAvatar());
                YzIMUIKit.startChat(this, chatInfo);
                break;
            default:
                YzLogger.w("unknown search result handle type: %d", mSearchResultHandleType);
                break;
        }
    }

    private void setListener() {
        mSearchBar.setSearchListener(this);

        //搜索结果item项单击处理
        if (mAdapter != null) {
            mAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    // Each result is turned into a ConversationInfo and then an IMConversation, so
                    // all three handle modes get the same type. The search hit goes in as its last
                    // message.
                    SearchedItem recvData = mAdapter.getItem(position);

                    if (recvData != null) {
                        ConversationInfo mBean = new ConversationInfo();
                        mBean.setTitle(recvData.getTitle());
                        mBean.setGroup(recvData.isGroup());
                        mBean.setId(recvData.getId());
                        mBean.setConversationId(ConversationUtil.buildConversationId(recvData.getId(), recvData.isGroup()));

                        // The icon list is only set when an avatar URL exists, so an empty avatar
                        // leaves the conversation's icon list unset.
                        if (!TextUtils.isEmpty(recvData.getAvatar())) {
                            mBean.setIconUrlList(Collections.singletonList(recvData.getAvatar()));
                        }
                        IMConversation item = IMConversationFactory.createIMConversation(mBean);
                        item.setLastMessage(recvData.getLocateMessage());
                        handleSelectedItem(item);
                    }
                }
            });
        }


        // The date, media and file shortcuts each open a narrower search over the same
        // mSearchDataMessage conversation.
        mSearchDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatHistoryDateSearchActivity.startSearch(SearchMoreMsgListActivity.this, mSearchDataMessage);
            }
        });

        mSearchImgVedioTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatHistoryMediaSearchActivity.startSearch(SearchMoreMsgListActivity.this, mSearchDataMessage);
            }
        });

        mSearchFileTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatHistoryFileSearchActivity.startSearch(SearchMoreMsgListActivity.this, mSearchDataMessage);
            }
        });
    }

    private void doChangeColor(String key) {
        // An empty keyword is passed to the adapter as null rather than as an empty string.
        if (TextUtils.isEmpty(key)) {
            mAdapter.setSearchedText(null);
        } else {
            mAdapter.setSearchedText(key);
        }
    }

    private void searchConversation(final String keywords, final int index) {
        // A fresh search is skipped while a load-more page is in flight. That page's callback sees
        // the keyword change and calls endStalePage, which then runs the newer search.
        if (index == 0 && mAdapter.getLoadMoreModule().isLoading()) {
            return;
        }
        // Load-more stays off until the request finishes, so scrolling cannot start a second page
        // for the same query. Every success path turns it back on.
        mAdapter.getLoadMoreModule().setEnableLoadMore(false);
        final SearchParam mSearchParam = new SearchParam();
        mSearchParam.setKeyword(keywords);
        // The page size of ten is also the end-of-list test below: fewer than ten results means no
        // further page exists.
        mSearchParam.setPageSize(10);
        mSearchParam.setPageIndex(index);
        if (mSearchDataMessage != null) {
            mSearchParam.setConversationId(ConversationUtil.buildConversationId(mSearchDataMessage.getId(), mSearchDataMessage.isGroup()));
        }


        YzIMManager.getInstance().getMessageService().searchMessage(mSearchParam, new YzIMSearchCallback() {
            @Override
            public void onSuccess(final List<YzIMSearchedConversation> list) {
                // keywords is the text this request was sent with, and mKeyWords is the latest bar
                // text. A mismatch means the user typed on, so this page is dropped.
                if (!TextUtils.equals(keywords, mKeyWords)) {
                    endStalePage(index);
                    return;
                }

                SLog.e("list>>" + list.size() + ">" + index);
                final List<String> ids = new ArrayList<>();
                final Map<String, SearchedItem> searchedItemMap = new HashMap<>();
                final List<SearchedItem> infoList = new ArrayList<>();
                for (YzIMSearchedConversation data : list) {
                    SearchedItem item = new SearchedItem();
                    // Each hit becomes a SearchedItem of type 2 whose subtitle is marked as the
                    // matched text and whose locate message is kept for opening the chat later.
                    item.setType(2);
                    item.setAvatar(data.getAvatar());
                    item.setId(data.getId());
                    item.setGroup(data.isGroup());
                    item.setTitle(data.getTitle());
                    item.setSubtitleMatched(true);
                    item.setSubtitle(data.getSubTitle());
                    item.setTimeInSeconds(data.getMessageTime());
                    item.setLocateMessage(data.getLocateMessage());
                    infoList.add(item);
                    // Only one-to-one results get a user lookup; their ids are collected in result
                    // order.
                    if (!item.isGroup()) {
                        ids.add(item.getId());
                        searchedItemMap.put(item.getId(), item);
                    }
                }
                // The batch lookup runs only when there are user ids and UserApi reports
                // departments. Otherwise the page is shown at once without position or card.
                if (ids.size() > 0 && UserApi.instance().isHasDepart()) {
                    getUserInfoByBatch(ids, new NetworkObserver<List<UserExtraInfo>>() {
                        @Override
                        public void success(List<UserExtraInfo> data) {
                            // The keyword is checked again because the text may have changed while
                            // the user lookup was running.
                            if (!TextUtils.equals(keywords, mKeyWords)) {
                                endStalePage(index);
                                return;
                            }
                            if (data != null) {
                                try {
                                    // User info is keyed by user id, so each result finds its
                                    // record in one map lookup; a later duplicate id replaces an
                                    // earlier one.
                                    Map<String, UserExtraInfo> extraInfoMap = new HashMap<>();
                                    for (UserExtraInfo info : data) {
                                        extraInfoMap.put(info.getUserId(), info);
                                    }
                                    for (SearchedItem info : infoList) {
                                        // group items have no user info
                                        UserExtraInfo extraInfo = extraInfoMap.get(info.getId());
                                        if (extraInfo == null) {
                                            continue;
                                        }
                                        info.setPosition(extraInfo.getPosition());
                                        info.setCard(extraInfo.getCard());
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Page 0 replaces the list and later pages append. Example: a second
                            // request (index 1) returning 4 items adds them below the first 10.
                            if (index == 0) {
                                mAdapter.setList(infoList);
                            } else {
                                mAdapter.addData(infoList);
                            }
                            // Example: 10 results means more may follow, so loading is marked
                            // complete. 7 results ends load-more, and true hides the end-of-list
                            // footer.
                            if (list.size() < mSearchParam.getPageSize()) {
                                mAdapter.getLoadMoreModule().loadMoreEnd(true);
                            } else {
                                mAdapter.getLoadMoreModule().loadMoreComplete();
                            }
                            mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                        }

                        @Override
                        public void fail(Throwable e, boolean isNetworkError) {
                            if (!TextUtils.equals(keywords, mKeyWords)) {
                                endStalePage(index);
                                return;
                            }

                            // A failed user lookup still shows the page, just without position and
                            // card.
                            if (index == 0) {
                                mAdapter.setList(infoList);
                            } else {
                                mAdapter.addData(infoList);
                            }
                            if (list.size() < mSearchParam.getPageSize()) {
                                mAdapter.getLoadMoreModule().loadMoreEnd(true);
                            } else {
                                mAdapter.getLoadMoreModule().loadMoreComplete();
                            }
                            mAdapter.getLoadMoreModule().setEnableLoadMore(true);


                        }
                    });
                } else {

                    // Same page handling as the lookup paths, used when no user info is needed.
                    if (index == 0) {
                        mAdapter.setList(infoList);
                    } else {
                        mAdapter.addData(infoList);
                    }
                    if (list.size() < mSearchParam.getPageSize()) {
                        mAdapter.getLoadMoreModule().loadMoreEnd(true);
                    } else {
                        mAdapter.getLoadMoreModule().loadMoreComplete();
                    }
                    mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                }

            }

            @Override
            public void onError(int code, String error) {
                // The toast shows the error code and message joined by ">".
                ToastUtil.error(SearchMoreMsgListActivity.this, code + ">" + error);
                mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                mAdapter.getLoadMoreModule().loadMoreFail();
                // The page number is undone so the next load-more retries the failed page.
                // Example: a failed first page goes 0 to -1 and is clamped back to 0.
                pageIndex--;
                if (pageIndex < 0) {
                    pageIndex = 0;
                }

            }
        });
    }

    /**
     * A page of an older keyword is dropped, but it still ends the page load, which held back the
     * search for the current text (see the isLoading check): that search runs now.
     */
    private void endStalePage(int index) {
        // A stale page 0 needs no follow-up: page-0 searches are only held back by a load-more in
        // progress, so the newer keyword's own search was already sent.
        if (index == 0) {
            return;
        }
        // Turning load-more back on is what ends the loading state here; complete alone does
        // nothing while load-more is off.
        mAdapter.getLoadMoreModule().setEnableLoadMore(true);
        mAdapter.getLoadMoreModule().loadMoreComplete();
        // The newer keyword starts over from its first page.
        pageIndex = 0;
        initData(mKeyWords);
    }

    /**
     * Asks the user service for extra info on all given ids in one request, on the io scheduler.
     * Results go to the observer on the main thread, so its callbacks can update the adapter
     * directly.
     */
    public static void getUserInfoByBatch(List<String> ids, NetworkObserver<List<UserExtraInfo>> networkObserver) {
        GetBatchUserRequest request = new GetBatchUserRequest();
        request.setUserIds(ids);
        ServiceManager.getInstance().getUserService().getUserInfoByBatch(request).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(networkObserver);
    }

    private void initData(String keywords) {
        // Empty text shows the start view with the search shortcuts and hides the list; any other
        // text hides the start view and searches from pageIndex.
        if (TextUtils.isEmpty(keywords)) {
            mInitView.setVisibility(View.VISIBLE);
            mSearchResultView.setVisibility(View.GONE);
        } else {
            mInitView.setVisibility(View.GONE);
            mSearchResultView.setVisibility(View.VISIBLE);
            searchConversation(keywords, pageIndex);
        }
    }

    private void initView() {
        mSearchBar = findViewById(R.id.search_bar);
        mSearchBar.showCancelButton(true);
        mSearchResultView = findViewById(R.id.search_result_view);
        mSearchResultView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        mInitView = findViewById(R.id.init_view);
        mHintTextView = findViewById(R.id.hint);

        mSearchDateTextView = findViewById(R.id.search_by_date);
        mSearchImgVedioTextView = findViewById(R.id.search_by_img_video);
        mSearchFileTextView = findViewById(R.id.search_by_file);

        // The result list gets the default watermark drawable as its background.
        mSearchResultView.setBackgroundDrawable(WaterMarkBg.getDefault(this));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the initial touch is checked, so the keyboard hides once per tap outside the
        // focused text field. The event is still passed on afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true when v is an EditText and the touch falls outside its on-screen rectangle; the
     * strict comparisons treat a touch on the edge as outside. Example: a field at left 0, top
     * 100, width 300, height 50 covers x 0–300, y 100–150; a touch at y 200 returns true.
     */
    private boolean isShouldHideInput(View v, MotionEvent ev) {
        if (v instanceof EditText) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            return !(ev.getX() > left) || !(ev.getX() < right) || !(ev.getY() > top) || !(ev.getY() < bottom);
        }
        return false;
    }

    private void hideSoftInput(IBinder token) {
        // A view without a window has no token, so nothing is hidden.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    @Override
    public void textChanged(String text) {
        // Surrounding spaces are dropped, so text of only spaces is treated as empty and shows the
        // start view. Any change restarts from page 0.
        mKeyWords = text.trim();
        pageIndex = 0;
        initData(mKeyWords);
        doChangeColor(mKeyWords);
    }

    @Override
    public void onFocusChange(boolean hasFocus) {

    }



    @Override
    public void onCancel() {
        finish();
    }

    /**
     * 转发消息
     */
    private void forwardMessages(IMConversation selected) {
        // Hands the selected conversation and stored message to ForwardMessageUtil with request
        // code 2002, the same code case 1 uses as its result.
        ForwardMessageUtil.forwardMessages(selected, mForwardedMessage, 2002, this, getSupportFragmentManager());
    }

    /**
     * Opens the screen in mode 2 for one conversation with no keyword, so it starts on the start
     * view with the date, media and file shortcuts.
     */
    public static void startSearch(Activity activity, YzIMSearchedConversation dataMessage) {
        Intent intent = new Intent(activity, SearchMoreMsgListActivity.class);
        intent.putExtra("search_key_words", "");
        intent.putExtra("search_data_bean", dataMessage);
        intent.putExtra("search_result_handle_type", 2);
        ActivityUtil.setSlideExitTransition(intent);
        activity.startActivity(intent, ActivityUtil.createSlideTransitionBundle(activity));
    }

    /**
     * Same as the overload above, but starts searching the given keyword within the conversation
     * at once.
     */
    public static void startSearch(Activity activity, String keyWords, YzIMSearchedConversation dataMessage) {
        Intent intent = new Intent(activity, SearchMoreMsgListActivity.class);
        intent.putExtra("search_key_words", keyWords);
        intent.putExtra("search_data_bean", dataMessage);
        intent.putExtra("search_result_handle_type", 2);
        ActivityUtil.setSlideExitTransition(intent);
        activity.startActivity(intent, ActivityUtil.createSlideTransitionBundle(activity));
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }
}
