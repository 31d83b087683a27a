/*
 * Exercises the document module end to end under Robolectric on a tall (h1200dp) screen, starting
 * the backend before every test through the shared disk test helpers. Most tests sign in with
 * their own user id (d1, d2, ...) and seed files into that user's document root with upload().
 * They then open the main screen on a chosen pager page and drive it by clicking view ids,
 * expecting particular activities to start next. Results are checked either in the backend listing
 * (item, waitItem) or on screen (view, waitFor). The paths covered are entry and tokens, create
 * and pick, rename/share/delete, recent and quick access, move, the office editor's JavaScript
 * bridge, viewing, downloading and sorting.
 */
package com.talnelin.document;

import static com.talnelin.netdisk.DiskTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talnelin.document.activity.AddQuickActivity;
import com.talnelin.document.activity.DocumentMainActivity;
import com.talnelin.document.activity.DocumentTxtActivity;
import com.talnelin.document.activity.EditOfficeActivity;
import com.talnelin.document.activity.MoveFileListActivity;
import com.talnelin.document.activity.MoveRootActivity;
import com.talnelin.netdisk.util.SPUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The h1200dp qualifier gives every test in the class a tall screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class DocumentJobsTest {

    @Before
    public void setUp() throws Exception {
        startBackend();
    }

    @Test
    public void entryExchangesUserIdForDiskTokenAndOpensMain() {
        // signInDocuments returns the intent started after entry. The token and drive id are read
        // from the document preferences, and the drive id is built from the user id: d1 gives
        // drive-d1.
        Intent next = signInDocuments("d1");
        assertEquals(DocumentMainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(SPUtils.getInstance("document").getString("token").isEmpty());
        assertEquals("drive-d1", SPUtils.getInstance("document").getString("drive_id"));
    }

    @Test
    public void mainShowsTabsAndMyDocuments() throws Exception {
        // Signing in before the upload puts the file in this user's root. The second argument of
        // openDocuments is the pager page: these tests use 1 for the user's own files, 0 for
        // recent and 2 for quick access, matching the vp_home pages they select.
        signInDocuments("d2");
        upload("document", "root", "plan.docx", "p".getBytes());
        Activity main = openDocuments("d2", 1);
        assertNotNull(view(main, "plan.docx"));
        // Three tabs, one for each of the three pager pages used in these tests.
        assertEquals(3, ((com.google.android.material.tabs.TabLayout) main.findViewById(R.id.tabLayout)).getTabCount());
    }

    @Test
    public void createsOfficeDocumentAndUploadsAPickedFile() throws Exception {
        Activity main = openDocuments("d3", 1);
        click(main, R.id.iv_add_file);
        click(main, R.id.layout_add_word);
        // The editor is opened with the id of the new file, which the backend lists in root under
        // the default new-document name.
        Intent editor = next(main, EditOfficeActivity.class).getIntent();
        assertEquals(editor.getStringExtra("fileId"), item("document", "root", "新建文档.docx").get("file_id").getAsString());

        // A 4-byte file in the app cache is returned as the picked content.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "notes.pdf");
        Files.write(picked.toPath(), new byte[]{1, 2, 3, 4});
        click(main, R.id.iv_add_file);
        click(main, R.id.layout_upload_file);
        // Upload asks the system for content with ACTION_GET_CONTENT through
        // startActivityForResult. Feeding back a result with the file's Uri drives the upload, and
        // waitItem waits until root lists notes.pdf with size 4.
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(4, waitItem("document", "root", "notes.pdf", true).get("size").getAsInt());
    }

    @Test
    public void renamesSharesAndDeletesADocument() throws Exception {
        signInDocuments("d4");
        upload("document", "root", "old.txt", "abc".getBytes());
        Activity main = openDocuments("d4", 1);
        // more() opens the row's action sheet. The rename field takes the bare name and the
        // extension is kept, so entering new makes old.txt into new.txt.
        more(main, "old.txt");
        click(main, R.id.layout_modify);
        ((EditText) main.findViewById(R.id.et_input_rename)).setText("new");
        click(main, R.id.tv_confirm_rename);
        waitItem("document", "root", "new.txt", true);
        more(main, "new.txt");
        click(main, R.id.layout_share);
        // Sharing goes to the host's shared list; its first entry's first file must be the renamed
        // file.
        waitFor(() -> !host.shared.isEmpty());
        assertEquals("new.txt", host.shared.get(0).getFiles().get(0).getName());
        more(main, "new.txt");
        click(main, R.id.layout_delete);
        // Delete needs a confirm tap; waitItem with false waits until the name is gone from root.
        click(main, R.id.tv_confirm_delete);
        waitItem("document", "root", "new.txt", false);
    }

    @Test
    public void recentTabListsOpenedDocuments() throws Exception {
        signInDocuments("d5");
        upload("document", "root", "seen.xlsx", "x".getBytes());
        Activity main = openDocuments("d5", 1);
        // Opening the spreadsheet starts the office editor; switching the pager to page 0
        // afterwards must show it in the recent list.
        tap(main, "seen.xlsx");
        next(main, EditOfficeActivity.class);
        ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.vp_home)).setCurrentItem(0, false);
        assertNotNull(view(main, "seen.xlsx"));
    }

    @Test
    public void addsToQuickAccessOpensTextAndRemoves() throws Exception {
        signInDocuments("d6");
        upload("document", "root", "t.txt", "hello text".getBytes());
        upload("document", "root", "u.txt", "u".getBytes());
        // a multi-select in 我创建的, left with 取消, while quick access is still empty
        Activity main = openDocuments("d6", 1);
        // layout_select enters multi-select mode and the title bar's left button leaves it.
        more(main, "t.txt");
        click(main, R.id.layout_select);
        click(main, R.id.tv_titlebar_left);
        ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.vp_home)).setCurrentItem(2, false);
        // On the quick-access page the add button leads through MoveRootActivity to
        // AddQuickActivity, the picker for files to add.
        click(main, R.id.iv_add_file);
        Activity root = next(main, MoveRootActivity.class);
        click(root, R.id.layout_file_move_root);
        Activity add = next(root, AddQuickActivity.class);

        // Tapping a text file opens DocumentTxtActivity, whose content field fills later with the
        // uploaded text, so the check waits for it.
        tap(add, "t.txt");
        Activity txt = next(add, DocumentTxtActivity.class);
        waitFor(() -> "hello text".equals(((TextView) txt.findViewById(R.id.et_title_content)).getText().toString()));

        // Each row's select control marks that row. Adding to quick access asks for a
        // confirmation, after which the picker finishes.
        row(add, "t.txt").findViewById(R.id.layout_select).performClick();
        row(add, "u.txt").findViewById(R.id.layout_select).performClick();
        click(add, R.id.tv_add_to_quick);
        click(add, R.id.tv_confirm_delete);
        waitFor(add::isFinishing);
        ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.vp_home)).setCurrentItem(1, false);
        ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.vp_home)).setCurrentItem(2, false);
        // Detaching t.txt needs a confirm; afterwards the quick-access list must no longer show
        // it, while u.txt stays.
        more(main, "t.txt");
        click(main, R.id.layout_detach);
        click(main, R.id.tv_confirm_delete);
        waitFor(() -> find(shown(main.getWindow().getDecorView(), R.id.rv_lately_document), "t.txt") == null);
        assertNotNull(view(main, "u.txt"));
        // QuickAccessCache is one shared instance, so its size of 1 reflects both adds and the
        // single detach.
        assertEquals(1, com.talnelin.netdisk.util.QuickAccessCache.getInstance().getUploadCache().size());
    }

    @Test
    public void movesADocumentIntoAFolderAndOpensIt() throws Exception {
        signInDocuments("d7");
        // Uploading with null content creates a folder; the returned id serves as the parent when
        // checking for the moved file below.
        String dest = upload("document", "root", "dest", null);
        upload("document", "root", "m.docx", "m".getBytes());
        Activity main = openDocuments("d7", 1);
        more(main, "m.docx");
        // The move flow runs main, then MoveRootActivity, then MoveFileListActivity for the user's
        // files, then a nested MoveFileListActivity inside dest, where move-to-there sends the
        // move.
        click(main, R.id.layout_remove);
        Activity root = next(main, MoveRootActivity.class);
        click(root, R.id.layout_file_move_root);
        Activity mine = next(root, MoveFileListActivity.class);
        tap(mine, "dest");
        Activity inDest = next(mine, MoveFileListActivity.class);
        click(inDest, R.id.tv_move_to_there);
        waitItem("document", dest, "m.docx", true);
        // A new main screen is opened after the move; tapping the folder opens
        // DocumentListActivity, which must list m.docx.
        Activity again = openDocuments("d7", 1);
        tap(again, "dest");
        assertNotNull(view(next(again, com.talnelin.document.activity.DocumentListActivity.class), "m.docx"));
    }

    @Test
    public void officeEditorGetsTheDocumentThroughItsBridge() throws Exception {
        // The editor takes its tokens, drive, file id, file name and parent from these extras.
        Intent intent = new Intent().putExtra("accessToken", "t").putExtra("refreshToken", "r")
                .putExtra("defaultDriveId", "d").putExtra("fileId", "f2").putExtra("fileName", "b.xlsx").putExtra("parentName", "root");
        Activity editor = Robolectric.buildActivity(EditOfficeActivity.class, intent).setup().get();
        android.webkit.WebView web = editor.findViewById(R.id.web_view);
        assertEquals(com.talnelin.document.util.DocumentManager.officeEditUrl, shadowOf(web).getLastLoadedUrl());
        // The page reaches the app through the JavaScript interface named YzNetDiskAndroidApp.
        // getDocData is called by reflection, and setAccessible lets that call through even if the
        // bridge class is not public. It returns a JSON string, parsed here.
        Object bridge = shadowOf(web).getJavascriptInterface("YzNetDiskAndroidApp");
        java.lang.reflect.Method getDocData = bridge.getClass().getMethod("getDocData");
        getDocData.setAccessible(true);
        JsonObject data = new com.google.gson.Gson().fromJson((String) getDocData.invoke(bridge), JsonObject.class);
        assertEquals("f2", data.get("fileId").getAsString());
    }

    @Test
    public void officeEditorGivesNoTokensToAnotherPage() throws Exception {
        Intent intent = new Intent().putExtra("accessToken", "t").putExtra("refreshToken", "r");
        Activity editor = Robolectric.buildActivity(EditOfficeActivity.class, intent).setup().get();
        android.webkit.WebView web = editor.findViewById(R.id.web_view);
        // Once the WebView has been pointed at a different page, getDocData answers an empty JSON
        // object, so the intent's tokens are not handed to that page.
        web.loadUrl("https://example.com/");
        Object bridge = shadowOf(web).getJavascriptInterface("YzNetDiskAndroidApp");
        java.lang.reflect.Method getDocData = bridge.getClass().getMethod("getDocData");
        getDocData.setAccessible(true);
        assertEquals("{}", getDocData.invoke(bridge));
    }

    @Test
    public void opensAnOfficeFileInTheFileViewer() throws Exception {
        signInDocuments("d8");
        upload("document", "root", "view.docx", "office bytes".getBytes());
        // Opens on page 2 and adds through the same MoveRootActivity to AddQuickActivity path.
        Activity main = openDocuments("d8", 2);
        click(main, R.id.iv_add_file);
        Activity root = next(main, MoveRootActivity.class);
        click(root, R.id.layout_file_move_root);
        Activity add = next(root, AddQuickActivity.class);
        // Tapping an office file opens X5FileDisplayActivity; the wait passes once the saved copy
        // in DOCUMENT_ROOT_DOWNLOAD holds all 12 uploaded bytes.
        tap(add, "view.docx");
        next(add, com.talnelin.netdisk.activity.X5FileDisplayActivity.class);
        File saved = new File(com.talnelin.netdisk.util.RxFileTool.DOCUMENT_ROOT_DOWNLOAD, "view.docx");
        waitFor(() -> saved.length() == 12);
    }

    @Test
    public void downloadsADocumentAndSaysWhere() throws Exception {
        signInDocuments("d9");
        upload("document", "root", "keep.docx", "kept".getBytes());
        Activity main = openDocuments("d9", 1);
        more(main, "keep.docx");
        click(main, R.id.layout_download);
        File saved = new File(com.talnelin.netdisk.util.RxFileTool.DOCUMENT_ROOT_DOWNLOAD, "keep.docx");
        // Waits for all 4 bytes, then expects a view whose text names the download folder.
        waitFor(() -> saved.length() == 4);
        assertNotNull(view(main, "已下载到（" + com.talnelin.netdisk.util.RxFileTool.DOCUMENT_ROOT_DOWNLOAD + "）"));
    }

    @Test
    public void mainMakesTheDownloadFolderWhileItIsOpen() throws Exception {
        File folder = new File(com.talnelin.netdisk.util.RxFileTool.DOCUMENT_ROOT_DOWNLOAD);
        File[] old = folder.listFiles();
        // The files go first because File.delete fails on a non-empty directory, and listFiles
        // returns null when the folder is absent. Opening main must then create the folder again.
        for (File f : old == null ? new File[0] : old) {
            f.delete();
        }
        folder.delete();
        openDocuments("d12", 1);
        assertTrue(folder.isDirectory());
    }

    @Test
    public void downloadsAnEmptyDocument() throws Exception {
        signInDocuments("d10");
        // A zero-byte file cannot be checked by waiting on its length, since File.length() also
        // returns 0 for a file that does not exist, so only the completion message is checked.
        upload("document", "root", "empty.docx", new byte[0]);
        Activity main = openDocuments("d10", 1);
        more(main, "empty.docx");
        click(main, R.id.layout_download);
        assertNotNull(view(main, "已下载到（" + com.talnelin.netdisk.util.RxFileTool.DOCUMENT_ROOT_DOWNLOAD + "）"));
    }

    @Test
    public void sortReordersQuickAccessAndKeepsTheDirection() throws Exception {
        signInDocuments("d11");
        upload("document", "root", "small.txt", "s".getBytes());
        upload("document", "root", "big.txt", "bigger".getBytes());
        for (String name : new String[]{"small.txt", "big.txt"}) {
            // Puts both files straight into the quick-access cache by turning their backend
            // listing JSON into FileAndFolderClass, with no UI flow.
            com.talnelin.netdisk.util.QuickAccessCache.getInstance().setUploadCache(new com.google.gson.Gson()
                    .fromJson(item("document", "root", name), com.talnelin.netdisk.bean.FileAndFolderClass.class));
        }
        Activity main = openDocuments("d11", 2);
        // Before any sort choice, small.txt sits above big.txt, that is, its row top is smaller.
        waitFor(() -> quickTop(main, "small.txt") < quickTop(main, "big.txt"));
        click(main, R.id.tv_sort_document_home);
        // Sorting by size puts the largest first: big.txt has 6 bytes and small.txt 1, so big.txt
        // moves above.
        click(main, R.id.layout_sort_size);
        waitFor(() -> quickTop(main, "big.txt") < quickTop(main, "small.txt"));
        // back to size from another column: still largest first
        click(main, R.id.layout_sort_name);
        click(main, R.id.layout_sort_size);
        waitFor(() -> quickTop(main, "big.txt") < quickTop(main, "small.txt"));
    }

    /** The top of the quick-access row showing name (MAX_VALUE while it isn't shown). */
    private static int quickTop(Activity main, String name) {
        // shown() finds the quick-access list and find() finds the view with the name inside it.
        android.view.View list = shown(main.getWindow().getDecorView(), R.id.rv_lately_document);
        android.view.View v = list == null ? null : find(list, name);
        if (v == null) {
            return Integer.MAX_VALUE;
        }
        // Climbing to the RecyclerView's direct child gives the whole row, whose top is in list
        // coordinates and so is comparable between rows. A missing row returns MAX_VALUE, so a
        // comparison involving one stays false until both rows are laid out.
        while (v.getParent() != list) {
            v = (android.view.View) v.getParent();
        }
        return v.getTop();
    }
}
