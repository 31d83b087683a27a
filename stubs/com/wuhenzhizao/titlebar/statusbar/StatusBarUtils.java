// Stand-in for the CommonTitleBar library's status bar helper.
package com.wuhenzhizao.titlebar.statusbar;

import android.content.Context;
import android.view.View;

public final class StatusBarUtils {
    private StatusBarUtils() {
    }

    public static int generateViewId() {
        return View.generateViewId();
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
