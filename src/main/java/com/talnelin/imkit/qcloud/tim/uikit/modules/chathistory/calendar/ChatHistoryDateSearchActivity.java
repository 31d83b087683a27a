/*
 * Lets the user pick a day on a calendar and jump to that day's chat history in one conversation.
 * The conversation arrives as a serializable extra that startSearch puts on the intent. onInitView
 * searches the conversation for eight message element types and groups the results by day. The map
 * keeps the earliest message of each day, and the calendar marks those days. A tap on a marked day
 * opens the chat located at that earliest message. Because searchMessage creates the map
 * synchronously within onInitView, day clicks never see it as null.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.chathistory.calendar;

import android.app.Activity;
import android.content.Intent;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.talnelin.imkit.R;
import com.talnelin.imkit.open.YzIMManager;
import com.talnelin.imkit.open.model.YzIMSearchedConversation;
import com.talnelin.imkit.open.service.YzIMSearchCallback;
import com.talnelin.imkit.qcloud.tim.uikit.YzIMUIKit;
import com.talnelin.imkit.qcloud.tim.uikit.base.BaseActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.modal.SearchParam;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chathistory.calendar.view.CalendarView;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ActivityUtil;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ConversationUtil;
import com.talnelin.imkit.qcloud.tim.uikit.utils.DateTimeUtil;
import com.talnelin.util.SLog;
import com.talnelin.util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChatHistoryDateSearchActivity extends BaseActivity {
    private CalendarView calendarView;
    /**
     * The conversation being searched; it supplies the id, the group flag, the title and the
     * avatar for both the search and the chat that is opened.
     */
    private YzIMSearchedConversation mSearchDataMessage;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        setTitleName("查找聊天记录");
        mSearchDataMessage = (YzIMSearchedConversation) getIntent().getSerializableExtra("search_data_bean");
        calendarView = findViewById(R.id.calendarView);
        calendarView.setOnDayClickListener(new CalendarView.OnDayClickListener() {
            @Override
            public void onClick(int day, int month, int year, boolean hasEvent) {
                // Zero-pads month and day, so month 3 and day 5 become "03" and "05". The key must
                // match the day strings built in searchMessage, or the lookup misses.
                String dateStr = year + "-" + (month < 10 ? "0" + month : month + "") + "-" + (day < 10 ? "0" + day : day + "");
                YzIMSearchedConversation dataMessage = map.get(dateStr);
                // Days with no found message do nothing.
                if (dataMessage == null) {
                    return;
                }
                handleSelectedItem(dataMessage);
            }
        });
        searchMessage(mSearchDataMessage.getId(), mSearchDataMessage.isGroup());
    }

    /**
     * Opens the chat for this conversation, located at the given message, the earliest one of the
     * chosen day.
     */
    private void handleSelectedItem(YzIMSearchedConversation message) {
        try {
            ChatInfo chatInfo = new ChatInfo();
            chatInfo.setId(mSearchDataMessage.getId());
            chatInfo.setGroup(mSearchDataMessage.isGroup());
            // type 2: group chat, type 1: one-to-one chat
            if (mSearchDataMessage.isGroup()) {
                chatInfo.setType(V2TIMConversation.V2TIM_GROUP);
            } else {
                chatInfo.setType(V2TIMConversation.V2TIM_C2C);
            }
            chatInfo.setChatName(mSearchDataMessage.getTitle());
            message.getLocateMessage().setExtra("");
            chatInfo.setLocateMessage(message.getLocateMessage());
            chatInfo.setAvatar(mSearchDataMessage.getAvatar());
            YzIMUIKit.startChat(this, chatInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the conversation under "search_data_bean", the key onInitView reads back, and starts
     * the screen with a slide transition.
     */
    public static void startSearch(Activity activity, YzIMSearchedConversation bean) {
        Intent intent = new Intent(activity, ChatHistoryDateSearchActivity.class);
        intent.putExtra("search_data_bean", bean);
        ActivityUtil.setSlideExitTransition(intent);
        activity.startActivity(intent, ActivityUtil.createSlideTransitionBundle(activity));
    }

    /**
     * Day string to the earliest message found on that day; a new map is made on each search.
     */
    Map<String, YzIMSearchedConversation> map;

    /**
     * 搜索聊天消息
     *
     * @param conversationId
     * @param isGroup
     */
    private void searchMessage(String conversationId, boolean isGroup) {
        SearchParam param = new SearchParam();
        // The search is limited to these element types: text, custom, image, sound, video, file,
        // location and merged messages.
        Integer[] types = {
                V2TIMMessage.V2TIM_ELEM_TYPE_TEXT, V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM, V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE,
                V2TIMMessage.V2TIM_ELEM_TYPE_SOUND, V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO, V2TIMMessage.V2TIM_ELEM_TYPE_FILE,
                V2TIMMessage.V2TIM_ELEM_TYPE_LOCATION, V2TIMMessage.V2TIM_ELEM_TYPE_MERGER
        };
        param.setPageSize(0);
        param.setMessageTypeList(Arrays.asList(types));
        param.setConversationId(ConversationUtil.buildConversationId(conversationId, isGroup));
        Set<String> dateString = new HashSet<>();
        map = new HashMap<>();

        YzIMManager.getInstance().getMessageService().searchMessage(param, new YzIMSearchCallback() {
            @Override
            public void onSuccess(List<YzIMSearchedConversation> list) {

                SLog.e("list>>" + list.size());
                for (YzIMSearchedConversation searchedConversation : list) {
                    // The message time is multiplied by 1000 as a long, so the product cannot
                    // overflow an int.
                    String day = DateTimeUtil.getForwardMessageDate(searchedConversation.getMessageTime() * 1000L);
                    dateString.add(day);
                    YzIMSearchedConversation value = map.get(day);
                    if (value == null) {
                        map.put(day, searchedConversation);
                    } else {
                        // Keeps the earliest message of the day: for times 100 and 50 on the same
                        // day, 50 wins. On equal times, the first one seen stays.
                        if (searchedConversation.getMessageTime() < value.getMessageTime()) {
                            map.put(day, searchedConversation);
                        }
                    }
                }
                SLog.e("dateString>>" + dateString);
                SLog.e("dateString>>" + map);
                // The set holds one entry per distinct day, the same days as the map keys; a
                // HashSet gives no particular order.
                calendarView.setDateList(new ArrayList<>(dateString));
            }

            @Override
            public void onError(int code, String desc) {
                // On error a toast shows "code>desc", and the calendar stays unmarked.
                ToastUtil.error(ChatHistoryDateSearchActivity.this, (code + ">" + desc));
            }
        });
    }

    @Override
    public int onCustomContentId() {
        return R.layout.chat_history_date;
    }

    @Override
    public boolean isShowTitleBar() {
        return true;
    }
}
