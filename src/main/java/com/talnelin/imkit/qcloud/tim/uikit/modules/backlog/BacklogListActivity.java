package com.talnelin.imkit.qcloud.tim.uikit.modules.backlog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.tabs.TabLayout;
import com.jakewharton.rxbinding4.view.RxView;
import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.IMBaseActivity;
import com.talnelin.imkit.qcloud.tim.uikit.modules.backlog.fragment.DoneFragment;
import com.talnelin.imkit.qcloud.tim.uikit.modules.backlog.fragment.TodoFragment;
import com.talnelin.imkit.qcloud.tim.uikit.modules.schedule.pop.RemindTimePopupLayout;
import com.talnelin.imkit.qcloud.tim.uikit.modules.schedule.pop.SetBean;
import com.talnelin.imkit.qcloud.tim.uikit.utils.PopWindowUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BacklogListActivity extends IMBaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private String userId;
    private int orderDirection = 0;
    private TextView mSortTv;
    /**
     * Gives the page titles by position, so its order must match tabFragmentList: index 0 is the
     * to-do page and index 1 the done page.
     */
    private String[] titles = {"待办", "已完成"};
    private List<Fragment> tabFragmentList = new ArrayList<>();
    private TodoFragment todoFragment;
    private DoneFragment doneFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int onCustomContentId() {
        return R.layout.activity_backlog_list;
    }

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        setTitleName("待办");
        mSortTv = findViewById(R.id.tv_sort_home);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.vp_home);
        // There are only two pages, so a limit of 2 keeps both pages alive while either one is
        // shown.
        viewPager.setOffscreenPageLimit(2);
        for (int i = 0; i < titles.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(titles[i]));
            if(i == 0){
                // Each page is created only if the field is still null, and it receives this
                // activity so it can call back into it.
                if(todoFragment == null){
                    todoFragment = new TodoFragment();
                    todoFragment.setBacklogListActivity(this);
                }
                tabFragmentList.add(todoFragment);
            }else if(i == 1){
                if(doneFragment == null){
                    doneFragment = new DoneFragment();
                    doneFragment.setBacklogListActivity(this);
                }
                tabFragmentList.add(doneFragment);
            }
        }
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is moved to the
        // resumed state, and the other page stays started.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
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
        // setupWithViewPager removes the tabs added in the loop and rebuilds them from the
        // adapter's page titles. Passing false stops it from rebuilding them again when the
        // adapter changes.
        tabLayout.setupWithViewPager(viewPager,false);
        initClick();

        getBacklogList();
    }

    private void initClick() {
        // throttleFirst passes only the first click in each one-second window, so a double tap
        // cannot finish the activity twice or open two dialogs.
        RxView.clicks(findViewById(R.id.title_back)).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            finish();
        });

        RxView.clicks(mSortTv).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            createSortDialog();
        });

        RxView.clicks(findViewById(R.id.iv_add)).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
            BacklogSettingActivity.startSelection(this, new Intent(this, BacklogSettingActivity.class),
                    new BacklogSettingActivity.OnResultReturnListener() {
                        @Override
                        public void onReturn(Object res, String type) {
                            // The to-do list is reloaded only when the settings screen returns a
                            // non-null result.
                            if (res != null) {
                                getBacklogList();
                            }
                        }
                    });
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Only the to-do page is asked to reload here; the done page is left as it is.
     */
    private void getBacklogList() {
        todoFragment.getTodoList();
    }


    private AlertDialog mSortDialog;

    /**
     * Builds the sort dialog on first use, shows it afterwards.
     */
    private void createSortDialog() {
        // The first call builds the dialog and sets its content. Later calls only show the same
        // dialog, so selection state in dataList carries over between openings.
        if (mSortDialog == null) {
            mSortDialog = PopWindowUtil.buildFullScreenDialog(this);
            List<SetBean> dataList = BacklogDataUtil.getSortType();
            // Row 1 starts out selected. Row 0 is ignored both by the click handler and by the
            // loop below, which starts at 1.
            dataList.get(1).setSelect(true);
            RemindTimePopupLayout popupLayout = new RemindTimePopupLayout(this, dataList);
            popupLayout.setAdapterItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    if(position == 0){
                        return;
                    }
                    SetBean bean = dataList.get(position);
                    // Tapping the row that is already selected flips its direction. For example,
                    // sortUp true becomes false and the icon changes to icon_sort_down_select.
                    if(bean.isSelect()){
                        bean.setSortUp(!bean.isSortUp());
                        if(bean.isSortUp()){
                            bean.setResId(R.mipmap.icon_sort_up_select);
                        }else{
                            bean.setResId(R.mipmap.icon_sort_down_select);
                        }
                    }else{
                        // Choosing a new row updates the sort label. The loop then marks selected
                        // each row whose code matches the chosen row and deselects the rest, and
                        // every row keeps its own direction but gets the selected or plain icon to
                        // match.
                        mSortTv.setText(bean.getTitle());
                        for (int i = 1; i < dataList.size(); i++) {
                            SetBean rowBean = dataList.get(i);
                            if(rowBean.getCode() ==  bean.getCode()){
                                rowBean.setSelect(true);
                                if(rowBean.isSortUp()){
                                    rowBean.setResId(R.mipmap.icon_sort_up_select);
                                }else{
                                    rowBean.setResId(R.mipmap.icon_sort_down_select);
                                }
                            }else{
                                rowBean.setSelect(false);
                                if(rowBean.isSortUp()){
                                    rowBean.setResId(R.mipmap.icon_sort_up);
                                }else{
                                    rowBean.setResId(R.mipmap.icon_sort_down);
                                }
                            }
                        }
                    }
                    // The list is redrawn and the dialog closed before the order is applied;
                    // setOrder runs both for a direction flip and for a new row.
                    popupLayout.getAdapter().notifyDataSetChanged();
                    mSortDialog.dismiss();
                    setOrder(bean);
                }
            });
            // A tap on the popup layout outside its list items closes the dialog without changing
            // the order.
            popupLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSortDialog.dismiss();
                }
            });
            mSortDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
            mSortDialog.setContentView(popupLayout);
        } else {
            mSortDialog.show();
        }
    }

    /**
     * Code 1 maps to order 1 when ascending and 2 when descending, and code 2 maps to 3 or 4 the
     * same way. Any other code keeps the default of 1; for example code 2 with sortUp false gives
     * order 4.
     */
    private void setOrder(SetBean setBean) {
        int order = 1;
        if(setBean.getCode() == 1){
            if(setBean.isSortUp()){
                order = 1;
            }else{
                order = 2;
            }
        }else if(setBean.getCode() == 2){
            if(setBean.isSortUp()){
                order = 3;
            }else{
                order = 4;
            }
        }
        // Both pages receive the same order, and both fields must already have been set in
        // onInitView.
        todoFragment.setOrder(order);
        doneFragment.setOrder(order);
    }

    @Override
    public boolean isShowTitleBar() {
        return true;
    }

    /**
     * This listener has the same method shape as BacklogSettingActivity.OnResultReturnListener,
     * but the add button uses that type, not this one.
     */
    public interface OnResultReturnListener {
        void onReturn(Object res, String type);
    }

}
