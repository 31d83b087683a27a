// Stand-in for the captcha SDK's dialog: one "Verify" button answers {ret: 0, appid, ticket: "", randstr: ""}; no service is asked.
package com.tencent.captchasdk;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;

import org.json.JSONException;
import org.json.JSONObject;

public class TCaptchaDialog extends Dialog {
    /**
     * param is ignored here, while the SDK's dialog passes it to the captcha page it loads.
     */
    public TCaptchaDialog(Context context, String appId, TCaptchaVerifyListener listener, String param) {
        super(context);
        Button verify = new Button(context);
        verify.setText("Verify");
        verify.setOnClickListener(v -> {
            JSONObject result = new JSONObject();
            try {
                result.put("ret", 0);
                result.put("appid", appId);
                result.put("ticket", "");
                result.put("randstr", "");
            } catch (JSONException ignored) {
            }
            dismiss();
            listener.onVerifyCallback(result);
        });
        setContentView(verify);
    }
}
