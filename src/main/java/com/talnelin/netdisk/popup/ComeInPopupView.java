/*
 * Shows a centred popup with an optional name and closes it on its own two seconds after its
 * content is set up. setText stores the name and returns the view for chaining; it must be called
 * before the popup is shown, since initView reads the name only once.
 */
package com.talnelin.netdisk.popup;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.talnelin.netdisk.R;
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

    public void initView(){
        TextView textView = findViewById(R.id.tv_come_in_name);
        if (textView != null && !StringUtils.isEmpty(name)){
            textView.setText(name);
        }
        // The no-argument Handler binds to the looper of the thread running initView; any
        // exception from the delayed dismiss is caught and printed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, 2000);
    }

    public ComeInPopupView setText(String text){
        name = text;
        return this;
    }
}
