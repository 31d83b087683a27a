/*
 * Fetches a document-service token for the user ID passed in the launching intent, then hands over
 * to the document home screen. processUI first blanks the stored userId and token in the
 * "document" preferences, scopes the recent-view and quick-access caches to this user, and then
 * calls requestToken_get. When the response parses into a token bean with data, the token, refresh
 * token and default drive ID are saved and DocumentMainActivity is started with the same userId.
 */
package com.talnelin.document.activity;

import com.talnelin.netdisk.activity.BaseActivity;
import android.content.Intent;

import com.google.gson.Gson;
import com.talnelin.document.R;
import com.talnelin.netdisk.bean.TokenBeanClass;
import com.talnelin.meeting.http.EasyHttp;
import com.talnelin.meeting.http.model.BaseResponse;
import com.talnelin.meeting.http.subsciber.LoaddingSubscriber;
import com.talnelin.document.util.DocumentManager;
import com.talnelin.netdisk.util.QuickAccessCache;
import com.talnelin.netdisk.util.RecentViewCache;
import com.talnelin.netdisk.util.SPUtils;

import java.util.HashMap;
import java.util.Map;

public class DocumentActivity extends BaseActivity {

    /**
     * Read from the launch intent in processUI. It goes into the token request body and is
     * forwarded to DocumentMainActivity.
     */
    private String userId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_document;
    }

    @Override
    public void processUI() {
        // The stored userId and token are blanked first. Until the request below succeeds, the
        // "document" preferences hold empty values rather than an earlier user's.
        SPUtils.getInstance("document").put("userId", "");
        SPUtils.getInstance("document").put("token", "");
        userId = getIntent().getStringExtra("userId");
        RecentViewCache.getInstance().setKeyUserId(userId);
        QuickAccessCache.getInstance().setKeyUserId(userId);
        requestToken_get();
    }

    /**
     * Posts the JSON body {"userId": userId} to the token endpoint with a timestamp. The
     * subscriber is bound to the root view, and its onNext stores the result.
     */
    private void requestToken_get() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        EasyHttp.post(DocumentManager.meetingDocUrl + "GetPDSTokenByuserId")
                .upJson(new Gson().toJson(params))
                .timeStamp(true)
                .execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(getRootView()) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        TokenBeanClass bean = new Gson().fromJson(baseResponse.getResponseJson(), TokenBeanClass.class);
                        // If the JSON does not parse or has no data, nothing is stored and this
                        // screen stays open with the token still empty.
                        if (bean != null && bean.getData() != null) {
                            SPUtils.getInstance("document").put("token", bean.getData().getAccess_token());
                            SPUtils.getInstance("document").put("refresh_token", bean.getData().getRefresh_token());
                            SPUtils.getInstance("document").put("drive_id", bean.getData().getDefault_drive_id());
                            Intent intent = new Intent(DocumentActivity.this, DocumentMainActivity.class);
                            intent.putExtra("userId", userId);
                            startActivity(intent);
                            // Finishing here removes this screen, so backing out of
                            // DocumentMainActivity does not return to it.
                            finish();
                        }
                    }
                });

    }


}
