/*
 * Turns a list of search keywords into lists of SearchedItem rows for contacts and groups, and
 * hands each list to a YzDataCallback. SearchContactByDept joins the keywords and leaves the
 * matching to the server. SearchContact and SearchGroup fetch the whole friend list or
 * joined-group list from the IM SDK and filter it locally through matches. Every row is built by
 * item, so type, id, title, avatar and the group flag are filled the same way in all three
 * searches, and each failure goes to the callback's onError.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.search;

import android.text.TextUtils;

import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.talnelin.api.open.model.dept.UserDepartmentList;
import com.talnelin.api.open.model.dept.UserInfo;
import com.talnelin.api.open.model.im.GetSearchRequest;
import com.talnelin.api.open.service.NetworkObserver;
import com.talnelin.api.open.service.ServiceManager;
import com.talnelin.imkit.open.YzDataCallback;
import com.talnelin.imkit.qcloud.tim.uikit.modules.search.model.SearchedItem;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * The contact and group searches of the search screens: every keyword must match.
 */
public class SearchFuntionUtils {
    /**
     * Row type codes stored in SearchedItem.type: both contact searches use 1 and the group search
     * uses 3.
     */
    private static final int TYPE_CONTACT = 1;
    private static final int TYPE_GROUP = 3;

    /**
     * Returns true when each keyword occurs, ignoring case, in at least one non-empty field; an
     * empty keyword list matches every row. Example: keywords ["an", "li"] against fields ("u1",
     * "Ann Lee", null) fail, because "an" is found but "li" is in no field.
     */
    private static boolean matches(List<String> keywords, String... fields) {
        for (String k : keywords) {
            boolean hit = false;
            for (String f : fields) {
                // Null or empty fields are skipped, so a missing nickname or remark never stops
                // the other fields from matching.
                if (!TextUtils.isEmpty(f) && f.toLowerCase().contains(k.toLowerCase())) {
                    hit = true;
                    break;
                }
            }
            // The first keyword without a hit rejects the row at once, and the remaining keywords
            // are not checked.
            if (!hit) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds one result row; subtitle, time, label and the other SearchedItem fields keep their
     * defaults.
     */
    private static SearchedItem item(int type, String id, String title, String avatar, boolean group) {
        SearchedItem item = new SearchedItem();
        item.setType(type);
        item.setId(id);
        item.setTitle(title);
        item.setAvatar(avatar);
        item.setGroup(group);
        return item;
    }

    /** People of the organisation, searched on the server. */
    public static void SearchContactByDept(final List<String> keywords, final YzDataCallback<List<SearchedItem>> callback) {
        GetSearchRequest request = new GetSearchRequest();
        // The keywords go to the server as one space-separated string, e.g. ["wang", "dev"]
        // becomes "wang dev"; here the server does the matching and matches is not applied.
        request.setKeyword(TextUtils.join(" ", keywords));
        // The request runs on an io thread and the observer is called on the main thread, so the
        // callback runs on the UI thread.
        ServiceManager.getInstance().getUserService().searchInContactList(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkObserver<UserDepartmentList>() {
                    @Override
                    public void success(UserDepartmentList data) {
                        List<SearchedItem> items = new ArrayList<>();
                        // A null body or a null user list gives an empty result list rather than
                        // an error.
                        if (data != null && data.getUsers() != null) {
                            for (UserInfo u : data.getUsers()) {
                                SearchedItem item = item(TYPE_CONTACT, u.getUserId(), u.getNickName(), u.getUserIcon(), false);
                                // A user without a job number is flagged as external.
                                item.setExternalFriendFlag(TextUtils.isEmpty(u.getJobNo()));
                                items.add(item);
                            }
                        }
                        callback.onSuccess(items);
                    }

                    @Override
                    public void fail(Throwable e, boolean isNetworkError) {
                        // Every failure, network or not, is reported with code -1 and the
                        // throwable's message.
                        callback.onError(-1, e.getMessage());
                    }
                });
    }

    /** The user's friends whose id, name or remark match. */
    public static void SearchContact(final List<String> keywords, final YzDataCallback<List<SearchedItem>> callback) {
        V2TIMManager.getFriendshipManager().getFriendList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfo> friends) {
                List<SearchedItem> items = new ArrayList<>();
                for (V2TIMFriendInfo f : friends) {
                    // The profile may be null, and then only the user id and the remark can match.
                    String nick = f.getUserProfile() == null ? null : f.getUserProfile().getNickName();
                    if (matches(keywords, f.getUserID(), nick, f.getFriendRemark())) {
                        // The title prefers the remark, then the nickname, then the user id: a
                        // friend with an empty remark and nickname "Tom" is shown as Tom.
                        String title = !TextUtils.isEmpty(f.getFriendRemark()) ? f.getFriendRemark() : !TextUtils.isEmpty(nick) ? nick : f.getUserID();
                        String avatar = f.getUserProfile() == null ? null : f.getUserProfile().getFaceUrl();
                        items.add(item(TYPE_CONTACT, f.getUserID(), title, avatar, false));
                    }
                }
                callback.onSuccess(items);
            }

            @Override
            public void onError(int code, String desc) {
                // SDK error codes and text are passed on unchanged.
                callback.onError(code, desc);
            }
        });
    }

    /** The user's groups whose id or name match. */
    public static void SearchGroup(final List<String> keywords, final YzDataCallback<List<SearchedItem>> callback) {
        V2TIMManager.getGroupManager().getJoinedGroupList(new V2TIMValueCallback<List<V2TIMGroupInfo>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfo> groups) {
                List<SearchedItem> items = new ArrayList<>();
                for (V2TIMGroupInfo g : groups) {
                    // Only the group id and name are matched, and group rows carry true for the
                    // group flag so that callers can tell them from contacts.
                    if (matches(keywords, g.getGroupID(), g.getGroupName())) {
                        items.add(item(TYPE_GROUP, g.getGroupID(), g.getGroupName(), g.getFaceUrl(), true));
                    }
                }
                callback.onSuccess(items);
            }

            @Override
            public void onError(int code, String desc) {
                // SDK error codes and text are passed on unchanged.
                callback.onError(code, desc);
            }
        });
    }
}
