/*
 * Contract for a notice strip with two text views, a click listener and an always-show switch.
 */
package com.aldavex.qcloud.tim.uikit.base;

import android.view.View;
import android.widget.TextView;

public interface INoticeLayout {

    TextView getContent();

    TextView getContentExtra();

    void setOnNoticeClickListener(View.OnClickListener listener);

    void alwaysShow(boolean enable);

}
