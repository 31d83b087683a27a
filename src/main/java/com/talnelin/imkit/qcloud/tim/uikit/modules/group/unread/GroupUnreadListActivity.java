/*
 * Shows which group members have read a chat message and which have not, on two tabs over a
 * ViewPager. onInitView reads the message from the "content" intent extra, builds one fragment per
 * entry of titles (index 0 for read, index 1 for unread), gives each the message and this
 * activity, and starts its query at once. When a query answers, the fragment calls setReadedTitle
 * or setUnReadTitle back to put the member count on its tab. The order of titles must match both
 * the fragment indices and the tab positions those setters address.
 */
package com.talnelin.imkit.qcloud.tim.uikit.modules.group.unread;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jakewharton.rxbinding4.view.RxView;
import com.talnelin.imkit.R;
import com.talnelin.imkit.model.IMMessage;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.IMBaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 消息接收人列表
 */
public class GroupUnreadListActivity extends IMBaseActivity {

    /**
     * Index 0 is the read tab and index 1 the unread tab; the loop, getPageTitle and both title
     * setters rely on this order.
     */
    private String[] titles = {"已读", "未读"};

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private List<Fragment> tabFragmentList = new ArrayList<>();
    private IMMessage imMessage;
    private ReadedFragment readedFragment;
    private UnreadFragment unreadFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int onCustomContentId() {
        return R.layout.activity_groupunread_list;
    }

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        setTitleName("消息接收人列表");
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.vp_home);
        // A limit of 2 keeps both pages alive, so switching tabs does not destroy and re-create
        // either fragment's view.
        viewPager.setOffscreenPageLimit(2);

        // The message may be null if the extra is absent; each fragment's query then returns early
        // and the lists stay empty.
        imMessage = (IMMessage) getIntent().getSerializableExtra("content");
        for (int i = 0; i < titles.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(titles[i]));
            if (i == 0) {
                // The null checks create each fragment only once per activity instance, and its
                // query starts before it is attached; the answer can arrive before its view
                // exists.
                if (readedFragment == null) {
                    readedFragment = new ReadedFragment();
                    readedFragment.setImMessage(imMessage);
                    readedFragment.setGroupUnreadListActivity(this);
                    readedFragment.getReadedList();
                }
                tabFragmentList.add(readedFragment);
            } else if (i == 1) {
                if (unreadFragment == null) {
                    unreadFragment = new UnreadFragment();
                    unreadFragment.setImMessage(imMessage);
                    unreadFragment.setGroupUnreadListActivity(this);
                    unreadFragment.getUnreadList();
                }
                tabFragmentList.add(unreadFragment);
            }
        }
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches onResume, so a
        // fragment re-runs its query when its tab becomes current.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return tabFragmentList.get(position);
            }

            @Override
            public int getCount() {
                return tabFragmentList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // This rebuilds the tabs from the adapter's getPageTitle, replacing the ones added in the
        // loop; it must run before any title setter is called.
        tabLayout.setupWithViewPager(viewPager, false);
        initClick();
    }

    /**
     * Called by ReadedFragment after each answer; for example, a size of 3 gives the first tab the
     * label "已读(3)".
     */
    public void setReadedTitle(int size) {
        tabLayout.getTabAt(0).setText(String.format("已读(%d)", size));
    }

    /**
     * Called by UnreadFragment; for example, a size of 5 gives the second tab the label "未读(5)".
     */
    public void setUnReadTitle(int size) {
        tabLayout.getTabAt(1).setText(String.format("未读(%d)", size));
    }

    private void initClick() {
        // throttleFirst lets only the first tap in each one-second window act, so rapid taps do
        // not call finish repeatedly.
        RxView.clicks(findViewById(R.id.title_back)).throttleFirst(1, TimeUnit.SECONDS).subscribe(unit -> finish());
    }

    @Override
    public boolean isShowTitleBar() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * This needs onInitView to have run first, because unreadFragment is only assigned there.
     */
    private void getUnread() {
        unreadFragment.getUnreadList();


    }

    public interface OnResultReturnListener {
        void onReturn(Object result, String resultCode);
    }
}
