/*
 * Notice bar contract: visibility control, a click listener and two text views for content.
 */
package com.talnelin.imkit.qcloud.tim.uikit.base;

import android.view.View;
import android.widget.TextView;

public interface INoticeLayout {
    void alwaysShow(boolean show);

    void setOnNoticeClickListener(View.OnClickListener listener);

    TextView getContent();

    TextView getContentExtra();
}
