// Stand-in for the Midas billing SDK's H5 pay bridge: it starts no payment, so no payment ever succeeds.
package com.tencent.midas.api;

import android.app.Activity;

import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebView;

public final class APMidasPayAPI {
    private APMidasPayAPI() {
    }

    /** Nothing is injected into the page: no pay channel is offered. */
    public static void h5PayInitX5(Activity activity, WebView webView) {
    }

    /** Returns -1: no alert is a pay request here, so the page's alert goes on as usual. */
    public static int h5PayHookX5(Activity activity, WebView webView, String url, String message, JsResult result) {
        return -1;
    }
}
