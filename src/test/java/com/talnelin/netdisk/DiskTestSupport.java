package com.talnelin.netdisk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import com.talnelin.document.util.DocumentManager;
import com.talnelin.meeting.http.EasyHttp;
import com.talnelin.netdisk.activity.NetDiskHomeActivity;
import com.talnelin.netdisk.util.NetDiskManager;
import com.talnelin.netdisk.util.SPUtils;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.NetDiskApi;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.robolectric.Robolectric;

/** Backend on this machine, sign-in through the entry screen, and disk calls for the tests' files. */
public final class DiskTestSupport {
    private static HttpServer server;
    private static String base;

    public static synchronized void startBackend() throws Exception {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            NetDiskApi.register(server);
            server.start();
            base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        }
        EasyHttp.setBaseUrl(base);
        NetDiskManager.meetingDiskUrl = base + "meetingDisk/";
        NetDiskManager.officeEditUrl = base + "office/";
        DocumentManager.meetingDocUrl = base + "meetingDoc/";
        DocumentManager.officeEditUrl = base + "office/";
    }

    /** Signs userId in through NetDiskHomeActivity; returns the screen it opened. */
    public static Intent signIn(String userId) {
        Activity home = Robolectric.buildActivity(NetDiskHomeActivity.class,
                new Intent().putExtra("userId", userId)).setup().get();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        return shadowOf(home).getNextStartedActivity();
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static final OkHttpClient HTTP = new OkHttpClient();

    /** A disk call with the signed-in user's token. */
    public static JsonObject pds(String module, String path, Object body) throws Exception {
        Request request = new Request.Builder().url(base + path)
                .header("Authorization", SPUtils.getInstance(module).getString("token"))
                .post(RequestBody.create(new Gson().toJson(body), MediaType.parse("application/json"))).build();
        try (Response response = HTTP.newCall(request).execute()) {
            String text = response.body().string();
            return text.isEmpty() ? new JsonObject() : new Gson().fromJson(text, JsonObject.class);
        }
    }

    /** Uploads a file the way the disk takes it (create, PUT the bytes, complete); returns its id. */
    public static String upload(String module, String parentId, String name, byte[] bytes) throws Exception {
        Map<String, Object> create = new HashMap<>();
        create.put("drive_id", SPUtils.getInstance(module).getString("drive_id"));
        create.put("parent_file_id", parentId);
        create.put("name", name);
        create.put("type", bytes == null ? "folder" : "file");
        JsonObject created = pds(module, "v2/file/create", create);
        if (bytes != null) {
            String url = created.getAsJsonArray("part_info_list").get(0).getAsJsonObject().get("upload_url").getAsString();
            HTTP.newCall(new Request.Builder().url(url).put(RequestBody.create(bytes, null)).build()).execute().close();
            pds(module, "v2/file/complete", created);
        }
        return created.get("file_id").getAsString();
    }

    /** Items of a folder as the disk lists them. */
    public static JsonObject list(String module, String parentId) throws Exception {
        Map<String, Object> body = new HashMap<>();
        body.put("drive_id", SPUtils.getInstance(module).getString("drive_id"));
        body.put("parent_file_id", parentId);
        return pds(module, "v2/file/list", body);
    }

    public static View find(View root, String text) {
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
