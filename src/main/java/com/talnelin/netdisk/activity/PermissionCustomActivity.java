/*
 * Lets the user pick one permission from a list read from the "permissions.json" asset, then
 * either return that choice or ask to remove the person. The "code" and "userId" extras come in,
 * the entry whose code matches is pre-flagged, and the adapter shows the shared list. Tapping an
 * item moves the single flag and updates code. "完成" returns RESULT_OK, and confirming the removal
 * popup returns result -2, both with code and userId. initView must run before initClick, because
 * the listeners attach to views and the adapter that initView creates.
 */
package com.talnelin.netdisk.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.talnelin.netdisk.R;
import com.talnelin.netdisk.adapter.PermissionCustomAdapter;
import com.talnelin.netdisk.bean.PermissionBean;
import com.talnelin.netdisk.popup.CommonHintPopupView;
import com.talnelin.netdisk.util.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PermissionCustomActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private CommonTitleBar mTitleBar;
    private TextView mRightTv, mRemoveTv;
    private ImageView mBackImgV;
    private PermissionCustomAdapter mAdapter;
    /**
     * Parsed permission entries, shared with the adapter by reference; flag 1 marks the selected
     * entry and 0 the others once a tap has happened.
     */
    private List<PermissionBean> permissionBeans;
    /**
     * code is the permission code handed back to the caller, replaced on every tap; userId is
     * passed through unchanged.
     */
    private String code, userId;
    /**
     * Reference to the removal popup while it is built and shown; the dismiss callback sets it
     * back to null.
     */
    private CommonHintPopupView commonHintPopupView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_permission_custom;
    }

    @Override
    public void processUI() {
        // Order matters: initClick dereferences mBackImgV, mRightTv, mRemoveTv and mAdapter, which
        // only exist after initView.
        initView();
        initClick();
    }

    private void initView() {
        code = getIntent().getStringExtra("code");
        userId = getIntent().getStringExtra("userId");

        mRecyclerView = findViewById(R.id.rv_permission_custom);
        mTitleBar = findViewById(R.id.titleBar_permission_custom);
        mRemoveTv = findViewById(R.id.tv_remove_people);

        TextView mCenterTv = mTitleBar.getCenterCustomView().findViewById(R.id.tv_titlebar_center);
        mRightTv = mTitleBar.getRightCustomView().findViewById(R.id.tv_titlebar_right);
        mBackImgV = mTitleBar.getLeftCustomView().findViewById(R.id.iv_titlebar_left);

        mBackImgV.setVisibility(View.VISIBLE);
        mRightTv.setVisibility(View.VISIBLE);

        mCenterTv.setText("权限管理");
        mRightTv.setText("完成");


        String json = StringUtils.getAssetsFiles("permissions.json", this);
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic ArrayList<PermissionBean> type, so
        // Gson builds PermissionBean elements rather than untyped maps.
        Type listType = new TypeToken<ArrayList<PermissionBean>>() {
        }.getType();
        permissionBeans = gson.fromJson(json, listType);

        // Pre-selects the caller's current permission: if code is "2" and the second entry's code
        // is "2", that entry gets flag 1 before the list is first drawn.
        for (PermissionBean permissionBean : permissionBeans) {
            if (StringUtils.equals(code, permissionBean.getCode())) {
                permissionBean.setFlag(1);
            }
        }

        // The adapter holds this same list instance, so flag changes made later in select() appear
        // after notifyDataSetChanged without passing a new list.
        mAdapter = new PermissionCustomAdapter(R.layout.item_permission_custom_child, permissionBeans);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initClick() {
        mBackImgV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mRightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the extras matter here: setResult hands this intent back to whoever started
                // this screen for a result.
                Intent intent = new Intent(PermissionCustomActivity.this, SpacePeopleActivity.class);
                intent.putExtra("code", code);
                intent.putExtra("userId", userId);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        mRemoveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteHintPopupView();
            }
        });

        // Single selection: every flag is cleared before the tapped one is set, so at most one
        // entry has flag 1. The full refresh redraws both the old and the new row.
        mAdapter.setCallBack(new PermissionCustomAdapter.PermissionCustomAdapterCallBack() {
            @Override
            public void select(int position) {
                for (PermissionBean permissionBean : permissionBeans) {
                    permissionBean.setFlag(0);
                }
                PermissionBean bean = permissionBeans.get(position);
                bean.setFlag(1);

                mAdapter.notifyDataSetChanged();

                // Stored so a later "完成" tap returns the latest pick; the back button finishes
                // without setting any result here.
                code = bean.getCode();
            }
        });
    }

    private void showDeleteHintPopupView() {
        commonHintPopupView = (CommonHintPopupView) new XPopup.Builder(this)
                .setPopupCallback(new SimpleCallback() {

                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        commonHintPopupView = null;
                    }
                })
                .asCustom(new CommonHintPopupView(this)
                        .setContent("确定要移除？"));
        commonHintPopupView.setAnInterface(new CommonHintPopupView.CommonHintPopupViewInterface() {
            @Override
            public void confirm() {
                Intent intent = new Intent(PermissionCustomActivity.this, SpacePeopleActivity.class);
                intent.putExtra("code", code);
                intent.putExtra("userId", userId);
                // -2 differs from RESULT_OK (-1) and RESULT_CANCELED (0), so the caller can tell a
                // removal apart from a confirmed permission.
                setResult(-2, intent);
                finish();
            }
        });
        commonHintPopupView.show();
    }

}
