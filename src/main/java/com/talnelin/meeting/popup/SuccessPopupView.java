/*
 * Shows a centred popup with an image and a title, then closes itself after a delay. The title and
 * image resource are set before the content is initialized, because initView applies them once.
 * Showing the content schedules the dismissal on a Handler.
 */
package com.talnelin.meeting.popup;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.talnelin.document.R;
import com.talnelin.document.util.StringUtils;

public class SuccessPopupView extends CenterPopupView {

    public SuccessPopupView(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_view_success;
    }

    private String title;

    public SuccessPopupView setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Defaults to 0 when setImageRes is never called, and is passed unchanged to setImageResource.
     */
    private int imageRes;

    public SuccessPopupView setImageRes(int imageRes) {
        this.imageRes = imageRes;
        return this;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();
        // The super call inflates the layout before initView looks up the image and text views.
        initView();
    }

    private ImageView iv_success;
    private TextView tv_success_title;

    public void initView() {
        iv_success = findViewById(R.id.iv_success);
        tv_success_title = findViewById(R.id.tv_success_title);


        // The title goes through StringUtils.getString before display rather than being set
        // directly.
        tv_success_title.setText(StringUtils.getString(title));
        iv_success.setImageResource(imageRes);

        // Close automatically after three seconds
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 3000);
    }
}
