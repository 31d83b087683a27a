/*
 * Shows the contents of one folder by hosting a DocumentFileFragment that receives parent_file_id,
 * shareSpace and drive_id from the intent. drive_id falls back to the one saved in the "document"
 * preferences. The title bar switches between a back icon and a text button through
 * MultipleSelectEvent on EventBus: the fragment side posts true to enter multi-select, while the
 * text button and the back key post false to leave it. The activity registers with EventBus in
 * processUI and unregisters in onDestroy.
 */
package com.talnelin.document.activity;

import com.talnelin.netdisk.activity.BaseActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.talnelin.document.R;
import com.talnelin.netdisk.event.MultipleSelectEvent;
import com.talnelin.document.fragment.DocumentFileFragment;
import com.talnelin.netdisk.util.SPUtils;
import com.talnelin.netdisk.util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DocumentListActivity extends BaseActivity {


    private DocumentFileFragment myFileFragment;
    private String parent_file_id;
    private String drive_id;
    private String parent_file_name;
    private CommonTitleBar mTitleBar;
    private ImageView mRightImgV, mLeftImgV;
    private TextView mLeftTv;
    private TextView mLeftSubTitle, mCenterSubTitle;
    /**
     * Defaults to false when the intent lacks the extra. It is passed straight to the fragment.
     */
    private boolean shareSpace;


    @Override
    public int getLayoutId() {
        return R.layout.activity_document_list;
    }

    @Override
    public void processUI() {
        initView();
        initClick();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // While the text button is visible, the list is in multi-select. Back then posts
        // MultipleSelectEvent(false) instead of closing, and getMultipleSelectEvent restores the
        // icon. Returning true keeps the key from reaching the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mLeftTv.getVisibility() == View.VISIBLE) {
                EventBus.getDefault().post(new MultipleSelectEvent(false));
            } else {
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void initView() {
        drive_id = getIntent().getStringExtra("drive_id");
        parent_file_id = getIntent().getStringExtra("parent_file_id");
        parent_file_name = getIntent().getStringExtra("parent_file_name");
        shareSpace = getIntent().getBooleanExtra("shareSpace", false);
        // An empty or missing drive_id extra is replaced with the drive ID stored in the
        // preferences.
        drive_id = StringUtils.isEmpty(drive_id) ? SPUtils.getInstance("document").getString("drive_id") : drive_id;

        mTitleBar =  findViewById(R.id.titleBar_file_list);
        mCenterSubTitle =  mTitleBar.getCenterCustomView().findViewById(R.id.tv_titlebar_center);
        mCenterSubTitle.setText(StringUtils.getString(parent_file_name));
        mLeftImgV =  mTitleBar.getLeftCustomView().findViewById(R.id.iv_titlebar_left);
        mLeftImgV.setVisibility(View.VISIBLE);
        mLeftTv =  mTitleBar.getLeftCustomView().findViewById(R.id.tv_titlebar_left);
        // The text button starts hidden. Only getMultipleSelectEvent with isSelect true makes it
        // visible, which also makes the back key leave multi-select instead of closing.
        mLeftTv.setVisibility(View.GONE);
        mRightImgV = mTitleBar.getRightCustomView().findViewById(R.id.iv_titlebar_right);
        mLeftTv.setText("取消");

        Bundle bundle = new Bundle();
        bundle.putString("parent_file_id", parent_file_id);
        bundle.putBoolean("shareSpace", shareSpace);
        bundle.putString("drive_id", drive_id);
        myFileFragment = DocumentFileFragment.newInstance(bundle);
        // The fragment is created from the bundle above, so it sees the resolved drive_id rather
        // than the raw extra.
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout_file_liat, myFileFragment).commit();

    }

    private void initClick() {
        mLeftImgV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mLeftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting false reaches this activity's own subscriber and any other registered
                // subscriber, such as the hosted fragment.
                EventBus.getDefault().post(new MultipleSelectEvent(false));
            }
        });
        mRightImgV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search opens with no extras, so it does not know the current folder.
                startActivity(new Intent(DocumentListActivity.this, SearchActivity.class));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        getSupportFragmentManager().beginTransaction().remove(myFileFragment);
        myFileFragment = null;
    }

    /**
     * Runs on the main thread because it changes view visibility. A null event is ignored, true
     * shows the text button, and false shows the back icon.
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
}
