// Control side of the native core stand-in (libwemeet_app_sdk): what the core is given by a test or host.
package com.tencent.wemeet.standin;

import com.tencent.wemeet.sdk.appcommon.Variant;

public final class CoreStandIn {
    private CoreStandIn() {
    }

    /** Gives property {@code prop} of every view model of {@code viewModelType} (live and future) a value. */
    public static native void setProp(int viewModelType, int prop, Variant value);

    /** When a view model of the type handles {@code action}, the core opens {@code scheme} through the router service. */
    public static native void route(int viewModelType, int action, String scheme);

    /** Sends event {@code eventId} of service {@code serviceType} to its subscribers; returns how many got it. */
    public static native int emit(int serviceType, int eventId, Variant params);

    /** Calls of function {@code func} of service {@code serviceType} answer {@code value}. */
    public static native void answer(int serviceType, int func, Variant value);

    /** The last action a view model of the type handled, -1 if none. */
    public static native int lastAction(int viewModelType);

    /** The params of that last action. */
    public static native Variant lastParams(int viewModelType);

    public static native int liveViewModels(int viewModelType);

    /** Shows a toast ({content, duration, icon, flags}) through the toast handlers bound to view models of the type. */
    public static native int toast(int viewModelType, Variant param);
}
