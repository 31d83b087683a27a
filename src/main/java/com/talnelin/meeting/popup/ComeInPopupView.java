/*
 * Shows a centered popup with a name, set through setText before the popup is built, and closes it
 * by itself after 2000 ms. An empty or null name leaves the layout's default text in place.
 */
package com.talnelin.meeting.popup;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.talnelin.meeting.R;
import com.talnelin.meeting.util.StringUtils;

public class ComeInPopupView extends CenterPopupView {
    private String name;

    public ComeInPopupView(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_view_come_in;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        initView();
    }

    public void initView() {
        TextView textView = findViewById(R.id.tv_come_in_name);
        if (textView != null && !StringUtils.isEmpty(name)) {
            textView.setText(name);
        }
        // The no-argument Handler posts to the looper of the thread building the view, so the
        // dismiss runs there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Any exception from dismiss is printed and swallowed so the delayed task cannot
                // crash the app.
                try {
                dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 2000);

    }

    public ComeInPopupView setText(String name) {
        this.name = name;
        return this;
    }
}
