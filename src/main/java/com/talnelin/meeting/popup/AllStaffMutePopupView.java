/*
 * Shows a centered XPopup dialog that confirms an all-members restriction, either muting
 * microphones or, when tag is 2, turning off cameras. The dialog reports whether the user ticked a
 * toggle. Callers set prohibit and tag through the chainable setters before showing it, because
 * initView reads both when the popup content is first built. Confirm passes the toggle's selected
 * state to the callback and then dismisses. Cancel only dismisses.
 */
package com.talnelin.meeting.popup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.talnelin.meeting.R;

public class AllStaffMutePopupView extends CenterPopupView {

    private AllStaffMutePopupViewCallBack callBack;
    private LinearLayout mSelectLayout;
    private ImageView mSelectImgV;
    private TextView mCancelTv;
    private TextView mConfirmTv;

    private TextView mTitleTv;
    private TextView mContentTv;

    /**
     * Pre-selection flag for the toggle; only the value 1 starts it selected.
     */
    private int prohibit;
    /**
     * Text variant selector; 2 switches the wording to the camera form, and any other value keeps
     * the layout's texts.
     */
    private int tag;

    public void setCallBack(AllStaffMutePopupViewCallBack callBack) {
        this.callBack = callBack;
    }

    public AllStaffMutePopupView(Context context) {
        super(context);
    }

    /**
     * This is an int overload of View.setTag(Object), so a call with an int argument resolves here
     * and returns this for chaining.
     */
    public AllStaffMutePopupView setTag(int tag) {
        this.tag = tag;
        return this;
    }

    public AllStaffMutePopupView setProhibit(int prohibit) {
        this.prohibit = prohibit;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_view_all_staff_mute;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        initView();
    }

    public void initView() {
        mSelectLayout = findViewById(R.id.layout_select);
        mSelectImgV = findViewById(R.id.iv_select);
        mCancelTv = findViewById(R.id.tv_cancel_all_staff_mute);
        mConfirmTv = findViewById(R.id.tv_confirm_all_staff_mute);
        mTitleTv = findViewById(R.id.tv_title_all_staff_mute);
        mContentTv = findViewById(R.id.tv_content_all_staff_mute);
        // 取消
        mCancelTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // 确定
        mConfirmTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set, confirm neither reports nor dismisses, so the dialog stays
                // open.
                if (callBack != null) {
                    callBack.allStaffMute(mSelectImgV.isSelected());
                    dismiss();
                }
            }
        });
        // 选中框
        mSelectLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state of the ImageView doubles as the checkbox value that confirm
                // later reads.
                mSelectImgV.setSelected(!mSelectImgV.isSelected());
            }
        });

        // prohibit 1 gives a ticked box; the default 0 or any other value leaves it unticked.
        mSelectImgV.setSelected(prohibit == 1);
        if (tag == 2){
            mConfirmTv.setText("关闭摄像头");
            mTitleTv.setText("全员关闭摄像头");
            mContentTv.setText("禁止成员自主开启摄像头");
        }

    }


    public interface AllStaffMutePopupViewCallBack {
        void allStaffMute(boolean choose);
    }
}
