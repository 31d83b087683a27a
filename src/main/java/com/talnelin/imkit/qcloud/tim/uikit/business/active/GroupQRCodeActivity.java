package com.talnelin.imkit.qcloud.tim.uikit.business.active;

import android.net.Uri;
import android.util.Base64;
import android.view.View;

import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.utils.DateTimeUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Date;

public class GroupQRCodeActivity extends BaseQrCodeActivity {

    private String mGroupId;
    private String mGroupName;
    private String mGroupNumber;
    private String mGroupFaceURL;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mGroupId = getIntent().getStringExtra("group_id");
        mGroupFaceURL = getIntent().getStringExtra("group_icon");
        mIconView.setRoundedIcon(mGroupFaceURL);

        mGroupName = getIntent().getStringExtra("group_name");
        mNameView.setText(mGroupName);

        mGroupNumber = getIntent().getStringExtra("groupInfo");
        mGrougNumberView.setText(mGroupNumber);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        setTitleName("群二维码");
    }

    @Override
    protected String generateQrCodeContent(boolean useDefTip) {
        Calendar calendar = Calendar.getInstance();
        // Expiry is the end of today plus 6 days; for example, opened on a Monday at 10:00, the
        // code runs until the following Sunday at 23:59:59.
        calendar.set(Calendar.HOUR_OF_DAY, 23);  //把日历设置为当天的23：59：59
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.add(Calendar.DAY_OF_MONTH, 6); //有效期6天
        long lastTime = calendar.getTimeInMillis(); //把日历转换为Long型

        Date lastD = new Date(lastTime); //把Long型转换为Date型
        String tipString = getResources().getString(R.string.text_group_qr_code_remark, DateTimeUtil.formatMonthDay(lastD));
        // With useDefTip false, the dated remark is replaced by one without a date, but the expiry
        // still goes into the link.
        if (!useDefTip) {
            tipString = getResources().getString(R.string.text_group_qr_code_remark2);
        }
        mNoticeView.setText(tipString);

        // Base64.DEFAULT ends its output with a newline, which the trim below removes before the
        // value goes into the query.
        String gid = Base64.encodeToString(mGroupId.trim().getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
        Uri uri = new Uri.Builder()
                .scheme("ychat")
                .authority("group")
                .appendPath("info")
                .appendQueryParameter("g", gid.trim())
                .appendQueryParameter("e", String.valueOf(lastTime))
                .build();

        String content = uri.toString();
        try {
            // Decoding undoes the percent-encoding that Uri.Builder applied, so characters such as
            // Base64 '=' padding appear literally in the QR text; if decoding throws, the encoded
            // form is kept.
            content = URLDecoder.decode(content, "utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        return content;
    }

    @Override
    protected String generateQrCodeImageFileName() {
        // The file name is the group id and the current time, for example "<groupId>_<formatNow
        // output>.png".
        return String.format("%s_%s.png", mGroupId, DateTimeUtil.formatNow());
    }

    @Override
    protected void beforeSaveQrCode() {
        // While the image is saved, the dated notice is hidden and the generic remark is shown;
        // afterQrCodeSaved reverses both.
        mNoticeView.setVisibility(View.GONE);
        mTipView.setText(getString(R.string.text_group_qr_code_remark2));
    }

    @Override
    protected void afterQrCodeSaved() {
        mNoticeView.setVisibility(View.VISIBLE);
        mTipView.setText("");
    }
}
