/*
 * Bottom sheet for leaving a meeting, whose labels and actions depend on hostFlg. When hostFlg is
 * 1 it shows a transfer option, and its finish label and confirm prompt use end-meeting wording.
 * Any other value hides transfer and uses leave wording. Tapping the finish label does not act at
 * once: showFinishPopupView opens a second CommonHintPopupView through XPopup, and only its
 * confirm reaches finishMeeting or exitMeeting. setHostFlg must run before the sheet is shown,
 * because initView reads it once when the content is built.
 */
package com.talnelin.meeting.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.talnelin.meeting.R;

public class ExitMeetingPopupView extends BottomPopupView {
    private ExitMeetingPopupViewCallBack callBack;
    /**
     * Only the value 1 is tested. 0 and any other number take the non-host branch in both initView
     * and the confirm handler.
     */
    private int hostFlg;

    public void setCallBack(ExitMeetingPopupViewCallBack callBack) {
        this.callBack = callBack;
    }

    public ExitMeetingPopupView setHostFlg(int hostFlg) {
        this.hostFlg = hostFlg;
        return this;
    }

    public ExitMeetingPopupView(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_view_exit_meeting;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        initView();
    }

    private TextView mTransferTv;
    private TextView mFinishTv;
    private TextView mCancelTv;

    public void initView(){
        mTransferTv = findViewById(R.id.tv_transfer_meeting_exit_popup);
        mFinishTv = findViewById(R.id.tv_finish_meeting_exit_popup);
        mCancelTv = findViewById(R.id.tv_cancel_meeting_exit_popup);
        // Sets layout and label once. Changing hostFlg later does not redraw them, but it does
        // change which callback the confirm prompt calls.
        if(hostFlg==1){
            mTransferTv.setVisibility(View.VISIBLE);
            mFinishTv.setText("结束会议");
        }else{
            mTransferTv.setVisibility(View.GONE);
            mFinishTv.setText("退出会议");
        }
        mCancelTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mFinishTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showFinishPopupView();
            }
        });
        mTransferTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set, the tap does nothing and the sheet stays open.
                if(callBack!=null){
                    callBack.exitAndTransfer();
                    dismiss();
                }
            }
        });
    }

    private void showFinishPopupView(){
        String content = "";
        String confirm = "";
        if(hostFlg==1){
            content = "会议正在进行，确定结束？";
            confirm = "结束";
        }else{
            content = "会议正在进行，确定退出？";
            confirm = "退出";
        }
        // Prompt text and button label follow the same hostFlg test. For example, hostFlg 0 gives
        // leave wording and a confirm that calls exitMeeting.
        CommonHintPopupView commonHintPopupView = new CommonHintPopupView(getContext()).setContent(content).setConfirm(confirm);
        commonHintPopupView.setAnInterface(new CommonHintPopupView.CommonHintPopupViewInterface() {
            @Override
            public void cancel() {

            }

            @Override
            public void confirm() {
                // A confirm with no callback set reaches neither finishMeeting nor exitMeeting.
                if(callBack!=null){
                    if(hostFlg==1){
                        callBack.finishMeeting();
                    }else{
                        callBack.exitMeeting();
                    }
                    dismiss();
                }
            }


        });
        new XPopup.Builder(getContext()).asCustom(commonHintPopupView).show();
    }

    public interface ExitMeetingPopupViewCallBack{
        void finishMeeting();
        void exitMeeting();
        void exitAndTransfer();
    }
}
