/*
 * Centered popup showing an image and a title that closes itself 1500 ms after its content is
 * built. The title and image must be set with the chained setters before then.
 */
package com.talnelin.document.popup;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.talnelin.document.R;
import com.talnelin.netdisk.util.StringUtils;

public class SuccessPopupView extends CenterPopupView {

    private ImageView iv_success;
    private TextView tv_success_title;

    private String title;
    /**
     * Drawable resource id, 0 until setImageRes is called.
     */
    private int imageRes;


    public SuccessPopupView(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_view_success;
    }


    public SuccessPopupView setTitle(String title){
        this.title = title;
        return this;
    }

    public SuccessPopupView setImageRes(int res){
        this.imageRes = res;
        return this;
    }

    @Override
    protected void initPopupContent() {
        super.initPopupContent();

        initView();

    }

    public void initView(){
        iv_success = findViewById(R.id.iv_success);
        tv_success_title = findViewById(R.id.tv_success_title);
        tv_success_title.setText(StringUtils.getString(title));
        iv_success.setImageResource(imageRes);
        // Handler() binds to the Looper of the thread running initPopupContent, and the delayed
        // dismiss runs there. As a result, the popup closes even if nothing else dismisses it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        },1500);
    }

}
