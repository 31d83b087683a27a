/*
 * Starts the disk module by trading the caller's userId for disk access tokens. It first clears
 * the stored userId and token and points the recent-view and quick-access caches at this user. It
 * then posts the userId to the token endpoint. On a response with data, it stores token,
 * refresh_token and drive_id under "netdisk", opens NetDiskMainActivity with the same userId, and
 * closes itself.
 */
package com.talnelin.netdisk.activity;

import android.content.Intent;

import com.google.gson.Gson;
import com.talnelin.netdisk.R;
import com.talnelin.netdisk.bean.TokenBeanClass;
import com.talnelin.meeting.http.EasyHttp;
import com.talnelin.meeting.http.model.BaseResponse;
import com.talnelin.meeting.http.request.PostRequest;
import com.talnelin.meeting.http.subsciber.LoaddingSubscriber;
import com.talnelin.netdisk.util.NetDiskManager;
import com.talnelin.netdisk.util.QuickAccessCache;
import com.talnelin.netdisk.util.RecentViewCache;
import com.talnelin.netdisk.util.SPUtils;

import java.util.HashMap;

public class NetDiskHomeActivity extends BaseActivity {

    private String userId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_net_disk_start;
    }

    @Override
    public void processUI() {
        // Clearing these first means no token left from an earlier user remains stored while the
        // new one is being fetched.
        SPUtils.getInstance("netdisk").put("userId", "");
        SPUtils.getInstance("netdisk").put("token", "");

        userId = getIntent().getStringExtra("userId");
        RecentViewCache.getInstance().setKeyUserId(userId);
        QuickAccessCache.getInstance().setKeyUserId(userId);

        requestToken_get2();
    }

    private void requestToken_get2(){

        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("userId", userId);
        // No Authorization header is sent, because no token exists yet at this point.
        PostRequest request = EasyHttp.post(NetDiskManager.meetingDiskUrl+"GetPDSTokenByuserId")
                .upJson(new Gson().toJson(dataMap))
                .timeStamp(true);
        request.execute(BaseResponse.class)
                .subscribe(new LoaddingSubscriber<BaseResponse>(getRootView()) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        TokenBeanClass tokenBean = new Gson().fromJson(baseResponse.getResponseJson(), TokenBeanClass.class);
                        // If the response has no data, nothing is stored and the user stays on
                        // this screen.
                        if (tokenBean != null && tokenBean.getData() != null) {
                            SPUtils.getInstance("netdisk").put("token", tokenBean.getData().getAccess_token());
                            SPUtils.getInstance("netdisk").put("refresh_token", tokenBean.getData().getRefresh_token());
                            SPUtils.getInstance("netdisk").put("drive_id", tokenBean.getData().getDefault_drive_id());

                            Intent intent = new Intent(NetDiskHomeActivity.this, NetDiskMainActivity.class);
                            intent.putExtra("userId", userId);
                            startActivity(intent);
                            // Finishing takes this screen off the back stack, so going back from
                            // the main screen does not repeat the token step.
                            finish();
                        }
                    }
                });
    }

}
