/*
 * Robolectric tests that run the kit's main screens the way a host app would, and check what
 * reaches the user and the server. They cover sending in a chat and seeing it in the peer's
 * conversation list, opening a chat from a push payload, and the login and feature gate on chats.
 * They also cover the contacts tab and external friends, group read receipts with the read and
 * unread list, finding, asking and accepting a friend, the workbench, the taxi page's bridge and
 * call permission, the department tree, conversation titles and the profile panel. Fragments are
 * hosted in a bare FragmentActivity through host. RecyclerViews are measured and laid out by hand
 * before their view holders are read.
 */
package com.talnelin.imkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.talnelin.imkit.open.YzCallback;
import com.talnelin.imkit.open.YzIMManager;
import com.talnelin.imkit.qcloud.tim.uikit.YzIMUIKit;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.ChatActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.FriendProfileActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.GroupListActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.NewFriendActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.SearchAddMoreActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.TaxiWebNaviActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.fragment.ContactFragment;
import com.talnelin.imkit.qcloud.tim.uikit.business.fragment.ProfileLayout;
import com.talnelin.imkit.qcloud.tim.uikit.business.fragment.WorkFragment;
import com.talnelin.imkit.qcloud.tim.uikit.business.modal.UserApi;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.talnelin.imkit.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.talnelin.imkit.qcloud.tim.uikit.modules.contact.ContactListView;
import com.talnelin.imkit.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.talnelin.imkit.qcloud.tim.uikit.modules.group.unread.GroupUnreadListActivity;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMFriendInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Chat and its group read list, contacts, external friends, finding and accepting a friend, workbench, profile panel and the messages tab, as the host app shows them. */
@RunWith(RobolectricTestRunner.class)
public class ImScreensTest extends ImTestBase {

    /**
     * Builds a one-to-one ChatInfo whose id and name are both the user id. It sends nothing,
     * unlike the helper of the same name in the picker tests.
     */
    private static ChatInfo chatWith(String userId) {
        ChatInfo info = new ChatInfo();
        info.setType(V2TIMConversation.V2TIM_C2C);
        info.setId(userId);
        info.setChatName(userId);
        return info;
    }

    /**
     * Adds the fragment to the content view with commitNow so its view exists when this returns.
     * It then idles so that work posted during creation runs before the caller inspects the view.
     */
    private static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return activity;
    }

    @Test
    public void chatScreenSendsTypedTextAndShowsIt() {
        String me = user("me"), peer = user("peer");
        login(peer);
        login(me);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("chatInfo", chatWith(peer)).putExtra("chatConfig", YzIMUIKit.getDefaultChatConfig(peer, false));
        // The chat is opened with the chatInfo and chatConfig extras together, the pair a host
        // passes to ChatActivity.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        idle();
        ((EditText) chat.findViewById(R.id.chat_message_input)).setText("ping");
        ((Button) chat.findViewById(R.id.chat_send_btn)).performClick();
        idle();
        RecyclerView list = chat.findViewById(R.id.chat_message_layout);
        assertEquals(2, list.getAdapter().getItemCount());

        // Switching to the peer shows the receiving side, where "ping" is the last message of the
        // conversation and counts as one unread.
        login(peer);
        ConversationLayout tab = new ConversationLayout(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        // initDefault loads the conversation list so the provider's data source can be read right
        // away.
        tab.initDefault();
        assertEquals("ping", tab.getProvider().getDataSource().get(0).getLastMessage().getExtra().toString());
        assertEquals(1, tab.getProvider().getDataSource().get(0).getUnRead());
    }

    @Test
    public void tappedPushNotificationOpensTheSendersChat() {
        String me = user("me"), peer = user("peer");
        login(me);
        // The peer logs in last here, so the chat opened below is the peer writing to me.
        login(peer);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("chatInfo", chatWith(me)).putExtra("chatConfig", YzIMUIKit.getDefaultChatConfig(me, false));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        idle();
        ((EditText) chat.findViewById(R.id.chat_message_input)).setText("在吗");
        ((Button) chat.findViewById(R.id.chat_send_btn)).performClick();
        idle();

        // Logging in as me again lets the test read the last message from the peer, which carries
        // the offline push ext.
        login(me);
        byte[] ext = ImBridgeTestSupport.last(peer).getOfflinePushInfo().getExt();
        // The vendor push hands the ext to the launch intent; a stale chat id in it is overridden.
        Intent tapped = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("ext", new String(ext, java.nio.charset.StandardCharsets.UTF_8))
                .putExtra("chatInfo", chatWith("someone-else"));
        // The opened chat must target the sender named in ext, not the someone-else chatInfo
        // passed beside it.
        ChatActivity opened = Robolectric.buildActivity(ChatActivity.class, tapped).setup().get();
        idle();
        assertFalse(opened.isFinishing());
        // The chat fragment receives the resolved ChatInfo in its arguments under chatInfo, which
        // is where the test reads it.
        ChatInfo shown = (ChatInfo) opened.getSupportFragmentManager().getFragments().get(0).getArguments().getSerializable("chatInfo");
        assertEquals(peer, shown.getId());

        // An ext that is not valid JSON, with no chatInfo, makes the screen finish during setup
        // instead of opening a chat.
        Intent broken = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("ext", "{not json");
        assertTrue(Robolectric.buildActivity(ChatActivity.class, broken).setup().get().isFinishing());
    }

    @Test
    public void chatNeedsALoginAndTheMessageFeature() {
        YzIMManager.getInstance().logout();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("chatInfo", chatWith("x"));
        // Right after logout the chat screen finishes during setup, even though a chatInfo is
        // supplied.
        assertTrue(Robolectric.buildActivity(ChatActivity.class, intent).setup().get().isFinishing());

        // After this init the test expects startChat to be refused with a toast. The final init
        // passes 63 so later tests run with that value.
        YzIMManager.getInstance().init(RuntimeEnvironment.getApplication(), 1, "app", 2);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Clearing queued starts means any next start could only come from startChat.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        YzIMUIKit.startChat(activity, chatWith("x"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNotNull(ShadowToast.getLatestToast());
        YzIMManager.getInstance().init(RuntimeEnvironment.getApplication(), 1, "app", 63);
    }

    @Test
    public void contactsTabListsEntriesAndOpensTheGroupList() {
        String me = user("me");
        login(me);
        UserApi.instance().setHasDepart(false);
        ContactFragment fragment = new ContactFragment();
        host(fragment);
        ContactListView list = fragment.getView().findViewById(R.id.contact_listview);
        // With departments off, the first row is the new-friends entry, identified by its string
        // resource, and row 1 opens the group list.
        assertEquals(getString(R.string.new_friend), list.getCurrentData().get(0).getId());
        list.getAdapter().getOnItemClickListener().onItemClick(list.getAdapter(), list, 1);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GroupListActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void externalFriendsListOpensNewFriendsThenEachFriend() {
        String me = user("me"), friend = user("f");
        befriend(me, friend);
        UserApi.instance().setHasDepart(true);
        ContactFragment fragment = new ContactFragment();
        host(fragment);
        ContactListView tab = fragment.getView().findViewById(R.id.contact_listview);
        // With departments on, row 0 of the contacts tab opens the external friends screen.
        tab.getAdapter().getOnItemClickListener().onItemClick(tab.getAdapter(), tab, 0);
        ContactListView list = openStarted().findViewById(R.id.contact_listview);
        UserApi.instance().setHasDepart(false);
        // Departments are switched off before the friend is tapped. The profile then opened is
        // FriendProfileActivity, with the friend's ContactItemBean under content.
        list.getAdapter().getOnItemClickListener().onItemClick(list.getAdapter(), list, 1);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FriendProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(friend, ((ContactItemBean) next.getSerializableExtra("content")).getId());
        // Row 0 of the external friends list opens the new friend requests screen.
        list.getAdapter().getOnItemClickListener().onItemClick(list.getAdapter(), list, 0);
        assertEquals(NewFriendActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void groupMessagesReadCountOpensWhoReadIt() {
        String owner = user("o"), reader = user("r"), other = user("x");
        login(reader);
        login(other);
        login(owner);
        ChatInfo team = new ChatInfo();
        team.setType(V2TIMConversation.V2TIM_GROUP);
        team.setId(group(reader, other));
        team.setChatName("项目组");
        // The owner's message is sent before either member opens the chat.
        YzIMManager.getInstance().getMessageService().sendTextMessage(team, "周报", null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("chatInfo", team).putExtra("chatConfig", YzIMUIKit.getDefaultChatConfig(team.getId(), true));
        login(reader);
        // The reader opens the chat once. The test counts on this to produce one read and one
        // unread, since the other member never opens it.
        Robolectric.buildActivity(ChatActivity.class, intent).setup();
        login(owner);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        idle();
        ((EditText) chat.findViewById(R.id.chat_message_input)).setText("ping");
        ((Button) chat.findViewById(R.id.chat_send_btn)).performClick();
        idle();
        RecyclerView list = chat.findViewById(R.id.chat_message_layout);
        // Measuring with 0 specs, which means UNSPECIFIED, and laying out at 1000 by 4000 gives
        // the list view holders even though it has no window.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        int last = list.getAdapter().getItemCount() - 1;
        // no count until the new message's receipts arrive
        assertEquals(android.view.View.GONE, list.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.is_read_tv).getVisibility());
        // The earlier message shows its unread count: one of the two other members has not read
        // it.
        TextView count = list.findViewHolderForAdapterPosition(last - 1).itemView.findViewById(R.id.is_read_tv);
        assertEquals("1 人未读", count.getText().toString());
        count.performClick();
        // the answers arrive before the pages have their views
        org.robolectric.android.controller.ActivityController<?> readers = Robolectric.buildActivity(GroupUnreadListActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).create();
        // create and idle run before start, so the read lists arrive while the pages have no views
        // yet. The tab titles and page rows must still reflect them once the screen is shown.
        idle();
        FragmentActivity screen = (FragmentActivity) readers.start().resume().visible().get();
        idle();
        com.google.android.material.tabs.TabLayout tabs = screen.findViewById(R.id.tabLayout);
        assertEquals("已读(1)", tabs.getTabAt(0).getText().toString());
        assertEquals("未读(1)", tabs.getTabAt(1).getText().toString());
        // Each fragment is one of the read and unread pages, and each must list exactly one
        // member.
        for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
            RecyclerView rows = page.getView().findViewById(R.id.rv_todo);
            assertEquals(1, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size());
        }
    }

    @Test
    public void friendIsFoundAskedAndAccepted() {
        String me = user("me"), other = user("other");
        login(other);
        login(me);
        // the external friends screen's add button opens the search
        SearchAddMoreActivity.startSearchMore(RuntimeEnvironment.getApplication(), 0);
        android.app.Activity search = openStarted();
        ((EditText) search.findViewById(R.id.im_search_input)).setText(other);
        // Searching by the other user's id lists that user, and the action on row 0 sends the
        // friend request.
        search.findViewById(R.id.im_search_go).performClick();
        tapAction(search.findViewById(R.id.im_simple_list), 0);

        login(other);
        // As the other user, the new-friend screen lists the request, and the action on its row
        // accepts it.
        android.app.Activity requests = Robolectric.buildActivity(NewFriendActivity.class).setup().get();
        idle();
        tapAction(requests.findViewById(R.id.im_simple_list), 0);
        List<String> friends = new ArrayList<>();
        // The assertion right after the call relies on this callback having run already. An error
        // leaves the list empty, so the assertion fails.
        V2TIMManager.getFriendshipManager().getFriendList(new V2TIMValueCallback<List<V2TIMFriendInfo>>() {
            @Override
            public void onSuccess(List<V2TIMFriendInfo> list) {
                for (V2TIMFriendInfo f : list) {
                    friends.add(f.getUserID());
                }
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        assertEquals(Collections.singletonList(me), friends);
    }

    /** Taps the action button of a row of a SimpleListAdapter list. */
    private static void tapAction(RecyclerView list, int position) {
        // Measuring and laying out by hand gives the list its view holders, because no window lays
        // it out in this test.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.im_item_action).performClick();
        idle();
    }

    @Test
    public void workbenchLoadsTheUsersTools() {
        login("u1001");
        WorkFragment fragment = new WorkFragment();
        host(fragment);
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        // Polls at most 50 times, idling and sleeping 50 ms each round, about 2.5 s in all, until
        // the tools load into more than one item.
        for (int i = 0; i < 50 && (list.getAdapter().getItemCount() < 2); i++) {
            idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException ignored) {
            }
        }
        assertTrue(list.getAdapter().getItemCount() > 1);
    }

    /** The taxi page a workbench tool opens, with the location it asks for granted. */
    private static android.app.Activity openTaxi() {
        // The location and storage permissions are granted before the page starts, so none of them
        // has to be requested.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The second argument is the auth data that the page's bridge later returns.
        TaxiWebNaviActivity.startWebView("https://taxi.example.com/", "a");
        return openStarted();
    }

    @Test
    public void taxiAuthDataGoesToTheTaxiPageAlone() throws Exception {
        android.webkit.WebView page = openTaxi().findViewById(R.id.web_view);
        // The bridge is registered under "mobile". setAccessible lets the reflective call go
        // through even if the bridge's class is not public.
        Object bridge = shadowOf(page).getJavascriptInterface("mobile");
        java.lang.reflect.Method getAuthData = bridge.getClass().getMethod("getAuthData");
        getAuthData.setAccessible(true);
        assertEquals("{\"authData\":\"a\"}", getAuthData.invoke(bridge));
        // After the page navigates to another host, the bridge returns an empty JSON object
        // instead of the auth data.
        page.loadUrl("https://example.com/");
        assertEquals("{}", getAuthData.invoke(bridge));
    }

    @Test
    public void phoneLinkStartsNoCallWhenThePermissionIsDenied() {
        android.app.Activity taxi = openTaxi();
        android.webkit.WebView page = taxi.findViewById(R.id.web_view);
        // A tel link makes the page request a permission, which is captured as the last request.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:10086");
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(taxi).getLastRequestedPermission();
        shadowOf(taxi).clearNextStartedActivities();
        // The request is answered with denied, and no call activity may start. Queued starts were
        // cleared first, so an earlier start cannot satisfy the check.
        taxi.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(taxi).getNextStartedActivity());
    }

    /**
     * Polls up to 50 rounds of idle plus a 50 ms sleep, rebuilding the id set from the current
     * rows each round until the expected id appears. It returns the last set even if that id never
     * shows up, leaving the failure to the caller's assertion.
     */
    private static java.util.Set<String> idsOnceLoaded(ContactListView list, String expected) {
        java.util.Set<String> ids = new java.util.HashSet<>();
        for (int i = 0; i < 50 && !ids.contains(expected); i++) {
            idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException ignored) {
            }
            ids.clear();
            for (com.talnelin.imkit.qcloud.tim.uikit.modules.contact.ContactItemBean c : list.getCurrentData()) {
                ids.add(c.getId());
            }
        }
        return ids;
    }

    @Test
    public void headOfficeOpensItsDepartmentsAndTheirPeople() {
        login("u1001");
        // The root item has id 1 and is flagged as a department, so the screen loads that
        // department's children.
        com.talnelin.imkit.qcloud.tim.uikit.modules.contact.ContactItemBean root = new com.talnelin.imkit.qcloud.tim.uikit.modules.contact.ContactItemBean("1");
        root.setDept(true);
        root.setNickname("总部");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.talnelin.imkit.qcloud.tim.uikit.business.active.DeptListActivity.class)
                .putExtra("content", root);
        android.app.Activity screen = Robolectric.buildActivity(com.talnelin.imkit.qcloud.tim.uikit.business.active.DeptListActivity.class, intent).setup().get();
        ContactListView list = screen.findViewById(R.id.dept_list);
        // Once department 2 has loaded, the root's list must also contain 3.
        assertTrue(idsOnceLoaded(list, "2").contains("3"));
        int row = 0;
        // Department 2 is located by id rather than by a fixed position.
        while (!"2".equals(list.getCurrentData().get(row).getId())) {
            row++;
        }
        assertTrue(list.getCurrentData().get(row).isDept());
        // Tapping department 2 replaces the list with its own people: u1002 appears, while u1003
        // and the department itself do not.
        tapRow(list.findViewById(R.id.contact_member_list), row);
        java.util.Set<String> ids = idsOnceLoaded(list, "u1001");
        assertTrue(ids.toString(), ids.contains("u1002") && !ids.contains("u1003") && !ids.contains("2"));
    }

    @Test
    public void conversationIsTitledWithThePeersName() {
        login("u1003");
        login("u1002");
        // u1002 sends to u1003 to create the conversation, whose title must be the peer's display
        // name rather than the id.
        YzIMManager.getInstance().getMessageService().sendTextMessage(chatWith("u1003"), "hi", null);
        ConversationLayout tab = new ConversationLayout(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        tab.initDefault();
        for (com.talnelin.imkit.model.IMConversation c : tab.getProvider().getDataSource()) {
            if ("u1003".equals(c.getId())) {
                assertEquals("王五", c.getTitle());
                return;
            }
        }
        // Reached only if no conversation with u1003 is listed.
        throw new AssertionError("no conversation with u1003");
    }

    @Test
    public void profilePanelShowsTheCachedUser() {
        login(user("me"));
        // The panel must show the nickname cached here as soon as it is constructed.
        UserApi.instance().setNickName("张三");
        ProfileLayout profile = new ProfileLayout(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        assertEquals("张三", ((TextView) profile.findViewById(R.id.user_name)).getText().toString());
    }

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
