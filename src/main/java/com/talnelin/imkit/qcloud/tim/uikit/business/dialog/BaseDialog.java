/*
 * Lets a subclass choose the layout and the window styling by overriding small hook methods, while
 * the base class does the DialogFragment work. onCreateView inflates the layout returned by
 * onCustomContentId and keeps it as the root that findViewById searches. onViewCreated then calls
 * onInitView before onInitValue, so both hooks can already look up views. onStart applies the
 * outside-touch flag and the window's background, gravity and width each time the dialog starts,
 * once the dialog and its window exist.
 */
package com.talnelin.imkit.qcloud.tim.uikit.business.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.talnelin.imkit.R;

/**
 * Base of the module's dialogs: a DialogFragment showing onCustomContentId (by default a text with
 * cancel and confirm), then calling onInitView and onInitValue.
 */
public class BaseDialog extends DialogFragment {
    /**
     * Root of the inflated content. It is null until onCreateView runs, so findViewById returns
     * null before then.
     */
    private View mRootView;

    public int onCustomContentId() {
        return R.layout.dialog_im_confirm;
    }

    public void onInitView() {
    }

    public void onInitValue() {
    }

    /** Fills the screen width when true. */
    public boolean isFull() {
        return false;
    }

    public int onGravity() {
        return Gravity.CENTER;
    }

    public int getBackgroundColor() {
        return Color.TRANSPARENT;
    }

    public boolean isCanceledOnTouchOutside() {
        return true;
    }

    public Context getDialogContext() {
        return getContext();
    }

    /**
     * Generic so callers get the view type they assign to without a cast. It searches only this
     * dialog's inflated content, not the Activity's views.
     */
    public <T extends View> T findViewById(int id) {
        return mRootView == null ? null : mRootView.findViewById(id);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the DialogFragment adds the returned view to
        // the dialog itself.
        mRootView = inflater.inflate(onCustomContentId(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onInitView();
        onInitValue();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            return;
        }
        // Done in onStart because the dialog's window exists by then. getDialog is null when the
        // fragment is not shown as a dialog, which the early return above covers.
        getDialog().setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(getBackgroundColor()));
            window.setGravity(onGravity());
            // Height always wraps the content; only the width follows isFull. For example, a
            // subclass returning true from isFull and Gravity.BOTTOM from onGravity gets a
            // full-width strip at the bottom.
            window.setLayout(isFull() ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
