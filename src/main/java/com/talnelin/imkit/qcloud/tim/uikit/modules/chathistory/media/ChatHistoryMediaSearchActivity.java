/*
 * Shows the image and video messages found by a message search, optionally limited to one
 * conversation, in a four-column grid that the user can act on. searchConversation asks the
 * message service for pages of up to 1000 hits and turns each hit into a SearchedItem row. When
 * there are one-to-one rows and departments are enabled, a batch user lookup adds position and
 * card to the rows. setAdapterValue then sorts the rows oldest first, inserts date labels and
 * feeds the adapter. A title-bar button toggles multi-select mode, whose bottom menu forwards,
 * favorites, deletes or saves the selected messages, and forwarding finishes in onActivityResult
 * after the picker returns.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.chathistory.media;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.jakewharton.rxbinding4.view.RxView;
import com.tencent.imsdk.v2.V2TIMCallback;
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
import com.talnelin.imkit.model.element.IMImageElement;
import com.talnelin.imkit.model.element.IMMessageElement;
import com.talnelin.imkit.model.element.impl.IMLocalVideoElement;
import com.talnelin.imkit.model.factory.IMConversationFactory;
import com.talnelin.imkit.model.factory.IMMessageFactory;
import com.talnelin.imkit.open.YzCallback;
import com.talnelin.imkit.open.YzIMManager;
import com.talnelin.imkit.open.model.YzIMSearchedConversation;
import com.talnelin.imkit.open.service.YzIMSearchCallback;
import com.talnelin.imkit.qcloud.tim.uikit.YzIMUIKit;
import com.talnelin.imkit.qcloud.tim.uikit.base.BaseActivity;
import com.talnelin.imkit.qcloud.tim.uikit.base.IUIKitCallBack;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.StartGroupChatHasDeptActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.dialog.ConfirmDialog;
import com.talnelin.imkit.qcloud.tim.uikit.business.modal.SearchParam;
import com.talnelin.imkit.qcloud.tim.uikit.business.modal.UserApi;
import com.talnelin.imkit.qcloud.tim.uikit.component.DrawableTextView;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base.ChatManager;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base.ChatManagerKit;
import com.talnelin.imkit.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.ForwardConversationManager;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.ForwardMessageUtil;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.ForwardSelectActivity;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.base.ConversationBean;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.base.ForwardedMessageBean;
import com.talnelin.imkit.qcloud.tim.uikit.modules.message.IMMessageHelper;
import com.talnelin.imkit.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.talnelin.imkit.qcloud.tim.uikit.modules.search.model.SearchedItem;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ActivityUtil;
import com.talnelin.imkit.qcloud.tim.uikit.utils.BackgroundTasks;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ConversationUtil;
import com.talnelin.imkit.qcloud.tim.uikit.utils.DateTimeUtil;
import com.talnelin.imkit.util.WaterMarkBg;
import com.talnelin.logger.YzLogger;
import com.talnelin.util.FileUtils;
import com.talnelin.util.SLog;
import com.talnelin.util.ToastUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Reads its setup from the intent extras search_key_words, search_data_bean,
 * search_result_handle_type and forward_message; startSearch fills the first three.
 */
public class ChatHistoryMediaSearchActivity extends BaseActivity {
    private FileUtils mFileUtils;
    CountDownLatch countDownLatch;
    private ForwardedMessageBean mForwardedMessage;
    private View mBaseView;
    private RecyclerView mSearchResultView;
    private String mKeyWords;
    private List<SearchedItem> mSearchedResult = new ArrayList<>();
    /**
     * Page of the current search. init and initData reset it to 0, the load-more listener raises
     * it, and a failed search lowers it again.
     */
    private int pageIndex = 0;
    private MediaMessageSearchResultAdapter mAdapter;
    /**
     * Chooses what tapping a result does in handleSelectedItem: 0 forwards mForwardedMessage, 1
     * returns the conversation to the caller, and 2 opens the chat at the message. It is read from
     * the intent and is 0 when absent.
     */
    private int mSearchResultHandleType = 0;

    @Override
    public int onCustomContentId() {
        return R.layout.activity_searchmoremediamsglist;
    }


    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        init();
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        // Used only when the handle type is 0, as the message handed to ForwardMessageUtil.
        this.mForwardedMessage = (ForwardedMessageBean) getIntent().getSerializableExtra("forward_message");
    }
    /**
     * Kept so setSelectMenu can switch its text between 选择 and 取消; setSelectMenu depends on
     * onCustomTitleRight having set it first.
     */
    private TextView rightView;
    @Override
    public View onCustomTitleRight(TextView view) {
        view.setText("选择");
        this.rightView = view;
        return view;
    }
    @Override
    public void onRightClickListener(View v) {
        super.onRightClickListener(v);
        setSelectMenu();
    }

    /**
     * Toggles multi-select mode. Entering it shows the bottom menu with every action drawn
     * disabled, because nothing is selected yet, and leaving it hides the menu. After a successful
     * delete, favorite, download or forward it is called again, which switches the mode back off.
     */
    public void setSelectMenu() {
        mAdapter.setShowMultiSelectCheckBox(!mAdapter.isShowMutiSelectCheckBox());
        if (mAdapter.isShowMutiSelectCheckBox()){
            rightView.setText("取消");
            menuView.setVisibility(View.VISIBLE);
            setMenuState(true);
        }else{
            rightView.setText("选择");
            menuView.setVisibility(View.GONE);
        }

        // A full refresh, so every cell redraws with or without its checkbox.
        mAdapter.notifyDataSetChanged();
    }

    private View menuView;
    private DrawableTextView mShareTextView;
    private DrawableTextView mFavoriteTextView;
    private DrawableTextView mDeleteTextView;
    private DrawableTextView mDownloadTextView;

    private void initView() {
        mBaseView = findViewById(R.id.base_view);
        mSearchResultView = findViewById(R.id.search_result_view);
        menuView = findViewById(R.id.bottom_media_menu);
        menuView.setVisibility(View.GONE);
        mShareTextView = findViewById(R.id.tab_share);
        mFavoriteTextView = findViewById(R.id.tab_favorite);
        mDeleteTextView = findViewById(R.id.tab_delete);
        mDownloadTextView = findViewById(R.id.tab_download);
        mSearchResultView.setBackgroundDrawable(WaterMarkBg.getDefault(this));
    }

    /**
     * setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are first
     * set to the drawable's minimum size. A missing resource clears the left drawable.
     */
    public void setLeftDrawable(DrawableTextView mShareTextView, int resId) {
        Drawable dwKey = ContextCompat.getDrawable(this,resId);
        if (dwKey != null) {
            dwKey.setBounds(0,0,dwKey.getMinimumWidth(),dwKey.getMinimumHeight());
        }
        mShareTextView.setCompoundDrawables(dwKey,null,null,null);
    }
    /**
     * Only swaps the four icons between their disabled and normal images; it does not block clicks
     * on the menu.
     */
    private void setMenuState(boolean isDisable) {
        if (isDisable){
            setLeftDrawable(mShareTextView, R.mipmap.icon_media_share_disable);
            setLeftDrawable(mFavoriteTextView, R.mipmap.icon_media_favorite_disable);
            setLeftDrawable(mDeleteTextView, R.mipmap.icon_media_delete_disable);
            setLeftDrawable(mDownloadTextView, R.mipmap.icon_media_download_disable);
        }else {
            setLeftDrawable(mShareTextView, R.mipmap.icon_media_share);
            setLeftDrawable(mFavoriteTextView, R.mipmap.icon_media_favorite);
            setLeftDrawable(mDeleteTextView, R.mipmap.icon_media_delete);
            setLeftDrawable(mDownloadTextView, R.mipmap.icon_media_download);
        }
    }

    /**
     * Builds the adapter once, then reads the intent and starts the first-page search, and wires
     * the listeners only after that.
     */
    private void init() {
        initView();
        setTitleName("图片及视频");

        if (mAdapter == null) {
            mAdapter = new MediaMessageSearchResultAdapter(R.layout.searched_media_label_view);
            // Called by the adapter when the selection changes. The menu is drawn enabled once at
            // least one item is selected and disabled again when none is.
            mAdapter.setsOnResultReturnListener(new MediaMessageSearchResultAdapter.OnResultReturnListener() {
                @Override
                public void onReturn(Object object, String message) {
                    ArrayList<SearchedItem> selectedItem = mAdapter.getSelectedItem();
                    if (selectedItem==null|| selectedItem.size()==0)
                        setMenuState(true);
                    else
                        setMenuState(false);
                }
            });
            // Four results per row.
            GridLayoutManager layoutManager = new GridLayoutManager(ChatHistoryMediaSearchActivity.this,4);
            mSearchResultView.setLayoutManager(layoutManager);
            mSearchResultView.setAdapter(mAdapter);
            mAdapter.setEmptyView(R.layout.message_search_empty_view);
            // Each load-more request asks for the next page of the same keyword;
            // searchConversation undoes the increment if that request fails.
            mAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    pageIndex++;
                    searchConversation(mKeyWords, pageIndex);
                }
            });
            mAdapter.getLoadMoreModule().setEnableLoadMore(true);
            mAdapter.getLoadMoreModule().setAutoLoadMore(true);
            // With this set to false, a first page that does not fill the screen does not trigger
            // load-more by itself.
            mAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        }

        Intent intent = getIntent();
        if (intent != null) {
            mSearchResultHandleType = intent.getIntExtra("search_result_handle_type", 0);
            mKeyWords = intent.getStringExtra("search_key_words");
            mSearchDataMessage = (YzIMSearchedConversation) intent.getSerializableExtra("search_data_bean");
            // The search restarts at the first page whenever the activity reads its intent.
            pageIndex = 0;

            // A missing keyword becomes an empty one, which doChangeColor then turns into no
            // highlighting.
            if (mKeyWords == null) {
                mKeyWords = "";
            }
            initData(mKeyWords);
            doChangeColor(mKeyWords);
        }
        setListener();
    }

    /**
     * Used both as the result code sent back for handle type 1 and as the request code given to
     * ForwardMessageUtil.
     */
    private static final int REQUEST_CODE_CHOOSE_CONVERSATION = 2002;
    /**
     * The conversation the search is limited to. Handle type 2 and onActivityResult call methods
     * on it directly, so those paths need search_data_bean in the intent.
     */
    private YzIMSearchedConversation mSearchDataMessage;

    /**
     * The item click listener builds the conversation passed in and sets the tapped message as its
     * last message. Case 2 uses that message to locate the chat, while the id, type, title and
     * avatar come from mSearchDataMessage.
     */
    private void handleSelectedItem(IMConversation conversation) {
        switch (mSearchResultHandleType) {
            case 0:
                forwardMessages(conversation);
                break;
            case 1:
                Intent intent = new Intent();
                intent.putExtra("selected_contacts", conversation);
                setResult(REQUEST_CODE_CHOOSE_CONVERSATION, intent);
                finish();
                break;
            case 2: // 跳转到全部消息页
                ChatInfo chatInfo = new ChatInfo();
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
        if (mAdapter != null) {
            // Each tap turns the SearchedItem back into a conversation. The id is built by
            // ConversationUtil from the item's id and group flag. The avatar becomes the icon list
            // only when it is not empty, so an empty avatar leaves the default icons.
            mAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                    SearchedItem item = mAdapter.getItem(i);
                    if (item != null) {
                        ConversationInfo conversationInfo = new ConversationInfo();
                        conversationInfo.setTitle(item.getTitle());
                        conversationInfo.setGroup(item.isGroup());
                        conversationInfo.setId(item.getId());
                        conversationInfo.setConversationId(ConversationUtil.buildConversationId(item.getId(), item.isGroup()));
                        if (!TextUtils.isEmpty(item.getAvatar())) {
                            conversationInfo.setIconUrlList(Collections.singletonList(item.getAvatar()));
                        }

                        IMConversation conversation = IMConversationFactory.createIMConversation(conversationInfo);
                        // Carries the tapped message, so handleSelectedItem can locate it in the
                        // chat.
                        conversation.setLastMessage(item.getLocateMessage());
                        handleSelectedItem(conversation);
                    }
                }
            });
        }
        // Save threads write into the app cache directory through this instance, so it has to
        // exist before any download click.
        mFileUtils = new FileUtils(getCacheDir().getPath());

        // throttleFirst keeps only the first click in each one-second window, so a double tap runs
        // an action once. Each action reads the current selection at the moment of the click.
        RxView.clicks(mShareTextView).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            toForward(mAdapter.getSelectedItem());
        });
        RxView.clicks(mFavoriteTextView).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            toFavorite(mAdapter.getSelectedItem());
        });
        RxView.clicks(mDeleteTextView).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            toDelete(mAdapter.getSelectedItem());
        });
        RxView.clicks(mDownloadTextView).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> {
            toDownload(mAdapter.getSelectedItem());
        });

    }

    /**
     * Deletes the selected messages after the user confirms. On success it leaves selection mode
     * and reruns the search from page 0 with an empty keyword; on failure everything stays as it
     * was.
     */
    protected void toDelete(ArrayList<SearchedItem> selectedItem) {
        List<IMMessage> msgList = new ArrayList<>();
        for (SearchedItem searchedItem : selectedItem) {
            msgList.add(searchedItem.getLocateMessage());
        }
        new ConfirmDialog().setContent("您确认要删除吗?")
                .setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getChatManager().deleteMessageInfos(msgList, new V2TIMCallback() {
                            @Override
                            public void onSuccess() {
                                setSelectMenu();
                                initData("");
                            }

                            @Override
                            public void onError(int i, String s) {

                            }
                        });
                    }
                }).show(getSupportFragmentManager(), "deleteChatHistory");
    }

    /**
     * The messages last chosen in toForward, read by onActivityResult when the picker returns.
     */
    private List<IMMessage> forwardMsglist;
    /**
     * Forward mode last passed to startSelectForwardActivity, 0 for one by one or 1 for merged,
     * and handed to forwardMessage in onActivityResult.
     */
    private int mForwardMode = 0;

    /**
     * With more than one message, the user picks one-by-one or merged forwarding in a dialog; a
     * single message goes straight to the picker as one-by-one.
     */
    protected void toForward(ArrayList<SearchedItem> selectedItemList) {
        List<IMMessage> forwardMsglist = new ArrayList<>();
        for (SearchedItem searchedItem : selectedItemList) {
            forwardMsglist.add(searchedItem.getLocateMessage());
        }
        if (forwardMsglist.size() > 1) {
            showForwardDialog(forwardMsglist);
        } else {
            startSelectForwardActivity(0, forwardMsglist);
        }
        // The local list shadows the field, and this line is what makes it visible to
        // onActivityResult.
        this.forwardMsglist = forwardMsglist;
    }

    /**
     * Adds the selected messages to favorites. Only a success leaves selection mode; an error
     * shows its message and keeps the selection.
     */
    protected void toFavorite(ArrayList<SearchedItem> selectedItemList) {
        List<IMMessage> favoriteMsgList = new ArrayList<>();
        for (SearchedItem searchedItem : selectedItemList) {
            favoriteMsgList.add(searchedItem.getLocateMessage());
        }
        FavoriteDataManager.addFavorite(favoriteMsgList, new YzCallback() {
            @Override
            public void onSuccess() {
                ToastUtil.info(ChatHistoryMediaSearchActivity.this,"已加入收藏夹");
                setSelectMenu();
            }

            @Override
            public void onError(int code, String error) {
                ToastUtil.error(ChatHistoryMediaSearchActivity.this,"收入收藏夹失败： "+error);
            }
        });
    }

    /**
     * Saves the file of each selected image and the snapshot of each selected video, one thread
     * per file, then waits for all of them before confirming. An empty or null selection does
     * nothing.
     */
    protected void toDownload(ArrayList<SearchedItem> selectedItemList) {
        if (selectedItemList != null && selectedItemList.size() != 0) {
            // The latch starts at one count per selected item. Every save thread counts down once,
            // whether it saves, skips or fails; an item that starts no save thread counts down here.
            countDownLatch = new CountDownLatch(selectedItemList.size());
            List<IMMessage> forwardMsglist = new ArrayList<>();
            for (SearchedItem searchedItem : selectedItemList) {
                forwardMsglist.add(searchedItem.getLocateMessage());
                IMMessageElement element = searchedItem.getLocateMessage().getElement();
                if (element instanceof IMImageElement) {
                    // An image downloads the URL of the image found by findImageByType(1); a video
                    // saves its snapshot path rather than the video itself.
                    toSaveMediaFile(((IMImageElement) element).findImageByType(1).getUrl());
                } else if (element instanceof IMLocalVideoElement) {
                    toSaveMediaFile(((IMLocalVideoElement) element).getSnapshotPath());
                } else {
                    countDownLatch.countDown();
                }
            }

            // await runs on the thread that handled the click, so the toast and setSelectMenu come
            // only after every save thread has counted down. The toast appears even if some saves
            // failed, since the threads only print their errors.
            try {
                countDownLatch.await();
            } catch (InterruptedException e) {
                YzLogger.e(e, "failed to wait count down");
            }

            ToastUtil.success(this, getString(R.string.toast_save_success));
            setSelectMenu();
        }
    }

    private void toSaveMediaFile(String filePath){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!TextUtils.isEmpty(filePath)) {
                        URL url = new URL(filePath);
                        InputStream is = url.openStream();
                        Bitmap bitmap = BitmapFactory.decodeStream(is);
                        is.close();
                        // The file name carries the current time in milliseconds and this save
                        // thread's id, so the files saved together keep names of their own.
                        String savePath = mFileUtils.saveBitmap("yzim" + System.currentTimeMillis() + "_" + Thread.currentThread().getId() + ".png", bitmap);
                        // Scanning makes the saved file visible to media apps. The completion
                        // callback posts an empty task, so nothing waits on the scan.
                        MediaScannerConnection.scanFile(ChatHistoryMediaSearchActivity.this, new String[]{savePath}, new String[]{"image/jpeg"},
                                new MediaScannerConnection.OnScanCompletedListener() {
                                    @Override
                                    public void onScanCompleted(final String path, Uri uri) {
                                        mBaseView.post(new Runnable() {
                                            @Override
                                            public void run() {

                                            }
                                        });
                                    }
                                });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    countDownLatch.countDown();
                }
            }
        }).start();
    }

    /**
     * An empty keyword sets null, so the adapter highlights nothing.
     */
    private void doChangeColor(final String mSearchData) {
        if (TextUtils.isEmpty(mSearchData)) {
            mAdapter.setSearchedText(null);
        } else {
            mAdapter.setSearchedText(mSearchData);
        }
    }

    /**
     * Searches image and video messages for the keyword, limited to one conversation when
     * mSearchDataMessage is set. Load-more stays disabled while the request runs, and
     * setAdapterValue or onError enables it again.
     */
    private void searchConversation(String searchData, int pageIndex) {
        // A first-page search is not sent while the load-more module reports loading; the call
        // is dropped rather than queued.
        if (pageIndex == 0 && mAdapter.getLoadMoreModule().isLoading()) {
            return;
        }

        mAdapter.getLoadMoreModule().setEnableLoadMore(false);
        SearchParam searchParam = new SearchParam();

        searchParam.setKeyword(searchData);
        // Results are requested in pages of 1000; setAdapterValue compares the returned count with
        // this value to decide whether more pages may exist.
        searchParam.setPageSize(1000);
        searchParam.setPageIndex(pageIndex);
        searchParam.setMessageTypeList(Arrays.asList(
                V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE,
                V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO
        ));
        if (mSearchDataMessage != null){
            searchParam.setConversationId(ConversationUtil.buildConversationId(mSearchDataMessage.getId(),mSearchDataMessage.isGroup()));
        }

        // Copied into a final local, so the callbacks know which page they answer.
        final int index = pageIndex;
        YzIMManager.getInstance().getMessageService().searchMessage(searchParam, new YzIMSearchCallback() {
            @Override
            public void onSuccess(List<YzIMSearchedConversation> list) {
                SLog.e("list>>" + list.size() + ">" + index);
                List<String> userIds = new ArrayList<>();
                Map<String,SearchedItem> userMap = new HashMap<>();
                List<SearchedItem> searchedItems = new ArrayList<>();
                // Every hit becomes a row of type 2 whose time is stored in seconds and whose date
                // text is built from milliseconds. Only one-to-one hits add their id to the batch
                // user lookup.
                for (YzIMSearchedConversation ime : list) {
                    IMMessageHelper.getMessageType(ime.getLocateMessage());
                    SearchedItem item = new SearchedItem();
                    item.setType(2);
                    item.setAvatar(ime.getAvatar());
                    item.setId(ime.getId());
                    item.setGroup(ime.isGroup());
                    item.setTitle(ime.getTitle());
                    item.setSubtitleMatched(true);
                    item.setSubtitle(ime.getSubTitle());
                    item.setTimeInSeconds(ime.getMessageTime());
                    item.setTimeStr(DateTimeUtil.getForwardMessageDate(item.getTimeInSeconds() * 1000L));
                    item.setLocateMessage(ime.getLocateMessage());
                    searchedItems.add(item);
                    if (!item.isGroup()) {
                        userIds.add(item.getId());//收集人员id
                        userMap.put(item.getId(),item);
                    }
                }
                // The lookup runs only when there are one-to-one ids and UserApi reports
                // departments. Its success and its failure both end in setAdapterValue, so the
                // rows are shown either way.
                if (userIds.size()>0 && UserApi.instance().isHasDepart()){
                    getUserInfoByBatch(userIds, new NetworkObserver<List<UserExtraInfo>>() {
                        @Override
                        public void success(List<UserExtraInfo> data) {
                            if (data != null) {
                                try {
                                    Map<String, UserExtraInfo> dataMap = new HashMap<>();
                                    for (UserExtraInfo info : data) {
                                        dataMap.put(info.getUserId(), info);
                                    }
                                    // Every row, group rows included, is looked up by its id. The
                                    // loop sits inside the try, so an exception stops the filling,
                                    // and the rows already filled keep their position and card.
                                    for (SearchedItem item : searchedItems) {
                                        item.setPosition(dataMap.get(item.getId()).getPosition());
                                        item.setCard(dataMap.get(item.getId()).getCard());
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                            setAdapterValue(list,searchedItems,searchParam,index);
                        }
                        @Override
                        public void fail(Throwable throwable, boolean networkError) {
                            setAdapterValue(list,searchedItems,searchParam,index);
                        }
                    });
                }else{
                    setAdapterValue(list,searchedItems,searchParam,index);
                }
            }

            @Override
            public void onError(int code, String desc) {
                ToastUtil.error(ChatHistoryMediaSearchActivity.this, code + ">" + desc);
                mAdapter.getLoadMoreModule().setEnableLoadMore(true);
                mAdapter.getLoadMoreModule().loadMoreFail();
                // Undoes the page increment of the failed load. The clamp keeps a failed first
                // page at 0: 0 becomes -1 and is set back to 0.
                ChatHistoryMediaSearchActivity.this.pageIndex--;
                if (ChatHistoryMediaSearchActivity.this.pageIndex < 0) {
                    ChatHistoryMediaSearchActivity.this.pageIndex = 0;
                }
            }
        });
    }

    /**
     * Sorts the rows oldest first and inserts a date label before the earliest row of each date
     * text. It then replaces the list for page 0 or appends for later pages, and scrolls to the
     * end.
     */
    private void setAdapterValue(List<YzIMSearchedConversation> list,List<SearchedItem> searchedItems,SearchParam searchParam,int index) {
        // Ascending by time in seconds, so rows at 200 and 100 end up as 100 then 200.
        // Collections.sort is stable, so rows with equal times keep the order the service
        // returned.
        Collections.sort(searchedItems, new Comparator<SearchedItem>() {
            @Override
            public int compare(SearchedItem o1, SearchedItem o2) {
                if (o1.getTimeInSeconds() > o2.getTimeInSeconds()) {
                    return 1;
                }
                if (o1.getTimeInSeconds() < o2.getTimeInSeconds()) {
                    return -1;
                }
                return 0;
            }
        });
        // map keeps, for each date text from getTimeFormatText1, the row with the smallest time;
        // after the sort, that is the first row met with that text.
        Map<String, SearchedItem> map = new HashMap<>();
        Map<String, Integer> localmap = new HashMap<>();

        for (int i = 0; i < searchedItems.size(); i++) {
            SearchedItem search = searchedItems.get(i);
            String currentTime = DateTimeUtil.getTimeFormatText1(new Date(search.getTimeInSeconds() * 1000L));
            SearchedItem value = map.get(currentTime);
            if (value == null) {
                map.put(currentTime, search);
                localmap.put(currentTime, i);
            } else {
                long time = value.getTimeInSeconds();
                if (time > search.getTimeInSeconds()) {
                    map.put(currentTime, search);
                    localmap.put(currentTime, i);
                }
            }
        }
        // HashMap order is arbitrary, but each label is placed by searching for its row's message
        // id. The labels therefore land in the right place whatever order they are added in, even
        // though earlier insertions shift later indices.
        for (String dateTimeText : map.keySet()) {
            addItemtoList(searchedItems, map.get(dateTimeText), dateTimeText);
        }

        // Page 0 replaces everything and later pages are appended. Labels are computed within one
        // page only, so a date that spans two pages gets a label in each.
        if (index == 0) {
            mAdapter.setData(searchedItems);
        } else {
            mAdapter.addData(searchedItems);
            mAdapter.notifyDataSetChanged();
        }

        // Fewer rows than the page size means this was the last page: 230 of 1000 ends load-more,
        // while exactly 1000 allows another request.
        if (list.size() < searchParam.getPageSize()) {
            mAdapter.getLoadMoreModule().loadMoreEnd(true);
        } else {
            mAdapter.getLoadMoreModule().loadMoreComplete();
        }
        mAdapter.getLoadMoreModule().setEnableLoadMore(true);
        // Posted with a 100 ms delay after the adapter update; the last position holds the newest
        // row of the latest page because of the ascending sort.
        BackgroundTasks.getInstance().postDelayed(() -> mSearchResultView.scrollToPosition(mAdapter.getItemCount() - 1), 100);
    }

    // 在匹配的消息前插入日期分组标签
    private void addItemtoList(List<SearchedItem> mSearchedResult, SearchedItem searchedItem, String dateTimeText) {
        // Label rows have no message and are skipped. The label goes at the index of the first row
        // whose message id matches, which pushes that row down by one. If no row matches, no label
        // is added.
        for (int j = 0; j < mSearchedResult.size(); j++) {
            SearchedItem si = mSearchedResult.get(j);
            if (si.getLocateMessage() == null) {
                continue;
            }
            if (si.getLocateMessage().getId().equals(searchedItem.getLocateMessage().getId())) {
                SearchedItem item = new SearchedItem();
                item.setGroupLabel(dateTimeText);
                mSearchedResult.add(j, item);
                return;
            }
        }
    }
    /**
     * Fetches user details for the given ids on the io scheduler and delivers the result to the
     * observer on the main thread.
     */
    public static void getUserInfoByBatch(List<String> userIds, NetworkObserver<List<UserExtraInfo>> networkObserver){
        GetBatchUserRequest batchUserRequest = new GetBatchUserRequest();
        batchUserRequest.setUserIds(userIds);
        ServiceManager.getInstance().getUserService().getUserInfoByBatch(batchUserRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(networkObserver);
    }

    /**
     * Always restarts from page 0, and makes the result list visible first.
     */
    private void initData(final String searchData) {
        mSearchResultView.setVisibility(View.VISIBLE);
        pageIndex = 0;
        searchConversation(searchData, pageIndex);
    }


    /**
     * On each finger-down, a focused text field loses the keyboard if the touch lands outside it.
     * The event is passed on unchanged either way.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Checks the touch against the field's rectangle in the window, with strict bounds: for a
     * field at left 0 and width 100, x 50 is inside and keeps the keyboard, while x 100 is
     * outside. Any focus that is not an EditText, null included, returns false.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v instanceof  EditText) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * A null token, as from a view without a window, skips the hiding.
     */
    private void hideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Hands off to ForwardMessageUtil with the message from the intent and passes 2002 along as
     * the chooser request code.
     */
    private void forwardMessages(IMConversation conversation) {
        ForwardMessageUtil.forwardMessages(conversation, mForwardedMessage, REQUEST_CODE_CHOOSE_CONVERSATION, this, getSupportFragmentManager());
    }

    /**
     * A bottom sheet for choosing how several messages are forwarded. Each option dismisses the
     * dialog before opening the picker, and cancel only dismisses it.
     */
    private void showForwardDialog(final List<IMMessage> messageInfoList) {

        if (mAdapter == null) {
            return;
        }
        final Dialog bottomDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.forward_dialog_layout, null);
        bottomDialog.setContentView(contentView);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        // Nearly the full screen width, 8 pixels narrower.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels - 8;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();
        contentView.findViewById(R.id.forward_one_by_one).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                startSelectForwardActivity(0, messageInfoList);
            }
        });
        contentView.findViewById(R.id.forward_merge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
                startSelectForwardActivity(1, messageInfoList);
            }
        });
        contentView.findViewById(R.id.cancel_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
    }

    /**
     * Records the mode for onActivityResult and opens the conversation picker. The
     * department-aware picker is used when UserApi reports departments, and the plain one
     * otherwise. A null or empty list does nothing.
     */
    private void startSelectForwardActivity(
            int mode, //是逐条转发,还是合并转发
            List<IMMessage> messageInfoList) {

        if (messageInfoList == null || messageInfoList.size() == 0) {
            return;
        }

        mForwardMode = mode;
        // The bean carries an empty title together with the chosen mode and messages.
        com.talnelin.imkit.qcloud.tim.uikit.modules.forward.base.ForwardedMessageBean forwardedMessage = MessageInfoUtil.buildForwardedMessageBean("", mode, messageInfoList);
        if (UserApi.instance().isHasDepart()){
            StartGroupChatHasDeptActivity.startForward(this, forwardedMessage, REQUEST_CODE_FORWARD_SELECT_ACTIVITY, mode);
        }else{
            ForwardSelectActivity.startForward(this, forwardedMessage, REQUEST_CODE_FORWARD_SELECT_ACTIVITY, mode);
        }
    }

    /**
     * The picker is started with this code and has to answer with it as its result code too, or
     * onActivityResult forwards nothing.
     */
    private static final int REQUEST_CODE_FORWARD_SELECT_ACTIVITY = 101;
    /**
     * Sends the stored messages to each conversation chosen in the picker. This needs the request
     * code and the result code both to be 101, a result intent, and a non-empty forwardMsglist.
     * Without a non-empty conversation list, nothing is sent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_FORWARD_SELECT_ACTIVITY && resultCode == REQUEST_CODE_FORWARD_SELECT_ACTIVITY) {
            if (data != null && forwardMsglist != null && !forwardMsglist.isEmpty()) {
                // A copy, so the same list is forwarded to every destination.
                List<IMMessage> forwardSelectMsgList = new ArrayList<>(forwardMsglist);
                IMMessage newTextMessage = null;
                String text = data.getStringExtra("forward_new_message_key");
                // Extra text typed in the picker becomes one text message, sent to each
                // destination after the forward call.
                if (!TextUtils.isEmpty(text)) {
                    newTextMessage = IMMessageFactory.buildTextMessage(text);
                }
                ArrayList<ConversationBean> mConversationList = data.getParcelableArrayListExtra("forward_select_conversation_key");
                if (mConversationList != null && !mConversationList.isEmpty()) {
                    List<String> list = new ArrayList<>();
                    for (ConversationBean conversationBean : mConversationList) {
                        list.add(conversationBean.getConversationID());
                    }
                    // Registers the destination ids with ForwardConversationManager before any
                    // message is sent.
                    ForwardConversationManager.getInstance().addForwardedConversations(list);
                    int index = 0;
                    for (; index < mConversationList.size(); index++) {
                        boolean isGroup = mConversationList.get(index).isGroup();
                        String destId = mConversationList.get(index).getConversationID();
                        String abstractStr = "";
                        // The summary for the forwarded bundle names the searched chat. For a
                        // group it uses the chat's title; for a one-to-one chat it uses the user's
                        // nickname and the other party's title.
                        if (mSearchDataMessage.isGroup()) {
                            abstractStr = mSearchDataMessage.getTitle() + getString(R.string.forward_chats);
                        } else {
                            abstractStr = UserApi.instance().getNickName() + getString(R.string.and_text) + mSearchDataMessage.getTitle() + getString(R.string.forward_chats_c2c);
                        }
                        // isOnline is true only when the destination is the conversation that was
                        // searched.
                        boolean isOnline = false;
                        if (destId != null && destId.equals(mSearchDataMessage.getId())) {
                            isOnline = true;
                        }
                        ChatManagerKit chatManagerKit = getChatManager();
                        chatManagerKit.forwardMessage(forwardSelectMsgList, isGroup, destId, abstractStr, mForwardMode, isOnline, false, new IUIKitCallBack() {
                            @Override
                            public void onSuccess(Object data) {
                                SLog.v("forward message onSuccess:");
                                ToastUtil.info(ChatHistoryMediaSearchActivity.this,"转发成功");
                                setSelectMenu();
                            }

                            @Override
                            public void onError(String module, int errCode, String errMsg) {
                                SLog.v("forward message fail:" + errCode + "=" + errMsg);
                            }
                        });

                        if (newTextMessage != null) {
                            chatManagerKit.sendMessage(newTextMessage, isOnline, isGroup, destId, false, new IUIKitCallBack() {

                                @Override
                                public void onSuccess(Object data) {
                                    SLog.v("forward with new message onSuccess:");
                                }

                                @Override
                                public void onError(String module, int errCode, String errMsg) {
                                    SLog.v("forward with new message fail:" + errCode + "=" + errMsg);
                                }
                            });
                        }
                    }
                }
            }
        }
    }


    /**
     * Opens the media search over one conversation with no keyword, set up so that tapping a
     * result opens that chat at the message.
     */
    public static void startSearch(Activity activity, YzIMSearchedConversation conversation) {
        Intent intent = new Intent(activity, ChatHistoryMediaSearchActivity.class);
        intent.putExtra("search_key_words", "");
        intent.putExtra("search_data_bean", conversation);
        intent.putExtra("search_result_handle_type", 2); // 跳转到全部消息页
        ActivityUtil.setSlideExitTransition(intent);
        activity.startActivity(intent, ActivityUtil.createSlideTransitionBundle(activity));
    }

    /**
     * Delete, forward and send calls all go through the shared ChatManagerKit instance.
     */
    public ChatManagerKit getChatManager() {
        return ChatManager.getInstance().getChatManagerKit();
    }
}
