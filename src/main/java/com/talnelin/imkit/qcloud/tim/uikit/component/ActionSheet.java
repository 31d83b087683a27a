/*
 * Shows a bottom-anchored dialog with two action buttons and a cancel button, built on
 * BaseDialog's override hooks. The constructor stores the labels and an optional listener.
 * onInitView applies any non-empty labels over the layout's own text and wires each button. A tap
 * first dismisses the sheet, then reports either the action's position or a cancel to the
 * listener.
 */
package com.talnelin.imkit.qcloud.tim.uikit.component;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.business.dialog.BaseDialog;

public class ActionSheet extends BaseDialog {

    /**
     * Positions passed to onActionClick; they also serve as indices into the label array.
     */
    public final static int ACTION_POSITION_ONE = 0;
    public final static int ACTION_POSITION_TWO = 1;


    private final ActionSheetListener mListener;
    /**
     * Only the first two entries are read; a null or short array leaves the layout's default
     * labels in place.
     */
    private String[] mActionsText;
    private String mCancelText;


    public ActionSheet(String[] actionsText, String cancelText, ActionSheetListener listener) {
        mActionsText = actionsText;
        mCancelText = cancelText;
        mListener = listener;
    }


    @Override
    public int onCustomContentId() {
        return R.layout.action_sheet_layout;
    }

    @Override
    public void onInitView() {
        super.onInitView();
        Button cancelActionView = findViewById(R.id.cancel_action);
        // A null or empty cancel text keeps the label defined in the layout.
        if (!TextUtils.isEmpty(mCancelText)) {
            cancelActionView.setText(mCancelText);
        }
        cancelActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal happens before the callback, so the listener runs after the sheet has
                // been asked to close; a null listener makes the tap only dismiss.
                ActionSheet.this.dismiss();
                if (mListener != null) {
                    mListener.onCancel();
                }
            }
        });
        Button actionOneView = findViewById(R.id.action_one);
        // The length check guards index 0; an empty array skips relabeling, yet the button still
        // reports position 0 when tapped.
        if (mActionsText != null && mActionsText.length > 0 && !TextUtils.isEmpty(mActionsText[0])) {
            actionOneView.setText(mActionsText[ACTION_POSITION_ONE]);
        }
        actionOneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionSheet.this.dismiss();
                if (mListener != null) {
                    mListener.onActionClick(ACTION_POSITION_ONE);
                }
            }
        });
        Button actionTwoView = findViewById(R.id.action_two);
        // With a one-element array, the second button keeps its default text but still reports
        // position 1.
        if (mActionsText != null && mActionsText.length > 1
                && !TextUtils.isEmpty(mActionsText[1])) {
            actionTwoView.setText(mActionsText[ACTION_POSITION_TWO]);
        }
        actionTwoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionSheet.this.dismiss();
                if (mListener != null) {
                    mListener.onActionClick(ACTION_POSITION_TWO);
                }
            }
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public boolean isFull() {
        return true;
    }

    @Override
    public int onGravity() {
        return Gravity.BOTTOM;
    }

    /**
     * onCancel is fired only by the cancel button here, never by the two action buttons.
     */
    public interface ActionSheetListener {

        void onActionClick(int position);

        void onCancel();
    }

}
