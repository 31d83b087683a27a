/*
 * Lets the user type a keyword and shows up to three result sections: contacts, groups, and
 * conversations with matching messages. The sections to show come from a bit mask in the starting
 * intent. Each non-blank text change starts a background thread that runs every enabled search and
 * waits on a three-count latch until each section has reported. If all three result lists then
 * hold nothing, the thread shows the no-result view on the UI thread. Each section shows at most
 * three rows, and its "more" link opens SearchMoreListActivity. What a click does depends on the
 * handle type from the intent: 0 forwards a message, 1 returns the selection as a result, and 2
 * opens the chat.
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

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.talnelin.api.open.model.dept.UserExtraInfo;
import com.talnelin.api.open.model.im.GetBatchUserRequest;
import com.talnelin.api.open.service.NetworkObserver;
import com.talnelin.api.open.service.ServiceManager;
import com.talnelin.imkit.R;
import com.talnelin.imkit.model.IMConversation;
import com.talnelin.imkit.model.factory.IMConversationFactory;
import com.talnelin.imkit.open.YzDataCallback;
import com.talnelin.imkit.open.YzIMManager;
import com.talnelin.imkit.open.model.YzIMSearchedConversation;
import com.talnelin.imkit.open.service.YzIMSearchCallback;
import com.talnelin.imkit.qcloud.tim.uikit.YzIMUIKit;
import com.talnelin.imkit.qcloud.tim.uikit.base.BaseActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.modal.SearchParam;
import com.talnelin.imkit.qcloud.tim.uikit.business.modal.UserApi;
import com.talnelin.imkit.qcloud.tim.uikit.component.SearchBar;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.talnelin.imkit.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.ForwardMessageUtil;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.base.ForwardedMessageBean;
import com.talnelin.imkit.qcloud.tim.uikit.modules.search.model.GeneralSearchResultAdapter;
import com.talnelin.imkit.qcloud.tim.uikit.modules.search.model.SearchedItem;
import com.talnelin.imkit.qcloud.tim.uikit.modules.search.view.MessageSearchEmptyView;
import com.talnelin.imkit.qcloud.tim.uikit.modules.search.view.SearchSectionView;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ActivityUtil;
import com.talnelin.imkit.qcloud.tim.uikit.utils.BackgroundTasks;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ConversationUtil;
import com.talnelin.imkit.qcloud.tim.uikit.utils.TUIKitLog;
import com.talnelin.logger.YzLogger;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class SearchMainActivity extends BaseActivity implements SearchBar.SearchListener {

    /**
     * Intent extra holding the bit mask of sections to search; onInitView falls back to
     * SEARCH_TYPE_ALL when it is absent.
     */
    public static final String KEY_SEARCH_TYPE = "search_type";

    /**
     * Bit values combine with OR, so a mask can enable any subset of the three sections.
     */
    public static final int SEARCH_TYPE_CONTACT = 0x1;

    public static final int SEARCH_TYPE_GROUP = 0x2;

    public static final int SEARCH_TYPE_CONVERSATION = 0x4;

    /**
     * 0x1 | 0x2 | 0x4 = 0x7, so every enable check passes and all three sections are searched.
     */
    public static final int SEARCH_TYPE_ALL = 0x7;

    private static final String TAG = SearchMainActivity.class.getSimpleName();

    // CHECKSTYLE:OFF
    private int mSearchResultHandleType = 0;
    // CHECKSTYLE:ON
    private SearchBar mSearchBar;
    /**
     * Message handed to ForwardMessageUtil when the handle type is 0; it is also passed on to
     * SearchMoreListActivity.
     */
    private ForwardedMessageBean mForwardedMessage;
    private SearchSectionView mContactSearchView;
    private SearchSectionView mGroupSearchView;
    private SearchSectionView mConversationSearchView;
    /**
     * Result lists are set by the search callbacks and read once the latch opens, to decide
     * whether to show the no-result view; null stands for an error or for a section that never
     * ran.
     */
    private List<SearchedItem> mContactSearchList;
    private List<SearchedItem> mGroupSearchList;
    private List<YzIMSearchedConversation> mConversationSearchList;
    private GeneralSearchResultAdapter mContactRcSearchAdapter;
    private GeneralSearchResultAdapter mGroupRcSearchAdapter;
    private GeneralSearchResultAdapter mConversationRcSearchAdapter;
    /**
     * Bit mask read by the three enable checks; it must be set before init() runs.
     */
    private int mSearchType;
    /**
     * Latch of the newest search, handed to searchConversation through this field;
     * searchConversation copies it at once, so its later callbacks count down the latch of the
     * search that started them even after a newer keystroke replaces the field.
     */
    CountDownLatch countDownLatch;

    /**
     * Passed to setMaxShownCount and compared with list sizes to decide whether the "more" link
     * and the bottom-line hiding apply.
     */
    private static final int MAX_CONTACT_COUNT = 3;
    private static final int MAX_GROUP_COUNT = 3;
    private static final int MAX_CONVERSATION_COUNT = 3;

    /**
     * Returns false, so no title bar is requested; the layout carries its own search bar.
     */
    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    /** The screen body, inflated under the title bar by TakePhotoActivity. */
    @Override
    public int onCustomContentId() {
        return R.layout.im_activity_search_main;
    }

    /**
     * Reads the extras before init() because the section setup checks mSearchType, and the click
     * handlers use the handle type and the forwarded message.
     */
    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        Intent intent = getIntent();
        // A missing extra gives 0, which makes item clicks forward mForwardedMessage.
        mSearchResultHandleType = intent.getIntExtra("search_result_handle_type", 0);
        mForwardedMessage = (ForwardedMessageBean) intent.getSerializableExtra("forward_message");
        mSearchType = intent.getIntExtra(KEY_SEARCH_TYPE, SEARCH_TYPE_ALL);
        init();
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();

    }

    /**
     * initView must run first because the section setup calls setAdapter and setListener on the
     * views it finds.
     */
    private void init() {
        initView();
        initContactSearch();
        initGroupSearch();
        initConversationSearch();
        setListener();
    }

    /**
     * Bit test; for example a mask of 0x3 gives 0x3 & 0x4 = 0, so the conversation section stays
     * off and its adapter remains null.
     */
    private boolean enableConversationSearch() {
        return (mSearchType & SEARCH_TYPE_CONVERSATION) > 0;
    }

    private void initConversationSearch() {
        if (!enableConversationSearch()) {
            return;
        }
        // The adapter is built only once, with paging off, because every row comes from a single
        // search call.
        if (mConversationRcSearchAdapter == null) {
            mConversationRcSearchAdapter = new GeneralSearchResultAdapter(R.layout.searched_item_view);
            mConversationRcSearchAdapter.setMaxShownCount(MAX_CONVERSATION_COUNT);
            mConversationSearchView.setAdapter(mConversationRcSearchAdapter);
            mConversationRcSearchAdapter.getLoadMoreModule().setEnableLoadMore(false);
        }
        // A row without a located message opens SearchMoreMsgListActivity to list that
        // conversation's matches for the current text. A row with one opens the chat positioned at
        // that message.
        mConversationRcSearchAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (mConversationRcSearchAdapter == null) {
                    return;
                }
                SearchedItem item = mConversationRcSearchAdapter.getItem(position);
                if (item != null) {
                    if (item.getLocateMessage() == null) {
                        YzIMSearchedConversation value = new YzIMSearchedConversation();
                        value.setTitle(item.getTitle());
                        value.setGroup(item.isGroup());
                        value.setId(item.getId());
                        // The conversation id is derived from the peer or group id plus the group
                        // flag, matching how the group and contact handlers build it.
                        value.setConversationId(ConversationUtil.buildConversationId(item.getId(), item.isGroup()));
                        if (!TextUtils.isEmpty(item.getAvatar())) {
                            value.setAvatar(item.getAvatar());
                        }
                        SearchMoreMsgListActivity.startSearch(SearchMainActivity.this, mSearchBar.getText(), value);
                    } else {
                        ChatInfo chatInfo = new ChatInfo();
                        chatInfo.setId(item.getId());
                        chatInfo.setGroup(item.isGroup());
                        if (item.isGroup()) {
                            chatInfo.setType(V2TIMConversation.V2TIM_GROUP);
                        } else {
                            chatInfo.setType(V2TIMConversation.V2TIM_C2C);
                        }
                        chatInfo.setChatName(item.getTitle());
                        chatInfo.setCard(item.getCard());
                        chatInfo.setLocateMessage(item.getLocateMessage());
                        chatInfo.setAvatar(item.getAvatar());
                        YzIMUIKit.startChat(SearchMainActivity.this, chatInfo);
                    }
                }
            }
        });

        mConversationSearchView.setListener(new SearchSectionView.SearchSectionListener() {
            @Override
            public void onClickMore() {
                if (mConversationRcSearchAdapter == null) {
                    return;
                }
                // The link does nothing unless more rows exist than the three already shown.
                if (mConversationRcSearchAdapter.getData().size() <= MAX_CONVERSATION_COUNT) {
                    return;
                }

                // List type 1 tells SearchMoreListActivity to list conversations; groups use 3 and
                // contacts use 2.
                showSearchMore(1);
            }
        });
    }

    private boolean enableGroupSearch() {
        return (mSearchType & SEARCH_TYPE_GROUP) > 0;
    }

    /**
     * Same setup as the conversation section, but a click turns the group row into an
     * IMConversation and hands it to handleItemSelected.
     */
    private void initGroupSearch() {
        if (!enableGroupSearch()) {
            return;
        }
        if (mGroupRcSearchAdapter == null) {
            mGroupRcSearchAdapter = new GeneralSearchResultAdapter(R.layout.searched_item_view);
            mGroupRcSearchAdapter.setMaxShownCount(MAX_GROUP_COUNT);
            mGroupSearchView.setAdapter(mGroupRcSearchAdapter);
            mGroupRcSearchAdapter.getLoadMoreModule().setEnableLoadMore(false);
        }
        mGroupRcSearchAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                if (mGroupRcSearchAdapter == null) {
                    return;
                }
                SearchedItem value = mGroupRcSearchAdapter.getItem(position);
                if (value != null) {
                    ConversationInfo conversationInfo = new ConversationInfo();
                    conversationInfo.setTitle(value.getTitle());
                    // The group flag is forced true here because only group results reach this
                    // adapter.
                    conversationInfo.setGroup(true);
                    conversationInfo.setId(value.getId());
                    conversationInfo.setConversationId(ConversationUtil.buildConversationId(value.getId(), true));
                    // The single avatar becomes a one-element icon list, since ConversationInfo
                    // takes a list of icon URLs.
                    conversationInfo.setIconUrlList(Collections.singletonList(value.getAvatar()));
                    IMConversation conversation = IMConversationFactory.createIMConversation(conversationInfo);
                    handleItemSelected(conversation);
                }
            }
        });
        mGroupSearchView.setListener(new SearchSectionView.SearchSectionListener() {
            @Override
            public void onClickMore() {
                if (mGroupRcSearchAdapter == null) {
                    return;
                }
                if (mGroupRcSearchAdapter.getData().size() <= MAX_GROUP_COUNT) {
                    return;
                }
                showSearchMore(3);
            }
        });
    }

    private boolean enableContactSearch() {
        return (mSearchType & SEARCH_TYPE_CONTACT) > 0;
    }

    /**
     * Same setup as the group section, but for one-to-one contacts, with the contact's card copied
     * onto the conversation.
     */
    private void initContactSearch() {
        if (!enableContactSearch()) {
            return;
        }
        if (mContactRcSearchAdapter == null) {
            mContactRcSearchAdapter = new GeneralSearchResultAdapter(R.layout.searched_item_view);
            mContactRcSearchAdapter.setMaxShownCount(MAX_CONTACT_COUNT);
            mContactSearchView.setAdapter(mContactRcSearchAdapter);
            mContactRcSearchAdapter.getLoadMoreModule().setEnableLoadMore(false);
        }


        mContactRcSearchAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                SearchedItem value = mContactRcSearchAdapter.getItem(position);
                if (value != null) {
                    ConversationInfo conversationInfo = new ConversationInfo();
                    conversationInfo.setTitle(value.getTitle());
                    conversationInfo.setGroup(false);
                    conversationInfo.setId(value.getId());
                    conversationInfo.setConversationId(ConversationUtil.buildConversationId(value.getId(), false));
                    conversationInfo.setIconUrlList(Collections.singletonList(value.getAvatar()));
                    IMConversation conversation = IMConversationFactory.createIMConversation(conversationInfo);
                    // The card is set after the factory call, so it is carried on the
                    // IMConversation given to handleItemSelected.
                    conversation.setCard(value.getCard());
                    handleItemSelected(conversation);
                }
            }
        });
        mContactSearchView.setListener(new SearchSectionView.SearchSectionListener() {
            @Override
            public void onClickMore() {
                if (mContactRcSearchAdapter == null) {
                    return;
                }
                if (mContactRcSearchAdapter.getData().size() <= MAX_CONTACT_COUNT) {
                    return;
                }
                showSearchMore(2);
            }
        });
    }

    /**
     * Passes the list type, handle type, forwarded message and trimmed keyword to
     * SearchMoreListActivity, so the full list can act on a click the same way this screen does.
     */
    private void showSearchMore(int type) {
        Intent intent = new Intent(getApplicationContext(), SearchMoreListActivity.class);
        intent.putExtra("search_list_type", type);
        intent.putExtra("search_result_handle_type", mSearchResultHandleType);
        intent.putExtra("forward_message", mForwardedMessage);
        intent.putExtra("search_key_words", mSearchBar.getText().trim());
        ActivityUtil.setSlideExitTransition(intent);
        // In return-result mode the selection must come back here, so the activity is started for
        // result with code 2002, the code onActivityResult checks.
        if (mSearchResultHandleType == 1) {
            startActivityForResult(intent, 2002, ActivityUtil.createSlideTransitionBundle(SearchMainActivity.this));
        } else {
            startActivity(intent, ActivityUtil.createSlideTransitionBundle(SearchMainActivity.this));
        }
    }

    private void setListener() {
        mSearchBar.setSearchListener(this);
    }

    /**
     * On each ACTION_DOWN, hides the keyboard when the touch falls outside the focused EditText.
     * The event is then always passed on, so the tap still reaches its target.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    // 判定是否需要隐藏
    private boolean isShouldHideInput(View v, MotionEvent ev) {
        // The bounds are strict: with the field at left 0 and width 100, a touch at x = 100 fails
        // ev.getX() < right, so it counts as outside and the keyboard hides.
        if (v instanceof EditText) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(ev.getX() > left) || !(ev.getX() < right)
                    || !(ev.getY() > top) || !(ev.getY() < bottom);
        }
        // 如果焦点不是EditText则忽略，这个发生在视图刚绘制完，第一个焦点不在EditText上，和用户用轨迹球选择其他的焦点
        return false;
    }

    // 隐藏软键盘
    private void hideSoftInput(IBinder token) {
        // A null token means there is no attached window to hide the keyboard from, so the call is
        // skipped.
        if (token != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
            manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Both steps use the trimmed text, so "  ab " searches and highlights "ab", while text of only
     * spaces counts as blank.
     */
    @Override
    public void textChanged(String text) {
        initData(text.trim());
        doChangeColor(text.trim());
    }

    @Override
    public void onFocusChange(boolean hasFocus) {

    }

    /**
     * Sets the highlight text on every existing adapter; blank text clears it with null. Adapters
     * of disabled sections are null, hence the checks.
     */
    private void doChangeColor(String text) {
        if (TextUtils.isEmpty(text)) {
            if (mContactRcSearchAdapter != null) {
                mContactRcSearchAdapter.setSearchedText(null);
            }
            if (mGroupRcSearchAdapter != null) {
                mGroupRcSearchAdapter.setSearchedText(null);
            }
            if (mConversationRcSearchAdapter != null) {
                mConversationRcSearchAdapter.setSearchedText(null);
            }
        } else {
            if (mContactRcSearchAdapter != null) {
                mContactRcSearchAdapter.setSearchedText(text);
            }
            if (mGroupRcSearchAdapter != null) {
                mGroupRcSearchAdapter.setSearchedText(text);
            }
            if (mConversationRcSearchAdapter != null) {
                mConversationRcSearchAdapter.setSearchedText(text);
            }
        }

    }

    @Override
    public void onCancel() {
        finish();
    }

    /**
     * Runs on the search thread started by initData, inside its synchronized block. Every path of
     * the callback counts the latch down once, so the waiting thread can continue.
     */
    private void searchConversation(String keyword) {
        // The field is read into a local right away, so a later keystroke that replaces the field
        // cannot redirect this search's countdown.
        final CountDownLatch countDownLatch = this.countDownLatch;
        SearchParam param = new SearchParam();
        param.setKeyword(keyword);
        // Asks for up to 100 matching conversations in one page; rows past the first three are
        // reached through the "more" link.
        param.setPageSize(100);
        YzIMManager.getInstance().getMessageService().searchMessage(param, new YzIMSearchCallback() {
            @Override
            public void onSuccess(List<YzIMSearchedConversation> data) {
                mConversationSearchList = data;
                // No matches hides the section and clears its rows. The list field is already set,
                // so the empty check after the latch sees this section as empty.
                if (data == null || data.isEmpty()) {
                    mConversationSearchView.setVisibility(View.GONE);
                    mConversationRcSearchAdapter.setList(null);
                    countDownLatch.countDown();
                    return;
                }
                List<String> ids = new ArrayList<>();
                Map<String, SearchedItem> searchedItemMap = new HashMap<>();
                List<SearchedItem> searchedItems = new ArrayList<>();
                // Each match becomes a type-2 row carrying the matched subtitle, message time and
                // locate message. Only non-group rows go into the id list and map for the user
                // lookup.
                for (YzIMSearchedConversation imSearchedConversation : data) {
                    SearchedItem searchedItem = new SearchedItem();
                    searchedItem.setType(2);
                    searchedItem.setAvatar(imSearchedConversation.getAvatar());
                    searchedItem.setId(imSearchedConversation.getId());
                    searchedItem.setGroup(imSearchedConversation.isGroup());
                    searchedItem.setTitle(imSearchedConversation.getTitle());
                    searchedItem.setSubtitleMatched(true);
                    searchedItem.setSubtitle(imSearchedConversation.getSubTitle());
                    searchedItem.setTimeInSeconds(imSearchedConversation.getMessageTime());
                    searchedItem.setLocateMessage(imSearchedConversation.getLocateMessage());
                    searchedItems.add(searchedItem);
                    if (!searchedItem.isGroup()) {
                        ids.add(searchedItem.getId());
                        searchedItemMap.put(searchedItem.getId(), searchedItem);
                    }
                }

                // When the whole list fits in the shown rows, the last row hides its bottom line;
                // with 2 results that is the row at index 1.
                if (searchedItems.size() <= MAX_CONVERSATION_COUNT) {
                    searchedItems.get(searchedItems.size() - 1).setHideBottomLine(true);
                }
                // The extra lookup runs only when there are one-to-one rows and isHasDepart is
                // true. It adds each returned user's position and card to the row with the same
                // user id before the list is shown.
                if (ids.size() > 0 && UserApi.instance().isHasDepart()) {
                    getUserInfoByBatch(ids, new NetworkObserver<List<UserExtraInfo>>() {
                        @Override
                        public void success(List<UserExtraInfo> data) {
                            // The empty check after the latch reads mConversationSearchList, set
                            // above, so counting down before filling the adapter does not change
                            // that check.
                            countDownLatch.countDown();
                            if (data != null) {
                                for (UserExtraInfo userExtraInfo : data) {
                                    SearchedItem item = searchedItemMap.get(userExtraInfo.getUserId());
                                    item.setPosition(userExtraInfo.getPosition());
                                    item.setCard(userExtraInfo.getCard());
                                }
                            }
                            mConversationSearchView.setVisibility(View.VISIBLE);
                            mConversationRcSearchAdapter.setList(searchedItems);
                            mConversationSearchView.setSectionMoreVisibility(searchedItems.size() <= MAX_CONVERSATION_COUNT ? View.GONE : View.VISIBLE);
                        }

                        @Override
                        public void fail(Throwable throwable, boolean networkError) {
                            countDownLatch.countDown();
                            mConversationSearchView.setVisibility(View.VISIBLE);
                            mConversationRcSearchAdapter.setList(searchedItems);
                            mConversationSearchView.setSectionMoreVisibility(searchedItems.size() <= MAX_CONVERSATION_COUNT ? View.GONE : View.VISIBLE);
                        }
                    });
                } else {
                    countDownLatch.countDown();
                    mConversationSearchView.setVisibility(View.VISIBLE);
                    mConversationRcSearchAdapter.setList(searchedItems);
                    // Without a lookup the rows are shown at once; the "more" link appears only
                    // past three rows.
                    mConversationSearchView.setSectionMoreVisibility(searchedItems.size() > MAX_CONVERSATION_COUNT ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Clearing the list makes the empty check treat this section as having no results.
                mConversationSearchList = null;
                countDownLatch.countDown();
                mConversationSearchView.setVisibility(View.GONE);
                mConversationRcSearchAdapter.setList(null);
                mConversationRcSearchAdapter.setTotalCount(0);
            }
        });
    }

    /**
     * Blank text hides every section and returns without starting a search thread.
     */
    private void initData(String keyword) {
        if (keyword == null || TextUtils.isEmpty(keyword)) {
            mContactSearchView.setVisibility(View.GONE);
            mGroupSearchView.setVisibility(View.GONE);
            mConversationSearchView.setVisibility(View.GONE);
            return;
        }
        // Hides any earlier no-result view before the new searches report.
        hideSearchEmptyViews();
        // The keyword is wrapped in a one-element list because the SearchFuntionUtils calls take a
        // list of keywords.
        List<String> keywordsList = new ArrayList<String>() {
            {
                add(keyword);
            }
        };
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // One count per section. A disabled section counts down at once and each enabled
                // one counts down once in its callback, so await returns after all three have
                // reported; for example, contacts only gives 2 immediate countdowns plus 1 from
                // the contact callback.
                final CountDownLatch countDownLatch = new CountDownLatch(3);
                if (enableContactSearch()) {
                    YzDataCallback<List<SearchedItem>> onContactsFound = new YzDataCallback<List<SearchedItem>>() {
                        @Override
                        public void onSuccess(List<SearchedItem> data) {
                            mContactSearchList = data;
                            if (data == null || data.isEmpty()) {
                                mContactSearchView.setVisibility(View.GONE);
                                mContactRcSearchAdapter.setList(null);
                                countDownLatch.countDown();
                                return;
                            }
                            // When every result fits in the shown rows, the last one hides its
                            // bottom line, as in the conversation section.
                            if (data.size() <= MAX_CONTACT_COUNT) {
                                data.get(data.size() - 1).setHideBottomLine(true);
                            }
                            List<String> ids = new ArrayList<>();
                            Map<String, SearchedItem> searchedItemMap = new HashMap<>();
                            for (SearchedItem searchedItem : data) {
                                ids.add(searchedItem.getId());
                                searchedItemMap.put(searchedItem.getId(), searchedItem);
                            }
                            // With department data, the rows are shown only after the batch lookup
                            // has added position and card, or after it fails.
                            if (ids.size() > 0 && UserApi.instance().isHasDepart()) {
                                getUserInfoByBatch(ids, new NetworkObserver<List<UserExtraInfo>>() {
                                    @Override
                                    public void success(List<UserExtraInfo> extraInfos) {
                                        countDownLatch.countDown();
                                        if (extraInfos != null) {
                                            for (UserExtraInfo userExtraInfo : extraInfos) {
                                                SearchedItem item = searchedItemMap.get(userExtraInfo.getUserId());
                                                item.setPosition(userExtraInfo.getPosition());
                                                item.setCard(userExtraInfo.getCard());
                                            }
                                        }
                                        mContactSearchView.setVisibility(View.VISIBLE);
                                        mContactRcSearchAdapter.setList(data);
                                        mContactSearchView.setSectionMoreVisibility(data.size() <= MAX_CONTACT_COUNT ? View.GONE : View.VISIBLE);
                                    }

                                    @Override
                                    public void fail(Throwable throwable, boolean networkError) {
                                        countDownLatch.countDown();
                                        mContactSearchView.setVisibility(View.VISIBLE);
                                        mContactRcSearchAdapter.setList(data);
                                        mContactSearchView.setSectionMoreVisibility(data.size() <= MAX_CONTACT_COUNT ? View.GONE : View.VISIBLE);
                                    }
                                });
                            } else {
                                countDownLatch.countDown();
                                mContactSearchView.setVisibility(View.VISIBLE);
                                mContactRcSearchAdapter.setList(data);
                                mContactSearchView.setSectionMoreVisibility(data.size() > MAX_CONTACT_COUNT ? View.VISIBLE : View.GONE);
                            }
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            TUIKitLog.d(TAG, "SearchContact onError code = " + errorCode + ", desc = " + errorMessage);
                            mContactSearchList = null;
                            countDownLatch.countDown();
                            mContactSearchView.setVisibility(View.GONE);
                            mContactRcSearchAdapter.setList(null);
                        }
                    };
                    // Picks the department-aware contact search when isHasDepart is true,
                    // otherwise the plain one; both report to the same callback.
                    if (UserApi.instance().isHasDepart()) {
                        SearchFuntionUtils.SearchContactByDept(keywordsList, onContactsFound);
                    } else {
                        SearchFuntionUtils.SearchContact(keywordsList, onContactsFound);
                    }
                } else {
                    countDownLatch.countDown();
                }

                if (enableGroupSearch()) {
                    SearchFuntionUtils.SearchGroup(keywordsList, new YzDataCallback<List<SearchedItem>>() {
                        @Override
                        public void onSuccess(List<SearchedItem> data) {
                            mGroupSearchList = data;
                            // Groups need no extra lookup, so the count drops before the rows are
                            // shown.
                            countDownLatch.countDown();
                            if (data == null || data.isEmpty()) {
                                mGroupSearchView.setVisibility(View.GONE);
                                mGroupRcSearchAdapter.setList(null);
                            } else {
                                if (data.size() <= MAX_GROUP_COUNT) {
                                    data.get(data.size() - 1).setHideBottomLine(true);
                                }
                                mGroupRcSearchAdapter.setList(data);
                                mGroupSearchView.setVisibility(View.VISIBLE);
                                mGroupSearchView.setSectionMoreVisibility(data.size() > MAX_GROUP_COUNT ? View.VISIBLE : View.GONE);
                            }
                        }

                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            TUIKitLog.d(TAG, "SearchContact onError code = " + errorCode + ", desc = " + errorMessage);
                            mGroupSearchList = null;
                            countDownLatch.countDown();
                            mGroupSearchView.setVisibility(View.GONE);
                            mGroupRcSearchAdapter.setList(null);
                        }
                    });
                } else {
                    countDownLatch.countDown();
                }

                if (enableConversationSearch()) {
                    // The field write and the copy inside searchConversation happen under the
                    // activity's lock, so two search threads cannot interleave them.
                    synchronized (SearchMainActivity.this) {
                        SearchMainActivity.this.countDownLatch = countDownLatch;
                        searchConversation(keyword);
                    }
                } else {
                    countDownLatch.countDown();
                }

                // Blocks this background thread, never the UI thread, until all three sections
                // have reported.
                try {
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    YzLogger.e(e, "failed to wait count down");
                }
                // Only when every section came back null or empty is the no-result view shown with
                // the keyword. That has to happen on the UI thread, so it is posted there.
                if ((mContactSearchList == null || mContactSearchList.isEmpty())
                        && (mGroupSearchList == null || mGroupSearchList.isEmpty())
                        && (mConversationSearchList == null || mConversationSearchList.isEmpty())) {
                    BackgroundTasks.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showSearchEmptyViews(keyword);
                        }
                    });
                }
            }
        };
        // The runnable runs on its own thread because countDownLatch.await() blocks. Each
        // keystroke that leaves non-blank text starts a new thread with its own latch.
        Thread thread = new Thread(runnable);
        thread.start();
    }

    /**
     * Runs the batch user request on the IO scheduler and delivers the result to the observer on
     * the main thread; both the contact and conversation paths use it.
     */
    public void getUserInfoByBatch(List<String> userIds, NetworkObserver<List<UserExtraInfo>> observer) {
        GetBatchUserRequest getBatchUserRequest = new GetBatchUserRequest();
        getBatchUserRequest.setUserIds(userIds);
        ServiceManager.getInstance().getUserService().getUserInfoByBatch(getBatchUserRequest)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    /**
     * Hides the no-result layout; called before each non-blank search.
     */
    public void hideSearchEmptyViews() {
        MessageSearchEmptyView view;
        view = findViewById(R.id.search_no_result_layout);
        view.setVisibility(View.GONE);
    }

    /**
     * Shows the no-result layout and puts the searched keyword into its text.
     */
    public void showSearchEmptyViews(String text) {
        MessageSearchEmptyView view;
        view = findViewById(R.id.search_no_result_layout);
        view.setVisibility(View.VISIBLE);
        view.setTextValue(text);
    }

    private void setBlankSearchResultPage() {

    }

    /**
     * All three sections start hidden and appear only when their search returns rows; the keyboard
     * is raised so typing can start at once.
     */
    private void initView() {
        mSearchBar = findViewById(R.id.search_bar);
        mSearchBar.showCancelButton(true);
        mSearchBar.showKeyboard();
        mContactSearchView = findViewById(R.id.contact_search_view);
        mContactSearchView.setVisibility(View.GONE);
        mGroupSearchView = findViewById(R.id.group_search_view);
        mGroupSearchView.setVisibility(View.GONE);
        mConversationSearchView = findViewById(R.id.conversation_search_view);
        mConversationSearchView.setVisibility(View.GONE);
    }

    /**
     * Acts on a picked group or contact by handle type. Type 1 returns it as the result with code
     * 2002 and closes, type 2 opens its chat, and type 0 forwards the pending message to it.
     */
    private void handleItemSelected(IMConversation conversation) {
        switch (mSearchResultHandleType) {
            case 1: {
                Intent intent = new Intent();
                intent.putExtra("selected_contacts", conversation);
                setResult(2002, intent);
                finish();
                break;
            }
            case 2: {
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setId(conversation.getId());
                chatInfo.setGroup(conversation.isGroup());
                if (conversation.isGroup()) {
                    chatInfo.setType(V2TIMConversation.V2TIM_GROUP);
                } else {
                    chatInfo.setType(V2TIMConversation.V2TIM_C2C);
                }
                chatInfo.setChatName(conversation.getTitle());
                chatInfo.setCard(conversation.getCard());
                // In chat mode the conversation's last message is passed as the locate message for
                // the chat screen.
                chatInfo.setLocateMessage(conversation.getLastMessage());
                chatInfo.setAvatar(conversation.getAvatar());
                YzIMUIKit.startChat(SearchMainActivity.this, chatInfo);
                break;
            }
            case 0: {
                forwardMessages(conversation);
                break;
            }
            default:
                YzLogger.w("unknown handle type: %d", mSearchResultHandleType);
                break;
        }
    }

    /**
     * Forwards mForwardedMessage to the chosen conversation, using request code 2001 and this
     * activity's fragment manager.
     */
    private void forwardMessages(IMConversation conversation) {
        ForwardMessageUtil.forwardMessages(conversation, mForwardedMessage,
                2001, this, getSupportFragmentManager());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Relays a selection made in SearchMoreListActivity, which was started with request 2002
        // and answers with result 2002, to this screen's caller as result 2001, then closes.
        if (requestCode == 2002 && resultCode == 2002) {
            //from SearchMoreListActivity
            setResult(2001, data);
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Show the search activity in display mode.
     *
     * @param context            from context
     * @param searchContact      is search contact
     * @param searchGroup        is search group
     * @param searchConversation is conversation
     */
    public static void showSearch(Context context,
                                  boolean searchContact, boolean searchGroup, boolean searchConversation) {
        Intent intent = new Intent(context, SearchMainActivity.class);
        // Builds the mask from the flags; for example true, false, true gives 0x1 | 0x4 = 0x5, so
        // contacts and conversations are searched.
        int searchType = searchContact ? SEARCH_TYPE_CONTACT : 0;
        searchType = searchGroup ? searchType | SEARCH_TYPE_GROUP : searchType;
        searchType = searchConversation ? searchType | SEARCH_TYPE_CONVERSATION : searchType;
        intent.putExtra(KEY_SEARCH_TYPE, searchType);
        // Handle type 2 makes a picked result open its chat. FLAG_ACTIVITY_NEW_TASK lets a
        // non-activity context start the screen.
        intent.putExtra("search_result_handle_type", 2);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityUtil.setSlideExitTransition(intent);
        context.startActivity(intent, ActivityUtil.createSlideTransitionBundle(context));
    }

    /**
     * Opens a contact-and-group search in forward mode: a picked result receives the forwarded
     * message, and nothing is returned to the caller.
     */
    public static void showForwardSearch(Activity from, ForwardedMessageBean forwardedMessage) {
        Intent intent = new Intent(from, SearchMainActivity.class);
        intent.putExtra(KEY_SEARCH_TYPE, SEARCH_TYPE_CONTACT | SEARCH_TYPE_GROUP);
        intent.putExtra("forward_message", forwardedMessage);
        intent.putExtra("search_result_handle_type", 0);
        from.startActivity(intent);
    }

    /**
     * Same contact-and-group forward search, but started from a fragment for a result under the
     * caller's request code.
     */
    public static void showSearchForResult(Fragment from,
                                           int requestCode, ForwardedMessageBean forwardedMessage) {
        Intent intent = new Intent(from.getActivity(), SearchMainActivity.class);
        intent.putExtra(KEY_SEARCH_TYPE, SEARCH_TYPE_CONTACT | SEARCH_TYPE_GROUP);
        intent.putExtra("forward_message", forwardedMessage);
        intent.putExtra("search_result_handle_type", 0);
        from.startActivityForResult(intent, requestCode);
    }
}
