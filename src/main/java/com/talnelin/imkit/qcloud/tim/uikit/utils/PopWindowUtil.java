package com.talnelin.imkit.qcloud.tim.uikit.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Full-screen dialogs and popup windows used by the chat module's menus.
 */
public class PopWindowUtil {

    /**
     * A shown dialog with a transparent, full-screen window; callers set its content (the first
     * time they build it, without calling show).
     */
    public static AlertDialog buildFullScreenDialog(Context context) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.BOTTOM);
        }
        return dialog;
    }

    /** Shows view at (x, y) on the screen of anchor. */
    public static PopupWindow popupWindow(View view, View anchor, int x, int y, boolean outsideTouchable) {
        PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(outsideTouchable);
        window.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
        return window;
    }

    /** Shows view at the top right, offset by (x, y); anchor may be null (the view's own window). */
    public static PopupWindow popupWindow2(View view, View anchor, int x, int y, boolean outsideTouchable) {
        PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(outsideTouchable);
        View parent = anchor != null ? anchor : view.getRootView();
        if (anchor == null && view.getContext() instanceof android.app.Activity) {
            parent = ((android.app.Activity) view.getContext()).getWindow().getDecorView();
        }
        window.showAtLocation(parent, Gravity.TOP | Gravity.END, x, y);
        return window;
    }
}
