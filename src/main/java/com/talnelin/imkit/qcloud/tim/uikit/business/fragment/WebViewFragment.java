package com.talnelin.imkit.qcloud.tim.uikit.business.fragment;

import android.Manifest;

/**
 * The permissions a web tool page asks for before it opens (it uses the location).
 */
public class WebViewFragment {
    public static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
}
