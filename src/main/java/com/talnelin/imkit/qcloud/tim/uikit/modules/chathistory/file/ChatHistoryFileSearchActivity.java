/*
 * Searches file messages by keyword and shows them newest first in a paged list with day labels;
 * the search can be scoped to one conversation passed in the launching intent. Each change to the
 * search text resets the list to page 0 and calls searchConversation. The load-more listener
 * advances pageIndex to request the next page, and onError steps it back. Successful results are
 * filtered to file messages, enriched with position and card for one-to-one chats when the user
 * has departments, then passed to setAdapterValue, which replaces or appends the rows. Tapping a
 * row opens a popup with forward, favorite and delete actions, and forwarding finishes in
 * onActivityResult using the messages kept in forwardMsglist.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.chathistory.file;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.talnelin.api.open.model.dept.UserExtraInfo;
import com.talnelin.api.open.model.im.GetBatchUserRequest;
import com.talnelin.api.open.service.NetworkObserver;
import com.talnelin.api.open.service.ServiceManager;
import com.talnelin.imkit.R;
import com.talnelin.imkit.data.FavoriteDataManager;
import com.talnelin.imkit.model.IMConversation;
import com.talnelin.imkit.model.IMMessage;
import com.talnelin.imkit.model.factory.IMMessageFactory;
import com.talnelin.imkit.open.YzCallback;
import com.talnelin.imkit.open.YzIMManager;
import com.talnelin.imkit.open.model.YzIMSearchedConversation;
import com.talnelin.imkit.open.service.YzIMSearchCallback;
import com.talnelin.imkit.qcloud.tim.uikit.YzIMUIKit;
import com.talnelin.imkit.qcloud.tim.uikit.base.BaseActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.StartGroupChatHasDeptActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.dialog.ConfirmDialog;
import com.talnelin.imkit.qcloud.tim.uikit.business.modal.SearchParam;
import com.talnelin.imkit.qcloud.tim.uikit.business.modal.UserApi;
import com.talnelin.imkit.qcloud.tim.uikit.component.PopupList;
import com.talnelin.imkit.qcloud.tim.uikit.component.SearchBar;
import com.talnelin.imkit.qcloud.tim.uikit.component.action.PopActionClickListener;
import com.talnelin.imkit.qcloud.tim.uikit.component.action.PopMenuAction;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base.ChatManager;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base.ChatManagerKit;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.layout.message.MessageType;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.ForwardMessageUtil;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.ForwardSelectActivity;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.base.ForwardedMessageBean;
import com.talnelin.imkit.qcloud.tim.uikit.modules.message.IMMessageHelper;
import com.talnelin.imkit.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.talnelin.imkit.qcloud.tim.uikit.modules.search.model.SearchedItem;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ActivityUtil;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ConversationUtil;
import com.talnelin.imkit.qcloud.tim.uikit.utils.DateTimeUtil;
import com.talnelin.imkit.util.WaterMarkBg;
import com.talnelin.logger.YzLogger;
import com.talnelin.util.SLog;
import com.talnelin.util.ToastUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Acts as the SearchBar listener, so text edits arrive in textChanged and the cancel button
 * arrives in onCancel.
 */
public class ChatHistoryFileSearchActivity extends BaseActivity implements SearchBar.SearchListener {

    private View mBaseView;
    private SearchBar mSearchBar;
    private RecyclerView mSearchResultView;
    private FileMessageSearchResultAdapter mAdapter;
    private View mInitView;
    private View mHintTextView;


    /**
     * Conversation the search is limited to; when null, searchConversation sends no conversation
     * id. handleSelectedItem case 2 reads it without a null check.
     */
    private YzIMSearchedConversation mSearchDataMessage;
    private String mKeyWords;
    private List<SearchedItem> mSearchedResult = new ArrayList<>();
	/**
	 * Page requested last: page 0 replaces the list and higher pages append to it. The load-more
	 * listener and textChanged both change it, and the error path moves it back one.
	 */
	private int pageIndex = 0;
    /**
     * Chooses handleSelectedItem's action: 0 forwards mForwardedMessage, 1 returns the
     * conversation with result code 2002, and 2 opens that chat at the matched message. It is read
     * from the intent in init and defaults to 0.
     */
    private int mSearchResultHandleType = 0;
    private ForwardedMessageBean mForwardedMessage;

    @Override
    public int onCustomContentId() {
        return R.layout.activity_searchmorefilemsglist;
    }

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        init();
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        // Stays null unless the caller put a ForwardedMessageBean under this key; only case 0 of
        // handleSelectedItem uses it.
        mForwardedMessage = (ForwardedMessageBean) getIntent().getSerializableExtra("forward_message");

    }



    private void init() {
        initView();

        // The guard keeps a second init call from replacing the adapter and losing its loaded rows
        // and listeners.
        if (mAdapter == null) {
            mAdapter = new FileMessageSearchResultAdapter(R.layout.searched_file_message_view);
            mSearchResultView.setAdapter(mAdapter);

            mAdapter.setEmptyView(R.layout.message_search_empty_view);
            // Every row tap opens the popup menu. Position 0 is passed along because the actions
            // work on the item object, not on its index.
            mAdapter.setsOnResultReturnListener(new FileMessageSearchResultAdapter.OnResultReturnListener() {
                @Override
                public void onReturn(Object res, String text, View view) {
                    showItemPopMenu(0, (SearchedItem) res, view);
                }
            });
            //上拉加载更多
            mAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // The field is advanced before the request is sent; if the request fails,
                    // onError steps it back so the next load-more retries the same page.
                    pageIndex++;
                    searchConversation(mKeyWords, pageIndex);
                }
            });
            mAdapter.getLoadMoreModule().setEnableLoadMore(true);
            mAdapter.getLoadMoreModule().setAutoLoadMore(true);
            // With this set to false, a first page that does not fill the screen does not trigger
            // an automatic load of page 1.
            mAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);

        }

        Intent intent = getIntent();
        if (intent != null) {
            mSearchResultHandleType = intent.getIntExtra("search_result_handle_type", 0);
            mKeyWords = intent.getStringExtra("search_key_words");
            mSearchDataMessage = (YzIMSearchedConversation) intent.getSerializableExtra("search_data_bean");
			
			// Every init starts from page 0, whatever page an earlier search reached.
			pageIndex = 0;
			
            // A missing keyword becomes an empty string, so the later equals checks and setText
            // get a non-null value; an empty keyword still triggers a search.
            if (mKeyWords == null) {
                mKeyWords = "";
            }
            // Runs the first search, then fills the bar, opens the keyboard and sets highlighting
            // for the same words.
            initData(mKeyWords);
            mSearchBar.setText(mKeyWords);
            mSearchBar.showKeyboard();
            doChangeColor(mKeyWords);
        }
        setListener();
    }

    private void handleSelectedItem(IMConversation conversation) {
        // The action taken for a chosen conversation depends on mSearchResultHandleType; any value
        // other than 0, 1 or 2 is only logged.
        switch (mSearchResultHandleType) {
            case 0:
                forwardMessages(conversation);
                break;
            case 1:
                Intent data = new Intent();
                data.putExtra("selected_contacts", conversation);
                setResult(2002, data);
                finish();
                break;
            case 2:
                ChatInfo chatInfo = new ChatInfo();
                // Case 2 takes the chat's id, type, name and avatar from mSearchDataMessage, so it
                // needs the conversation given to startSearch. Only the card and the message to
                // locate come from the chosen item.
                chatInfo.setId(mSearchDataMessage.getId());
                chatInfo.setGroup(mSearchDataMessage.isGroup());
                if (mSearchDataMessage.isGroup()) {
                    chatInfo.setType(V2TIMConversation.V2TIM_GROUP);
                } else {
                    chatInfo.setType(V2TIMConversation.V2TIM_C2C);
                }
                chatInfo.setChatName(mSearchDataMessage.getTitle());
				
				chatInfo.setCard(conversation.getCard());

                chatInfo.setLocateMessage(conversation.getLastMessage());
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
    }

    // 字符颜色改变
    private void doChangeColor(String keyWords) {
        // Empty text clears highlighting by passing null instead of an empty string.
        if (TextUtils.isEmpty(keyWords)) {
            mAdapter.setSearchedText(null);
        } else {
            mAdapter.setSearchedText(keyWords);
        }
    }
	
	/**
	 * Requests one page of up to 500 custom and file messages that match keyWords. The callback
	 * captures keyWords and pageIndex, so a late reply is judged against the values its request
	 * was sent with.
	 */
	private void searchConversation(String keyWords, int pageIndex) {
        // A first-page search is not sent while the load-more module reports loading; the call
        // is dropped rather than queued.
        if (pageIndex == 0 && mAdapter.getLoadMoreModule().isLoading()) {
            return;
        }
		 // Load-more is turned off while the request runs; setAdapterValue or onError turns it
		 // back on.
		 mAdapter.getLoadMoreModule().setEnableLoadMore(false);
         SearchParam searchParam = new SearchParam();
        searchParam.setKeyword(keyWords);
		searchParam.setPageSize(500);
        searchParam.setPageIndex(pageIndex);
		// Both custom and file element types are requested, but only items whose located message
		// resolves to MessageType.FILE are kept below.
		searchParam.setMessageTypeList(Arrays.asList(V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM, V2TIMMessage.V2TIM_ELEM_TYPE_FILE));
		if (mSearchDataMessage != null) {
			searchParam.setConversationId(ConversationUtil.buildConversationId(mSearchDataMessage.getId(), mSearchDataMessage.isGroup()));
		}
        YzIMManager
                .getInstance()
                .getMessageService()
                .searchMessage(
                        searchParam, new YzIMSearchCallback() {
                            @Override
                            public void onSuccess(List<YzIMSearchedConversation> conversations) {
                                SLog.e("list>>" + conversations.size() + ">" + pageIndex);
                                // A page-0 reply whose words no longer match mKeyWords is stale
                                // and is dropped. For example, typing "ab" then "abc" sends two
                                // requests, and if the reply for "ab" arrives last it is ignored.
                                // Later pages are not checked this way.
                                if (pageIndex == 0 && !keyWords.equals(mKeyWords)) {
                                    return;
                                }
								List<String> ids = new ArrayList<>();
								Map<String, SearchedItem> itemMap = new HashMap<>();
                                List<SearchedItem> adapterData = new ArrayList<>();
                                for (YzIMSearchedConversation conversation : conversations) {
                                    int messageType = IMMessageHelper.getMessageType(conversation.getLocateMessage());
                                    if (messageType != MessageType.FILE) {
                                        continue;
                                    }
                                    SearchedItem searchedResult = new SearchedItem();
                                    searchedResult.setType(2);
									searchedResult.setAvatar(conversation.getAvatar());
                                    searchedResult.setId(conversation.getId());
                                    searchedResult.setGroup(conversation.isGroup());
                                    searchedResult.setTitle(conversation.getTitle());
									searchedResult.setSubtitleMatched(true);
									searchedResult.setSubtitle(conversation.getSubTitle());
                                    searchedResult.setTimeInSeconds(conversation.getMessageTime());
                                    // The time is stored in seconds and multiplied by 1000L, as a
                                    // long, to get the milliseconds needed for the date text.
                                    searchedResult.setTimeStr(DateTimeUtil.getForwardMessageDate(searchedResult.getTimeInSeconds() * 1000L));
                                    searchedResult.setLocateMessage(conversation.getLocateMessage());
									
                                    adapterData.add(searchedResult);
                                    // Only one-to-one results collect their id for the user
                                    // lookup; group items get no position or card.
                                    if (!searchedResult.isGroup()) {
                                        ids.add(searchedResult.getId());
										itemMap.put(searchedResult.getId(), searchedResult);
                                    }
                                }
								// User details are fetched only when there are one-to-one ids and
								// UserApi reports departments; otherwise the list is shown
								// straight away.
								if (ids.size() > 0 && UserApi.instance().isHasDepart()) {
									getUserInfoByBatch(ids, new NetworkObserver<List<UserExtraInfo>>() {
										@Override
										public void success(List<UserExtraInfo> userExtraInfos) {
											// The lookup reply is checked for staleness again,
											// because the words can change while it is pending.
											if (pageIndex == 0 && !keyWords.equals(mKeyWords)) {
												return;
											}
											if (userExtraInfos != null) {
												try {
													Map<String, UserExtraInfo> map = new HashMap<>();
													for (UserExtraInfo info : userExtraInfos) {
														map.put(info.getUserId(), info);
													}
													// Items whose id has no entry in the reply are left
													// without position and card.
													for (SearchedItem item : adapterData) {
														UserExtraInfo userInfo = map.get(item.getId());
														if (userInfo == null) {
															continue;
														}
														item.setPosition(userInfo.getPosition());
														item.setCard(userInfo.getCard());
													}
												} catch (Exception e) {
													// A failure while merging is printed, and the items
													// are shown with whatever was merged up to that
													// point.
													e.printStackTrace();
												}
												
											} 
											setAdapterValue(conversations, adapterData, searchParam, pageIndex);
										}
									
										@Override
										public void fail(Throwable throwable, boolean isNetworkError) {
											if (pageIndex == 0 && !keyWords.equals(mKeyWords)) {
												return;
											}
											// A failed lookup still shows the results, only
											// without position and card.
											setAdapterValue(conversations, adapterData, searchParam, pageIndex);
										}
									});
								} else {
									setAdapterValue(conversations, adapterData, searchParam, pageIndex);
								}
                            }

							@Override
							public void onError(int code, String desc) {
								ToastUtil.error(ChatHistoryFileSearchActivity.this, code + ">" + desc);

								mAdapter.getLoadMoreModule().setEnableLoadMore(true);
								mAdapter.getLoadMoreModule().loadMoreFail();
								// Undoes the load-more increment, and loadMoreFail lets the user
								// retry. For a failed page 0 the field would drop to -1, so it is
								// clamped to 0.
								--ChatHistoryFileSearchActivity.this.pageIndex;
								if (ChatHistoryFileSearchActivity.this.pageIndex < 0) {
									ChatHistoryFileSearchActivity.this.pageIndex = 0;
								}
							}
                        });
    }
	
	/**
	 * Sorts the page newest first and labels the newest item of each day, then replaces the rows
	 * (page 0) or appends them. Example: items at 10:00 and 09:00 on one day and one at 18:00 the
	 * day before get two labels, on the 10:00 and 18:00 items.
	 */
	private void setAdapterValue(List<YzIMSearchedConversation> conversations, List<SearchedItem> adapterData, SearchParam searchParam, int pageIndex) {
		Collections.sort(adapterData, new Comparator<SearchedItem>() {
			@Override
			public int compare(SearchedItem s1, SearchedItem s2) {
				return Long.compare(s2.getTimeInSeconds(), s1.getTimeInSeconds());
			}
		});
		Map<String, SearchedItem> map = new HashMap<>();
		for (SearchedItem searchedItem : adapterData) {
			String group = searchedItem.getTimeStr();
			group = DateTimeUtil.getTimeFormatText1(new Date(searchedItem.getTimeInSeconds() * 1000L));
			SearchedItem newest = map.get(group);
			if (newest == null) {
				map.put(group, searchedItem);
			} else {
				if (newest.getTimeInSeconds() < searchedItem.getTimeInSeconds()) {
					map.put(group, searchedItem);
				}
			}
		}
		// Only the newest item chosen for each label gets setGroupLabel; the other items of that
		// day are not touched here.
		Set<String> keys = map.keySet();
		Iterator<String> iterator = keys.iterator();
        while(iterator.hasNext()) {
			String k = iterator.next();
			map.get(k).setGroupLabel(k);
		}
		if (pageIndex == 0) {
			mAdapter.setList(adapterData);
		} else {
			mAdapter.addData(adapterData);
		}
		// The end of loading is decided from the raw reply size, before file filtering. A reply of
		// 500 conversations with only 3 file items still allows another page, while a reply of 499
		// ends loading.
		if (conversations.size() < searchParam.getPageSize()) {
			mAdapter.getLoadMoreModule().loadMoreEnd(true);
		} else {
			mAdapter.getLoadMoreModule().loadMoreComplete();
		}
		// Re-enables the load-more that searchConversation turned off.
		mAdapter.getLoadMoreModule().setEnableLoadMore(true);
	}

   
	
	/**
	 * Fetches user details on an IO thread and delivers them to observer on the main thread, so
	 * the callbacks may update views.
	 */
	public static void getUserInfoByBatch(List<String> userIds, NetworkObserver<List<UserExtraInfo>> observer) {
        GetBatchUserRequest request = new GetBatchUserRequest();
        request.setUserIds(userIds);
        ServiceManager.getInstance().getUserService().getUserInfoByBatch(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
	
    /**
     * Switches from the initial view to the result list and searches with the current pageIndex,
     * which callers set to 0 first.
     */
    private void initData(final String keyWords) {
        mInitView.setVisibility(View.GONE);
        mSearchResultView.setVisibility(View.VISIBLE);
	  
	  searchConversation(keyWords, pageIndex); 
    }

    private void initView() {
        mBaseView = findViewById(R.id.base_view);
        mSearchBar = findViewById(R.id.search_bar);
        mSearchBar.showCancelButton(true);
        mSearchResultView = findViewById(R.id.search_result_view);
        mSearchResultView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mInitView = findViewById(R.id.init_view);
        mHintTextView = findViewById(R.id.hint);

        // A watermark drawable is set as the background of the result list.
        mSearchResultView.setBackgroundDrawable(WaterMarkBg.getDefault(this));
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch down, hides the keyboard if the focused view is an EditText and the touch
        // falls outside it; the event is still dispatched normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Compares the touch point with the EditText's bounds in the window. The comparisons are
     * strict, so a touch exactly on an edge counts as outside. Any other focused view, or no
     * focused view, returns false.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();

            // 保留点击EditText的事件
            return !(event.getX() > left) || !(event.getX() < right)
                || !(event.getY() > top) || !(event.getY() < bottom);
        }

        return false;
    }

    private void hideSoftInput(IBinder token) {
        // Nothing is done for a null token.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void textChanged(String target) {
        // Words are trimmed, so adding spaces re-runs the same search from page 0.
        mKeyWords = target.trim();
		pageIndex = 0;
        initData(mKeyWords);
        doChangeColor(mKeyWords);
    }

    @Override
    public void onCancel() {
        finish();
    }

    @Override
    public void onFocusChange(boolean isGetFocus) {
    }

    private void forwardMessages(IMConversation conversation) {
        ForwardMessageUtil.forwardMessages(conversation, mForwardedMessage, 2002, this,
            getSupportFragmentManager());
    }

    /**
     * @param context
     * @param conv    需要筛选的对话
     */
    public static void startSearch(Activity context, YzIMSearchedConversation conv) {
        // Opens the search with empty words, scoped to conv, in mode 2 so that a chosen result
        // opens that chat at the matched message.
        Intent info = new Intent(context, ChatHistoryFileSearchActivity.class);
        info.putExtra("search_key_words", "");
        info.putExtra("search_data_bean", conv);
        info.putExtra("search_result_handle_type", 2);
        ActivityUtil.setSlideExitTransition(info);

        context.startActivity(info, ActivityUtil.createSlideTransitionBundle(context));
    }
	
	
	/**
	 * Shows the action popup next to view for item, and hands pos unchanged to the chosen action.
	 * The popup is closed after 10 seconds through mBaseView if it is still open.
	 */
	protected void showItemPopMenu(final int pos, final SearchedItem item, View view) {
		if (item == null) {
			return;
		}
		
		// No actions are built when the item has no located message, and then no popup appears.
		final List<PopMenuAction> actions = initPopActions(item.getLocateMessage());
		
        if (actions.size() == 0) {
            return;
        }
        PopupList popupList = new PopupList(this);
		 popupList.show(view, actions, new PopupList.PopupListListener() {
            @Override
            public boolean showPopupList(View adapterView, View contextView, int position) {
                return true;
            }

            @Override
            public void onPopupListClick(View contextView, int contextPosition, int position) {
                PopMenuAction action = actions.get(position);
                if (action.getActionClickListener() != null) {
                    action.getActionClickListener().onActionClick(pos, item);
                }
            }
        });
		mBaseView.postDelayed(() -> popupList.hidePopupListWindow(), 10000);
	} 

	/**
	 * Builds the forward, favorite and delete actions in that order; popup click positions index
	 * into this list.
	 */
	private List<PopMenuAction> initPopActions(final IMMessage msg) {
        if (msg == null) {
            return  new ArrayList<>();
        }
		List<PopMenuAction> actions = new ArrayList<>();

        PopMenuAction forward = new PopMenuAction();
        forward.setActionName("转发");
        forward.setIconResId(R.mipmap.message_popup_forward);
        forward.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int pos, Object data) {
                toForward(pos, (SearchedItem) data);
            }
        });
        actions.add(forward);
		
		PopMenuAction favorite = new PopMenuAction();
        favorite.setActionName("收藏");
        favorite.setIconResId(R.mipmap.message_popup_favorite);
        favorite.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int pos, Object data) {
                toFavorite(pos, (SearchedItem) data);
            }
        });
        actions.add(favorite);

        PopMenuAction delete = new PopMenuAction();
        delete.setActionName("删除");
        delete.setIconResId(R.mipmap.message_popup_delete);
        delete.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int pos, Object data) {
                toDelete(pos, (SearchedItem) data);
            }
        });
        actions.add(delete);
		
        return actions;
    }
	
	protected void toDelete(int pos, final SearchedItem item) {
		// Asks for confirmation, then deletes the message through the chat manager and removes the
		// row from the list; pos is not used.
		new ConfirmDialog()
                .setContent("您确认要删除吗?")
                .setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getChatManager().deleteMessageInfos(Arrays.asList(item.getLocateMessage()));
                        mAdapter.remove(item);
						mAdapter.notifyDataSetChanged();
                    }
                }).show(getSupportFragmentManager(), "deleteChatHistory");
	}
	
	protected void toForward(int pos, SearchedItem item) {
        // Opens a conversation picker with request code 101, using the department-aware picker
        // when UserApi reports departments. The message is also kept in forwardMsglist for
        // onActivityResult.
        ForwardedMessageBean bean = MessageInfoUtil.buildForwardedMessageBean(null, 0, Arrays.asList(item.getLocateMessage()));
		forwardMsglist = new ArrayList<>();
		forwardMsglist.add(item.getLocateMessage());
		if (UserApi.instance().isHasDepart()) { 
			StartGroupChatHasDeptActivity.startForward(this, bean, 101, 0);
		} else {
			ForwardSelectActivity.startForward(this, bean, 101, 0);
		}		
    }
	/**
	 * Messages of the last forward started from the popup; onActivityResult builds the forwarded
	 * message from them.
	 */
	private List<IMMessage> forwardMsglist;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both the request code and the result code must be 101. The picker's reply supplies the
		// new-message text and the selected conversations, and any other result goes to the
		// superclass.
		if (requestCode == 101 && resultCode == 101) {
			if (forwardMsglist == null) {
				return ;
			}
			IMMessage forwardMessage = IMMessageFactory.buildForwardMessage(forwardMsglist);
            if (forwardMessage == null || data == null) {
                YzLogger.e("cannot build forwarded message with favorite item: %s",
                        forwardMsglist);
                return;
            }
            ForwardMessageUtil.sendForwardedMessages(forwardMessage,
                    data.getStringExtra("forward_new_message_key"),
                    data.getParcelableArrayListExtra("forward_select_conversation_key"),
                    false);
			ToastUtil.info(this, "转发成功");
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	
	protected void toFavorite(int pos, SearchedItem item) {
        // Adds the located message to favorites and reports success or failure with a toast.
        FavoriteDataManager.addFavorite(item.getLocateMessage(),
                new YzCallback() {
                    @Override
                    public void onSuccess() {
                        ToastUtil.info(ChatHistoryFileSearchActivity.this, "已加入收藏夹");
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        ToastUtil.error(ChatHistoryFileSearchActivity.this, "收入收藏夹失败： " + errMsg);
                    }
                });
    }

    public ChatManagerKit getChatManager() {
        // Chat manager kit taken from the ChatManager singleton and used for deleting messages.
        return ChatManager.getInstance().getChatManagerKit();
    }



    @Override
    public boolean isShowTitleBar() {
        // No title bar is shown; the search bar's cancel button closes the activity.
        return false;
    }
}
