/*
 * Registers the device with the vendor push service that matches the phone brand (OPPO or OnePlus,
 * Huawei, Xiaomi, vivo). It hands each resulting token to the IM manager together with a business
 * id for that vendor. The shared instance from getInstance keeps the Xiaomi init flag across
 * calls. The token arrives a different way per vendor: OPPO and vivo through SDK callbacks, Huawei
 * through a blocking getToken on a background thread, and Xiaomi through XiaoMiMessageReceiver
 * after registerPush. Brands outside these four get no registration.
 */
package com.work.mw.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.ups.TokenResult;
import com.vivo.push.ups.UPSRegisterCallback;
import com.vivo.push.ups.VUpsManager;
import com.vivo.push.util.VivoPushException;
import com.work.mw.R;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.talnelin.imkit.open.YzIMManager;
import com.talnelin.imkit.qcloud.tim.uikit.utils.BrandUtil;
import com.talnelin.logger.YzLogger;

public class PushNotificationManager {

    /**
     * Each vendor has a debug and a release business id. Every isDebug flag in this class is fixed
     * to false, so only the release ids are sent.
     */
    private static final long OppoDebugBizId = 20690;
    private static final long OppoReleaseBizId = 21722;

    public static final long VivoDebugBizId = 20792;
    public static final long VivoReleaseBizId = 21724;

    public static final long XiaoMiDebugBizId = 20791;
    public static final long XiaoMiReleaseBizId = 21723;

    public static final long HuaWeiDebugBizId = 21052;
    public static final long HuaWeiReleaseBizId = 21725;


    /**
     * Keeps registerPush from running again when registerNotification is called repeatedly on the
     * shared instance.
     */
    private boolean isMiInit = false;

    public static PushNotificationManager getInstance() {
        return SingleInner.singleton;
    }

    /**
     * Returns before any token is registered, because every branch finishes asynchronously in a
     * callback or on a thread.
     */
    public void registerNotification(Context context) {
        YzLogger.i("registerNotification  " + isMiInit);

        if (BrandUtil.isBrandOnePlus() || BrandUtil.isBrandOppo()) {
            // The SDK must be initialized before isSupportPush and register can be used.
            HeytapPushManager.init(context, false);
            if (HeytapPushManager.isSupportPush()) {
                boolean isDebug = false;

                // The channel is created before registering, so it already exists on Android O and
                // later when notifications arrive.
                createOPPOChannel(context, isDebug);
                HeytapPushManager.register(context, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET", new ICallBackResultService() {
                    @Override
                    public void onRegister(int code, String regId) {
                        YzLogger.i("register OPPO push service success: %s", regId);
                        // The regId goes to the IM manager with the release OPPO id, because
                        // isDebug is false.
                        YzIMManager.getInstance().registerNotification(isDebug ? OppoDebugBizId : OppoReleaseBizId, regId);
                    }

                    @Override
                    public void onUnRegister(int code) {

                    }

                    @Override
                    public void onGetPushStatus(int code, int status) {

                    }

                    @Override
                    public void onGetNotificationStatus(int code, int status) {

                    }

                    @Override
                    public void onSetPushTime(int code, String pushTime) {

                    }
                });
            }
        } else if (BrandUtil.isBrandHuawei()) {
            // getToken blocks, so it runs on a new thread. Any exception is only printed, which
            // leaves onNewToken in HuaWeiMessageReceiver2 as the remaining way to register.
            new Thread() {
                @Override
                public void run() {

                    try {
                        // 以下代码可在子线程中执行，如果在主线程中执行这段代码，有可能会卡死，因为getToken是耗时的
                        String appId = AGConnectServicesConfig.fromContext(context).getString("client/app_id");
                        // 输入token标识"HCM"
                        String tokenScope = "HCM";
                        String token = HmsInstanceId.getInstance(context).getToken(appId, tokenScope);
                        YzLogger.i("huawei get token:" + token);
                        // 判断token是否为空
                        if (!TextUtils.isEmpty(token)) {
                            // An empty token is skipped here; HMS may deliver the token later
                            // through onNewToken instead.
                            YzIMManager.getInstance().registerNotification(getHuaWeiBizId(), token);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        } else if (BrandUtil.isBrandXiaoMi()) {
            // registerPush only starts registration; the regId comes later in
            // XiaoMiMessageReceiver.onReceiveRegisterResult, which forwards it.
            if (!isMiInit) {
                MiPushClient.registerPush(context, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");
                isMiInit = true;
            }
        } else if (BrandUtil.isBrandVivo()) {

            try {
                // A failed initialize is only printed; turnOnPush is still attempted afterwards.
                PushClient.getInstance(context).initialize();
            } catch (VivoPushException e) {
                e.printStackTrace();
            }
            PushClient.getInstance(context).turnOnPush(new IPushActionListener() {
                @Override
                public void onStateChanged(int state) {
                    YzLogger.i("vivo.turnOnPush " + state);
                    // State 0 is treated as success; only then is a token requested, and any other
                    // state is just logged.
                    if (state == 0) {
                        boolean isDebug = false;
                        VUpsManager.getInstance().registerToken(context, "YOUR_VIVO_APP_ID", "YOUR_VIVO_APP_KEY", "YOUR_VIVO_APP_SECRET", new UPSRegisterCallback() {
                            @Override
                            public void onResult(TokenResult tokenResult) {
                                YzLogger.i(" issupport  = " + tokenResult.getReturnCode());
                                // Return code 0 is treated as success and the token is forwarded
                                // with the release vivo id; other codes are only logged.
                                if (tokenResult.getReturnCode() == 0) {
                                    YzLogger.i("注册成功 regID = " + tokenResult.getToken());
                                    YzIMManager.getInstance().registerNotification(isDebug ? VivoDebugBizId : VivoReleaseBizId, tokenResult.getToken());
                                } else {
                                    YzLogger.i("注册失败");
                                }
                            }

                        });
                    } else {
                        YzLogger.i("vivo.turnOnPush 失败");
                    }
                }
            });
        }
    }

    private void createOPPOChannel(Context context, boolean isDebug) {
        // Returns early for other brands and below API 26, since NotificationChannel exists only
        // from Android O.
        if (!(BrandUtil.isBrandOppo() || BrandUtil.isBrandOnePlus()) || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        // 渠道ID
        String channelId = isDebug ? "yz_im_debug" : "yz_im";
        // 渠道名称
        String channelName = context.getString(R.string.app_name);
        // 渠道重要性
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
        notificationChannel.setDescription("YzIM on OPPO");
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        // Calling createNotificationChannel again with an existing id does not add a second
        // channel, so repeated registration is harmless.
        notificationManager.createNotificationChannel(notificationChannel);
        // The channel id is handed to the IM manager only after the channel has been created.
        YzIMManager.getInstance().setOppoChannelId(channelId);
    }

    /**
     * The holder class is loaded on the first getInstance call, so the JVM creates the single
     * instance lazily and only once.
     */
    private static class SingleInner {
        private static PushNotificationManager singleton = new PushNotificationManager();
    }

    /**
     * Always gives the release Huawei id. Both the direct token fetch and
     * HuaWeiMessageReceiver2.onNewToken use it.
     */
    public long getHuaWeiBizId() {
        boolean isDebug = false;
        return isDebug ? HuaWeiDebugBizId : HuaWeiReleaseBizId;
    }
}
