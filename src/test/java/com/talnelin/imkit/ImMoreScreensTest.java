/*
 * Robolectric tests that open several secondary screens through their public start methods and
 * check what a user would see. The screens covered are a long message in its own viewer, chat
 * search with its no-result text, the complaint form reached from chat settings, chat settings
 * after a rotation, the measured size of a wrapping tag row, a to-do card plus note sent to a
 * chosen chat, and the personal QR code screen. Each test logs in through the ImTestBase helpers
 * first. Where two accounts are needed, the peer logs in before the current user so both exist
 * before anything is sent between them.
 */
package com.talnelin.imkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talnelin.imkit.data.BacklogManager;
import com.talnelin.imkit.model.element.custom.BacklogNotification;
import com.talnelin.imkit.open.YzIMManager;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.ChatSettingsActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.FeedbackActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.ViewTextActivity;
import com.talnelin.imkit.qcloud.tim.uikit.component.SearchBar;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.base.ConversationBean;
import com.talnelin.imkit.qcloud.tim.uikit.modules.search.SearchMainActivity;
import com.tencent.imsdk.v2.V2TIMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

/** Long text, search, complaint, to-do card sent to a chat. */
@RunWith(RobolectricTestRunner.class)
public class ImMoreScreensTest extends ImTestBase {

    @Test
    public void longTextOpensInItsOwnScreen() {
        login(user("me"));
        // The text handed to startSelection is exactly what the viewer must show in view_content
        // below, unchanged.
        ViewTextActivity.startSelection(RuntimeEnvironment.getApplication(), "很长的一段消息");
        Activity screen = openStarted();
        assertEquals("很长的一段消息", ((TextView) screen.findViewById(R.id.view_content)).getText().toString());
    }

    @Test
    public void searchFindsAChatOrSaysNothingWasFound() {
        String me = user("me"), peer = user("peer");
        login(peer);
        login(me);
        ChatInfo chat = new ChatInfo();
        chat.setId(peer);
        // Sending a message that contains the search term creates a conversation the search can
        // then match. The null callback means the send result is not checked here.
        YzIMManager.getInstance().getMessageService().sendTextMessage(chat, "合同终稿", null);
        SearchMainActivity.showSearch(RuntimeEnvironment.getApplication(), true, true, true);
        Activity search = openStarted();
        SearchBar bar = search.findViewById(R.id.search_bar);
        bar.setText("合同");
        View chats = search.findViewById(R.id.conversation_search_view);
        // Search results appear asynchronously, so the test polls until the conversation section
        // is visible instead of asserting at once.
        waitFor(() -> chats.getVisibility() == View.VISIBLE);
        // A term that matches no chat or message must bring up the no-result layout, whose text
        // quotes the term back.
        bar.setText("周报");
        View none = search.findViewById(R.id.search_no_result_layout);
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertEquals("没有找到“周报”相关结果", ((TextView) none.findViewById(R.id.search_no_result_txt)).getText().toString());
    }

    @Test
    public void complaintAboutAGroupOpensTheComplaintForm() {
        login(user("me"));
        // Its callers (chat settings) pass their own Activity.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The caller is a real Activity because the complaint form is started from one. The
        // started intent carries the group id under object_id.
        FeedbackActivity.startComplain(caller, "g-42", true);
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals("g-42", started.getStringExtra("object_id"));
        // The captured intent is replayed into a real FeedbackActivity so the form is built from
        // the same extras. The form must not finish itself during setup.
        Activity screen = Robolectric.buildActivity(FeedbackActivity.class, started).setup().get();
        idle();
        assertFalse(screen.isFinishing());
        assertEquals("\u6295\u8bc9", titleOf(screen));
    }

    /**
     * Reads the title by position: the content view's first child is the layout root, its first
     * child is the title bar, and the bar's second child holds the text. Reordering that layout
     * breaks this lookup.
     */
    private static String titleOf(Activity screen) {
        // TakePhotoActivity's title bar: the centred TextView holds the title set by setTitleName.
        android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        android.view.ViewGroup bar = (android.view.ViewGroup) root.getChildAt(0);
        return ((TextView) bar.getChildAt(1)).getText().toString();
    }

    @Test
    public void chatSettingsShowTheChatAgainAfterARotation() {
        String me = user("me"), peer = user("peer");
        login(peer);
        login(me);
        ChatInfo chat = new ChatInfo();
        chat.setId(peer);
        chat.setChatName("李四");
        chat.setAvatar("http://127.0.0.1/a.png");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ChatSettingsActivity.start(caller, chat);
        org.robolectric.android.controller.ActivityController<ChatSettingsActivity> settings =
                Robolectric.buildActivity(ChatSettingsActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
        // The settings screen is built from the intent the caller launched, then recreated to
        // simulate a rotation. The new instance must still show the chat name passed in ChatInfo.
        settings.recreate();
        idle();
        assertEquals("李四", ((TextView) settings.get().findViewById(R.id.bottom_name)).getText().toString());
    }

    @Test
    public void tagRowsKeepTheirHeightInAVerticalScroller() {
        com.talnelin.imkit.qcloud.tim.uikit.modules.chat.layout.message.holder.AutoChangeLineTextView tags =
                new com.talnelin.imkit.qcloud.tim.uikit.modules.chat.layout.message.holder.AutoChangeLineTextView(RuntimeEnvironment.getApplication(), null);
        tags.setTxt(new String[]{"周报", "合同"});
        // full width, wrap height, as a vertical list measures its rows
        tags.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // An EXACTLY width of 1000 must come back unchanged. With an UNSPECIFIED height the view
        // must report the height of its first row, which must not be zero.
        assertEquals(1000, tags.getMeasuredWidth());
        assertEquals(tags.getChildAt(0).getMeasuredHeight(), tags.getMeasuredHeight());
        assertTrue(tags.getMeasuredHeight() > 0);
    }

    @Test
    public void todoCardReachesTheChosenChat() {
        String me = user("me"), peer = user("peer");
        login(peer);
        login(me);
        BacklogNotification todo = new BacklogNotification();
        todo.setTitle("周报");
        // The to-do goes to one ConversationBean for the peer, marked false, with a note sent
        // alongside the card.
        BacklogManager.sendBacklogMessage(todo, "请处理", Collections.singletonList(new ConversationBean(peer, false, peer)));
        idle();
        // Switching back to the peer lets the test read the peer's side of the conversation with
        // me.
        login(peer);
        V2TIMMessage last = ImBridgeTestSupport.last(me);
        // The extra text follows the card, so the card is the one before it.
        boolean sawCard = false;
        // The card is searched for among the five most recent messages by the marker in its UTF-8
        // custom payload, so its exact position does not matter.
        for (V2TIMMessage m : ImBridgeTestSupport.recent(me, 5)) {
            if (m.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM
                    && new String(m.getCustomElem().getData(), StandardCharsets.UTF_8).contains("backlog_notification")) {
                sawCard = true;
            }
        }
        assertTrue(sawCard);
        // The very last message must be the note text, which shows that the note is sent after the
        // card.
        assertEquals(V2TIMMessage.V2TIM_ELEM_TYPE_TEXT, last.getElemType());
        assertEquals("请处理", last.getTextElem().getText());
    }

    @Test
    public void myQrCodeScreenDrawsTheCode() {
        login("u1001");
        // The QR screen is launched with a bare intent. After setup and idle it must still be
        // open, and its code image must hold a drawable.
        Activity screen = Robolectric.buildActivity(com.talnelin.imkit.qcloud.tim.uikit.business.active.UserQRCodeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.talnelin.imkit.qcloud.tim.uikit.business.active.UserQRCodeActivity.class)).setup().get();
        idle();
        assertFalse(screen.isFinishing());
        assertNotNull(((android.widget.ImageView) screen.findViewById(R.id.qr_code_image)).getDrawable());
    }
}
