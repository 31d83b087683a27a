/*
 * Hosts the contact list and routes each tapped row to the screen for it. Rows 0 and 1 are fixed
 * entries: row 0 opens either new friends or external friends depending on its id, and row 1 opens
 * the group list. Every other row is a department or a person and opens the department list or the
 * profile screen, passing the ContactItemBean along. Each launch uses the application context with
 * a slide transition. The host can ask the fragment to reload the list or to show a new-friend
 * count.
 */
package com.talnelin.imkit.qcloud.tim.uikit.business.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.TUIKit;
import com.talnelin.imkit.qcloud.tim.uikit.base.BaseFragment;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.DeptListActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.ExternalFriendActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.FriendProfileActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.GroupListActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.NewFriendActivity;
import com.talnelin.imkit.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.talnelin.imkit.qcloud.tim.uikit.modules.contact.ContactLayout;
import com.talnelin.imkit.qcloud.tim.uikit.modules.contact.ContactListView;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ActivityUtil;

public class ContactFragment extends BaseFragment {

    /**
     * Null until onCreateView runs, which is why the public methods check it before use.
     */
    private ContactLayout mContactLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_im_contact, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        mContactLayout = view.findViewById(R.id.contact_layout);
        mContactLayout.getContactListView().setOnItemClickListener(new ContactListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ContactItemBean contact) {
                // Rows are routed by position first and by the contact's content second.
                if (position == 0) {
                    // Row 0 is matched by comparing the contact id with the localized new_friend
                    // string. Any other id at row 0 opens the external friend list.
                    if (TextUtils.equals(TUIKit.getAppContext().getResources().getString(R.string.new_friend), contact.getId())) {
                        Intent newFriend = new Intent(TUIKit.getAppContext(), NewFriendActivity.class);
                        // Starting an activity from the application context rather than an
                        // Activity requires FLAG_ACTIVITY_NEW_TASK.
                        newFriend.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ActivityUtil.setSlideExitTransition(newFriend);
                        TUIKit.getAppContext()
                                .startActivity(newFriend, ActivityUtil.createSlideTransitionBundle(TUIKit.getAppContext()));
                    } else {
                        Intent newFriend = new Intent(TUIKit.getAppContext(), ExternalFriendActivity.class);
                        newFriend.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        ActivityUtil.setSlideExitTransition(newFriend);
                        TUIKit.getAppContext()
                                .startActivity(newFriend, ActivityUtil.createSlideTransitionBundle(TUIKit.getAppContext()));
                    }
                } else if (position == 1) {
                    Intent newFriend = new Intent(TUIKit.getAppContext(), GroupListActivity.class);
                    newFriend.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ActivityUtil.setSlideExitTransition(newFriend);
                    TUIKit.getAppContext()
                            .startActivity(newFriend, ActivityUtil.createSlideTransitionBundle(TUIKit.getAppContext()));
                } else {
                    // Department rows and person rows both pass the tapped contact under the
                    // "content" extra.
                    if (contact.isDept()) {
                        Intent deptIntent = new Intent(TUIKit.getAppContext(), DeptListActivity.class);
                        deptIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        deptIntent.putExtra("content", contact);
                        ActivityUtil.setSlideExitTransition(deptIntent);
                        TUIKit.getAppContext()
                                .startActivity(deptIntent,
                                        ActivityUtil.createSlideTransitionBundle(TUIKit.getAppContext()));
                    } else {
                        Intent intent = new Intent(TUIKit.getAppContext(), FriendProfileActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("content", contact);
                        ActivityUtil.setSlideExitTransition(intent);
                        TUIKit.getAppContext()
                                .startActivity(intent, ActivityUtil.createSlideTransitionBundle(TUIKit.getAppContext()));
                    }
                }
            }

        });
    }

    /**
     * Reloads the default contact list. Before the view exists, it does nothing.
     */
    public void refreshData() {
        if (null != mContactLayout) {
            mContactLayout.initDefault();
        }
    }

    /**
     * Passes the count through to the list view. Before the view exists, it does nothing.
     */
    public void newFriendCount(int count) {
        if (null != mContactLayout) {
            mContactLayout.getContactListView().newFriendCount(count);
        }
    }
}
