/*
 * Offers the two move destinations, the user's own files and the shared spaces, as the first step
 * of a move. It reads the source folder id and the ids to move from its Intent. It forwards both
 * to whichever screen the user picks, then finishes, so back from that screen does not return
 * here.
 */
package com.talnelin.netdisk.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.talnelin.netdisk.R;

import java.util.ArrayList;

/**
 * 网盘移动 空间
 */
public class MoveRootActivity extends BaseActivity {

    private CommonTitleBar mTitleBar;
    private ImageView mLeftImgV;

    private String current_parent_id;
    private ArrayList<String> fileIds;

    @Override
    public int getLayoutId() {
        return R.layout.activity_move_root;
    }

    @Override
    public void processUI() {
        initView();
        initClick();
        // Read after the listeners are attached, but used only when a row is tapped.
        current_parent_id = getIntent().getStringExtra("current_parent_id");
        fileIds = getIntent().getStringArrayListExtra("file_ids");
    }

    private void initView() {
        mTitleBar = findViewById(R.id.titleBar_move_root);
        TextView textView = mTitleBar.getCenterCustomView().findViewById(R.id.tv_titlebar_center);

        mLeftImgV = mTitleBar.getLeftCustomView().findViewById(R.id.iv_titlebar_left);
        mLeftImgV.setVisibility(View.VISIBLE);

        textView.setText("网盘");
    }


    private void initClick() {
        mLeftImgV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MoveRootActivity.this.finish();
            }
        });

        findViewById(R.id.layout_file_move_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Own files start at the root folder with shareSpace false; no drive_id is passed,
                // so MoveFileListActivity falls back to the stored drive id.
                Intent intent = new Intent(MoveRootActivity.this, MoveFileListActivity.class);
                intent.putExtra("shareSpace",false);
                intent.putExtra("parent_file_id", "root");
                intent.putExtra("current_parent_id", current_parent_id);
                intent.putStringArrayListExtra("file_ids",fileIds);
                intent.putExtra("parent_file_name", "我的文件");
                startActivity(intent);
                finish();
            }
        });

        findViewById(R.id.layout_space_move_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The space row goes to MoveSpaceListActivity with shareSpace true, the same root
                // id and the same file ids.
                Intent intent = new Intent(MoveRootActivity.this, MoveSpaceListActivity.class);
                intent.putExtra("shareSpace",true);
                intent.putExtra("parent_file_id", "root");
                intent.putExtra("current_parent_id", current_parent_id);
                intent.putStringArrayListExtra("file_ids",fileIds);
                intent.putExtra("parent_file_name", "共享空间");
                startActivity(intent);
                finish();
            }
        });
    }


}
