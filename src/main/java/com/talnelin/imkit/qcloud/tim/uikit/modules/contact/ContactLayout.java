/*
 * The contacts tab view. It inflates contact_layout into itself, puts the title in the middle of
 * the bar with the left group hidden, and starts loading the default contact list at once, whether
 * the view was built from code or from XML.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.contact;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.component.TitleBarLayout;
import com.talnelin.imkit.qcloud.tim.uikit.base.ITitleBarLayout;

/**
 * The contacts tab: a title bar over the default contact list (external friends, groups, the
 * user's department and friends).
 */
public class ContactLayout extends LinearLayout {
    private TitleBarLayout mTitleBar;
    private ContactListView mContactListView;

    public ContactLayout(Context context) {
        super(context);
        // Both constructors go through init, so the tab is set up the same way either way.
        init();
    }

    public ContactLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.contact_layout, this);
        mTitleBar = findViewById(R.id.contact_titlebar);
        mContactListView = findViewById(R.id.contact_listview);
        mTitleBar.setTitle(getResources().getString(R.string.contact_title), ITitleBarLayout.POSITION.MIDDLE);
        // The title bar's left group is hidden on this tab.
        mTitleBar.getLeftGroup().setVisibility(GONE);
        initDefault();
    }

    /**
     * Can be called again to reload; each call starts a new fetch of the default list.
     */
    public void initDefault() {
        mContactListView.loadDataSource(ContactListView.DataSource.CONTACT_LIST);
    }

    public TitleBarLayout getTitleBar() {
        return mTitleBar;
    }

    public ContactListView getContactListView() {
        return mContactListView;
    }
}
