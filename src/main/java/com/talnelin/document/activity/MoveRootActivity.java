/*
 * First step in choosing a destination: the user picks either their own files or the shared space.
 * Each choice opens the next screen with parent id "root" and then finishes this one, so going
 * back from the next screen skips it. The quickAccess extra switches both choices from the move
 * flow to the quick-access flow. Own files then go to AddQuickActivity, and the shared space goes
 * to DocumentMoveSpaceListActivity without file ids.
 */
package com.talnelin.document.activity;

import com.talnelin.netdisk.activity.BaseActivity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.talnelin.document.R;

import java.util.ArrayList;

public class MoveRootActivity extends BaseActivity {

    private CommonTitleBar mTitleBar;
    private String current_parent_id;
    private ImageView mLeftImgV;
    private ArrayList<String> fileIds;
    private boolean quickAccess;

    @Override
    public int getLayoutId() {
        return R.layout.activity_move_root_document;
    }

    @Override
    public void processUI() {
        initView();
        initClick();
        // Reading the extras after the listeners are set is fine, because these fields are used
        // only inside the click handlers.
        current_parent_id = getIntent().getStringExtra("current_parent_id");
        quickAccess = getIntent().getBooleanExtra("quickAccess",false);
        fileIds = getIntent().getStringArrayListExtra("file_ids");
    }

    private void initView() {
        mTitleBar = findViewById(R.id.titleBar_move_root);
        TextView titleTv = mTitleBar.getCenterCustomView().findViewById(R.id.tv_titlebar_center);
        mLeftImgV = mTitleBar.getLeftCustomView().findViewById(R.id.iv_titlebar_left);
        mLeftImgV.setVisibility(View.VISIBLE);
        titleTv.setText("网盘");
    }

    private void initClick() {
        mLeftImgV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.layout_file_move_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(quickAccess){
                    Intent intent = new Intent(MoveRootActivity.this, AddQuickActivity.class);
                    intent.putExtra("parent_file_id", "root");
                    intent.putExtra("parent_file_name", "我的文件");
                    startActivity(intent);
                    finish();
                }else {
                    // In the move flow, the ids and the files' current parent travel on, so the
                    // folder screen can block moving into the folder they already sit in.
                    Intent intent = new Intent(MoveRootActivity.this, MoveFileListActivity.class);
                    intent.putExtra("shareSpace",false);
                    intent.putExtra("parent_file_id", "root");
                    intent.putExtra("current_parent_id", current_parent_id);
                    intent.putStringArrayListExtra("file_ids", fileIds);
                    intent.putExtra("parent_file_name", "我的文件");
                    startActivity(intent);
                    finish();
                }
            }
        });
        findViewById(R.id.layout_space_move_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(quickAccess){
                    Intent intent = new Intent(MoveRootActivity.this, DocumentMoveSpaceListActivity.class);
                    intent.putExtra("shareSpace",false);
                    intent.putExtra("quickAccess",true);
                    intent.putExtra("parent_file_id", "root");
                    intent.putExtra("parent_file_name", "共享空间");
                    startActivity(intent);
                    finish();
                }else{
                    // shareSpace true marks the shared-space branch for the next screen; the ids
                    // and the current parent are forwarded as in the own-files branch.
                    Intent intent = new Intent(MoveRootActivity.this, DocumentMoveSpaceListActivity.class);
                    intent.putExtra("shareSpace",true);
                    intent.putExtra("quickAccess",false);
                    intent.putExtra("parent_file_id", "root");
                    intent.putExtra("current_parent_id", current_parent_id);
                    intent.putStringArrayListExtra("file_ids", fileIds);
                    intent.putExtra("parent_file_name", "共享空间");
                    startActivity(intent);
                    finish();
                }
            }
        });
    }
}
