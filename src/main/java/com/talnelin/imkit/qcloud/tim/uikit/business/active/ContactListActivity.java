/*
 * Contact picker that loads the friend list and hands the chosen contacts to a flow picked by the
 * purpose extra: forwarding a business card or meeting notice, or passing users to the meeting,
 * schedule or driver handlers. The static start methods write the extras (purpose, preselected
 * ids, multiple-select flags, starting mode, payload). onInitView reads the selection flags and
 * wires the list, the search bar and the title bar. onInitValue reads the purpose and payload and
 * loads the list. In single mode a tap acts at once; in multiple mode taps and search results
 * collect in mSelectedItems until the right title action submits them.
 */
package com.talnelin.imkit.qcloud.tim.uikit.business.active;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import com.talnelin.imkit.R;
import com.talnelin.imkit.data.DriverManager;
import com.talnelin.imkit.data.MeetingManager;
import com.talnelin.imkit.model.IMConversation;
import com.talnelin.imkit.model.factory.IMConversationFactory;
import com.talnelin.imkit.qcloud.tim.uikit.base.BaseActivity;
import com.talnelin.imkit.qcloud.tim.uikit.base.ITitleBarLayout;
import com.talnelin.imkit.qcloud.tim.uikit.component.SearchBar;
import com.talnelin.imkit.qcloud.tim.uikit.component.TitleBarLayout;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.talnelin.imkit.qcloud.tim.uikit.modules.contact.ContactAdapter;
import com.talnelin.imkit.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.talnelin.imkit.qcloud.tim.uikit.modules.contact.ContactListView;
import com.talnelin.imkit.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.talnelin.imkit.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.talnelin.imkit.qcloud.tim.uikit.modules.conversation.interfaces.IConversationCallback;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.ForwardMessageDialog;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.ForwardMessageUtil;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.base.ConversationBean;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.base.ForwardedMessageBean;
import com.talnelin.imkit.qcloud.tim.uikit.modules.search.SearchMoreListActivity;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ConversationUtil;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ToastUtil;
import com.talnelin.logger.YzLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContactListActivity extends BaseActivity {
    public static final String KEY_PURPOSE = "purpose";
    public static final String PURPOSE_FORWARD_BIZ_CARD = "forward_biz_card";
    public static final String PURPOSE_FORWARD_MEETING = "forward_meeting";
    public static final String PURPOSE_MEETING_SELECT_CONTACTS = "meeting_select_contacts";
    public static final String PURPOSE_SCHEDULE_SELECT_CONTACTS = "schedule_select_contacts";
    public static final String PURPOSE_DRIVER_SELECT_CONTACTS = "driver_select_contacts";
    public static final String PURPOSE_FORWARD_DRIVER_FILE = "forward_driver_file";

    /**
     * Extra holding an ArrayList<String> of contact ids to mark as selected once the list data
     * arrives.
     */
    public static final String KEY_EXISTING_USERS = "EXISTING_USERS";
    /**
     * When true, the left action in multiple mode closes the screen instead of switching back to
     * single mode.
     */
    public static final String KEY_SUPPORT_MULTIPLE_ONLY = "SUPPORT_MULTIPLE_ONLY";
    // 单选 / 多选
    public static final String KEY_DEFAULT_SELECT_MODE = "SELECT_MODE";
    /**
     * Values stored under KEY_DEFAULT_SELECT_MODE; a missing extra means single mode.
     */
    private static final int SELECT_STATE_SINGLE = 0;
    private static final int SELECT_STATE_MULTIPLE = 1;
    private TitleBarLayout mTitleBarLayout;
    private ContactListView mListView;
    private SearchBar mSearchBar;

    /**
     * Current mode; the left and right title actions flip it at runtime, so it can differ from the
     * starting mode.
     */
    private int mSelectState;
    /**
     * Read from "allow_multiple_select"; decides whether the right title action toggles modes or
     * only submits the first selected contact.
     */
    private boolean mSupportMultiple;
    private boolean mSupportMultipleOnly;

    /**
     * Contacts collected in multiple mode, in the order they were added; taps toggle entries,
     * search results only add, and entering multiple mode from single clears the list.
     */
    private List<ContactItemBean> mSelectedItems = new ArrayList<>();

    private String mPurpose;
    private ChatInfo mChatInfo;
    /**
     * HashSet copy of the preselected ids for lookups in onReady; null when the extra is absent.
     */
    private Set<String> mExistingUserIds;
    /**
     * Payload sent by forwardMeeting; the meeting-forward purpose closes the screen at start when
     * it is missing.
     */
    private ForwardedMessageBean mForwardedMessage;
    /**
     * Registered in onInitView, since androidx requires result launchers to be registered before
     * the activity is started.
     */
    private ActivityResultLauncher<Intent> mSearchLauncher;
    /**
     * Static, so every instance shares it. Only startScheduleSelectUsers sets it, because a
     * callback cannot travel inside the intent. It stays set while the screen is re-created and
     * is cleared when the screen finishes.
     */
    private static OnResultReturnListener sOnResultReturnListener;

    /**
     * The layout supplies its own TitleBarLayout (R.id.title_bar), which the code below drives
     * directly.
     */
    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    /** The screen body, inflated under the title bar by TakePhotoActivity. */
    @Override
    public int onCustomContentId() {
        return R.layout.im_activity_contact_list;
    }

    @Override
    public void onInitView() throws Exception {
        super.onInitView();

        mTitleBarLayout = findViewById(R.id.title_bar);
        mListView = findViewById(R.id.contact_list);
        // Checks the current mode on every tap, so a mode switch through the title bar takes
        // effect at once.
        mListView.setOnItemClickListener(new ContactListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ContactItemBean contact) {
                if (mSelectState == SELECT_STATE_SINGLE) {
                    onSelectContact(contact);
                }else {
                    handleSelectedContact(contact);
                }
            }
        });
        // Runs once the friend list has loaded; each preselected id found in it is toggled into
        // mSelectedItems, so the submit count includes users chosen earlier.
        mListView.setOnDataReadyCallback(new ContactListView.OnDataReadyCallback() {
            @Override
            public void onReady(List<ContactItemBean> dataSource) {
                if (mExistingUserIds != null && dataSource != null) {
                    for (ContactItemBean item: dataSource) {
                        if (mExistingUserIds.contains(item.getId())) {
                            handleSelectedContact(item);
                        }
                    }
                }
            }
        });

        // Only result code 2002 is handled; that result carries the chosen contact as an
        // IMConversation under "selected_contacts".
        mSearchLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == 2002) {
                    IMConversation selectedContacts = (IMConversation) result.getData().getSerializableExtra("selected_contacts");
                    handleSearchResult(selectedContacts);
                }
            }
        });

        mSearchBar = findViewById(R.id.search_bar);
        // With in-place search turned off, a tap on the bar opens the separate search screen
        // instead.
        mSearchBar.enableSearch(false);
        mSearchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSearch();
            }
        });

        Intent intent = getIntent();
        // Missing extras fall back to no multi-select and single mode; the list view is told the
        // mode so it can render its items to match.
        mSupportMultiple = intent.getBooleanExtra("allow_multiple_select", false);
        mSelectState = intent.getIntExtra(KEY_DEFAULT_SELECT_MODE, SELECT_STATE_SINGLE);
        mListView.setSingleSelectMode(mSelectState == SELECT_STATE_SINGLE);
        // Read as a Serializable and cast; the start methods copy the caller's list into an
        // ArrayList so this cast holds.
        ArrayList<String> existingUsers = (ArrayList<String>) intent.getSerializableExtra(KEY_EXISTING_USERS);
        if (existingUsers != null) {
            mExistingUserIds = new HashSet<>(existingUsers);
            mListView.setExistingUserIds(existingUsers);
        }
        mSupportMultipleOnly = intent.getBooleanExtra(KEY_SUPPORT_MULTIPLE_ONLY, false);
        // Must run after mSelectState and mSupportMultiple are set, because the title bar layout
        // and click handlers branch on them.
        initTitleAction();
    }

    /**
     * Finds the chosen contact in the adapter by id, marks it selected and adds it once; unlike a
     * tap, a search result never deselects. A contact that is not in the loaded list is ignored.
     * Example: with two contacts already chosen, a new search result makes the right title read
     * "确定(3)".
     */
    private void handleSearchResult(IMConversation searchResult) {
        if (searchResult != null) {
            ContactAdapter adapter = mListView.getAdapter();
            ContactItemBean contactItemBean = adapter.getItem(searchResult.getId());
            if (contactItemBean == null) {
                return;
            }
            if (!contactItemBean.isSelected()) {
                contactItemBean.setSelected(true);
                adapter.updateItem(contactItemBean);
            }
            if (!mSelectedItems.contains(contactItemBean)) {
                mSelectedItems.add(contactItemBean);
            }
            if (mSelectedItems.isEmpty()) {
                if (sOnResultReturnListener == null) {
                    mTitleBarLayout.getRightGroup().setVisibility(View.GONE);
                }else {
                    mTitleBarLayout.setTitle(String.format("确定(%d)", mSelectedItems.size()), ITitleBarLayout.POSITION.RIGHT);
                }
            }else {
                mTitleBarLayout.getRightGroup().setVisibility(View.VISIBLE);
                mTitleBarLayout.setTitle(String.format("确定(%d)", mSelectedItems.size()), ITitleBarLayout.POSITION.RIGHT);
            }
        }
    }

    /**
     * Toggles the contact in or out of mSelectedItems, then updates the submit button. With no
     * listener and no selection the right group is hidden; with a listener it stays and reads
     * "确定(0)". Example: tapping A then B shows "确定(2)"; tapping A again shows "确定(1)".
     */
    private void handleSelectedContact(ContactItemBean contact) {
        if (mSelectedItems.contains(contact)) {
            mSelectedItems.remove(contact);
        }else {
            mSelectedItems.add(contact);
        }
        if (mSelectedItems.isEmpty()) {
            if (sOnResultReturnListener == null) {
                mTitleBarLayout.getRightGroup().setVisibility(View.GONE);
            }else {
                mTitleBarLayout.setTitle(String.format("确定(%d)", mSelectedItems.size()), ITitleBarLayout.POSITION.RIGHT);
            }
        }else {
            mTitleBarLayout.getRightGroup().setVisibility(View.VISIBLE);
            mTitleBarLayout.setTitle(String.format("确定(%d)", mSelectedItems.size()), ITitleBarLayout.POSITION.RIGHT);
        }
    }

    /**
     * The chosen contact comes back through mSearchLauncher to handleSearchResult.
     */
    private void startSearch() {
        Intent intent = new Intent(getApplicationContext(), SearchMoreListActivity.class);
        intent.putExtra("search_list_type", 2);
        intent.putExtra("search_type", 1);
        intent.putExtra("search_result_handle_type", 1);
        mSearchLauncher.launch(intent);
    }

    /**
     * Reads the purpose and the payload each purpose needs; finish() does not return early, so
     * loadDataSource still runs when the screen is closing.
     */
    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        Intent intent = getIntent();
        mPurpose = intent.getStringExtra(KEY_PURPOSE);
        // Set by startSendBizCard; this ChatInfo is the conversation the business card is sent
        // into.
        mChatInfo = (ChatInfo) intent.getSerializableExtra("forward_conversations");
        if (PURPOSE_FORWARD_BIZ_CARD.equals(mPurpose) && mChatInfo == null) {
            finish();
        }
        mForwardedMessage = (ForwardedMessageBean) intent.getSerializableExtra("forward_message");
        if (PURPOSE_FORWARD_MEETING.equals(mPurpose) && mForwardedMessage == null) {
            finish();
        }
        loadDataSource();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            sOnResultReturnListener = null;
        }
    }

    /**
     * Loads only the friend list; the OnDataReadyCallback set in onInitView fires once the data is
     * ready.
     */
    public void loadDataSource() {
        mListView.loadDataSource(ContactListView.DataSource.FRIEND_LIST);
    }

    /**
     * Handles a submit from multiple mode; purposes without a case here only log a warning and
     * leave the screen open.
     */
    private void onSelectContacts(List<ContactItemBean> beans) {
        switch (mPurpose) {
            case PURPOSE_MEETING_SELECT_CONTACTS:
                handleMeetingContacts(beans);
                break;
            case PURPOSE_SCHEDULE_SELECT_CONTACTS:
                handleScheduleContacts(beans);
                break;
            case PURPOSE_FORWARD_MEETING:
                forwardMeeting(beans);
                break;
            case PURPOSE_DRIVER_SELECT_CONTACTS:
                handleDriverContacts(beans);
                break;
            default:
                YzLogger.w("unknown purpose: %s", mPurpose);
                break;
        }
    }

    /**
     * For the driver purpose both the driver handler and the schedule handler run, so any schedule
     * listener also receives the contact and finish() is called twice.
     */
    private void onSelectContact(ContactItemBean contact) {
        switch (mPurpose) {
            case PURPOSE_DRIVER_SELECT_CONTACTS:
                handleDriverContacts(Collections.singletonList(contact));
                // falls through
            case PURPOSE_SCHEDULE_SELECT_CONTACTS:
                handleScheduleContacts(Collections.singletonList(contact));
                break;
            case PURPOSE_MEETING_SELECT_CONTACTS:
                handleMeetingContacts(Collections.singletonList(contact));
                break;
            case PURPOSE_FORWARD_BIZ_CARD:
                forwardBizCard(contact);
                break;
            case PURPOSE_FORWARD_MEETING:
                forwardMeeting(Collections.singletonList(contact));
                break;
            default:
                YzLogger.w("unknown purpose: %s", mPurpose);
                break;
        }
    }

    /**
     * Hands the list to DriverManager and closes the screen.
     */
    private void handleDriverContacts(List<ContactItemBean> contact) {
        DriverManager.sendDriverUsers(contact);
        finish();
    }

    private void handleMeetingContacts(List<ContactItemBean> contact) {
        MeetingManager.sendMeetingUsers(contact);
        finish();
    }

    /**
     * Delivers the contacts to the listener from startScheduleSelectUsers, if one is set, with an
     * empty cancel value, then closes the screen either way.
     */
    private void handleScheduleContacts(List<ContactItemBean> contacts) {
        if (sOnResultReturnListener != null) {
            sOnResultReturnListener.onReturn(contacts, "");
        }
        finish();
    }

    /**
     * Builds a conversation for each contact, keyed by an id derived from the contact id and its
     * group flag, and opens the forward dialog. Only on confirm is the meeting notification sent,
     * with the dialog's new text, and the screen closed. A null or empty list does nothing and the
     * screen stays open.
     */
    private void forwardMeeting(List<ContactItemBean> beans) {
        if (beans != null && !beans.isEmpty()) {
            ArrayList<IMConversation> conversations = new ArrayList<>();
            for (ContactItemBean item: beans) {
                ConversationInfo conversationInfo = new ConversationInfo();
                conversationInfo.setTitle(item.getNickname());
                conversationInfo.setGroup(item.isGroup());
                conversationInfo.setId(item.getId());
                conversationInfo.setConversationId(ConversationUtil.buildConversationId(item.getId(), item.isGroup()));
                conversationInfo.setIconUrlList(item.getIconUrlList());
                conversations.add(IMConversationFactory.createIMConversation(conversationInfo));
            }
            ForwardMessageUtil.forwardMessages(conversations, mForwardedMessage, getSupportFragmentManager(), new ForwardMessageUtil.ForwardDialogListener() {
                @Override
                public void onConfirm(ForwardMessageDialog dialog, List<IMConversation> conversations) {
                    // Converts the conversations the dialog hands back into the beans
                    // MeetingManager sends to.
                    List<ConversationBean> beans = new ArrayList<>();
                    for (IMConversation conversation: conversations) {
                        beans.add(new ConversationBean(conversation.getId(), conversation.isGroup(), conversation.getTitle()));
                    }
                    MeetingManager.sendMeetingMessage(mForwardedMessage.getNotification(), dialog.getNewMessage(), beans);
                    finish();
                }
            });
        }
    }

    /**
     * Looks up the target conversation asynchronously by mChatInfo's id. On success it shows the
     * forward dialog with a text message "[个人名片] nickname" of type 0; on error it shows a toast
     * and the screen stays open.
     */
    private void forwardBizCard(ContactItemBean selectedContact) {
        ConversationManagerKit.getInstance().getConversation(mChatInfo.getId(), new IConversationCallback<IMConversation>() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                YzLogger.e("failed to get conversation, " + errorCode + ", " + errorMessage);
                ToastUtil.toastShortMessage("发送消息失败");
            }

            @Override
            public void onSuccess(IMConversation result) {
                ForwardedMessageBean forwardedMessage = new ForwardedMessageBean();
                forwardedMessage.setType(0);
                forwardedMessage.setText(String.format("[个人名片] %s", selectedContact.getNickname()));
                ArrayList<IMConversation> conversations = new ArrayList<>();
                conversations.add(result);
                ForwardMessageUtil.forwardMessages(conversations, forwardedMessage, getSupportFragmentManager(), new ForwardMessageUtil.ForwardDialogListener() {
                    @Override
                    public void onConfirm(ForwardMessageDialog dialog, List<IMConversation> conversations) {
                        // The dialog's new text is stored on the contact so it returns to the
                        // caller with the result.
                        dialog.dismiss();
                        selectedContact.setMessage(dialog.getNewMessage());
                        onItemSelected(selectedContact);
                    }
                });
            }
        });
    }

    /**
     * Returns the contact to the caller of startActivityForResult (startSendBizCard) with
     * RESULT_OK, then closes.
     */
    private void onItemSelected(ContactItemBean contact) {
        Intent intent = new Intent();
        intent.putExtra("selected_contacts", contact);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Multiple mode shows a cancel action on the left and hides the right group until something is
     * selected. Single mode shows close on the left and, if multi-select is allowed, a
     * multi-select action on the right.
     */
    private void initTitleAction() {
        if (mSelectState != SELECT_STATE_SINGLE) {
            //多选状态
            mTitleBarLayout.getLeftIcon().setVisibility(View.GONE);
            mTitleBarLayout.setTitle(getString(R.string.titlebar_cancle), ITitleBarLayout.POSITION.LEFT);
            mTitleBarLayout.getRightIcon().setVisibility(View.GONE);
            mTitleBarLayout.getRightGroup().setVisibility(View.GONE);
        } else {
            mTitleBarLayout.setTitle("", ITitleBarLayout.POSITION.MIDDLE);
            mTitleBarLayout.getLeftGroup().setVisibility(View.VISIBLE);
            mTitleBarLayout.getRightGroup().setVisibility(View.GONE);
            mTitleBarLayout.setTitle(getString(R.string.titlebar_close), ITitleBarLayout.POSITION.LEFT);
            mTitleBarLayout.getLeftIcon().setVisibility(View.GONE);
            if (mSupportMultiple) {
                mTitleBarLayout.setTitle(getString(R.string.titlebar_mutiselect), ITitleBarLayout.POSITION.RIGHT);
                mTitleBarLayout.getRightGroup().setVisibility(View.VISIBLE);
                mTitleBarLayout.getRightIcon().setVisibility(View.GONE);
            }

        }
        // Single mode closes the screen; multiple-only screens close too. Otherwise the screen
        // returns to single mode without clearing mSelectedItems, and the adapter is refreshed to
        // redraw every row.
        mTitleBarLayout.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectState == SELECT_STATE_SINGLE) {
                    finish();
                } else {
                    if (mSupportMultipleOnly) {
                        finish();
                        return;
                    }
                    //从多选状态切换为单选状态
                    mSelectState = SELECT_STATE_SINGLE;
                    mTitleBarLayout.getRightGroup().setVisibility(View.VISIBLE);
                    mTitleBarLayout.getRightIcon().setVisibility(View.GONE);
                    mTitleBarLayout.setTitle(getString(R.string.titlebar_close), ITitleBarLayout.POSITION.LEFT);
                    mTitleBarLayout.setTitle(getString(R.string.titlebar_mutiselect), ITitleBarLayout.POSITION.RIGHT);
                    mListView.setSingleSelectMode(true);
                    mListView.getAdapter().notifyDataSetChanged();
                }
            }
        });

        // In single mode the right action clears earlier choices and enters multiple mode; in
        // multiple mode it submits mSelectedItems through onSelectContacts.
        if (mSupportMultiple) {
            mTitleBarLayout.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSelectState == SELECT_STATE_SINGLE) {
                        mSelectedItems.clear();
                        mSelectState = SELECT_STATE_MULTIPLE;
                        mTitleBarLayout.getRightGroup().setVisibility(View.GONE);
                        mTitleBarLayout.setTitle(getString(R.string.titlebar_cancle), ITitleBarLayout.POSITION.LEFT);
                        mListView.setSingleSelectMode(false);
                        mListView.getAdapter().notifyDataSetChanged();
                    } else {
                        onSelectContacts(mSelectedItems);
                    }
                }
            });
        }else {
            // Without multi-select the right group appears only after a selection, and it submits
            // just the first selected contact as a single choice.
            mTitleBarLayout.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSelectedItems.size() > 0) {
                        onSelectContact(mSelectedItems.get(0));
                    }
                }
            });
        }
    }

    /**
     * contact is typed Object; this screen passes a List<ContactItemBean>.
     */
    public interface OnResultReturnListener {
        void onReturn(Object contact, String cancelValue);
    }

    /**
     * Single selection only; the chosen contact comes back through onActivityResult on the
     * fragment.
     */
    public static void startSendBizCard(Fragment from, ChatInfo conversation, int requestCode) {
        Intent intent = new Intent(from.getContext(), ContactListActivity.class);
        intent.putExtra(KEY_PURPOSE, PURPOSE_FORWARD_BIZ_CARD);
        intent.putExtra("forward_conversations", conversation);
        intent.putExtra("allow_multiple_select", false);
        from.startActivityForResult(intent, requestCode);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity. The screen starts in
     * single mode with multi-select available.
     */
    public static void startMeetingInviteUser(Context context, ForwardedMessageBean message) {
        Intent intent = new Intent(context, ContactListActivity.class);
        intent.putExtra(KEY_PURPOSE, PURPOSE_FORWARD_MEETING);
        intent.putExtra("forward_message", message);
        intent.putExtra("allow_multiple_select", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens in multiple-only mode; the ids are copied into an ArrayList so they can be stored as a
     * Serializable extra.
     */
    public static void startMeetingSelectUsers(Context context, List<String> existingUsers) {
        Intent intent = new Intent(context, ContactListActivity.class);
        intent.putExtra(KEY_PURPOSE, PURPOSE_MEETING_SELECT_CONTACTS);
        if (existingUsers != null) {
            intent.putExtra(KEY_EXISTING_USERS, new ArrayList<>(existingUsers));
        }
        intent.putExtra("allow_multiple_select", true);
        intent.putExtra(KEY_SUPPORT_MULTIPLE_ONLY, true);
        intent.putExtra(KEY_DEFAULT_SELECT_MODE, SELECT_STATE_MULTIPLE);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * startActivity returns before the new screen is created, so assigning the listener afterwards
     * still comes before any selection. A later call replaces the earlier listener.
     */
    public static void startScheduleSelectUsers(Context context, List<String> existingUsers, OnResultReturnListener onResultReturnListener) {
        Intent intent = new Intent(context, ContactListActivity.class);
        intent.putExtra(KEY_PURPOSE, PURPOSE_SCHEDULE_SELECT_CONTACTS);
        if (existingUsers != null) {
            intent.putExtra(KEY_EXISTING_USERS, new ArrayList<>(existingUsers));
        }
        intent.putExtra("allow_multiple_select", true);
        intent.putExtra(KEY_SUPPORT_MULTIPLE_ONLY, true);
        intent.putExtra(KEY_DEFAULT_SELECT_MODE, SELECT_STATE_MULTIPLE);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        sOnResultReturnListener = onResultReturnListener;
    }

    /**
     * Same setup as startMeetingSelectUsers, but results go to DriverManager.
     */
    public static void startDriverSelectUsers(Context context, List<String> existingUsers) {
        Intent intent = new Intent(context, ContactListActivity.class);
        intent.putExtra(KEY_PURPOSE, PURPOSE_DRIVER_SELECT_CONTACTS);
        if (existingUsers != null) {
            intent.putExtra(KEY_EXISTING_USERS, new ArrayList<>(existingUsers));
        }
        intent.putExtra("allow_multiple_select", true);
        intent.putExtra(KEY_SUPPORT_MULTIPLE_ONLY, true);
        intent.putExtra(KEY_DEFAULT_SELECT_MODE, SELECT_STATE_MULTIPLE);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Same extras as startMeetingInviteUser except for the purpose value.
     */
    public static void startForwardDriverFile(Context context, ForwardedMessageBean message) {
        Intent intent = new Intent(context, ContactListActivity.class);
        intent.putExtra(KEY_PURPOSE, PURPOSE_FORWARD_DRIVER_FILE);
        intent.putExtra("forward_message", message);
        intent.putExtra("allow_multiple_select", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
