/*
 * Keeps one process-wide registry of special system accounts, keyed by account id, and answers
 * per-id questions about them. Either resetSpecialUsers overload fills both the id-to-account map
 * and four cached ids, one per known type, and each reset first wipes what the previous one
 * stored. The is*User checks compare against the cached ids. The shouldHide* checks look up the
 * map and delegate to the stored account's own flags, so they return true only after a reset has
 * stored that account.
 */
package com.talnelin.imkit.data;

import android.text.TextUtils;

import com.talnelin.api.open.model.user.SpecialUserAccount;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class SpecialUserManager {

    /**
     * Account id to its account, cleared at the start of each reset and read only by the
     * shouldHide* lookups.
     */
    private final Map<String, SpecialUserAccount> specialUserAccountMap = new HashMap<>();

    private SpecialUserManager() {
    }

    private static SpecialUserManager singleton;

    /**
     * Creates the shared instance on the first call; the second null check inside the lock keeps
     * two callers that both saw null from each building one.
     */
    public static SpecialUserManager getInstance() {
        if (singleton == null){
            synchronized (SpecialUserManager.class){
                if (singleton == null){
                    singleton = new SpecialUserManager();
                }
            }
        }
        return singleton;
    }

    /**
     * Rebuilds state from a list of accounts. Every entry goes into the map under its id, even one
     * of an unrecognized type; only the four known types also set a cached id. If two entries
     * share a type, the later one's id wins. If two share an id, the later account replaces the
     * earlier one in the map. A null entry would throw on getType.
     */
    public void resetSpecialUsers(List<SpecialUserAccount> list) {
        specialUserAccountMap.clear();
        meetingControlUserId = null;
        meetingNotifyUserId = null;
        scheduleNotifyUserId = null;
        backlogNotifyUserId = null;
        if (list != null) {
            for (SpecialUserAccount configuration : list) {
                if (Objects.equals(configuration.getType(), "meeting_order")) {
                    meetingControlUserId = configuration.getId();
                } else if (Objects.equals(configuration.getType(), "meeting_notification")) {
                    meetingNotifyUserId = configuration.getId();
                } else if (Objects.equals(configuration.getType(), "schedule_notification")) {
                    scheduleNotifyUserId = configuration.getId();
                } else if (Objects.equals(configuration.getType(), "backlog_notification")) {
                    backlogNotifyUserId = configuration.getId();
                }
                specialUserAccountMap.put(configuration.getId(), configuration);
            }
        } else {
            meetingControlUserId = null;
            meetingNotifyUserId = null;
            scheduleNotifyUserId = null;
            backlogNotifyUserId = null;
        }
    }


    private String meetingControlUserId;
    private String meetingNotifyUserId;
    private String scheduleNotifyUserId;
    private String backlogNotifyUserId;

    /**
     * Keys are type names and values are account ids. Since no accounts are supplied, one is built
     * for each non-empty id: the notification types get a hex string of the conversation-list
     * permission, and the meeting-order type gets none. Accounts are built in the order notify,
     * control, schedule, backlog, so if two types share an id, the later type's account is the one
     * kept.
     */
    @Deprecated
    public void resetSpecialUsers(Map<String, String> specialUserOpenIdTypeMap) {
        specialUserAccountMap.clear();
        if (specialUserOpenIdTypeMap != null) {
            meetingControlUserId = specialUserOpenIdTypeMap.get("meeting_order");
            meetingNotifyUserId = specialUserOpenIdTypeMap.get("meeting_notification");
            scheduleNotifyUserId = specialUserOpenIdTypeMap.get("schedule_notification");
            backlogNotifyUserId = specialUserOpenIdTypeMap.get("backlog_notification");
        } else {
            meetingControlUserId = null;
            meetingNotifyUserId = null;
            scheduleNotifyUserId = null;
            backlogNotifyUserId = null;
        }


        if (!TextUtils.isEmpty(meetingNotifyUserId)) {
            SpecialUserAccount account = new SpecialUserAccount();
            account.setId(meetingNotifyUserId);
            account.setType("meeting_notification");
            account.setPermission(Integer.toHexString(SpecialUserAccount.PERMISSION_SHOW_IN_CONVERSATION_LIST));
            specialUserAccountMap.put(meetingNotifyUserId, account);
        }

        if (!TextUtils.isEmpty(meetingControlUserId)) {
            SpecialUserAccount account = new SpecialUserAccount();
            account.setId(meetingControlUserId);
            account.setType("meeting_order");
            account.setPermission(null);
            specialUserAccountMap.put(meetingControlUserId, account);
        }

        if (!TextUtils.isEmpty(scheduleNotifyUserId)) {
            SpecialUserAccount account = new SpecialUserAccount();
            account.setId(scheduleNotifyUserId);
            account.setType("schedule_notification");
            account.setPermission(Integer.toHexString(SpecialUserAccount.PERMISSION_SHOW_IN_CONVERSATION_LIST));
            specialUserAccountMap.put(scheduleNotifyUserId, account);
        }

        if (!TextUtils.isEmpty(backlogNotifyUserId)) {
            SpecialUserAccount account = new SpecialUserAccount();
            account.setId(backlogNotifyUserId);
            account.setType("backlog_notification");
            account.setPermission(Integer.toHexString(SpecialUserAccount.PERMISSION_SHOW_IN_CONVERSATION_LIST));
            specialUserAccountMap.put(backlogNotifyUserId, account);
        }
    }

    /**
     * Null or empty ids never match, even if a reset stored an empty id for this type; the other
     * three is*User checks follow the same rule.
     */
    public boolean isMeetingControlUser(String open_id) {
        if (TextUtils.isEmpty(open_id)) {
            return false;
        }
        return open_id.equals(meetingControlUserId);
    }

    public boolean isMeetingNotifyUser(String open_id) {
        if (TextUtils.isEmpty(open_id)) {
            return false;
        }
        return open_id.equals(meetingNotifyUserId);
    }

    public boolean isScheduleNotifyUser(String open_id) {
        if (TextUtils.isEmpty(open_id)) {
            return false;
        }
        return open_id.equals(scheduleNotifyUserId);
    }

    public boolean isBacklogNotifyUser(String openId) {
        if (TextUtils.isEmpty(openId)) {
            return false;
        }
        return openId.equals(backlogNotifyUserId);
    }

    /**
     * Ids absent from the map, null included, give false; the three methods below use the same
     * lookup-then-delegate pattern.
     */
    public boolean shouldHideInConversationList(String chatId) {
        SpecialUserAccount account = this.specialUserAccountMap.get(chatId);
        if (account == null) {
            return false;
        }
        return account.shouldHideInConversationList();
    }

    public boolean shouldHideChatInput(String chatId) {
        SpecialUserAccount account = this.specialUserAccountMap.get(chatId);
        if (account == null) {
            return false;
        }
        return account.shouldHideChatInput();
    }

    public boolean shouldHideInContactList(String chatId) {
        SpecialUserAccount account = this.specialUserAccountMap.get(chatId);
        if (account == null) {
            return false;
        }
        return account.shouldHideInContactList();
    }

    public boolean shouldHideUserDetail(String chatId) {
        SpecialUserAccount account = this.specialUserAccountMap.get(chatId);
        if (account == null) {
            return false;
        }
        return account.shouldHideUserDetail();
    }
}
