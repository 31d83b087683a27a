/*
 * Static helpers shared by the net disk and document tests. startBackend registers a fresh Host
 * subscriber on EventBus, starts a single BackendServer for the whole JVM and points EasyHttp and
 * the URL fields of NetDiskManager and DocumentManager at it. Sign-in helpers build an entry
 * activity and take the Intent it starts. Disk helpers send JSON POSTs with the token saved in a
 * module's preferences. View helpers walk the window's view tree for visible views by text or id,
 * and waitFor polls by advancing the main looper 50 ms at a time, failing after about ten seconds
 * of real time.
 */
package com.talnelin.netdisk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talnelin.document.util.DocumentManager;
import com.talnelin.meeting.http.EasyHttp;
import com.talnelin.netdisk.activity.NetDiskHomeActivity;
import com.talnelin.netdisk.util.NetDiskManager;
import com.talnelin.netdisk.util.SPUtils;

import com.talnelin.imkit.shared.model.driver.DriverAddressBookCallbackEvent;
import com.talnelin.imkit.shared.model.driver.DriverUser;
import com.talnelin.imkit.shared.model.driver.RequestDriverAddressBookEvent;
import com.talnelin.imkit.shared.model.driver.ShareDriverFileEvent;
import com.talnelin.imkit.shared.model.meeting.CallUpAddressBookCallbackEvent;
import com.talnelin.imkit.shared.model.meeting.MeetingUser;
import com.talnelin.imkit.shared.model.meeting.RequestMeetingPeopleEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;

/** Backend on this machine, sign-in through the entry screen, and disk calls for the tests' files. */
public final class DiskTestSupport {
    /**
     * Static and created once, so every test in the JVM shares the same server and base URL after
     * the first startBackend.
     */
    private static BackendServer server;
    private static String base;

    /** Plays the host app's side of the modules' events: contacts, address book picks, chat shares. */
    public static class Host {
        /**
         * Users handed back for every driver address book request. onPick copies the list per
         * answer, so later changes to picks do not alter an event already posted.
         */
        public final List<DriverUser> picks = new ArrayList<>();
        /**
         * Every ShareDriverFileEvent received, kept in arrival order.
         */
        public final List<ShareDriverFileEvent> shared = new ArrayList<>();

        @Subscribe
        public void onPeople(RequestMeetingPeopleEvent event) {
            // A request with null or empty ids gets no answer at all. Otherwise each id becomes a
            // user named name-<id>, so ids a and b give name-a and name-b.
            if (event.getUserIds() == null || event.getUserIds().isEmpty()) {
                return;
            }
            List<MeetingUser> users = new ArrayList<>();
            for (String id : event.getUserIds()) {
                MeetingUser user = new MeetingUser();
                user.setUserId(id);
                user.setUserName("name-" + id);
                users.add(user);
            }
            CallUpAddressBookCallbackEvent answer = new CallUpAddressBookCallbackEvent();
            answer.setUsers(users);
            EventBus.getDefault().post(answer);
        }

        @Subscribe
        public void onPick(RequestDriverAddressBookEvent event) {
            DriverAddressBookCallbackEvent answer = new DriverAddressBookCallbackEvent();
            answer.setUsers(new ArrayList<>(picks));
            EventBus.getDefault().post(answer);
        }

        @Subscribe
        public void onShare(ShareDriverFileEvent event) {
            shared.add(event);
        }
    }

    /**
     * Replaced on each startBackend, so it always refers to the Host currently registered.
     */
    public static Host host;

    public static synchronized void startBackend() throws Exception {
        // The previous Host is unregistered first. Without this, two Hosts would both answer each
        // request and post duplicate callbacks.
        if (host != null) {
            EventBus.getDefault().unregister(host);
        }
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        host = new Host();
        EventBus.getDefault().register(host);
        // Only the first call starts the server and sets base; later calls reuse both.
        if (server == null) {
            server = new BackendServer(0).start();
            base = "http://127.0.0.1:" + server.getPort() + "/";
        }
        // These are set on every call, not only when the server starts, so each test points the
        // static URL fields at the running server again.
        EasyHttp.setBaseUrl(base);
        NetDiskManager.meetingDiskUrl = base + "meetingDisk/";
        NetDiskManager.officeEditUrl = base + "office/";
        DocumentManager.meetingDocUrl = base + "meetingDoc/";
        DocumentManager.officeEditUrl = base + "office/";
    }

    /** Signs userId in through NetDiskHomeActivity; returns the screen it opened. */
    public static Intent signIn(String userId) {
        // The Intent carries only a userId extra; the activity class comes from buildActivity.
        Activity home = Robolectric.buildActivity(NetDiskHomeActivity.class,
                new Intent().putExtra("userId", userId)).setup().get();
        // Sign-in is done once the entry starts a screen, which may happen after server round
        // trips, so this polls instead of idling once.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        return shadowOf(home).getNextStartedActivity();
    }

    public static void waitFor(BooleanSupplier condition) {
        // The deadline is wall-clock time, while each round also advances Robolectric's clock by
        // 50 ms.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // the screens' delayed steps (closing popups and screens) run as time goes by
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked after the condition, so a condition that turns true in the
            // last round still passes.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Interruption is rethrown unchecked so waitFor needs no throws clause.
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * One client is shared by all calls and uploads.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();

    /** A disk call with the signed-in user's token. */
    public static JsonObject pds(String module, String path, Object body) throws Exception {
        String text = call(module, path, body);
        // Gson returns null for empty text, so an empty answer becomes an empty JsonObject;
        // callers can then read from it and get null rather than throwing on a null object.
        return text.isEmpty() ? new JsonObject() : new Gson().fromJson(text, JsonObject.class);
    }

    /** The answer's text of a disk call. */
    public static String call(String module, String path, Object body) throws Exception {
        // Every disk call is a POST with a JSON body and the token stored under the given module's
        // preferences; a null body is sent as the text null.
        Request request = new Request.Builder().url(base + path)
                .header("Authorization", SPUtils.getInstance(module).getString("token"))
                .post(RequestBody.create(new Gson().toJson(body), MediaType.parse("application/json"))).build();
        try (Response response = HTTP.newCall(request).execute()) {
            return response.body().string();
        }
    }

    /** Uploads a file the way the disk takes it (create, PUT the bytes, complete); returns its id. */
    public static String upload(String module, String parentId, String name, byte[] bytes) throws Exception {
        Map<String, Object> create = new HashMap<>();
        // drive_id is read from the same module's preferences as the token.
        create.put("drive_id", SPUtils.getInstance(module).getString("drive_id"));
        create.put("parent_file_id", parentId);
        create.put("name", name);
        // A null byte array creates a folder and skips the upload and completion steps.
        create.put("type", bytes == null ? "folder" : "file");
        JsonObject created = pds(module, "v2/file/create", create);
        if (bytes != null) {
            // Only the first part's upload_url is used, and the whole array goes up in one PUT
            // with no content type; the response is closed without checking its status.
            String url = created.getAsJsonArray("part_info_list").get(0).getAsJsonObject().get("upload_url").getAsString();
            HTTP.newCall(new Request.Builder().url(url).put(RequestBody.create(bytes, null)).build()).execute().close();
            // The create answer itself is sent back as the completion body.
            pds(module, "v2/file/complete", created);
        }
        // The file id comes from the create answer, so folders and files return their id the same
        // way.
        return created.get("file_id").getAsString();
    }

    /** Items of a folder as the disk lists them. */
    public static JsonObject list(String module, String parentId) throws Exception {
        Map<String, Object> body = new HashMap<>();
        body.put("drive_id", SPUtils.getInstance(module).getString("drive_id"));
        body.put("parent_file_id", parentId);
        return pds(module, "v2/file/list", body);
    }

    /** Signs userId in through DocumentActivity; returns the screen it opened. */
    public static Intent signInDocuments(String userId) {
        Activity entry = Robolectric.buildActivity(com.talnelin.document.activity.DocumentActivity.class,
                new Intent().putExtra("userId", userId)).setup().get();
        waitFor(() -> shadowOf(entry).peekNextStartedActivity() != null);
        return shadowOf(entry).getNextStartedActivity();
    }

    /** Signs userId in and shows the documents' main screen on the given tab. */
    public static Activity openDocuments(String userId, int tab) {
        // Sign-in runs first, and its Intent builds the main screen. The pager then jumps to the
        // tab without smooth scrolling, and the looper is drained so the page is shown.
        Activity main = Robolectric.buildActivity(com.talnelin.document.activity.DocumentMainActivity.class, signInDocuments(userId)).setup().get();
        ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.vp_home)).setCurrentItem(tab, false);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Signs userId in and shows the net disk's main screen on the given tab. */
    public static Activity openMain(String userId, int tab) {
        Activity main = Robolectric.buildActivity(com.talnelin.netdisk.activity.NetDiskMainActivity.class, signIn(userId)).setup().get();
        ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.vp_home)).setCurrentItem(tab, false);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Waits for a view showing text on the activity's screen (popups included). */
    public static View view(Activity activity, String text) {
        View[] found = new View[1];
        // The one-slot array lets the lambda hand back the view it found.
        waitFor(() -> (found[0] = find(activity.getWindow().getDecorView(), text)) != null);
        return found[0];
    }

    /** The list row that shows a file's name. */
    public static View row(Activity activity, String name) {
        View v = view(activity, name);
        // Climbs from the text view through its parents until it reaches a view with one of the
        // item root ids or a direct child of a RecyclerView, whichever comes first.
        while (v.getId() != R.id.root_view_item_file && v.getId() != R.id.root_view_item_space
                && !(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Taps a list row. */
    public static void tap(Activity activity, String name) {
        row(activity, name).performClick();
        // The looper is drained so the click's posted work has run before the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen the activity started, built and shown. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails at once if the started screen is not the expected class, before building it.
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens a row's action popup. */
    public static void more(Activity activity, String name) {
        row(activity, name).findViewById(R.id.iv_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view with that id that is on screen. */
    public static void click(Activity activity, int id) {
        View[] found = new View[1];
        // Only views that are visible on screen count, so a view with the same id on a hidden page
        // or popup is skipped.
        waitFor(() -> (found[0] = shown(activity.getWindow().getDecorView(), id)) != null);
        found[0].performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A file of a folder by name, null when absent. */
    public static JsonObject item(String module, String parentId, String name) throws Exception {
        // Returns the first item whose name matches exactly, in the order the list answer gives.
        for (com.google.gson.JsonElement e : list(module, parentId).getAsJsonArray("items")) {
            if (name.equals(e.getAsJsonObject().get("name").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Waits until the folder holds (or no longer holds) a file of that name. */
    public static JsonObject waitItem(String module, String parentId, String name, boolean present) {
        JsonObject[] found = new JsonObject[1];
        waitFor(() -> {
            try {
                found[0] = item(module, parentId, name);
                // With present true this waits for the item to appear and returns it; with false
                // it waits for the item to vanish and returns null.
                return (found[0] != null) == present;
            } catch (Exception e) {
                // Request or parse errors count as not yet, so the wait goes on until the timeout.
                return false;
            }
        });
        return found[0];
    }

    public static View shown(View root, int id) {
        // Depth-first in child order, the node itself first. getGlobalVisibleRect is false for
        // views not visible on screen, so only shown views match.
        if (root.getId() == id && root.getGlobalVisibleRect(new android.graphics.Rect())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = shown(((ViewGroup) root).getChildAt(i), id);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    public static View find(View root, String text) {
        // contentEquals compares the whole shown text, so a partial match does not count; only
        // visible TextViews qualify, searched depth-first like shown.
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())
                && root.getGlobalVisibleRect(new android.graphics.Rect())) {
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
