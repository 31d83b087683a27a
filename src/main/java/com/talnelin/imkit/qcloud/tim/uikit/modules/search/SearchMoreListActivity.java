/*
 * Shows the full result list for one search category (message records, contacts or groups), chosen
 * by the intent's search_list_type extra, and acts on the result the user taps. init reads the
 * intent extras, builds the adapter and runs the first search through initData; each textChanged
 * call from the search bar resets paging and runs initData again with the trimmed keyword. Message
 * search pages ten results at a time through searchConversation and the adapter's load-more
 * module, while contact and group search load one full list. In an organization, contact results
 * are also filled with position and card from a batch user request. A tap turns the item into an
 * IMConversation, and handleSelectedItem either returns it to the caller, forwards the stored
 * message to it, or opens a chat or a per-conversation message search.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.search;

import android.app.Activity;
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
import com.talnelin.imkit.qcloud.tim.uikit.utils.ConversationUtil;
import com.talnelin.imkit.qcloud.tim.uikit.utils.TUIKitLog;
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
 * Registers itself on the search bar in setListener, so typing, focus changes and the cancel
 * button arrive at textChanged, onFocusChange and onCancel.
 */
public class SearchMoreListActivity extends BaseActivity implements SearchBar.SearchListener {

    public interface SearchListener {
        void onItemClick(IMConversation conversation);
    }

    private final static String TAG = "SearchMoreListActivity";
    private SearchBar mSearchBar;
    private List<SearchedItem> mSearchedResult = new ArrayList<>();
    private RecyclerView mSearchResultView;
    private GeneralSearchResultAdapter mAdapter;
    private View mInitView;
    private View mHintTextView;
    private TextView mSectionTitleView;
    /**
     * Stays -1 until init reads it from the intent; 1 means message records, 2 contacts and 3
     * groups, and any other value makes init log a warning and finish the screen.
     */
    private int mViewType = -1;
    /**
     * Zero-based page of the message search: searchMore raises it before each load-more request,
     * onError lowers it again, and init and textChanged reset it to 0.
     */
    private int pageIndex = 0;
    /**
     * Only read by forwardMessages, when the result handle type is 0.
     */
    private ForwardedMessageBean mForwardedMessage;
    /**
     * Chooses what handleSelectedItem does with a tapped result: 0 forwards the message, 1 returns
     * the conversation to the caller, 2 opens it.
     */
    private int mSearchResultHandleType = 0;
    //true:传入了关键词，在有组织时搜索组织中的人员
    //false:按普通联系人搜索
    private boolean mSearchDeptUser = false;
    /**
     * The current keyword. After init it is never null when an intent is present, and the message
     * callback compares against it to detect a stale first page.
     */
    private String mKeyWords;
    /**
     * When present, message search is limited to the single conversation whose id is built from
     * this object's id and group flag.
     */
    private YzIMSearchedConversation mSearchDataMessage;
    @Override
    public int onCustomContentId() {
        return R.layout.activity_searchmorelist;
    }

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        init();
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        mForwardedMessage =(ForwardedMessageBean) getIntent().getSerializableExtra("forward_message");
    }
    private void init() {
        // Must run first, because every later step uses the search bar, list and section views
        // that initView looks up.
        initView();
        Intent intent = getIntent();
        String sectionTitle = "";
        if (intent != null) {
            mSearchResultHandleType = intent.getIntExtra("search_result_handle_type", 0);
            mViewType = intent.getIntExtra("search_list_type", -1);
            mKeyWords = intent.getStringExtra("search_key_words");
            mSearchDataMessage=(YzIMSearchedConversation)intent.getSerializableExtra("search_data_bean");
            pageIndex=0;
            // A missing extra becomes an empty keyword and keeps contact search on the plain path;
            // any keyword that is present, even an empty one, turns on organization search.
            if(null == mKeyWords) {
                mKeyWords = "";
            }
            else {
                mSearchDeptUser = true;
            }
            mSearchBar.setText(mKeyWords);
            mSearchBar.showKeyboard();
        }
        // finish() only schedules closing, so for an unknown type the rest of init still runs,
        // with an empty title.
        switch (mViewType) {
            case 1:
                sectionTitle = "聊天记录";
                break;
            case 2:
                sectionTitle = "联系人";
                break;
            case 3:
                sectionTitle = "群聊";
                break;
            default:
                sectionTitle = "";
                YzLogger.w("unknown search type: %d", mViewType);
                finish();
                break;
        }
        mSectionTitleView.setText(sectionTitle);
        setTitleName("搜索" + sectionTitle);
        // Builds the adapter only once, so a repeated init keeps the existing adapter and its
        // listeners.
        if (mAdapter == null) {
            mSearchResultView.setAdapter(mAdapter = new GeneralSearchResultAdapter(R.layout.searched_item_view));
            mAdapter.setEmptyView(R.layout.empty_search_view);
            // Only message search pages. Auto load calls searchMore as the list nears its end, but
            // not while the first page is too short to fill the screen.
            if (mViewType == 1) {
                mAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        searchMore();
                    }
                });
                mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                mAdapter.getLoadMoreModule().setAutoLoadMore(true);
                mAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
            }
            else{
                mAdapter.getLoadMoreModule().setEnableLoadMore(false);
            }
        }
        // Sets the highlight text before the first search, so the first results already show the
        // matched keyword.
        doChangeColor(mKeyWords);
        setListener();
        initData(mKeyWords);
    }
    /**
     * The page number is raised before the request is sent; if the request fails, onError in
     * searchConversation rolls it back so the same page can be retried.
     */
    private void searchMore(){
        ++pageIndex;
        if(mViewType == 1){
            searchConversation(mKeyWords,pageIndex);
        }
    }
    public static void showSearchMore(Activity activity, int viewType, int resultHandleType) {
    }


    /**
     * Case 1 returns the conversation with result code 2002 and closes the screen, case 0 forwards
     * the stored message to it, and case 2 opens it; any other type is only logged.
     */
    private void handleSelectedItem(IMConversation selectedData) {
        switch (mSearchResultHandleType) {
            case 1: {
                Intent intent = new Intent();
                intent.putExtra("selected_contacts", selectedData);
                setResult(2002, intent);
                finish();
                break;
            }
            case 0: {
                forwardMessages(selectedData);
                break;
            }
            case 2: {
                // Contacts, groups and message hits that carry a located message open the chat
                // directly. A message result with no located message opens a keyword search inside
                // that conversation instead.
                if(mViewType == 2 || mViewType == 3 ||  selectedData.getLastMessage() != null){
                    ChatInfo chatInfo = new ChatInfo();
                    chatInfo.setId(selectedData.getId());
                    chatInfo.setGroup(selectedData.isGroup());
                    if(selectedData.isGroup()){
                        chatInfo.setType(V2TIMConversation.V2TIM_GROUP);
                    }
                    else {
                        chatInfo.setType(V2TIMConversation.V2TIM_C2C);
                    }
                    chatInfo.setChatName(selectedData.getTitle());
                    chatInfo.setCard(selectedData.getCard());
                    // May be null for contact and group results; when set, it is the message the
                    // chat should be positioned on.
                    chatInfo.setLocateMessage(selectedData.getLastMessage());
                    chatInfo.setAvatar(selectedData.getAvatar());
                    YzIMUIKit.startChat(SearchMoreListActivity.this,chatInfo);
                }
                else{
                    YzIMSearchedConversation conversation = new YzIMSearchedConversation();
                    conversation.setTitle(selectedData.getTitle());
                    conversation.setGroup(selectedData.isGroup());
                    conversation.setId(selectedData.getId());
                    // Rebuilds the conversation id from the user or group id and the group flag,
                    // the same way the click listener does.
                    conversation.setConversationId(ConversationUtil.buildConversationId(selectedData.getId(),selectedData.isGroup()));
                    if(!TextUtils.isEmpty(selectedData.getAvatar()))
                    conversation.setAvatar(selectedData.getAvatar());
                    // Passes the live search bar text, which can differ from mKeyWords by
                    // surrounding spaces because mKeyWords is trimmed.
                    SearchMoreMsgListActivity.startSearch(SearchMoreListActivity.this,mSearchBar.getText(),conversation);
                }
                break;
            }
            default: {
                YzLogger.w("unknown search result handle type: %d", mSearchResultHandleType);
                break;
            }
        }
    }

    /**
     * Needs mAdapter to exist already, so it is called after init has created the adapter; the
     * search bar listener is set in every case.
     */
    private void setListener() {
        mSearchBar.setSearchListener(this);
        if (mAdapter != null) {
            mAdapter.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
                    SearchedItem selectedItem = mAdapter.getItem(position);
                    if (selectedItem != null) {
                        ConversationInfo info = new ConversationInfo();
                        info.setTitle(selectedItem.getTitle());
                        // Message results keep their own group flag, contacts are always
                        // one-to-one and groups are always group chats; for any other type only
                        // the title is filled in.
                        switch (mViewType){
                            case 1:{
                                info.setGroup(selectedItem.isGroup());
                                info.setId(selectedItem.getId());
                                info.setConversationId(ConversationUtil.buildConversationId(selectedItem.getId(),selectedItem.isGroup()));
                                break;
                            }
                            case 2: {
                                info.setGroup(false);
                                info.setId(selectedItem.getId());
                                info.setConversationId(ConversationUtil.buildConversationId(selectedItem.getId(),false));
                                break;
                            }
                            case 3:{
                                info.setGroup(true);
                                info.setId(selectedItem.getId());
                                info.setConversationId(ConversationUtil.buildConversationId(selectedItem.getId(),true));
                                break;
                            }
                        }
                        // An empty avatar leaves the icon list unset instead of holding one empty
                        // entry.
                        if(!TextUtils.isEmpty(selectedItem.getAvatar()))
                            info.setIconUrlList(Collections.singletonList(selectedItem.getAvatar()));
                        IMConversation convData = IMConversationFactory.createIMConversation(info);
                        // Carries the located message and card into the conversation, because
                        // handleSelectedItem reads both to position the chat and to fill ChatInfo.
                        convData.setLastMessage(selectedItem.getLocateMessage());
                        convData.setCard( selectedItem.getCard());
                        handleSelectedItem(convData);
                    }
                }
            });
        }
    }

    /**
     * A null or empty text is sent to the adapter as null, which clears the highlighting instead
     * of matching an empty string.
     */
    private void doChangeColor(String searchText) {
        if(TextUtils.isEmpty(searchText)) {
            mAdapter.setSearchedText(null);
        }
        else {
            mAdapter.setSearchedText(searchText);
        }
    }

    /**
     * Runs one page of message search; page 0 replaces the list and later pages append to it. The
     * isLoading check drops a first-page request while one is already pending, and load-more stays disabled
     * until the callback turns it back on, so a scroll cannot fire a second page request
     * meanwhile.
     */
    private void searchConversation(String keyWord, int pageIndex) {
        if (pageIndex == 0 && mAdapter.getLoadMoreModule().isLoading())
            return;
        mAdapter.getLoadMoreModule().setEnableLoadMore(false);
        SearchParam param=new SearchParam();
        param.setKeyword(keyWord);
        // A page of ten items is also the test for the end of the results: a full page of 10 keeps
        // load-more open, while a page of 7 calls loadMoreEnd.
        param.setPageSize(10);
        param.setPageIndex(pageIndex);
        if(mSearchDataMessage!=null){
            param.setConversationId(ConversationUtil.buildConversationId(mSearchDataMessage.getId(),mSearchDataMessage.isGroup()));
        }
        YzIMManager.getInstance().getMessageService().searchMessage(param, new YzIMSearchCallback() {
            @Override
            public void onSuccess(List<YzIMSearchedConversation> list) {
                // A first page for a keyword that is no longer the current one is dropped.
                if (pageIndex == 0 && !TextUtils.equals(keyWord, mKeyWords)) {
                    return;
                }
                // With an empty intent search, an item click and a result for the current keyword,
                // the code below builds one SearchedItem per returned conversation, copying its
                // time and located message so the list can show and jump to the hit.
                SLog.e("list>>"+list.size()+">"+pageIndex);
                List<SearchedItem>mSearchedItemList=new ArrayList<>();
                for (YzIMSearchedConversation item:list) {
                    SearchedItem searchedItem=new SearchedItem();
                    searchedItem.setType(2);
                    searchedItem.setAvatar(item.getAvatar());
                    searchedItem.setId(item.getId());
                    searchedItem.setTitle(item.getTitle());
                    searchedItem.setGroup(item.isGroup());
                    searchedItem.setSubtitleMatched(true);
                    searchedItem.setSubtitle(item.getSubTitle());
                    searchedItem.setTimeInSeconds(item.getMessageTime());
                    searchedItem.setLocateMessage(item.getLocateMessage());
                    mSearchedItemList.add(searchedItem);
                }
                if(pageIndex==0){
                    mAdapter.setList(mSearchedItemList);
                }else{
                    mAdapter.addData(mSearchedItemList);
                }
                // Example: pages of 10 and then 3 results give loadMoreComplete and then
                // loadMoreEnd(true), so no fourth request is made.
                if(list.size()<param.getPageSize()){
                    mAdapter.getLoadMoreModule().loadMoreEnd(true);
                }else {
                    mAdapter.getLoadMoreModule().loadMoreComplete();
                }
                // Turns load-more back on, since searchConversation switched it off before sending
                // the request.
                mAdapter.getLoadMoreModule().setEnableLoadMore(true);
            }

            @Override
            public void onError(int code, String desc) {
                ToastUtil.error(SearchMoreListActivity.this, code + ">" + desc);
                // Load-more is turned back on and marked as failed, so the adapter can offer a
                // retry, which calls searchMore again for the same page.
                mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                mAdapter.getLoadMoreModule().loadMoreFail();
                SearchMoreListActivity.this.pageIndex--;
                // A failed first page would push the counter from 0 to -1, so it is held at 0.
                if(SearchMoreListActivity.this.pageIndex < 0 ) {
                    SearchMoreListActivity.this.pageIndex = 0;
                }
            }
        });
    }

    private void initData(final String keword) {
        // An empty keyword runs no search: the placeholder view is shown and the result list is
        // hidden.
        if(TextUtils.isEmpty(keword)) {
            mInitView.setVisibility(View.VISIBLE);
            mSearchResultView.setVisibility(View.GONE);
            return;
        }
        mInitView.setVisibility(View.GONE);
        mSearchResultView.setVisibility(View.VISIBLE);
        // Wraps the single keyword in a list, because the SearchFuntionUtils search calls used
        // here take a keyword list.
        ArrayList<String> keywordList = new ArrayList<String>() {{ add(keword); }};
        if(mViewType == 2) {
            YzDataCallback<List<SearchedItem>> yzDataCallback
                    = new YzDataCallback<List<SearchedItem>>() {
                @Override
                public void onSuccess(List<SearchedItem> searchDataBeans) {
                    mSearchedResult = searchDataBeans;
                    List<String> userIds = new ArrayList<>();
                    Map<String, SearchedItem> searchDataBeanMap = new HashMap<>();
                    for (SearchedItem dataBean : searchDataBeans) {
                        userIds.add(dataBean.getId());
                        searchDataBeanMap.put(dataBean.getId(), dataBean);
                    }

                    // Extra user details are requested only when there are results and the current
                    // user belongs to an organization; otherwise the plain list is shown at once.
                    if (userIds.size() > 0 && UserApi.instance().isHasDepart()) {
                        getUserInfoByBatch(userIds, new NetworkObserver<List<UserExtraInfo>>() {

                            @Override
                            public void success(List<UserExtraInfo> userExtraInfos) {
                                if (userExtraInfos != null) {
                                    for (UserExtraInfo userExtraInfo : userExtraInfos) {
                                        // Each returned user is matched back to its list item by
                                        // user id through the map. With duplicate ids the map
                                        // keeps the last item, so only that one gets the details.
                                        SearchedItem searchedItem = searchDataBeanMap.get(userExtraInfo.getUserId());
                                        searchedItem.setPosition(userExtraInfo.getPosition());
                                        searchedItem.setCard(userExtraInfo.getCard());
                                    }

                                }
                                // The list is set only after enrichment, or after the batch
                                // request fails with the plain items, so the user never sees a
                                // list that changes once the details arrive.
                                mAdapter.setList(searchDataBeans);
                            }

                            @Override
                            public void fail(Throwable throwable, boolean networkError) {
                                mAdapter.setList(searchDataBeans);
                            }
                        });
                    }
                    else{
                        mAdapter.setList(searchDataBeans);
                    }
                }

                @Override
                public void onError(int code, String desc) {
                    TUIKitLog.d(TAG, "SearchContact onError code = " + code + ", desc = " + desc);
                    // Clears the list so the empty view set in init is shown instead of the
                    // previous keyword's results.
                    mAdapter.setList(null);
                }
            };
            // Uses the organization search only when an organization exists and the keyword came
            // in through the intent; otherwise it runs the ordinary contact search.
            if(UserApi.instance().isHasDepart() && mSearchDeptUser) {
                //涉及到从组织中搜索，还需要把用返回的组织信息(部门和职位)填充上
                SearchFuntionUtils.SearchContactByDept(keywordList, yzDataCallback);
            }
            else {
               SearchFuntionUtils.SearchContact(keywordList, yzDataCallback);
            }
        }
        else if(mViewType == 3) {
            SearchFuntionUtils.SearchGroup(keywordList, new YzDataCallback<List<SearchedItem>>() {
                @Override
                public void onSuccess(List<SearchedItem> searchDataBeans) {
                    mAdapter.setList(searchDataBeans);
                    mSearchedResult = searchDataBeans;
                }

                @Override
                public void onError(int code, String desc) {
                    TUIKitLog.d(TAG, "SearchContact onError code = " + code + ", desc = " + desc);
                    mAdapter.setList(null);
                }
            });
        }
        else if(mViewType == 1){
            // Passes the field pageIndex, which init and textChanged reset to 0 before calling
            // here, so this always asks for the first page.
            searchConversation(keword,pageIndex);
        }
        else {
            TUIKitLog.e(TAG, "mViewType is invalid :" + mViewType);
        }
    }

    /**
     * Runs the request on an I/O thread and delivers the result on the main thread, because the
     * callback updates the adapter.
     */
    public void getUserInfoByBatch(List<String> userIds, NetworkObserver<List<UserExtraInfo>> callBack) {
        GetBatchUserRequest request = new GetBatchUserRequest();
        request.setUserIds(userIds);
        ServiceManager.getInstance()
                .getUserService()
                .getUserInfoByBatch(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callBack);
    }

    private void initView() {
        mSearchBar = findViewById(R.id.search_bar);
        mSearchBar.showCancelButton(true);

        mSearchResultView = findViewById(R.id.search_result_view);
        mSearchResultView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        mInitView = findViewById(R.id.init_view);
        mHintTextView = findViewById(R.id.hint);
        mSectionTitleView = findViewById(R.id.section_title);
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checks only on finger down: a tap outside the focused text field hides the keyboard, and
        // the event is still passed on as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Compares the touch point with the field's bounds in window coordinates and uses strict
     * comparisons. For a field at left 40 and width 200, x from 41 to 239 counts as inside, while
     * x 40 or 240 hides the keyboard. A view that is not an EditText never hides it.
     */
    private  boolean isShouldHideInput(View v, MotionEvent ev) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    // 获取InputMethodManager，隐藏软键盘
    private void hideSoftInput(IBinder token) {
        // A view that is not attached to a window gives a null token, and then nothing is hidden.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onFocusChange(boolean hasFocus) {

    }

    /**
     * The keyword is trimmed, so adding spaces still runs a new search with the same keyword.
     * Paging restarts at the first page, and the highlighting follows the new text.
     */
    @Override
    public void textChanged(String text) {
        mKeyWords = text.trim();
        pageIndex=0;
        initData(mKeyWords);
        doChangeColor(mKeyWords);
    }

    @Override
    public void onCancel() {
        finish();
    }

    /**
     * Hands over the conversation, the message read from the intent, the request code 2002 and the
     * fragment manager; forwarding itself happens in ForwardMessageUtil.
     */
    private void forwardMessages(IMConversation selectedData) {
        ForwardMessageUtil.forwardMessages(selectedData, mForwardedMessage, 2002, SearchMoreListActivity.this, getSupportFragmentManager());
    }
}
