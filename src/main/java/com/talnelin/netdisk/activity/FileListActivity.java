/*
 * Hosts a MyFileFragment for one folder and shows the folder name, plus an optional subtitle, in a
 * title bar. Every extra the activity was started with, except subTitle, is forwarded unchanged to
 * the fragment. Over EventBus it receives MultipleSelectEvent, which swaps the back icon for a
 * cancel text while selection is on. The cancel text and the hardware back key both post
 * MultipleSelectEvent(false) to leave selection mode. Registration happens in processUI and is
 * undone in onDestroy.
 */
package com.talnelin.netdisk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.talnelin.netdisk.R;
import com.talnelin.netdisk.event.MultipleSelectEvent;
import com.talnelin.netdisk.fragment.MyFileFragment;
import com.talnelin.netdisk.util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FileListActivity extends BaseActivity {

    private CommonTitleBar mTitleBar;
    private TextView mCenterSubTitle;
    private ImageView mLeftImgV, mRightImgV;
    /**
     * mLeftTv is the cancel text; its visibility is the only record here of whether selection mode
     * is on, and onKeyDown reads it.
     */
    private TextView mLeftSubTitle, mLeftTv;

    /**
     * Copied from the launching Intent in initView; all but subTitle go into the fragment's
     * arguments under the same keys.
     */
    private String parent_file_id,parent_file_name, subTitle,space_creator_id,drive_id,roleId;
    private boolean shareSpace,shareReceived;

    /**
     * Kept so onDestroy can refer to it after the transaction.
     */
    private MyFileFragment myFileFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_file_list;
    }

    @Override
    public void processUI() {
        // Views must be looked up before initClick attaches listeners to them, so this order is
        // needed.
        initView();
        initClick();
        // The isRegistered check keeps a second processUI call from registering twice, which
        // EventBus refuses.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the cancel text is showing, back leaves selection mode instead of closing; the
            // posted event also reaches getMultipleSelectEvent, which restores the back icon.
            if (mLeftTv.getVisibility() == View.VISIBLE) {
                EventBus.getDefault().post(new MultipleSelectEvent(false));
            } else {
                finish();
            }
            // Back is consumed in both branches so the default handling does not also finish the
            // activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView() {
        subTitle = getIntent().getStringExtra("subTitle");
        space_creator_id = getIntent().getStringExtra("space_creator_id");
        drive_id = getIntent().getStringExtra("drive_id");
        parent_file_id = getIntent().getStringExtra("parent_file_id");
        parent_file_name = getIntent().getStringExtra("parent_file_name");
        shareSpace = getIntent().getBooleanExtra("shareSpace",false);
        roleId = getIntent().getStringExtra("roleId");
        shareReceived = getIntent().getBooleanExtra("shareReceived", false);

        mTitleBar = findViewById(R.id.titleBar_file_list);
        TextView titleTv = mTitleBar.getCenterCustomView().findViewById(R.id.tv_titlebar_center);
        titleTv.setText(StringUtils.getString(parent_file_name));
        mCenterSubTitle = mTitleBar.getCenterCustomView().findViewById(R.id.tv_titlebar_subtitle);
        // The subtitle line is hidden when the subTitle extra is missing or empty.
        mCenterSubTitle.setVisibility(StringUtils.isEmpty(subTitle) ? View.GONE : View.VISIBLE);
        mCenterSubTitle.setText(StringUtils.getString(subTitle));
        mLeftImgV = mTitleBar.getLeftCustomView().findViewById(R.id.iv_titlebar_left);
        mLeftImgV.setVisibility(View.VISIBLE);
        mLeftSubTitle = mTitleBar.getLeftCustomView().findViewById(R.id.tv_titlebar_left_subtitle);
        // The left subtitle is shown only inside a share space.
        mLeftSubTitle.setVisibility(shareSpace?View.VISIBLE:View.GONE);
        mLeftSubTitle.setText("网盘");
        mLeftTv = mTitleBar.getLeftCustomView().findViewById(R.id.tv_titlebar_left);
        mLeftTv.setVisibility(View.GONE);
        mLeftTv.setText("取消");
        mRightImgV = mTitleBar.getRightCustomView().findViewById(R.id.iv_titlebar_right);

        Bundle bundle = new Bundle();
        bundle.putString("parent_file_id",parent_file_id);
        bundle.putString("parent_file_name",parent_file_name);
        bundle.putBoolean("shareSpace",shareSpace);
        bundle.putString("space_creator_id",space_creator_id);
        bundle.putString("drive_id",drive_id);
        bundle.putString("roleId", roleId);
        bundle.putBoolean("shareReceived", shareReceived);
        myFileFragment = MyFileFragment.newInstance(bundle);
        // replace rather than add, so the container never holds more than one fragment from this
        // call.
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout_file_liat,myFileFragment).commit();
    }

    private void initClick() {
        mLeftImgV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FileListActivity.this.finish();
            }
        });
        mLeftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new MultipleSelectEvent(false));
            }
        });
        mRightImgV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Search opens with no extras, so it does not know the current folder.
                startActivity(new Intent(FileListActivity.this,SearchActivity.class));
            }
        });
    }

    /**
     * Delivered on the main thread, so visibility can be changed directly; true swaps in the
     * cancel text, false brings back the icon.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMultipleSelectEvent(MultipleSelectEvent event) {
        if (event != null) {
            if (event.isSelect()) {
                mLeftImgV.setVisibility(View.GONE);
                mLeftTv.setVisibility(View.VISIBLE);
            } else {
                mLeftImgV.setVisibility(View.VISIBLE);
                mLeftTv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //unregister EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        getSupportFragmentManager().beginTransaction().remove(myFileFragment);
        myFileFragment = null;
    }

}
