/*
 * Shows the name and icon of a group found by a QR scan and lets the user confirm joining it. All
 * input comes from intent extras. Confirming hands the same intent back to the caller as the
 * result, with BaseMQRCodeActivity.RESULT_CODE, before closing.
 */
package com.talnelin.imkit.qcloud.tim.uikit.business.active;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.base.BaseActivity;
import com.talnelin.imkit.qcloud.tim.uikit.component.gatherimage.UserIconView;
import com.talnelin.util.SizeUtils;

public class ScanJoinGroupConfirmActivity extends BaseActivity {
    private UserIconView mIconView;
    private TextView mGroupName;
    private View mJoinGroupBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_joingroup_confirm);
        mIconView = findViewById(R.id.group_qr_code_image);
        mGroupName = findViewById(R.id.group_name);
        mJoinGroupBtn = findViewById(R.id.join_group_btn);

        mJoinGroupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returning getIntent() passes back every extra the caller supplied, including
                // group_id, so the caller can act on the group without the values being re-packed
                // here.
                setResult(BaseMQRCodeActivity.RESULT_CODE, getIntent());
                finish();
            }
        });
        String groupId = getIntent().getStringExtra("group_id");
        String groupName = getIntent().getStringExtra("group_name");
        String groupIcon = getIntent().getStringExtra("group_icon");
        String groupInfo = getIntent().getStringExtra("groupInfo");

        // The corner radius is 8dp converted to pixels for the screen's density.
        mIconView.setRadius(SizeUtils.dp2px(this, 8));
        mIconView.setRoundedIcon(groupIcon);
        // Name and info are joined as name(info); for example, "Team" and "12" give "Team(12)". A
        // missing extra is null and appears as the text "null".
        mGroupName.setText(groupName + "(" + groupInfo + ")");
    }

    public interface OnResultReturnListener {
        void onReturn(Object data);
    }
}
