package com.talnelin.imkit.open;

import android.content.Context;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMOfflinePushConfig;
import com.talnelin.imkit.data.AppStatusManager;
import com.talnelin.imkit.data.IMFriendManager;
import com.talnelin.imkit.data.SpecialMessageManager;
import com.talnelin.imkit.data.YzUpdateFriendCallback;
import com.talnelin.imkit.liteav.CallManager;
import com.talnelin.imkit.open.service.YzIMConversationService;
import com.talnelin.imkit.open.service.YzIMGroupService;
import com.talnelin.imkit.open.service.YzIMMessageService;
import com.talnelin.imkit.open.service.YzIMUserService;
import com.talnelin.imkit.open.service.impl.YzIMConversationManager;
import com.talnelin.imkit.open.service.impl.YzIMGroupManager;
import com.talnelin.imkit.open.service.impl.YzIMMessageManager;
import com.talnelin.imkit.qcloud.tim.uikit.TUIKit;
import com.talnelin.imkit.qcloud.tim.uikit.base.IUIKitCallBack;
import com.talnelin.imkit.qcloud.tim.uikit.business.inter.YzWorkAppItemClickListener;
import com.talnelin.imkit.qcloud.tim.uikit.business.modal.UserApi;
import com.talnelin.imkit.qcloud.tim.uikit.config.ChatViewConfig;

/**
 * The chat module's facade for the host app: init, login/logout, the services, the feature
 * permissions and the work-app listener.
 */
public class YzIMManager {

    /** The host app's answer to a logout or to a restart after the process was killed. */
    public interface HostListener {
        void onLogout();

        void onRestart();
    }

    private static volatile YzIMManager singleton;
    private String appId;
    private YzFeatureManager featureManager = new YzFeatureManager(0);
    private HostListener hostListener;
    private String oppoChannelId;

    public static YzIMManager getInstance() {
        if (singleton == null) {
            synchronized (YzIMManager.class) {
                if (singleton == null) {
                    singleton = new YzIMManager();
                }
            }
        }
        return singleton;
    }

    private YzIMManager() {
    }

    /**
     * Starts the IM SDK. appId names the host app (some features are limited to one app id);
     * permission is the bit mask of YzFeatureManager.
     */
    public void init(Context context, int sdkAppId, String appId, int permission) {
        this.appId = appId;
        this.featureManager = new YzFeatureManager(permission);
        TUIKit.init(context, sdkAppId);
        SpecialMessageManager.getInstance().init();
        // the call and meeting bubble shown over every screen
        com.talnelin.imkit.ui.component.FloatingWindowHelper.getInstance().initFloatingWindow();
        // the EventBus bridge to the meeting, net-disk and document modules
        context.startService(new android.content.Intent(context, com.talnelin.imkit.service.EventBusService.class));
    }

    /**
     * Logs the user into the IM; on success the app counts as running normally and calls to the
     * user ring.
     */
    public void login(final String userId, String userSig, final YzCallback callback) {
        TUIKit.login(userId, userSig, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                UserApi.instance().setUserId(userId);
                AppStatusManager.getInstance().setStatus(AppStatusManager.STATUS_NORMAL);
                IMFriendManager.getInstance().loadFriends(null);
                CallManager.getInstance().listenForInvitations();
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                if (callback != null) {
                    callback.onError(errCode, errMsg);
                }
            }
        });
    }

    /** Logs out of the IM, forgets the user and tells the host app. */
    public void logout() {
        TUIKit.logout(new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                afterLogout();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                afterLogout();
            }
        });
    }

    private void afterLogout() {
        UserApi.instance().clear();
        IMFriendManager.getInstance().clear();
        if (hostListener != null) {
            hostListener.onLogout();
        }
    }

    /** Called by screens that find the process was killed: the host app starts again. */
    public void onRestart() {
        if (hostListener != null) {
            hostListener.onRestart();
        }
    }

    public void setHostListener(HostListener hostListener) {
        this.hostListener = hostListener;
    }

    public String getAppId() {
        return appId;
    }

    public YzFeatureManager getFeatureManager() {
        return featureManager;
    }

    public YzIMMessageService getMessageService() {
        return YzIMMessageManager.getInstance();
    }

    public YzIMGroupService getGroupService() {
        return YzIMGroupManager.getInstance();
    }

    public YzIMConversationService getConversationService() {
        return YzIMConversationManager.getInstance();
    }

    public YzIMUserService getUserService() {
        return new YzIMUserService() {
            @Override
            public void updateUserRemark(String userId, String remark, YzUpdateFriendCallback callback) {
                IMFriendManager.getInstance().updateFriendRemark(userId, remark, callback);
            }
        };
    }

    /** A new config each time, since callers change it. */
    public ChatViewConfig getDefaultChatViewConfig() {
        return new ChatViewConfig();
    }

    public YzWorkAppItemClickListener getWorkAppItemClickListener() {
        return WorkAppManager.getInstance().getWorkAppItemClickListener();
    }

    /** Hands a vendor push token to the IM's offline push. */
    public void registerNotification(long bizId, String token) {
        V2TIMManager.getOfflinePushManager().setOfflinePushConfig(new V2TIMOfflinePushConfig(bizId, token), new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    public void setOppoChannelId(String channelId) {
        this.oppoChannelId = channelId;
    }

    public String getOppoChannelId() {
        return oppoChannelId;
    }
}
