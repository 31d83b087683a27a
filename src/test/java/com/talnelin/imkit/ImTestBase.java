package com.talnelin.imkit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.talnelin.api.open.ApiClient;
import com.talnelin.api.open.ApiConfig;
import com.talnelin.imkit.open.YzCallback;
import com.talnelin.imkit.open.YzIMManager;
import com.talnelin.util.SharedUtils;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMCreateGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMFriendApplication;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.UUID;

import backend.BackendServer;

/** The in-process backend, and IM logins as users unique to each test. */
public abstract class ImTestBase {
    /**
     * One backend for the whole run; ServiceManager's static services are rebuilt for it before
     * each test, since they keep the host they were made with.
     */
    private static BackendServer shared;
    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        synchronized (ImTestBase.class) {
            if (shared == null) {
                shared = new BackendServer(0).start();
                Runtime.getRuntime().addShutdownHook(new Thread(shared::stop));
            }
        }
        backend = shared;
        String host = "http://127.0.0.1:" + backend.getPort() + "/";
        ApiClient.setApiConfig(new ApiConfig(host, host + "disk/"));
        // Other test classes in this JVM may have pointed the static services at their own server.
        new com.talnelin.api.open.service.ServiceManager();
        SharedUtils.init(RuntimeEnvironment.getApplication());
    }

    /** A user id no other test uses. */
    protected static String user(String name) {
        return name + "-" + UUID.randomUUID().toString().substring(0, 8);
    }

    /** Logs into the IM (and the backend, for server calls) as userId. */
    protected void login(String userId) {
        final boolean[] ok = {false};
        YzIMManager.getInstance().login(userId, "sig", new YzCallback() {
            @Override
            public void onSuccess() {
                ok[0] = true;
            }

            @Override
            public void onError(int code, String desc) {
                throw new AssertionError(desc);
            }
        });
        assertTrue(ok[0]);
        SharedUtils.putData("userToken", backend.getStore().login(userId));
    }

    /** Makes a and b friends (a asks, b accepts); a is logged in after. */
    protected void befriend(String a, String b) {
        login(b);
        login(a);
        V2TIMManager.getFriendshipManager().addFriend(b, "", OK);
        login(b);
        V2TIMManager.getFriendshipManager().getFriendApplicationList(new V2TIMValueCallback<List<V2TIMFriendApplication>>() {
            @Override
            public void onSuccess(List<V2TIMFriendApplication> list) {
                V2TIMManager.getFriendshipManager().acceptFriendApplication(list.get(0), V2TIMFriendApplication.V2TIM_FRIEND_ACCEPT_AGREE_AND_ADD, OK);
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        login(a);
    }

    /** A group of the logged-in user with these members; its id. */
    protected static String group(String... members) {
        List<V2TIMCreateGroupMemberInfo> list = new java.util.ArrayList<>();
        for (String m : members) {
            V2TIMCreateGroupMemberInfo info = new V2TIMCreateGroupMemberInfo();
            info.setUserID(m);
            list.add(info);
        }
        V2TIMGroupInfo info = new V2TIMGroupInfo();
        info.setGroupName("项目组");
        final String[] id = new String[1];
        V2TIMManager.getGroupManager().createGroup(info, list, new V2TIMValueCallback<String>() {
            @Override
            public void onSuccess(String groupId) {
                id[0] = groupId;
            }

            @Override
            public void onError(int code, String desc) {
                throw new AssertionError(desc);
            }
        });
        return id[0];
    }

    protected static final V2TIMCallback OK = new V2TIMCallback() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(int code, String desc) {
            throw new AssertionError(desc);
        }
    };

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until done holds (server answers come back on it). */
    protected static void waitFor(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(30);
            } catch (InterruptedException ignored) {
            }
        }
        assertTrue(done.getAsBoolean());
    }

    /** Opens the screen a caller's start method asked for, with that caller's extras. */
    protected static android.app.Activity openStarted() {
        android.content.Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        org.junit.Assert.assertNotNull(started);
        try {
            android.app.Activity activity = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                    .asSubclass(android.app.Activity.class), started).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The row of a contact list that shows id. */
    protected static int rowOf(com.talnelin.imkit.qcloud.tim.uikit.modules.contact.ContactListView list, String id) {
        for (int i = 0; i < list.getCurrentData().size(); i++) {
            if (id.equals(list.getCurrentData().get(i).getId())) {
                return i;
            }
        }
        throw new AssertionError(id + " not listed");
    }

    /** Taps the row at position of a list. */
    protected static void tapRow(androidx.recyclerview.widget.RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }
}
