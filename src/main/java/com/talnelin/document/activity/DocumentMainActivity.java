/*
 * Home screen of the document module. It has three tabs, backed by a recent-view fragment, a
 * DocumentFileFragment and a QuickAccessFragment, in a NoSwipeViewPager linked to a TabLayout. On
 * entry it saves the userId to the "document" preferences and makes sure the download directory
 * exists once storage permission is held. MultipleSelectEvent hides the tabs and locks swiping.
 * The sort popup records the chosen sort and broadcasts it as HomeSortEvent. When destroyed, it
 * posts DocumentExitEvent before unregistering from EventBus.
 */
package com.talnelin.document.activity;

import com.talnelin.netdisk.activity.BaseActivity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;
import com.talnelin.document.R;
import com.talnelin.netdisk.event.HomeSortEvent;
import com.talnelin.netdisk.event.MultipleSelectEvent;
import com.talnelin.document.fragment.DocumentFileFragment;
import com.talnelin.document.fragment.DocumentLatelyFragment;
import com.talnelin.document.fragment.QuickAccessFragment;
import com.talnelin.document.popup.SortPopupView;
import com.talnelin.netdisk.util.RxFileTool;
import com.talnelin.netdisk.util.SPUtils;
import com.talnelin.netdisk.view.NoSwipeViewPager;
import com.talnelin.imkit.shared.model.doc.DocumentExitEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DocumentMainActivity extends BaseActivity {

    private CommonTitleBar mTitleBar;
    private TabLayout tabLayout;
    private ImageView mLeftImgV;
    private TextView mLeftTv;
    private ImageView mRightImgV;
    private String userId;
    private NoSwipeViewPager viewPager;

    /**
     * Index i holds the fragment for titles[i]. The adapter returns these same instances, so no
     * new fragment is created per page request.
     */
    private List<Fragment> tabFragmentList = new ArrayList<>();
    /**
     * Its length drives the tab-building loop, and each entry is also the adapter's page title for
     * that index.
     */
    private String[] titles = {"最近查看", "我创建的", "快速访问"};

    private TextView mSortTv;
    private SortPopupView sortFilePopupView;
    /**
     * Starts at 1 and is handed back to each new SortPopupView to preselect the current choice.
     * orderDirection is kept alongside but is not passed to the popup.
     */
    private int sort = 1;
    private int orderDirection = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_document_main;
    }

    @Override
    public void processUI() {
        userId = getIntent().getStringExtra("userId");
        // Restores the userId that DocumentActivity blanked, now that a token has been stored.
        SPUtils.getInstance("document").put("userId", userId);
        initView();
        initClick();
        // If storage permission is already held, the directory is created at once and the request
        // is skipped. Otherwise the directory is created only in the granted callback, and a
        // denial leaves it absent.
        if (AndPermission.hasPermissions(this, Permission.Group.STORAGE)) {
            RxFileTool.createOrExistsDir(RxFileTool.DOCUMENT_ROOT_DOWNLOAD);
            return;
        }
        AndPermission.with(this)
                .runtime()
                .permission(Permission.Group.STORAGE)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        RxFileTool.createOrExistsDir(RxFileTool.DOCUMENT_ROOT_DOWNLOAD);
                    }
                })
                .start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The exit event is posted before unregistering, so other subscribers learn that the
        // document screen closed.
        DocumentExitEvent mEvent = new DocumentExitEvent();
        EventBus.getDefault().post(mEvent);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void initView() {
        // Registration happens before the views are built. The check prevents a
        // duplicate-registration error if processUI runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mSortTv = findViewById(R.id.tv_sort_document_home);

        mTitleBar = findViewById(R.id.titleBar_document_home);
        TextView mCenterSubTitle = mTitleBar.getCenterCustomView().findViewById(R.id.tv_titlebar_center);
        mCenterSubTitle.setText("文档");
        mLeftImgV = mTitleBar.getLeftCustomView().findViewById(R.id.iv_titlebar_left);
        mLeftImgV.setVisibility(View.VISIBLE);
        mLeftTv = mTitleBar.getLeftCustomView().findViewById(R.id.tv_titlebar_left);
        mLeftTv.setVisibility(View.GONE);
        mLeftTv.setText("取消");
        mRightImgV = mTitleBar.getRightCustomView().findViewById(R.id.iv_titlebar_right);
        // The add icon is shown or hidden by onPageSelected, which shows it only for the third
        // tab.
        mRightImgV.setImageResource(R.mipmap.icon_add_file_black);

        viewPager = findViewById(R.id.vp_home);
        tabLayout = findViewById(R.id.tabLayout);


        // With three pages, a limit of 3 keeps every tab's fragment attached while the user
        // switches pages.
        viewPager.setOffscreenPageLimit(3);
        for (int i = 0; i < titles.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(titles[i]));
            if (i == 0) {
                tabFragmentList.add(new DocumentLatelyFragment());
            } else if (i == 1) {
                tabFragmentList.add(new DocumentFileFragment());
            } else if (i == 2) {
                tabFragmentList.add(new QuickAccessFragment());
            }
        }
        // Under BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page's fragment reaches
        // resumed; the others stop at started.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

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
        };
        viewPager.setAdapter(adapter);

        // setupWithViewPager rebuilds the tabs from the adapter's getPageTitle, so the text shown
        // comes from titles through the adapter. Passing false means the tabs are not rebuilt on
        // later adapter data changes.
        tabLayout.setupWithViewPager(viewPager, false);

    }

    private void initClick() {
        mLeftImgV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRightImgV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DocumentMainActivity.this, MoveRootActivity.class);
                // The add button opens MoveRootActivity with the quickAccess flag set.
                intent.putExtra("quickAccess", true);
                startActivity(intent);
            }
        });
        mLeftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new MultipleSelectEvent(false));
            }
        });
        mSortTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortPopupView();
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position 2 is the QuickAccessFragment tab, the only page where the add button
                // appears.
                mRightImgV.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Entering multi-select hides the tabs and disables swiping, so the user stays on the current
     * page until a false event restores both.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMultipleSelectEvent(MultipleSelectEvent event) {
        if (event != null) {
            if (event.isSelect()) {
                tabLayout.setVisibility(View.GONE);
                viewPager.setCanSwipe(false);
                mLeftImgV.setVisibility(View.GONE);
                mLeftTv.setVisibility(View.VISIBLE);
            } else {
                viewPager.setCanSwipe(true);
                tabLayout.setVisibility(View.VISIBLE);
                mLeftImgV.setVisibility(View.VISIBLE);
                mLeftTv.setVisibility(View.GONE);
            }
        }
    }

    private void showSortPopupView() {
        // A new popup is built on each tap from the current sort. The dismiss callback clears the
        // field so the closed popup is not held.
        sortFilePopupView = (SortPopupView) new XPopup.Builder(this)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        sortFilePopupView = null;
                    }
                })
                .asCustom(new SortPopupView(this).setSort(sort));
        sortFilePopupView.setSortFileCallBack(new SortPopupView.SortFileCallBack() {
            @Override
            public void sortClick(int sort, int orderDirection) {
                // The values 2, 1 and any other value each select a different label. For example,
                // sortClick(2, 1) sets the label for 2, stores sort=2 and orderDirection=1, and
                // posts HomeSortEvent(2, 1) for the tab fragments.
                if (sort == 2) {
                    mSortTv.setText("按大小排序");
                } else if (sort == 1) {
                    mSortTv.setText("按时间排序");
                } else {
                    mSortTv.setText("按名称排序");
                }
                DocumentMainActivity.this.sort = sort;
                DocumentMainActivity.this.orderDirection = orderDirection;
                EventBus.getDefault().post(new HomeSortEvent(sort, orderDirection));

            }
        });
        sortFilePopupView.show();
    }


}
