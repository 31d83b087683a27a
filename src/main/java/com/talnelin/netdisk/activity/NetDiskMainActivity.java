/*
 * Main disk screen: a title bar over four tabs (recent, my files, shared space, recycle bin) in a
 * pager that cannot be swiped while multi-select is on. processUI saves userId, builds the views
 * and click handlers, asks for the drive size to show in the subtitle, and makes sure the download
 * folder exists once storage permission is granted. It talks to the tab fragments only through
 * EventBus. It posts MultipleSelectEvent(false) to cancel selection and HomeSortEvent when a sort
 * is chosen. It listens for MultipleSelectEvent to switch the title bar between its normal and
 * multi-select layouts. On destroy it posts a DriverExitEvent.
 */
package com.talnelin.netdisk.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;
import com.talnelin.imkit.shared.model.driver.DriverExitEvent;
import com.talnelin.netdisk.R;
import com.talnelin.netdisk.bean.DriveBean;
import com.talnelin.netdisk.event.HomeSortEvent;
import com.talnelin.netdisk.event.MultipleSelectEvent;
import com.talnelin.netdisk.fragment.LatelyFragment;
import com.talnelin.netdisk.fragment.MyFileFragment;
import com.talnelin.netdisk.fragment.RecycleFragment;
import com.talnelin.netdisk.fragment.SpaceFragment;
import com.talnelin.meeting.http.EasyHttp;
import com.talnelin.meeting.http.model.BaseResponse;
import com.talnelin.meeting.http.subsciber.LoaddingSubscriber;
import com.talnelin.netdisk.http.url.ApiUrl;
import com.talnelin.document.popup.SortPopupView;
import com.talnelin.netdisk.util.DataUtils;
import com.talnelin.netdisk.util.RxFileTool;
import com.talnelin.netdisk.util.SPUtils;
import com.talnelin.netdisk.util.ToastUtils;
import com.talnelin.netdisk.view.NoSwipeViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NetDiskMainActivity extends BaseActivity {

    private CommonTitleBar mTitleBar;
    private TabLayout tabLayout;
    private NoSwipeViewPager viewPager;
    private ImageView mLeftImgV; // 左侧图标
    private TextView mLeftTv;
    private ImageView mRightImgV; // 右侧图标
    private TextView mSortTv;// 排序
    private TextView mSubTitle; // 容量使用情况
    private SortPopupView sortFilePopupView;
    private int sort = 1; // 1、时间 2、大小 其他、名称
    /**
     * Set from the sort popup and sent on in HomeSortEvent; only sort is fed back into the popup
     * when it reopens.
     */
    private int orderDirection = 0;

    private String userId;

    /**
     * Index i is both the tab position and the fragment index built in initView; the sort button
     * only works for positions 0 and 1.
     */
    private String[] titles = {"最近查看", "我的文件", "共享空间", "回收站"};

    private List<Fragment> tabFragmentList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_net_disk_main;
    }

    @Override
    public void processUI() {
        userId = getIntent().getStringExtra("userId");
        // NetDiskHomeActivity cleared this key before fetching the token, so it is written back
        // here for later use.
        SPUtils.getInstance("netdisk").put("userId", userId);
        initView();
        initClick();

        getTotalSize();
        // If permission is already held, the folder is created now. Otherwise it is created only
        // in the grant callback, and a denial leaves it uncreated.
        if (AndPermission.hasPermissions(this, Permission.Group.STORAGE)) {
            RxFileTool.createOrExistsDir(RxFileTool.DOCUMENT_ROOT_DOWNLOAD);
        } else {
            AndPermission.with(this)
                    .runtime()
                    .permission(Permission.Group.STORAGE)
                    .onGranted(permissions -> RxFileTool.createOrExistsDir(RxFileTool.DOCUMENT_ROOT_DOWNLOAD))
                    .start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DriverExitEvent driverExitEvent = new DriverExitEvent();
        EventBus.getDefault().post(driverExitEvent);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    //初始化界面
    private void initView() {
        // EventBus throws on a second registration, so it is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mSortTv = findViewById(R.id.tv_sort_home);

        mTitleBar = (CommonTitleBar) findViewById(R.id.titleBar_net_disk_home);
        TextView tvCenter = mTitleBar.getCenterCustomView().findViewById(R.id.tv_titlebar_center);
        tvCenter.setText("网盘");

        mLeftImgV = mTitleBar.getLeftCustomView().findViewById(R.id.iv_titlebar_left);
        mLeftImgV.setVisibility(View.VISIBLE);
        mLeftTv = mTitleBar.getLeftCustomView().findViewById(R.id.tv_titlebar_left);
        // The "cancel" text stays hidden until a multi-select event swaps it in place of the back
        // icon.
        mLeftTv.setVisibility(View.GONE);
        mLeftTv.setText("取消");

        mRightImgV = mTitleBar.getRightCustomView().findViewById(R.id.iv_titlebar_right);
        mRightImgV.setVisibility(View.VISIBLE);

        mSubTitle = mTitleBar.getCenterCustomView().findViewById(R.id.tv_titlebar_subtitle);
        mSubTitle.setVisibility(View.VISIBLE);

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.vp_home);
        // Four pages need an offscreen limit of only three, so all tab fragments stay alive and
        // are not rebuilt when switching tabs.
        viewPager.setOffscreenPageLimit(4);

        // One tab and one fragment are added per title, so the titles array sets the page order.
        for (int i = 0; i < titles.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(titles[i]));
            if (i == 0) {
                tabFragmentList.add(new LatelyFragment());
            } else if (i == 1) {
                tabFragmentList.add(new MyFileFragment());
            } else if (i == 2) {
                tabFragmentList.add(new SpaceFragment());
            } else if (i == 3) {
                tabFragmentList.add(new RecycleFragment());
            }
        }

        // With this behaviour only the visible fragment is resumed; the other kept pages stop at
        // STARTED.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // The prebuilt instances are returned rather than new fragments being created per
                // call.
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
        // setupWithViewPager rebuilds the tabs from getPageTitle, so the labels come from titles.
        // False means they are not rebuilt when the adapter's data changes.
        tabLayout.setupWithViewPager(viewPager, false);

    }

    //点击事件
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
                Intent i = new Intent(NetDiskMainActivity.this, SearchActivity.class);
                startActivity(i);
            }
        });

        mLeftTv.setOnClickListener(new View.OnClickListener() {
            //多选取消事件
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new MultipleSelectEvent(false));
            }
        });

        mSortTv.setOnClickListener(new View.OnClickListener() {
            //排序事件
            @Override
            public void onClick(View v) {
                // Positions 0 and 1 are the recent and my-files tabs; other tabs only get a toast.
                if (viewPager.getCurrentItem() == 0 || viewPager.getCurrentItem() == 1) {
                    showSortPopupView();
                } else {
                    ToastUtils.showShort("暂不支持排序");
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMultipleSelectEvent(MultipleSelectEvent multipleSelectEvent) {
        if (multipleSelectEvent == null)
            return;
        // Multi-select hides the tabs, locks swiping and swaps the back icon for the cancel text.
        // A false event restores all four.
        if (multipleSelectEvent.isSelect()) {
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

    //排序 按名称、按时间、按大小
    private void showSortPopupView() {
        // The popup opens showing the current sort, and the field is cleared on dismiss so a
        // closed popup is not kept.
        sortFilePopupView = (SortPopupView) new XPopup.Builder(this)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView basePopupView) {
                        sortFilePopupView = null;
                    }
                })
                .asCustom(new SortPopupView(this).setSort(sort));
        sortFilePopupView.setSortFileCallBack(new SortPopupView.SortFileCallBack() {
            @Override
            public void sortClick(int sort, int orderDirection) {
                // Codes follow the sort field: 2 is size, 1 is time, anything else is name.
                if (sort == 2) {
                    mSortTv.setText("按大小排序");
                }else if (sort == 1) {
                    mSortTv.setText("按时间排序");
                }else {
                    //名称排序
                    mSortTv.setText("按名称排序");
                }
                // The callback parameters shadow the fields, so the outer instance is named
                // explicitly to store the choice.
                NetDiskMainActivity.this.sort = sort;
                NetDiskMainActivity.this.orderDirection = orderDirection;
                // The fragments receive the sort choice only through this event.
                EventBus.getDefault().post(new HomeSortEvent(sort, orderDirection));
            }
        });
        sortFilePopupView.show();
    }

    //获取空间大小
    private void getTotalSize() {
        HashMap<String, String> bodyJson = new HashMap<>();
        bodyJson.put("drive_id", SPUtils.getInstance("netdisk").getString("drive_id"));
        EasyHttp.post(ApiUrl.driveSizeUrl)
                .headers("Authorization", SPUtils.getInstance("netdisk").getString("token"))
                .upJson(new Gson().toJson(bodyJson))
                .timeStamp(true).execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(null) {
                    @Override
                    public void onNext(BaseResponse driverSize) {
                        super.onNext(driverSize);
                        // A missing response or empty JSON leaves the subtitle unchanged.
                        if (driverSize == null || driverSize.getResponseJson() == null)
                            return;
                        DriveBean driveBean = new Gson().fromJson(driverSize.getResponseJson(), DriveBean.class);
                        String totalSize = DataUtils.byte2FitSize(driveBean.getTotal_size());
                        // Free space is total minus used, e.g. a total of 10737418240 and used of
                        // 2147483648 give 8589934592 bytes, each formatted by byte2FitSize.
                        String userSize = DataUtils.byte2FitSize(driveBean.getTotal_size() - driveBean.getUsed_size());
                        mSubTitle.setText("容量上限" + totalSize + "，剩余可用" + userSize);
                    }
                });

    }

}
