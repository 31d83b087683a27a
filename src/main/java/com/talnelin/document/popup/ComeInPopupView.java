/*
 * Shows a centered notice with an optional name and closes it by itself two seconds after its
 * content is set up.
 */
package com.talnelin.document.popup;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.talnelin.document.R;
import com.talnelin.netdisk.util.StringUtils;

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
        TextView cameInNameTv = findViewById(R.id.tv_come_in_name);
        // An empty or null name keeps the layout's own text, so setText must be called before the
        // popup is shown.
        if (cameInNameTv != null && !StringUtils.isEmpty(name)) {
            cameInNameTv.setText(name);
        }
        // The no-argument Handler posts to the calling thread's looper, which is the UI thread
        // here. A failure in the delayed dismiss is printed instead of crashing the app.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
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
