/*
 * Sends one request described by a RequestParams and hands the outcome to its listener on the main
 * thread. doPost, doGet and uploadFile build the OkHttp request on the caller's thread, and
 * execute adds headers and runs the call on a shared pool. A 2xx body is parsed by Gson into the
 * runtime class of params.resp. A bad status, an empty body or an exception instead returns
 * params.resp itself with a code and message set.
 */
package com.talnelin.api.network;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.talnelin.api.open.model.BaseResp;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Runs one RequestParams on a worker thread (JSON POST, GET or multipart upload), parses the
 * answer into the class of params.resp and hands request and answer to the listener on the main
 * thread. A failure to connect or to parse reaches the listener as a failed answer of that class.
 */
public class ConnectDataTask {
    private static final String TAG = "ConnectDataTask";
    private static final MediaType JSON = MediaType.parse("application/json;charset=UTF-8");
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Shared by every task; a connect, read or write stall past 30 seconds throws, and call turns
     * that into a failure with code -1.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();
    private static final Gson GSON = new Gson();

    private final RequestParams params;

    public ConnectDataTask(RequestParams params) {
        this.params = params;
    }

    public void doPost() {
        Request.Builder builder = new Request.Builder().url(params.url)
                .post(RequestBody.create(GSON.toJson(params.req), JSON));
        execute(builder);
    }

    public void doGet() {
        execute(new Request.Builder().url(params.url).get());
    }

    public void uploadFile() {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : params.textParams.entrySet()) {
            body.addFormDataPart(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        for (Map.Entry<String, File> e : params.fileParams.entrySet()) {
            File file = e.getValue();
            // Each part uses the file's name as its filename; a null file throws here on the
            // caller's thread, before anything is queued.
            body.addFormDataPart(e.getKey(), file.getName(),
                    RequestBody.create(file, MediaType.parse("application/octet-stream")));
        }
        execute(new Request.Builder().url(params.url).post(body.build()));
    }

    private void execute(final Request.Builder builder) {
        for (Map.Entry<String, String> e : params.headers.entrySet()) {
            builder.header(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                ResponseWork result = call(builder.build());
                // params.args rides along unchanged, so the listener can read caller context by
                // position from the result.
                result.setPositionParams(params.args);
                deliver(result);
            }
        });
    }

    private ResponseWork call(Request request) {
        // The runtime class of params.resp, not its declared type, picks the Gson target, so
        // params.resp must be set.
        Class<? extends ResponseWork> type = params.resp.getClass();
        try (Response response = CLIENT.newCall(request).execute()) {
            String text = response.body() == null ? "" : response.body().string();
            if (!response.isSuccessful()) {
                // A 404, for example, yields params.resp with code 404 and message "HTTP 404"; the
                // body read above is dropped.
                return failure(response.code(), "HTTP " + response.code());
            }
            ResponseWork parsed = GSON.fromJson(text, type);
            // Gson returns null for an empty body, and that becomes a failure with code -1.
            return parsed == null ? failure(-1, "empty answer") : parsed;
        } catch (Exception e) {
            Log.e(TAG, request.url() + ": " + e);
            return failure(-1, e.getMessage() == null ? e.toString() : e.getMessage());
        }
    }

    /**
     * Reuses the caller's params.resp instance rather than making a new one; code and message are
     * set only when it is a BaseResp, so isSuccess is false for codes such as -1 or 404.
     */
    private ResponseWork failure(int code, String message) {
        ResponseWork resp = params.resp;
        if (resp instanceof BaseResp) {
            ((BaseResp) resp).setCode(code);
            ((BaseResp) resp).setMsg(message);
        }
        return resp;
    }

    private void deliver(final ResponseWork result) {
        final OnResultDataListener listener = params.onResultDataListener;
        if (listener == null) {
            return;
        }
        // Creates a new main-looper Handler per delivery; an exception from onResult is logged and
        // dropped, so it never reaches the looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onResult(params.req, result);
                } catch (Exception e) {
                    Log.e(TAG, "onResult: " + e);
                }
            }
        });
    }
}
