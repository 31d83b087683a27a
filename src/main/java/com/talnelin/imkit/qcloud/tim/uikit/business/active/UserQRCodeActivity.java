/*
 * Fills the QR-code card inherited from BaseQrCodeActivity with the user held by UserApi: icon,
 * name, a subtitle line, the QR content and the saved image's file name. onInitView fills the
 * views and hides the notice, which afterQrCodeSaved shows again. The QR payload wraps a ychat
 * user link inside a query parameter of a web address.
 */
package com.talnelin.imkit.qcloud.tim.uikit.business.active;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.business.modal.UserApi;
import com.talnelin.imkit.qcloud.tim.uikit.utils.DateTimeUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 用于生成用户二维码
 */
public class UserQRCodeActivity extends BaseQrCodeActivity {

    @Override
    public void onInitView() throws Exception {

        super.onInitView();
        mIconView.setRoundedIcon(UserApi.instance().getUserIcon());
        mNameView.setText(UserApi.instance().getNickName());
        if(!TextUtils.isEmpty(UserApi.instance().getCard())){
            // With a card set, the name shows the nickname followed by the card in full-width
            // parentheses, replacing the plain nickname set just above.
            mNameView.setText(UserApi.instance().getNickName()+"（"+UserApi.instance().getCard()+"）");
        }
        // The mobile number is shown only when both department and position are empty; if just one
        // is empty, the subtitle still shows a bare slash beside the other, such as "Sales/".
        if(TextUtils.isEmpty(UserApi.instance().getRootDeptName())
                &&TextUtils.isEmpty(UserApi.instance().getPosition())
                ){
            mGrougNumberView.setText(UserApi.instance().getMobile());
        }else {
            mGrougNumberView.setText(UserApi.instance().getRootDeptName()
                    + "/"
                    + UserApi.instance().getPosition()
            );
        }
        mNoticeView.setVisibility(View.GONE);
        mTipView.setText(R.string.text_qr_code_remark);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        setTitleName(R.string.text_qr_code);
    }

    @Override
    protected void beforeSaveQrCode() {

    }

    @Override
    protected void afterQrCodeSaved() {
        // The notice, hidden in onInitView, appears once a save has ended, whether it worked or not.
        mNoticeView.setVisibility(View.VISIBLE);
    }

    @Override
    protected String generateQrCodeImageFileName() {

        return String.format("%s_%s.png",
                UserApi.instance().getUserId(),
                DateTimeUtil.formatNow()
        );
    }

    @Override
    protected String generateQrCodeContent(boolean isShare) {
        Uri uri = Uri.parse("https://api.example/");
        Uri userApi = new Uri.Builder()
                .scheme("ychat")
                .authority("user")
                .appendPath("info")
                .appendQueryParameter("u",UserApi.instance().getUserId())
                .build();
        // The ychat link is percent-encoded into the key parameter, then the whole URL is decoded
        // so the inner link appears in plain text in the QR code; isShare does not change the
        // result.
        String url =  uri.buildUpon().appendQueryParameter("key",userApi.toString()).build().toString();
        try {
            url =  URLDecoder.decode(url, "utf-8");

        } catch (UnsupportedEncodingException e) {

        }
        return url;
    }
}
