/*
 * Deprecated toast helpers that forward to com.talnelin.util.ToastUtil using the TUIKit
 * application context. Each method passes the message to text(), then builds a toast through
 * newText with its own duration and shows it. The two methods differ only in the duration they
 * pass.
 */
package com.talnelin.imkit.qcloud.tim.uikit.utils;

import android.widget.Toast;

import com.talnelin.imkit.qcloud.tim.uikit.TUIKit;

/**
 * Toast统一管理类
 *
 * @deprecated 请使用 com.talnelin.util.ToastUtil
 */
@Deprecated
public class ToastUtil {

    private static Toast mToast;

    public static void toastLongMessage(final String message) {
        com.talnelin.util.ToastUtil.text(TUIKit.getAppContext(), message);
        Toast toast = com.talnelin.util.ToastUtil.newText(TUIKit.getAppContext(), message, Toast.LENGTH_LONG,false);
        // newText may return null, and then only the text() call has any effect.
        if (toast != null) {
            toast.show();
        }
    }

    public final static void toastShortMessage(final String message) {
        com.talnelin.util.ToastUtil.text(TUIKit.getAppContext(), message);
        Toast toast = com.talnelin.util.ToastUtil.newText(TUIKit.getAppContext(), message, Toast.LENGTH_SHORT,false);
        if (toast != null) {
            toast.show();
        }
    }

}
