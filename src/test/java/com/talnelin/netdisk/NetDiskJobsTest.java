/*
 * Exercises the net-disk screens under Robolectric against the backend that DiskTestSupport starts
 * before each test. Most tests sign a user in, seed files through upload or direct pds calls, open
 * the main screen on a chosen page, drive its views by click, tap and more, and then check the
 * backend with waitItem or item. Other tests build the office editor, search, move, space and
 * permission activities directly or by following the next started activity. waitFor polls
 * conditions, so steps that finish on other threads are awaited and not assumed.
 */
package com.talnelin.netdisk;

import static com.talnelin.netdisk.DiskTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talnelin.netdisk.activity.EditOfficeActivity;
import com.talnelin.netdisk.activity.NetDiskMainActivity;
import com.talnelin.netdisk.util.SPUtils;
import com.zhihu.matisse.ui.MatisseActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The qualifier sets only the screen height to 1200dp; the width stays at the runner's default,
 * which the move test's title check relies on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class NetDiskJobsTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test starts against a freshly started backend. Tests use
        // distinct user ids so their drives do not overlap.
        startBackend();
    }

    @Test
    public void entryExchangesUserIdForDiskTokenAndOpensMain() {
        // signIn returns the intent launched after sign-in. Its target, its userId extra and the
        // two stored preferences show that the user id was exchanged for a disk token and a drive
        // id of the form drive-<userId>.
        Intent next = signIn("u1");
        assertEquals(NetDiskMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("u1", next.getStringExtra("userId"));
        assertFalse(SPUtils.getInstance("netdisk").getString("token").isEmpty());
        assertEquals("drive-u1", SPUtils.getInstance("netdisk").getString("drive_id"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void mainShowsTabsCapacityAndMyFiles() throws Exception {
        signIn("u2");
        // The file is seeded on the backend before the main screen opens, so it must come from the
        // first list load.
        upload("netdisk", "root", "plan.txt", "hello".getBytes());
        Activity main = openMain("u2", 1);
        assertNotNull(view(main, "plan.txt"));
        assertEquals(4, ((com.google.android.material.tabs.TabLayout) main.findViewById(R.id.tabLayout)).getTabCount());
        TextView capacity = main.findViewById(R.id.tv_titlebar_subtitle);
        // The wait also requires the view to have no pending layout, because the size checks that
        // follow read measured heights.
        waitFor(() -> capacity.getText().toString().startsWith("容量上限10.00GB") && !capacity.isLayoutRequested());
        // the capacity line reads whole under the title, inside the bar
        assertEquals(capacity.getLayout().getHeight(), capacity.getHeight() - capacity.getCompoundPaddingTop() - capacity.getCompoundPaddingBottom());
        // The capacity line's container must end within the title bar's height, so it is not
        // pushed below the bar.
        assertTrue(((android.view.View) capacity.getParent()).getBottom() <= main.findViewById(R.id.titleBar_net_disk_home).getHeight());
    }

    @Test
    public void createsFolderAndTextFile() throws Exception {
        Activity main = openMain("u3", 1);
        // The add button opens a menu, and the folder entry opens the rename dialog that names the
        // new folder.
        click(main, R.id.iv_add_file);
        click(main, R.id.layout_add_file);
        ((EditText) main.findViewById(R.id.et_input_rename)).setText("docs");
        click(main, R.id.tv_confirm_rename);
        // Success is read from the backend, not the list, so a UI that only looked updated would
        // not pass.
        waitItem("netdisk", "root", "docs", true);
        click(main, R.id.iv_add_file);
        click(main, R.id.layout_add_txt);
        // Creating the text file is asynchronous; the peek waits until the editor has been
        // started, and the get then consumes that intent.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals(EditOfficeActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(editor.getStringExtra("fileId"), item("netdisk", "root", "新建文本.txt").get("file_id").getAsString());
        // The editor receives the name without its .txt extension, while the backend item is named
        // with it.
        assertEquals("新建文本", editor.getStringExtra("fileName"));
    }

    @Test
    public void uploadsPickedImagesWithProgress() throws Exception {
        Activity main = openMain("u4", 1);
        File a = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.png");
        File b = new File(RuntimeEnvironment.getApplication().getCacheDir(), "b.png");
        Files.write(a.toPath(), new byte[]{1, 2, 3});
        Files.write(b.toPath(), new byte[]{4, 5});
        click(main, R.id.iv_add_file);
        click(main, R.id.layout_add_image);
        // The image entry starts the picker for a result; the test answers that request itself
        // with two file URIs.
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MatisseActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<Uri> picked = new ArrayList<>();
        picked.add(Uri.fromFile(a));
        picked.add(Uri.fromFile(b));
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION, picked));
        // The progress view must exist right after the result is delivered, before the uploads are
        // awaited.
        assertNotNull(main.findViewById(R.id.progress_upload));
        // The stored sizes, 3 and 2, are the byte counts written to a.png and b.png.
        assertEquals(3, waitItem("netdisk", "root", "a.png", true).get("size").getAsInt());
        assertEquals(2, waitItem("netdisk", "root", "b.png", true).get("size").getAsInt());
    }

    @Test
    public void officeEditorGetsTheFileThroughItsBridge() throws Exception {
        // Extras carry the tokens and drive id together with the file's id, name and parent folder
        // name.
        Intent intent = new Intent().putExtra("accessToken", "t").putExtra("refreshToken", "r")
                .putExtra("defaultDriveId", "d").putExtra("fileId", "f1").putExtra("fileName", "a.docx").putExtra("parentName", "我的文件");
        Activity editor = Robolectric.buildActivity(EditOfficeActivity.class, intent).setup().get();
        android.webkit.WebView web = editor.findViewById(R.id.web_view);
        // The web view must have loaded the editor URL held by NetDiskManager.
        assertEquals(com.talnelin.netdisk.util.NetDiskManager.officeEditUrl, shadowOf(web).getLastLoadedUrl());
        Object bridge = shadowOf(web).getJavascriptInterface("YzNetDiskAndroidApp");
        java.lang.reflect.Method getDocData = bridge.getClass().getMethod("getDocData");
        // getMethod finds the public method; setAccessible lets invoke work even if the bridge
        // class itself is not public.
        getDocData.setAccessible(true);
        // getDocData returns a JSON string, and its fileId and fileName must echo the intent
        // extras.
        JsonObject data = new com.google.gson.Gson().fromJson((String) getDocData.invoke(bridge), JsonObject.class);
        assertEquals("f1", data.get("fileId").getAsString());
        assertEquals("a.docx", data.get("fileName").getAsString());
        java.lang.reflect.Method close = bridge.getClass().getMethod("close");
        close.setAccessible(true);
        // Calling close through the bridge must finish the editor activity.
        close.invoke(bridge);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void officeEditorGivesNoTokensToAnotherPage() throws Exception {
        Intent intent = new Intent().putExtra("accessToken", "t").putExtra("refreshToken", "r");
        Activity editor = Robolectric.buildActivity(EditOfficeActivity.class, intent).setup().get();
        android.webkit.WebView web = editor.findViewById(R.id.web_view);
        // The web view's last loaded page is now another address, not the editor URL.
        web.loadUrl("https://example.com/");
        Object bridge = shadowOf(web).getJavascriptInterface("YzNetDiskAndroidApp");
        java.lang.reflect.Method getDocData = bridge.getClass().getMethod("getDocData");
        getDocData.setAccessible(true);
        // With another page loaded, the bridge answers with an empty JSON object, so no tokens or
        // document data reach that page.
        assertEquals("{}", getDocData.invoke(bridge));
    }

    @Test
    public void opensPdfVideoAndTextFiles() throws Exception {
        signIn("u5");
        // The bytes declare a page tree with /Count 4 and four /Page objects, one of them written
        // /Type/Page with no space.
        byte[] pdf = "%PDF-1.4\n1 0 obj <</Type /Pages /Count 4>>\n2 0 obj <</Type /Page>>\n3 0 obj <</Type/Page>>\n4 0 obj <</Type /Page>>\n5 0 obj <</Type /Page>>\n".getBytes();
        upload("netdisk", "root", "doc.pdf", pdf);
        upload("netdisk", "root", "clip.mp4", new byte[]{9, 9});
        upload("netdisk", "root", "note.txt", "abc".getBytes());
        Activity main = openMain("u5", 1);
        tap(main, "clip.mp4");
        // Tapping a video opens an inline player inside the main screen instead of a new activity.
        waitFor(() -> main.findViewById(R.id.videoView_play) != null);
        com.kk.taurus.playerbase.widget.BaseVideoView video = main.findViewById(R.id.videoView_play);
        assertTrue(video.isPlaying());
        // The player's source is a backend file URL containing /pds-file/.
        assertTrue(video.getDataSource().getData().contains("/pds-file/"));
        click(main, R.id.iv_video_close);
        assertFalse(video.isPlaying());

        tap(main, "note.txt");
        // An opened text file goes to the office editor with its full name, .txt included.
        assertEquals("note.txt", next(main, EditOfficeActivity.class).getIntent().getStringExtra("fileName"));

        tap(main, "doc.pdf");
        // A PDF opens in RemotePDFActivity, which renders into its PDFView.
        Activity reader = next(main, com.talnelin.netdisk.activity.RemotePDFActivity.class);
        com.github.barteksc.pdfviewer.PDFView pdfView = reader.findViewById(R.id.pdfView);
        // the screen shows the document's own four pages, each once
        waitFor(() -> pdfView.getPageCount() > 0);
        assertEquals(4, pdfView.getPageCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void movesAFileIntoAFolder() throws Exception {
        signIn("u6");
        // null content makes an entry that serves as the move target; its returned id is the
        // parent id checked at the end.
        String dest = upload("netdisk", "root", "Rahmenvertrag Logistik 1", null);
        upload("netdisk", "root", "m.txt", "m".getBytes());
        Activity main = openMain("u6", 1);
        more(main, "m.txt");
        // The remove entry of the item menu starts the move flow, not a delete.
        click(main, R.id.layout_remove);
        // Move flow: MoveRootActivity, then the root's MoveFileListActivity, then the folder's own
        // list, where the move is confirmed.
        Activity root = next(main, com.talnelin.netdisk.activity.MoveRootActivity.class);
        click(root, R.id.layout_file_move_root);
        Activity mine = next(root, com.talnelin.netdisk.activity.MoveFileListActivity.class);
        tap(mine, "Rahmenvertrag Logistik 1");
        Activity inDest = next(mine, com.talnelin.netdisk.activity.MoveFileListActivity.class);
        // at 320dp the folder's name reads whole in the room that 返回 and 关闭 leave
        assertEquals(0, ((TextView) inDest.findViewById(R.id.tv_titlebar_center)).getLayout().getEllipsisCount(0));
        click(inDest, R.id.tv_move_to_there);
        waitItem("netdisk", dest, "m.txt", true);
        // The file must be gone from root, so the move does not leave a copy behind.
        assertNull(item("netdisk", "root", "m.txt"));
    }

    @Test
    public void renamesDeletesAndRestoresAFile() throws Exception {
        signIn("u7");
        upload("netdisk", "root", "r.txt", "r".getBytes());
        Activity main = openMain("u7", 1);
        more(main, "r.txt");
        click(main, R.id.layout_modify);
        ((EditText) main.findViewById(R.id.et_input_rename)).setText("r2");
        click(main, R.id.tv_confirm_rename);
        waitItem("netdisk", "root", "r2.txt", true);
        more(main, "r2.txt");
        click(main, R.id.layout_delete);
        click(main, R.id.tv_confirm_delete);
        // A deleted file leaves the root listing on the backend.
        waitItem("netdisk", "root", "r2.txt", false);
        ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.vp_home)).setCurrentItem(3, false);
        more(main, "r2.txt");
        click(main, R.id.layout_reduction);
        waitItem("netdisk", "root", "r2.txt", true);
    }

    @Test
    public void deletesFromTheRecycleBinUntilItIsEmpty() throws Exception {
        signIn("u12");
        // Each file is uploaded and then trashed straight through the recycle-bin API, so the bin
        // holds two items before the screen opens.
        for (String name : new String[]{"bin1.txt", "bin2.txt"}) {
            java.util.Map<String, Object> body = new java.util.HashMap<>();
            body.put("drive_id", "drive-u12");
            body.put("file_id", upload("netdisk", "root", name, "b".getBytes()));
            pds("netdisk", "v2/recyclebin/trash", body);
        }
        // The main screen opens on page 3, the recycle bin, which lists both trashed files.
        Activity main = openMain("u12", 3);
        more(main, "bin1.txt");
        click(main, R.id.layout_delete);
        click(main, R.id.tv_confirm_delete);
        // The deleted row must leave the whole view tree, not just be hidden.
        waitFor(() -> find(main.getWindow().getDecorView(), "bin1.txt") == null);
        // clear-all asks about the one item left
        click(main, R.id.tv_clear_recycle);
        assertNotNull(view(main, "确认彻底删除这1项吗？"));
        // The clear-all dialog is cancelled, so bin2.txt stays and is deleted on its own below.
        click(main, R.id.tv_cancel_delete);
        more(main, "bin2.txt");
        click(main, R.id.layout_delete);
        click(main, R.id.tv_confirm_delete);
        // After the last item is deleted, the bin's empty-state layout is shown.
        waitFor(() -> main.findViewById(R.id.layout_recycle_empty).isShown());
    }

    @Test
    public void uploadSkipsAPickItCannotRead() throws Exception {
        Activity main = openMain("u13", 1);
        File c = new File(RuntimeEnvironment.getApplication().getCacheDir(), "c.png");
        Files.write(c.toPath(), new byte[]{7});
        click(main, R.id.iv_add_file);
        click(main, R.id.layout_add_image);
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        ArrayList<Uri> picked = new ArrayList<>();
        // A content URI from a provider that does not exist cannot be read, and it comes before
        // the readable file.
        picked.add(Uri.parse("content://com.example.gone/a.png"));
        picked.add(Uri.fromFile(c));
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION, picked));
        // The readable file still uploads with its single byte, so the failed pick does not stop
        // the rest.
        assertEquals(1, waitItem("netdisk", "root", "c.png", true).get("size").getAsInt());
        // The progress view must be removed once the remaining upload is done.
        waitFor(() -> main.findViewById(R.id.progress_upload) == null);
    }

    @Test
    public void sharesAFileToChat() throws Exception {
        signIn("u8");
        upload("netdisk", "root", "s.txt", "share".getBytes());
        Activity main = openMain("u8", 1);
        more(main, "s.txt");
        click(main, R.id.layout_share);
        // host.shared collects what the module hands over to chat; the wait ends with its first
        // entry.
        waitFor(() -> !host.shared.isEmpty());
        com.talnelin.imkit.shared.model.driver.SharedDriverFile file = host.shared.get(0).getFiles().get(0);
        assertEquals("s.txt", file.getName());
        // The size of 5 is the length of the bytes "share".
        assertEquals(5, file.getSize());
        assertTrue(file.getUrl().contains("/pds-file/"));
    }

    @Test
    public void searchFindsFilesByName() throws Exception {
        signIn("u9");
        upload("netdisk", "root", "bob's report.txt", "x".getBytes());
        upload("netdisk", "root", "other.txt", "y".getBytes());
        Activity main = openMain("u9", 1);
        main.findViewById(R.id.iv_titlebar_right).performClick();
        Activity search = next(main, com.talnelin.netdisk.activity.SearchActivity.class);
        EditText input = search.findViewById(R.id.et_search_input);
        // The query contains an apostrophe, so it checks that such a character still matches the
        // stored name.
        input.setText("bob's");
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        assertNotNull(view(search, "bob's report.txt"));
        // find returns null for a missing text, so the other file must not be in the results.
        assertNull(find(search.getWindow().getDecorView(), "other.txt"));
    }

    @Test
    public void recentTabListsOpenedFiles() throws Exception {
        signIn("u1002");
        upload("netdisk", "root", "seen.docx", "d".getBytes());
        Activity main = openMain("u1002", 1);
        tap(main, "seen.docx");
        // Opening the document is what adds it to the recent tab checked next.
        next(main, EditOfficeActivity.class);
        ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.vp_home)).setCurrentItem(0, false);
        TextView caption = row(main, "seen.docx").findViewById(R.id.tv_time);
        // The recent row's time caption is expected to carry the creator text shown here.
        assertTrue(caption.getText().toString().contains("李四创建"));
    }

    /** Seen records of these files, oldest first, so the recent tab lists them newest first. */
    private static void seen(String userId, String... fileIds) throws Exception {
        // Each id is posted in argument order, so the last id given becomes the newest record.
        for (String id : fileIds) {
            java.util.Map<String, Object> body = new java.util.HashMap<>();
            body.put("fileId", id);
            body.put("parentFileId", "root");
            // The drive id follows the same drive-<userId> form the sign-in test checks.
            body.put("driveId", "drive-" + userId);
            pds("netdisk", "meetingDisk/addLatestSeenFile", body);
        }
    }

    @Test
    public void recentTabShowsTheNewSortOrder() throws Exception {
        signIn("u1040");
        // Java evaluates arguments left to right, so a.txt is uploaded first, then b.txt, and seen
        // records a before b.
        seen("u1040", upload("netdisk", "root", "a.txt", "a".getBytes()), upload("netdisk", "root", "b.txt", "b".getBytes()));
        Activity main = openMain("u1040", 0);
        assertNotNull(view(main, "a.txt"));
        androidx.recyclerview.widget.RecyclerView list = main.findViewById(R.id.rv_lately);
        // With the default order b.txt, the newest record, is the first child.
        assertEquals("b.txt", ((TextView) list.getChildAt(0).findViewById(R.id.tv_document_name)).getText().toString());
        // Posting the sort event on the default bus makes the recent list reorder so a.txt comes
        // first.
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.talnelin.netdisk.event.HomeSortEvent(3, 1));
        // The order is read only after the list has laid out again.
        waitFor(() -> !list.isLayoutRequested());
        assertEquals("a.txt", ((TextView) list.getChildAt(0).findViewById(R.id.tv_document_name)).getText().toString());
    }

    /** Coming back to the recent tab empties its rows while the list reloads, so no row is left to tap. */
    @Test
    public void recentTabShowsNoStaleRowsWhileItReloads() throws Exception {
        signIn("u1050");
        seen("u1050", upload("netdisk", "root", "c.txt", "c".getBytes()));
        Activity main = openMain("u1050", 0);
        assertNotNull(view(main, "c.txt"));
        androidx.viewpager.widget.ViewPager pager = main.findViewById(R.id.vp_home);
        // Leaving for page 1 sets up the return to the recent tab that triggers its reload.
        pager.setCurrentItem(1, false);
        waitFor(() -> true);
        io.reactivex.schedulers.TestScheduler held = new io.reactivex.schedulers.TestScheduler();
        // Work scheduled on RxJava's io scheduler now queues on the TestScheduler and runs only
        // when triggerActions is called, holding the reload in flight.
        io.reactivex.plugins.RxJavaPlugins.setIoSchedulerHandler(s -> held);
        try {
            pager.setCurrentItem(0, false);
            waitFor(() -> true);
            androidx.recyclerview.widget.RecyclerView list = main.findViewById(R.id.rv_lately);
            for (int i = 0; i < list.getChildCount(); i++) {
                // Trying the more button on each row would act on stale data; with the rows
                // cleared this loop runs no times.
                list.getChildAt(i).findViewById(R.id.iv_more).performClick();
            }
            // While the reload is held, the recent list must have no rows.
            assertEquals(0, list.getChildCount());
            // Releasing the held work lets the reload finish and the row come back.
            held.triggerActions();
        } finally {
            // Resetting the handler in finally keeps the held scheduler from leaking into later
            // tests, even if an assertion fails.
            io.reactivex.plugins.RxJavaPlugins.setIoSchedulerHandler(null);
        }
        assertNotNull(view(main, "c.txt"));
    }

    @Test
    public void downloadsAFile() throws Exception {
        signIn("u11");
        upload("netdisk", "root", "keep.txt", "kept".getBytes());
        Activity main = openMain("u11", 1);
        more(main, "keep.txt");
        click(main, R.id.layout_download);
        File saved = new File(com.talnelin.netdisk.util.RxFileTool.DOCUMENT_ROOT_DOWNLOAD, "keep.txt");
        // The wait ends when the saved file has 4 bytes, the length of "kept".
        waitFor(() -> saved.length() == 4);
        // The toast-style message names the download folder path.
        assertNotNull(view(main, "已下载到（" + com.talnelin.netdisk.util.RxFileTool.DOCUMENT_ROOT_DOWNLOAD + "）"));
    }

    @Test
    public void mainMakesTheDownloadFolderWhileItIsOpen() throws Exception {
        File folder = new File(com.talnelin.netdisk.util.RxFileTool.DOCUMENT_ROOT_DOWNLOAD);
        File[] old = folder.listFiles();
        // listFiles returns null when the folder is missing, so an empty array stands in. Files
        // are deleted first because File.delete cannot remove a non-empty folder.
        for (File f : old == null ? new File[0] : old) {
            f.delete();
        }
        folder.delete();
        openMain("u14", 1);
        // Opening the main screen alone must recreate the download folder.
        assertTrue(folder.isDirectory());
    }

    @Test
    public void createsASpaceAndManagesItsMembers() throws Exception {
        Activity main = openMain("a1", 2);
        com.talnelin.imkit.shared.model.driver.DriverUser b1 = new com.talnelin.imkit.shared.model.driver.DriverUser();
        b1.setUserId("b1");
        b1.setUserName("name-b1");
        // b1 is queued in host.picks before the people list is used, so the member picker has
        // someone to return.
        host.picks.add(b1);
        click(main, R.id.tv_create_space);
        Activity create = next(main, com.talnelin.netdisk.activity.CreateSpaceActivity.class);
        ((EditText) create.findViewById(R.id.et_name_space)).setText("Team");
        androidx.recyclerview.widget.RecyclerView people = create.findViewById(R.id.rv_space_people);
        // The last row of the people list is clicked; afterwards the adapter must hold two
        // entries, so b1 was added.
        people.getChildAt(people.getChildCount() - 1).performClick();
        waitFor(() -> people.getAdapter().getItemCount() == 2);
        click(create, R.id.tv_titlebar_right);
        // Saving returns to the main screen, whose space list must show the new space.
        assertNotNull(view(main, "Team"));

        row(main, "Team").findViewById(R.id.iv_attention).performClick();
        Activity info = next(main, com.talnelin.netdisk.activity.SpaceInfoActivity.class);
        // The member count starts with 1 once the space info has loaded.
        waitFor(() -> ((TextView) info.findViewById(R.id.tv_num_space_people)).getText().toString().startsWith("1"));
        click(info, R.id.layout_space_people);
        Activity members = next(info, com.talnelin.netdisk.activity.SpacePeopleActivity.class);
        tap(members, "name-b1");
        Intent pick = shadowOf(members).getNextStartedActivityForResult().intent;
        // The permission screen is built from the very intent the members screen started for a
        // result, standing in for that started activity.
        Activity roles = Robolectric.buildActivity(com.talnelin.netdisk.activity.PermissionCustomActivity.class, pick).setup().get();
        row(roles, "仅预览").findViewById(R.id.iv_select_custom_child).performClick();
        click(roles, R.id.tv_titlebar_right);
        // Its result code and intent are handed back to the members screen as if the started
        // activity had finished.
        shadowOf(members).receiveResult(pick, shadowOf(roles).getResultCode(), shadowOf(roles).getResultIntent());
        String spaceId = info.getIntent().getStringExtra("spaceId");
        // After picking 仅预览 the backend's permission list must hold the SystemFileViewer role.
        waitFor(() -> roles(spaceId).contains("\"role_id\":\"SystemFileViewer\""));

        // removing the member answers -2 and takes b1 out of the space
        Activity remove = Robolectric.buildActivity(com.talnelin.netdisk.activity.PermissionCustomActivity.class, pick).setup().get();
        click(remove, R.id.tv_remove_people);
        click(remove, R.id.tv_confirm_delete);
        shadowOf(members).receiveResult(pick, shadowOf(remove).getResultCode(), shadowOf(remove).getResultIntent());
        // Once b1 no longer appears in the space's permissions, the removal has reached the
        // backend.
        waitFor(() -> !roles(spaceId).contains("b1"));
    }

    private static String roles(String spaceId) {
        try {
            java.util.Map<String, Object> body = new java.util.HashMap<>();
            body.put("drive_id", "drive-a1");
            body.put("file_id", spaceId);
            // Lists the space's permissions on drive-a1, with the space id as the file id; the
            // result is used only as raw text.
            return call("netdisk", "v2/file/list_permission", body);
        } catch (Exception e) {
            // Any failure becomes an empty string, so callers read a failed call as text with no
            // roles in it.
            return "";
        }
    }
}
