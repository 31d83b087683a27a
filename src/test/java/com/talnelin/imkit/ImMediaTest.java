/*
 * Robolectric tests that drive the chat kit's history search, office file, meeting recording,
 * voice-to-text, picture saving, file opening and image viewer screens from start to finish. Most
 * tests log users in and send real messages through the message service. They then launch an
 * activity and check its views or the intents it starts. Lists are measured and laid out by hand
 * at 1000 by 4000 so the RecyclerView creates the holders the test clicks. The viewer tests serve
 * their own slow download from a local socket.
 */
package com.talnelin.imkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talnelin.imkit.data.DriverManager;
import com.talnelin.imkit.model.element.IMImage;
import com.talnelin.imkit.model.element.IMImageElement;
import com.talnelin.imkit.model.element.custom.DriverFile;
import com.talnelin.imkit.open.YzIMManager;
import com.talnelin.imkit.open.model.YzIMSearchedConversation;
import com.talnelin.imkit.open.service.YzIMMessageService;
import com.talnelin.imkit.qcloud.tim.uikit.YzIMUIKit;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.ChatActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.EditOfficeActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.MeetingAllRecordActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.X5FileOpenActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.message.CustomFileMessage;
import com.talnelin.imkit.qcloud.tim.uikit.component.photoview.PhotoView;
import com.talnelin.imkit.qcloud.tim.uikit.component.photoview.PhotoViewActivity;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chathistory.calendar.ChatHistoryDateSearchActivity;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chathistory.calendar.holders.MonthHolder;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chathistory.file.ChatHistoryFileSearchActivity;
import com.talnelin.imkit.qcloud.tim.uikit.modules.chathistory.media.ChatHistoryMediaSearchActivity;
import com.talnelin.imkit.qcloud.tim.uikit.modules.forward.base.ConversationBean;
import com.talnelin.imkit.qcloud.tim.uikit.modules.search.model.SearchedItem;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ImageUtil;
import com.tencent.imsdk.v2.V2TIMConversation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Collections;

/** Chat history by date, file and media; a chat's office file; meeting recordings; speech to text in a chat. */
@RunWith(RobolectricTestRunner.class)
public class ImMediaTest extends ImTestBase {

    /**
     * Resolves the name under the application's cache directory; nothing is created here, so
     * callers write the file themselves.
     */
    private static File file(String name) {
        return new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
    }

    /**
     * A one-to-one (C2C) chat whose id and display name are both the peer's user id; each call
     * builds a fresh instance.
     */
    private static ChatInfo chat(String peer) {
        ChatInfo chat = new ChatInfo();
        chat.setId(peer);
        chat.setChatName(peer);
        chat.setType(V2TIMConversation.V2TIM_C2C);
        return chat;
    }

    /**
     * Sends a text, a net disk file card and a picture to one peer. It then checks the file
     * search, the media search, the viewer's fit and the calendar's jump back into the chat.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void historyFindsTheChatsFilesPicturesAndDays() throws Exception {
        // me logs in last, so every message below goes out as me.
        String me = user("me"), peer = user("peer");
        login(peer);
        login(me);
        File png = file("shot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A 600 by 400 picture, wider than tall, so fitting it to the viewer's width is what
            // decides its drawn size.
            Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        YzIMMessageService messages = YzIMManager.getInstance().getMessageService();
        messages.sendTextMessage(chat(peer), "hello", null);
        // a file from the net disk, as its share sends it
        CustomFileMessage doc = new CustomFileMessage();
        // The card travels as Gson JSON of a CustomFileMessage carrying this business id, and
        // "[文件]" is passed as its accompanying text.
        doc.setBusinessID("custom_oss_file");
        doc.setFileName("plan.txt");
        messages.sendCustomMessage(chat(peer), new com.google.gson.Gson().toJson(doc), "[文件]", null, null);
        messages.sendImageMessage(chat(peer), Uri.fromFile(png), null);
        YzIMSearchedConversation conv = new YzIMSearchedConversation();
        conv.setId(peer);
        conv.setTitle(peer);
        // A bare activity to start the search screens from; its own content plays no part.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

        ChatHistoryFileSearchActivity.startSearch(caller, conv);
        RecyclerView files = openStarted().findViewById(R.id.search_result_view);
        // Only the file card is a file, so the text and the picture sent to the same peer are left
        // out and the list holds exactly 1 item.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) files.getAdapter()).getData().size() == 1);
        ChatHistoryMediaSearchActivity.startSearch(caller, conv);
        RecyclerView media = openStarted().findViewById(R.id.search_result_view);
        // the day's label, then the picture
        waitFor(() -> ((BaseQuickAdapter<?, ?>) media.getAdapter()).getData().size() == 2);
        // drawn from the service's copy of the picture
        IMImageElement picture = (IMImageElement) ((SearchedItem) ((BaseQuickAdapter<?, ?>) media.getAdapter()).getData().get(1)).getLocateMessage().getElement();
        // Measuring and laying out by hand makes the list bind its rows, so the holder at position
        // 1 exists for the click below.
        media.measure(0, 0);
        media.layout(0, 0, 1000, 4000);
        // Waits until the element's image of type 3 is on disk at the path ImageUtil derives from
        // that image's uuid and the same type.
        waitFor(() -> new File(ImageUtil.generateImagePath(picture.findImageByType(3).getUuid(), 3)).exists());
        // the picture opens in the viewer whole: as wide as the viewer, centred
        media.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image_view).performClick();
        PhotoView photo = openStarted().findViewById(R.id.photo_view);
        // Maps the drawable's own bounds through the image matrix to get where the picture lands.
        // For example, in a viewer 1000 wide, 600 by 400 scales by 1000/600 to 1000 by about 667,
        // spanning 0 to 1000 across.
        RectF drawn = new RectF(photo.getDrawable().getBounds());
        photo.getImageMatrix().mapRect(drawn);
        // The 0.01 tolerance absorbs float rounding in the matrix mapping.
        assertEquals(0, drawn.left, 0.01);
        assertEquals(photo.getWidth(), drawn.right, 0.01);
        assertEquals(photo.getHeight() / 2f, drawn.centerY(), 0.01);

        ChatHistoryDateSearchActivity.startSearch(caller, conv);
        // The calendar view's first child is used as the month list, and the test takes its last
        // item as the current month.
        RecyclerView months = (RecyclerView) ((android.view.ViewGroup) openStarted().findViewById(R.id.calendarView)).getChildAt(0);
        int thisMonth = months.getAdapter().getItemCount() - 1;
        months.scrollToPosition(thisMonth);
        // Layout is forced again so the holder for the scrolled-to month is created and can be
        // fetched.
        months.measure(0, 0);
        months.layout(0, 0, 1000, 4000);
        MonthHolder holder = (MonthHolder) months.findViewHolderForAdapterPosition(thisMonth);
        // Each day cell carries its day of the month as an Integer tag. Only the cell tagged with
        // today's date is checked and tapped.
        for (MonthHolder.WeekDayView[] week : holder.weeksColumns) {
            for (MonthHolder.WeekDayView day : week) {
                if (Integer.valueOf(Calendar.getInstance().get(Calendar.DATE)).equals(day.container.getTag())) {
                    // today has messages, so its cell takes taps
                    assertTrue(day.container.isClickable());
                    day.container.performClick();
                }
            }
        }
        // The tap must start ChatActivity with a chatInfo that carries a message to locate.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), opened.getComponent().getClassName());
        assertNotNull(((ChatInfo) opened.getSerializableExtra("chatInfo")).getLocateMessage());
    }

    /**
     * A .docx shared from the net disk into a chat; tapping its file view must open the editor
     * page at the local test backend.
     */
    @Test
    public void officeFileInAChatOpensThisMachinesEditor() {
        String me = user("me"), peer = user("peer");
        login(peer);
        login(me);
        DriverFile doc = new DriverFile();
        doc.setName("plan.docx");
        // The param JSON gives the file an id and makes me its creator.
        doc.setParam("{\"fileId\":\"f1\",\"creatorId\":\"" + me + "\"}");
        // as the net disk's share sends it
        DriverManager.sendShareMessage(Collections.singletonList(doc), null, Collections.singletonList(new ConversationBean(peer, false, peer)));
        // Waits for the shared message to exist before the chat opens, so the list loads it.
        waitFor(() -> !ImBridgeTestSupport.recent(peer, 1).isEmpty());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("chatInfo", chat(peer)).putExtra("chatConfig", YzIMUIKit.getDefaultChatConfig(peer, false));
        RecyclerView list = Robolectric.buildActivity(ChatActivity.class, intent).setup().get().findViewById(R.id.chat_message_layout);
        idle();
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        // The shared card is the newest message and so sits at the last adapter position.
        list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.file_view).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        android.webkit.WebView page = openStarted().findViewById(R.id.web_view);
        // The WebView must have loaded the backend's /office/ path on the backend's own port.
        assertEquals("http://127.0.0.1:" + backend.getPort() + "/office/", shadowOf(page).getLastLoadedUrl());
    }

    /**
     * The editor's JavaScript bridge must return the access token while its own page is showing,
     * and an empty JSON object once the WebView has gone to another address.
     */
    @Test
    public void officeEditorGivesItsTokensToTheEditorPageAlone() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditOfficeActivity.class).putExtra("accessToken", "t");
        android.webkit.WebView page = Robolectric.buildActivity(EditOfficeActivity.class, intent).setup().get().findViewById(R.id.web_view);
        Object bridge = shadowOf(page).getJavascriptInterface("YzNetDiskAndroidApp");
        // Looked up by reflection because only the bridge's runtime class is known here;
        // setAccessible lets the call through even if that class is not public.
        java.lang.reflect.Method getDocData = bridge.getClass().getMethod("getDocData");
        getDocData.setAccessible(true);
        assertTrue(((String) getDocData.invoke(bridge)).contains("\"accessToken\":\"t\""));
        // Navigating the same WebView elsewhere must leave getDocData with nothing to hand out.
        page.loadUrl("https://example.com/");
        assertEquals("{}", getDocData.invoke(bridge));
    }

    /**
     * Two recordings stored for one meeting on the backend must show as exactly two rows.
     */
    @Test
    public void recordingsListWhatTheServerHolds() {
        login("u1001");
        String meeting = user("m");
        backend.getStore().addRecord(meeting, "http://127.0.0.1/r1.mp4");
        backend.getStore().addRecord(meeting, "http://127.0.0.1/r2.mp4");
        // as a meeting card in a chat opens them
        MeetingAllRecordActivity.startSelection(RuntimeEnvironment.getApplication(), meeting);
        // The screen is started from the application context; the wait holds until it has actually
        // been launched.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        RecyclerView list = openStarted().findViewById(R.id.play_list);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void voiceMessageIsTurnedIntoText() throws Exception {
        String me = user("me"), peer = user("peer");
        // peer logs in last, so the voice goes from peer to me; me then logs in again to open the
        // chat from its own side.
        login(me);
        login(peer);
        File voice = file("voice.amr");
        // 64 zero bytes serve as the recording file.
        Files.write(voice.toPath(), new byte[64]);
        YzIMManager.getInstance().getMessageService().sendAudioMessage(chat(me), voice.getPath(), 3, null);
        login(me);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("chatInfo", chat(peer)).putExtra("chatConfig", YzIMUIKit.getDefaultChatConfig(peer, false));
        ChatActivity screen = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        idle();
        RecyclerView list = screen.findViewById(R.id.chat_message_layout);
        MessageListAdapter adapter = (MessageListAdapter) list.getAdapter();
        int last = adapter.getItemCount() - 1;
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        // Tapping the transfer button asks for the text, and the item's audio text stays null
        // until the answer arrives.
        list.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.audio_transfer).performClick();
        waitFor(() -> adapter.getItem(last).getAudioText() != null);
        // Laying out again rebinds the row so the newly filled text view can be checked.
        list.layout(0, 0, 1000, 4000);
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.audio_text).getVisibility());
    }

    @Test
    public void loadMoreAsksForTheNextPage() throws Exception {
        String me = user("me"), peer = user("peer");
        login(peer);
        login(me);
        File png = picture("more.png");
        YzIMManager.getInstance().getMessageService().sendImageMessage(chat(peer), Uri.fromFile(png), null);
        YzIMSearchedConversation conv = new YzIMSearchedConversation();
        conv.setId(peer);
        conv.setTitle(peer);
        ChatHistoryMediaSearchActivity.startSearch(Robolectric.buildActivity(Activity.class).setup().get(), conv);
        BaseQuickAdapter<?, ?> media = (BaseQuickAdapter<?, ?>) ((RecyclerView) openStarted().findViewById(R.id.search_result_view)).getAdapter();
        // 2 items: the day's label and the one picture.
        waitFor(() -> media.getData().size() == 2);
        // as reaching the end of the grid does: the next page is asked for, and its empty answer ends loading
        media.getLoadMoreModule().loadMoreToLoading();
        // The wait ends only once loading has stopped after the empty page.
        waitFor(() -> !media.getLoadMoreModule().isLoading());
    }

    @Test
    public void savingTwoPicturesAtOnceKeepsBoth() throws Exception {
        String me = user("me"), peer = user("peer");
        login(peer);
        login(me);
        // The same PNG is sent twice, giving two separate picture messages.
        File png = picture("two.png");
        YzIMManager.getInstance().getMessageService().sendImageMessage(chat(peer), Uri.fromFile(png), null);
        YzIMManager.getInstance().getMessageService().sendImageMessage(chat(peer), Uri.fromFile(png), null);
        // the day's label, then the two pictures; both are picked and saved
        ChatHistoryMediaSearchActivity screen = searchAndPickTwo(peer);
        screen.findViewById(R.id.tab_download).performClick();
        // Only cache files whose name starts with yzim are counted, so the source PNG in the same
        // directory is left out.
        assertEquals(2, screen.getCacheDir().listFiles((dir, name) -> name.startsWith("yzim")).length);
    }

    /**
     * The 20 second limit is twice the 10 second bound checked below, so a hung save fails the
     * assertion instead of only the timeout.
     */
    @Test(timeout = 20000)
    public void savingAPictureWithAVideoEnds() throws Exception {
        String me = user("me"), peer = user("peer");
        login(peer);
        login(me);
        File png = picture("still.png");
        File mp4 = file("clip.mp4");
        Files.write(mp4.toPath(), new byte[64]);
        YzIMManager.getInstance().getMessageService().sendImageMessage(chat(peer), Uri.fromFile(png), null);
        // The PNG is also passed as the video's picture file alongside the 64-byte clip.
        YzIMManager.getInstance().getMessageService().sendVideoMessage(chat(peer), png.getPath(), mp4.getPath(), 0, 3, 64, null);
        // the day's label, the picture and the video; both are picked and saved
        ChatHistoryMediaSearchActivity screen = searchAndPickTwo(peer);
        // The time is taken just before the click, so only the save itself is measured.
        long started = System.currentTimeMillis();
        screen.findViewById(R.id.tab_download).performClick();
        // the save ends by itself, not when the test's time limit breaks its wait
        assertTrue(System.currentTimeMillis() - started < 10000);
        assertEquals(1, screen.getCacheDir().listFiles((dir, name) -> name.startsWith("yzim")).length);
    }

    /**
     * Opening a local PDF and pressing the open button must start a chooser whose wrapped intent
     * carries a content URI.
     */
    @Test
    public void downloadedFileIsHandedToTheOtherAppAsContent() throws Exception {
        File doc = file("plan.pdf");
        Files.write(doc.toPath(), new byte[64]);
        X5FileOpenActivity.openX5File(RuntimeEnvironment.getApplication(), doc.getPath(), "plan.pdf");
        openStarted().findViewById(R.id.file_open_button).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // a file:// address leaving the app throws FileUriExposedException on Android 7 and later
        Uri handed = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData();
        assertEquals("content", handed.getScheme());
    }

    @Test
    public void closingTheViewerBeforeTheImageFailsToArriveEnds() throws Exception {
        closeViewerWhileDownloading("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n", true);
    }

    @Test
    public void viewerDestroyedWithoutFinishingWhileTheImageArrivesEnds() throws Exception {
        // as rotating the device does to the old viewer
        closeViewerWhileDownloading("HTTP/1.1 200 OK\r\nContent-Length: 0\r\n\r\n", false);
    }

    /** Opens the viewer on an image that downloads slowly, destroys it (finished first or not), then answers the download. */
    private static void closeViewerWhileDownloading(String answer, boolean finish) throws Exception {
        // Port 0 lets the system choose a free port, so the viewer's download reaches this socket,
        // which answers only when the test writes.
        try (java.net.ServerSocket server = new java.net.ServerSocket(0)) {
            IMImage image = new IMImage();
            image.setUuid(user("image"));
            image.setUrl("http://127.0.0.1:" + server.getLocalPort() + "/image.png");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoViewActivity.class).putExtra(PhotoViewActivity.KEY_IMAGE, image);
            // setup creates, starts and resumes the viewer, which begins fetching the image from
            // the socket.
            ActivityController<PhotoViewActivity> viewer = Robolectric.buildActivity(PhotoViewActivity.class, intent).setup();
            if (finish) {
                viewer.get().finish();
            }
            // The viewer is torn down while its download is still waiting for an answer.
            viewer.pause().stop().destroy();
            // accept blocks until the viewer connects, then the raw HTTP answer is written and the
            // connection closed.
            try (java.net.Socket download = server.accept()) {
                download.getOutputStream().write(answer.getBytes("UTF-8"));
            }
            // Waits until the download's outcome posts work to the main looper, then runs it
            // against the destroyed viewer; the test fails if that work throws.
            waitFor(() -> !shadowOf(Looper.getMainLooper()).isIdle());
            idle();
        }
    }

    /**
     * A small 60 by 40 PNG, enough to send as a picture.
     */
    private File picture(String name) throws Exception {
        File png = file(name);
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    /** Opens the media search of the chat with peer and picks the two items after the day's label. */
    private ChatHistoryMediaSearchActivity searchAndPickTwo(String peer) throws Exception {
        YzIMSearchedConversation conv = new YzIMSearchedConversation();
        conv.setId(peer);
        conv.setTitle(peer);
        ChatHistoryMediaSearchActivity.startSearch(Robolectric.buildActivity(Activity.class).setup().get(), conv);
        ChatHistoryMediaSearchActivity screen = (ChatHistoryMediaSearchActivity) openStarted();
        RecyclerView media = screen.findViewById(R.id.search_result_view);
        // 3 items: the day's label and the two media messages, so both must have been sent on the
        // same day.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) media.getAdapter()).getData().size() == 3);
        // Selection mode goes on before the taps, so the rows tapped below are picked.
        screen.setSelectMenu();
        // Row 0 is the day's label, so rows 1 and 2 are the media. Layout is redone on each pass
        // so the next row's holder exists after the previous click.
        for (int row = 1; row <= 2; row++) {
            media.measure(0, 0);
            media.layout(0, 0, 1000, 4000);
            media.findViewHolderForAdapterPosition(row).itemView.performClick();
        }
        return screen;
    }
}
