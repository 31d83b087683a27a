package com.talnelin.meeting.http;

import com.talnelin.meeting.http.request.DownloadRequest;
import com.talnelin.meeting.http.request.GetRequest;
import com.talnelin.meeting.http.request.PostRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Entry of the modules' http layer. A url that is not absolute is resolved against the base url,
 * which is a setting ("easyhttp.baseUrl" system property or setBaseUrl) and points at this machine
 * unless set otherwise.
 */
public final class EasyHttp {

    private static String baseUrl;
    private static OkHttpClient okHttpClient;

    static {
        setBaseUrl(System.getProperty("easyhttp.baseUrl", "http://127.0.0.1:8080/"));
    }

    private EasyHttp() {
    }

    public static void setBaseUrl(String url) {
        baseUrl = url.endsWith("/") ? url : url + "/";
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return okHttpClient;
    }

    /** An absolute url stays as it is; any other is appended to the base url. */
    public static String resolve(String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return baseUrl + (url.startsWith("/") ? url.substring(1) : url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static DownloadRequest downLoad(String url) {
        return new DownloadRequest(url);
    }
}
