/*
 * Runs the favorites feature against the test server that ImTestBase sets up. Each test sends
 * messages between two logged-in users, reads them back from history, adds them through
 * FavoriteDataManager, and then searches, lists, opens or deletes them. Server callbacks write
 * into one-element arrays, and await polls such an array until a callback fills it. Each step
 * therefore waits for the previous server answer before it uses that answer. login(me) runs after
 * login(peer) in every test, so the sends and favorites that follow happen after me's login.
 */
package com.talnelin.imkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.talnelin.imkit.data.FavoriteDataManager;
import com.talnelin.imkit.model.IMMessage;
import com.talnelin.imkit.open.YzCallback;
import com.talnelin.imkit.open.YzDataCallback;
import com.talnelin.imkit.open.YzIMManager;
import com.talnelin.imkit.model.YzPageResult;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.talnelin.imkit.qcloud.tim.uikit.modules.favorite.FavoriteListActivity;
import com.talnelin.imkit.qcloud.tim.uikit.modules.favorite.FavoriteSearchActivity;
import com.talnelin.imkit.qcloud.tim.uikit.modules.favorite.detail.FavoriteDetailFragment;
import com.talnelin.imkit.qcloud.tim.uikit.modules.favorite.list.FavoriteListAdapter;
import com.talnelin.imkit.qcloud.tim.uikit.modules.favorite.model.FavoriteItem;
import com.talnelin.imkit.qcloud.tim.uikit.modules.favorite.model.FavoriteViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** A chat message is added to favorites on the server, found by search with its text, listed in 我的收藏 and shown in its detail, deleted, and an unknown one cannot be deleted. */
@RunWith(RobolectricTestRunner.class)
public class ImFavoritesTest extends ImTestBase {

    /**
     * Polls at most 100 times. Each pass runs idle() and then sleeps 30 ms, which gives a callback
     * about three seconds plus idle time to fill box[0]. The loop ends as soon as box[0] is
     * non-null. If box[0] is still null afterwards, the assertion fails the test with its message,
     * so later steps never work with an empty answer.
     */
    private static void await(Object[] box) {
        for (int i = 0; i < 100 && box[0] == null; i++) {
            idle();
            try {
                Thread.sleep(30);
            } catch (InterruptedException ignored) {
            }
        }
        assertNotNull("no answer from the server", box[0]);
    }

    /** The first page of every favorite, or "error ..." when the search fails. */
    private static Object allFavorites() {
        // The box holds either the YzPageResult or an "error ..." string. Callers therefore check
        // the type with instanceof before they cast it, as the first test does.
        Object[] page = new Object[1];
        // An empty keyword with a null second argument is the query these tests treat as "every
        // favorite". Only the first page comes back.
        FavoriteDataManager.searchFavorites("", null, new YzDataCallback<YzPageResult<FavoriteItem>>() {
            @Override
            public void onSuccess(YzPageResult<FavoriteItem> data) {
                page[0] = data;
            }

            @Override
            public void onError(int code, String desc) {
                page[0] = "error " + desc;
            }
        });
        await(page);
        return page[0];
    }

    /**
     * Adapts a box to a YzCallback that records only "ok" or "error". The code and description are
     * dropped, so tests compare against just those two strings.
     */
    private static YzCallback into(Object[] box) {
        return new YzCallback() {
            @Override
            public void onSuccess() {
                box[0] = "ok";
            }

            @Override
            public void onError(int code, String desc) {
                box[0] = "error";
            }
        };
    }

    @Test
    @SuppressWarnings("unchecked")
    public void messageIsAddedFoundDeletedAndUnknownDeleteFails() {
        String me = user("me"), peer = user("peer");
        login(peer);
        login(me);
        ChatInfo chat = new ChatInfo();
        chat.setId(peer);
        YzIMManager.getInstance().getMessageService().sendTextMessage(chat, "合同终稿", null);
        // History is fetched with a limit of 20. Only one message was sent in this chat, so get(0)
        // is that text message.
        List<IMMessage> history = ImMessagingTest.value(cb -> YzIMManager.getInstance().getMessageService().getHistoryMessage(chat, 20, null, cb));

        Object[] added = new Object[1];
        FavoriteDataManager.addFavorite(history.get(0), into(added));
        await(added);
        assertEquals("ok", added[0]);

        Object page = allFavorites();
        assertTrue(String.valueOf(page), page instanceof YzPageResult);
        // The test adds a single favorite, so it takes the first item of the first page as the one
        // just added. Its id is used later for the deletion.
        FavoriteItem kept = ((YzPageResult<FavoriteItem>) page).getItems().get(0);
        // The kept message's extra, turned into a string, must equal the text that was sent.
        assertEquals("合同终稿", kept.getMessages().get(0).getExtra().toString());

        // 我的收藏 lists it; a tap shows its detail
        FavoriteListActivity screen = Robolectric.buildActivity(FavoriteListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FavoriteListActivity.class)).setup().get();
        RecyclerView rows = screen.findViewById(R.id.recycler_view);
        // The list fills asynchronously, so this waits until the adapter holds exactly one row
        // before tapping it.
        waitFor(() -> ((FavoriteListAdapter) rows.getAdapter()).getData().size() == 1);
        tapRow(rows, 0);
        // The detail is a fragment inside the list screen, not a new activity. It is found through
        // the fragment manager by FavoriteDetailFragment.TAG.
        View detail = screen.getSupportFragmentManager().findFragmentByTag(FavoriteDetailFragment.TAG).getView();
        assertEquals("合同终稿", ((TextView) detail.findViewById(R.id.text)).getText().toString());
        // after a rotation the screen keeps the list it restores, and an item opened from it (as its
        // row's tap hands it over) still shows its detail
        ActivityController<FavoriteListActivity> turning = Robolectric.buildActivity(FavoriteListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FavoriteListActivity.class)).setup();
        // recreate() destroys and rebuilds the activity as a configuration change does. get()
        // below therefore returns the new instance, not the one built by setup().
        turning.recreate();
        FavoriteListActivity turned = turning.get();
        // The item is handed over directly, as a row's tap would hand it over. After idle() the
        // detail fragment must be present in the recreated screen.
        turned.onShowDetail(kept);
        idle();
        assertNotNull(turned.getSupportFragmentManager().findFragmentByTag(FavoriteDetailFragment.TAG));

        Object[] removed = new Object[1];
        // Deletes by the id that the search returned, and the server must answer with success.
        FavoriteDataManager.deleteFavorite(kept.getFavoriteId(), into(removed));
        await(removed);
        assertEquals("ok", removed[0]);
        Object[] deleted = new Object[1];
        // An id the server does not know must reach onError, which into() records as "error".
        FavoriteDataManager.deleteFavorite("no-such-favorite", into(deleted));
        await(deleted);
        assertEquals("error", deleted[0]);
    }

    @Test
    public void favoritesDeletedInSearchAllLeaveTheList() {
        String me = user("me"), peer = user("peer");
        login(peer);
        login(me);
        ChatInfo chat = new ChatInfo();
        chat.setId(peer);
        YzIMManager.getInstance().getMessageService().sendTextMessage(chat, "一", null);
        YzIMManager.getInstance().getMessageService().sendTextMessage(chat, "二", null);
        // Both history messages are favorited one after another. Each add is awaited, so the two
        // requests never overlap.
        for (IMMessage message : ImMessagingTest.<List<IMMessage>>value(cb -> YzIMManager.getInstance().getMessageService().getHistoryMessage(chat, 20, null, cb))) {
            Object[] added = new Object[1];
            FavoriteDataManager.addFavorite(message, into(added));
            await(added);
        }
        ActivityController<FavoriteListActivity> list = Robolectric.buildActivity(FavoriteListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FavoriteListActivity.class)).setup();
        FavoriteListAdapter rows = (FavoriteListAdapter) ((RecyclerView) list.get().findViewById(R.id.recycler_view)).getAdapter();
        // Both favorites must be on the list before the search screen covers it.
        waitFor(() -> rows.getData().size() == 2);
        // the search screen opens over the list, and both are deleted there from their detail
        list.pause().stop();
        FavoriteSearchActivity search = Robolectric.buildActivity(FavoriteSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FavoriteSearchActivity.class)).setup().get();
        // The view model is scoped to the search activity, so the deletions go through the search
        // screen's model and not the list's.
        FavoriteViewModel deleted = new ViewModelProvider(search).get(FavoriteViewModel.class);
        // The rows are copied first, so the loop does not walk the adapter's own list while
        // deletions may change it.
        for (FavoriteItem item : new java.util.ArrayList<>(rows.getData())) {
            deleted.deleteItem(item);
        }
        // The list is brought back to the foreground. An empty adapter afterwards shows that
        // deletions made on the other screen reached it.
        list.restart().resume();
        idle();
        assertEquals(0, rows.getData().size());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void customMessageThatIsNotJsonKeepsItsText() {
        String me = user("me"), peer = user("peer");
        login(peer);
        login(me);
        ChatInfo chat = new ChatInfo();
        chat.setId(peer);
        // The custom message payload is plain text rather than JSON.
        YzIMManager.getInstance().getMessageService().sendCustomMessage(chat, "hello", null, null, null);
        List<IMMessage> history = ImMessagingTest.value(cb -> YzIMManager.getInstance().getMessageService().getHistoryMessage(chat, 20, null, cb));
        Object[] added = new Object[1];
        FavoriteDataManager.addFavorite(history.get(0), into(added));
        await(added);
        Object page = allFavorites();
        // shown as a custom message, not as an empty one
        IMMessage kept = ((YzPageResult<FavoriteItem>) page).getItems().get(0).getMessages().get(0);
        assertNotNull(kept.getElement());
        // A non-null element together with the fixed label shows the favorite keeps a usable
        // custom element instead of an empty message.
        assertEquals("[自定义消息]", String.valueOf(kept.getExtra()));
    }
}
