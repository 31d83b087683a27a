/*
 * Each static method passes its arguments unchanged to the same-named method of TUIKitImpl, which
 * holds all the state, so this class adds no checks of its own.
 */
package com.talnelin.imkit.qcloud.tim.uikit;

import android.content.Context;

import com.talnelin.imkit.qcloud.tim.uikit.base.IMEventListener;
import com.talnelin.imkit.qcloud.tim.uikit.base.IUIKitCallBack;

/**
 * Entry of the chat kit: init once with the application context and the IM app id, then login.
 */
public class TUIKit {

    public static void init(Context context, int sdkAppID) {
        TUIKitImpl.init(context, sdkAppID);
    }

    public static void login(String userId, String userSig, IUIKitCallBack callback) {
        TUIKitImpl.login(userId, userSig, callback);
    }

    public static void logout(IUIKitCallBack callback) {
        TUIKitImpl.logout(callback);
    }

    public static Context getAppContext() {
        return TUIKitImpl.getAppContext();
    }

    /**
     * TUIKitImpl ignores null listeners and listeners that are already registered.
     */
    public static void addIMEventListener(IMEventListener listener) {
        TUIKitImpl.addIMEventListener(listener);
    }

    /**
     * Passing null removes every registered listener, not just one.
     */
    public static void removeIMEventListener(IMEventListener listener) {
        TUIKitImpl.removeIMEventListener(listener);
    }
}
