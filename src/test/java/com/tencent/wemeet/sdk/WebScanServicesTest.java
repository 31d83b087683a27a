/*
 * Drives SDK screens and helpers under Robolectric, with the meeting core answered through
 * CoreStandIn. It covers web pages and their remote view models, the pay page's WeChat callbacks,
 * the bonus pay form and money input, gallery QR scanning, the upgrade alert and download
 * notification, the sharing sheet, the file provider and the screenshot detector. Before each test
 * the SDK is started clean, the web services are wired and camera and storage permissions are
 * granted. Tests open screens by route through AccountScreensTest.open and push values into view
 * models with CoreStandIn.setProp. They read back the action and params the screen sent with
 * lastAction and lastParams, usually after SdkCore.await has run the main looper until a condition
 * holds.
 */
package com.tencent.wemeet.sdk;

import static com.tencent.wemeet.sdk.appcommon.define.ServiceDefine.Cookie_kCallFuncConcatCookie;
import static com.tencent.wemeet.sdk.appcommon.define.ServiceDefine.WebView_kCallFuncGetWebX5CoreEnable;
import static com.tencent.wemeet.sdk.appcommon.define.ServiceDefine.kCookieService;
import static com.tencent.wemeet.sdk.appcommon.define.ServiceDefine.kWebViewService;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelPackage;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelRedPacketSender;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelScanQrcode;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelShare;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelWebview;
import static com.tencent.wemeet.sdk.appcommon.define.resource.common.invite.RProp.ShareVm_kDialInviteVisible;
import static com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.RProp.WebviewVm_kCheckExternalUrlResult;
import static com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.RProp.WebviewVm_kExternalCallback;
import static com.tencent.wemeet.sdk.appcommon.define.resource.idl.scan_qrcode.WRViewModel.Action_ScanQrcode_VerifyQrcodeFields_kStringText;
import static com.tencent.wemeet.sdk.appcommon.define.resource.idl.scan_qrcode.WRViewModel.Prop_ScanQrcode_kMapPermissionInfo;
import static com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.upgrade.RProp.PackageVm_kShowPackageUpgradePolicyOptionalAlert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.wemeet.SdkCore;
import com.tencent.wemeet.sdk.account.AccountScreensTest;
import com.tencent.wemeet.sdk.activityguide.ExternalLinkWebViewActivity;
import com.tencent.wemeet.sdk.activityguide.TransparentWebViewActivity;
import com.tencent.wemeet.sdk.appcommon.Variant;
import com.tencent.wemeet.sdk.appcommon.remote.AppCommonService;
import com.tencent.wemeet.sdk.auth.impl.wechat.WxLoginService;
import com.tencent.wemeet.sdk.base.widget.actionsheet.ShareActionSheet;
import com.tencent.wemeet.sdk.bonus.pay.BonusPayActivity;
import com.tencent.wemeet.sdk.bonus.pay.BonusPayView;
import com.tencent.wemeet.sdk.bonus.pay.PortraitBonusPayFragment;
import com.tencent.wemeet.sdk.bonus.pay.view.BonusMoneyInputView;
import com.tencent.wemeet.sdk.fileprovider.WeMeetFileProvider;
import com.tencent.wemeet.sdk.meeting.premeeting.home.HomeActivity;
import com.tencent.wemeet.sdk.pay.PayWebViewActivity;
import com.tencent.wemeet.sdk.qrscan.ScanActivity;
import com.tencent.wemeet.sdk.sharing.view.MeetingSharingActionSheet;
import com.tencent.wemeet.sdk.util.ScreenshotDetector;
import com.tencent.wemeet.standin.CoreStandIn;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Web pages with remote view models, bonus pay, QR scan, upgrade, sharing, services and file provider. */
@RunWith(RobolectricTestRunner.class)
public class WebScanServicesTest {
    /**
     * The prop id under which the tests set {state, data} maps on the package and share view
     * models; its value is taken from android.R.attr.theme as it stands.
     */
    private static final int STATE = android.R.attr.theme;

    @Before
    public void start() throws Exception {
        // startClean comes first; then webServices registers the binders that web pages bind to.
        // The grant makes permission checks for camera and storage pass.
        AccountScreensTest.startClean();
        webServices();
        shadowOf(SdkCore.app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** What web pages reach: the core's web-view and cookie services and AppCommonService's binder. */
    public static void webServices() {
        // the core's web-view service: the system web view, not X5
        CoreStandIn.answer(kWebViewService, WebView_kCallFuncGetWebX5CoreEnable, Variant.CREATOR.ofBoolean(false).getVariant());
        // its cookie service: the page's cookie as given
        CoreStandIn.answer(kCookieService, Cookie_kCallFuncConcatCookie, Variant.CREATOR.ofString("").getVariant());
        // web pages reach the core through AppCommonService, bound with this intent
        Intent bind = new Intent(SdkCore.app, AppCommonService.class).setPackage(SdkCore.app.getPackageName());
        // Robolectric binds a service only through a registered binder, so the binder from a
        // created AppCommonService is registered for exactly this intent.
        shadowOf(SdkCore.app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(),
                Robolectric.buildService(AppCommonService.class, bind).create().get().onBind(bind));
        // WxLoginService has no binder (onBind null): on a device it never connects
        shadowOf(SdkCore.app).declareComponentUnbindable(new ComponentName(SdkCore.app, WxLoginService.class));
    }

    @Test
    public void webPagesGetRemoteViewModels() throws Exception {
        // Each row holds the page class, its route and the action its web-view view model must
        // send last (0, 1 and 12). After the loop, page holds the external-link page, which the
        // refusal check uses.
        Object[][] pages = {
                {TransparentWebViewActivity.class, "wemeet://page/activity_guide", 0},
                {PayWebViewActivity.class, "wemeet://page/pay/webview", 1},
                {ExternalLinkWebViewActivity.class, "wemeet://page/external_link", 12}};
        Activity page = null;
        for (Object[] p : pages) {
            // The live count is read before opening, so the wait can tell that this page made a
            // new view model rather than one left from an earlier page.
            int live = CoreStandIn.liveViewModels(kViewModelWebview);
            page = AccountScreensTest.open((String) p[1], Map.of("url", "http://127.0.0.1/page"), (Class<? extends Activity>) p[0]);
            SdkCore.await(p[1] + " remote view model", () -> CoreStandIn.liveViewModels(kViewModelWebview) > live
                    && CoreStandIn.lastAction(kViewModelWebview) == (int) p[2]);
        }
        // the core refuses the external link: the page shows its failure view
        CoreStandIn.setProp(kViewModelWebview, WebviewVm_kCheckExternalUrlResult, Variant.CREATOR.ofPair("can_open", false).getVariant());
        // The failure view is found on the external-link page; the await runs the main looper
        // until it turns visible, or fails after 20 seconds.
        View failed = page.findViewById(R.id.wvLoadFailed);
        SdkCore.await("refused link", () -> failed.getVisibility() == View.VISIBLE);
    }

    @Test
    public void payPageWeChatActionsWithoutWeChatShowTheNotInstalledToast() throws Exception {
        // As with the other pages, the pay page is ready once a new web-view view model exists and
        // its last action is 1.
        int live = CoreStandIn.liveViewModels(kViewModelWebview);
        PayWebViewActivity pay = AccountScreensTest.open("wemeet://page/pay/webview",
                Map.of("url", "http://127.0.0.1/pay"), PayWebViewActivity.class);
        SdkCore.await("pay page remote view model", () -> CoreStandIn.liveViewModels(kViewModelWebview) > live && CoreStandIn.lastAction(kViewModelWebview) == 1);
        // 400 (pay through WeChat) and 401 (bind WeChat) find no WeChat here: a toast, the page stays and nothing is paid
        Dialog toast = null;
        // Both callbacks are sent in turn, and each must raise a dialog of its own with the
        // not-installed text.
        for (Map<String, Object> action : List.of(Map.of("callback_action", 400L, "param", Map.of("url", "http://127.0.0.1/wxpay")),
                Map.of("callback_action", 401L, "param", Map.of("type", "1")))) {
            CoreStandIn.setProp(kViewModelWebview, WebviewVm_kExternalCallback, Variant.CREATOR.ofMap(action).getVariant());
            // The latest dialog must differ from the one seen after the previous action (null
            // before the first), so each callback shows a fresh toast.
            assertTrue(toast != ShadowDialog.getLatestDialog());
            toast = ShadowDialog.getLatestDialog();
            assertEquals(pay.getString(R.string.wm_wechat_not_installed),
                    ((TextView) toast.findViewById(R.id.tvContent)).getText().toString());
        }
        // Callback action 0 then leaves the page open and starts no activity, and lastAction is
        // still the 1 sent on opening.
        CoreStandIn.setProp(kViewModelWebview, WebviewVm_kExternalCallback, Variant.CREATOR.ofPair("callback_action", 0L).getVariant());
        assertFalse(pay.isFinishing());
        assertNull(AccountScreensTest.started());
        assertEquals(1, CoreStandIn.lastAction(kViewModelWebview));
    }

    @Test
    public void bonusPayShowsTheFormItsViewModelHasOnAttach() throws Exception {
        // the core has the form when the screen attaches, before its fragments have their views
        Map<String, Object> form = new HashMap<>();
        // Each text field of the form has its own key as its value, so any text shown can be
        // traced to its key.
        for (String key : new String[]{"title", "back_text", "lucky_red_packet_name", "normal_red_packet_name",
                "normal_red_packet_change_action", "lucky_red_packet_change_action", "money_hint", "money_unit",
                "red_packet_number", "red_packet_number_hint", "red_packet_number_unit", "member_count_tips",
                "money_return_tips", "wishing_words_hint", "average_money_text", "total_money_text"}) {
            form.put(key, key);
        }
        // The money and number limits are strings, while the wishing-word limits and bonus type
        // are ints.
        form.putAll(Map.of("send_action_name", "send", "max_input_money", "200", "max_input_number", "100",
                "max_wishing_words", 20, "wishing_byte_length_utf8_limit", 60, "bonus_type", 1));
        // The form is set under prop 200008 before the screen opens, so it is already in the view
        // model when the screen attaches.
        CoreStandIn.setProp(kViewModelRedPacketSender, 200008, Variant.CREATOR.ofMap(form).getVariant());
        BonusPayActivity pay = AccountScreensTest.open("wemeet://page/bonus_pay", Map.of(), BonusPayActivity.class);
        // At least one red-packet-sender view model is live once the screen is open.
        assertTrue(CoreStandIn.liveViewModels(kViewModelRedPacketSender) > 0);
        // the shown (portrait) form; the landscape one shares its container
        View portrait = pay.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PortraitBonusPayFragment).findFirst().get().requireView();
        // The send button shows send_action_name from the form, which proves the portrait fragment
        // got the form.
        assertEquals("send", ((TextView) portrait.findViewById(R.id.bonusPay)).getText().toString());
    }

    @Test
    public void bonusMoneyWhoseDotIsDeletedStaysWithinTheMaximum() {
        BonusMoneyInputView money = new BonusMoneyInputView(SdkCore.app);
        // With a maximum of 200, deleting the dot from "19.99" would leave 1999. The input cuts
        // this to "199", which is within the maximum.
        money.setMaxMoney(200f);
        money.getContent().append("19.99");
        money.getContent().delete(2, 3); // the dot: "1999" is above the maximum
        assertEquals("199", money.getContent().toString());
    }

    @Test
    public void galleryQrCodeGoesToTheScanViewModel() throws Exception {
        String text = "wemeet://page/join?code=246813579";
        // ZXing's BitMatrix marks dark modules true; they are drawn black (0) on white (0xffffff)
        // in a 240 by 240 RGB image.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xffffff);
            }
        }
        // The image is saved as a temporary PNG so the gallery pick can return it as a file Uri.
        File png = File.createTempFile("qrcode", ".png");
        ImageIO.write(image, "png", png);

        ScanActivity scan = AccountScreensTest.open("wemeet://page/scan_qrcode", Map.of(), ScanActivity.class);
        assertTrue(CoreStandIn.liveViewModels(kViewModelScanQrcode) > 0);
        // the view model asks for the gallery (storage permission type 1); the pick gives the PNG
        CoreStandIn.setProp(kViewModelScanQrcode, Prop_ScanQrcode_kMapPermissionInfo, Variant.CREATOR.ofPair("670028", 1).getVariant());
        // Idling the main looper lets the screen act on the permission prop and start the pick.
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick result carries the PNG's Uri. The screen decodes it and sends action 670046,
        // whose params hold the decoded text, equal to the text encoded.
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        SdkCore.await("scan result", () -> CoreStandIn.lastAction(kViewModelScanQrcode) == 670046);
        assertEquals(text, CoreStandIn.lastParams(kViewModelScanQrcode).asMap().getString(Action_ScanQrcode_VerifyQrcodeFields_kStringText));
    }

    @Test
    public void upgradeOffersTheNewVersionAndShowsItsDownload() throws Exception {
        // The upgrade alert is checked while the home screen is open.
        AccountScreensTest.open("wemeet://page/home", Map.of(), HomeActivity.class);
        // the optional update alert: its version and description, then "upgrade now" hands the alert's data back
        Map<String, Object> update = Map.of("display_version", "3.0.0", "features_description", "fixes", "upgrade_policy", 1);
        CoreStandIn.setProp(kViewModelPackage, PackageVm_kShowPackageUpgradePolicyOptionalAlert, Variant.CREATOR.ofMap(update).getVariant());
        // The alert is shown through the main looper, so the looper is idled before the latest
        // dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("3.0.0", ((TextView) dialog.findViewById(R.id.tvPackageVersion)).getText().toString());
        assertEquals("fixes", ((TextView) dialog.findViewById(R.id.tvFeatureDescription)).getText().toString());
        // The optional alert shows a negative button beside the positive one.
        assertTrue(dialog.findViewById(R.id.btnNegative).isShown());
        // The positive click sends action 2 with the alert's data (display_version 3.0.0) and
        // closes the dialog.
        dialog.findViewById(R.id.btnPositive).performClick();
        assertEquals(2, CoreStandIn.lastAction(kViewModelPackage));
        assertEquals("3.0.0", CoreStandIn.lastParams(kViewModelPackage).asMap().getString("display_version"));
        assertFalse(dialog.isShowing());
        // "later" declines it
        CoreStandIn.setProp(kViewModelPackage, PackageVm_kShowPackageUpgradePolicyOptionalAlert, Variant.CREATOR.ofMap(Map.of("display_version", "3.0.1", "features_description", "fixes")).getVariant());
        shadowOf(Looper.getMainLooper()).idle();
        // On the second alert, the negative click sends action 4.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNegative).performClick();
        assertEquals(4, CoreStandIn.lastAction(kViewModelPackage));

        // Download state 4 with 50 of 100 bytes gives notification 2, whose title holds 50%. The
        // notification is fetched while state 4 is set, before state 0 is sent, and checked
        // afterwards.
        Map<String, Object> data = Map.of("downloaded_size", 50L, "total_size", 100L);
        CoreStandIn.setProp(kViewModelPackage, STATE, Variant.CREATOR.ofMap(Map.of("state", 4, "data", data)).getVariant());
        NotificationManager manager = (NotificationManager) SdkCore.app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification progress = shadowOf(manager).getNotification(2);
        CoreStandIn.setProp(kViewModelPackage, STATE, Variant.CREATOR.ofPair("state", 0).getVariant());
        assertNotNull(progress);
        assertTrue(progress.extras.getString(Notification.EXTRA_TITLE).contains("50%"));
    }

    @Test
    public void sharingSheetCopiesTheInvitation() throws Exception {
        // BonusPayActivity only hosts the sheet, which is built on its BonusPayView.
        BonusPayActivity host = AccountScreensTest.open("wemeet://page/bonus_pay", Map.of(), BonusPayActivity.class);
        MeetingSharingActionSheet sheet = new MeetingSharingActionSheet((BonusPayView) host.findViewById(R.id.bonusPayView), null);
        // Dial-invite visibility is set to true before the sheet is shown.
        CoreStandIn.setProp(kViewModelShare, ShareVm_kDialInviteVisible, Variant.CREATOR.ofBoolean(true).getVariant());
        sheet.show();
        // Clicking the item with action 22 must find a cell; the sheet then sends action 1 with
        // type 2.
        assertTrue(clickAction(sheet.getWindow().getDecorView(), 22));
        assertEquals(1, CoreStandIn.lastAction(kViewModelShare));
        assertEquals(2, CoreStandIn.lastParams(kViewModelShare).asMap().getInt("type"));
        // the core answers with the invitation text, which goes to the clipboard
        CoreStandIn.setProp(kViewModelShare, STATE, Variant.CREATOR.ofMap(Map.of("state", 1,
                "data", Map.of("message", "join 246813579", "sub_type", 1))).getVariant());
        // The clipboard is read while state 1 is set, and then state 0 is sent.
        ClipboardManager clipboard = (ClipboardManager) SdkCore.app.getSystemService(Context.CLIPBOARD_SERVICE);
        CharSequence copied = clipboard.getPrimaryClip().getItemAt(0).getText();
        CoreStandIn.setProp(kViewModelShare, STATE, Variant.CREATOR.ofPair("state", 0).getVariant());
        assertEquals("join 246813579", copied.toString());
    }

    /** Clicks the sheet item of the action, as a tap on its cell does. */
    private static boolean clickAction(View view, int action) {
        // Searches the view tree depth first. In a GridView it clicks the first adapter item whose
        // action matches, with a new cell from getView as the clicked view, and returns what
        // performItemClick returns.
        if (view instanceof GridView) {
            GridView grid = (GridView) view;
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                if (((ShareActionSheet.ActionSheetItem) grid.getAdapter().getItem(i)).action == action) {
                    return grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
                }
            }
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // The search stops at the first child subtree where a click happened.
                if (clickAction(group.getChildAt(i), action)) return true;
            }
        }
        // Gives false when no GridView in this subtree has an item with the action.
        return false;
    }

    @Test
    public void fileProviderServesAFile() throws Exception {
        // The file is written under the cache dir, so getUriForFile maps it to the cache path of
        // the package name plus ".wemeet.fileprovider".
        File file = new File(SdkCore.app.getCacheDir(), "invite.ics");
        Files.write(file.toPath(), "BEGIN:VCALENDAR".getBytes(StandardCharsets.UTF_8));
        Uri uri = WeMeetFileProvider.Companion.getUriForFile(SdkCore.app, file);
        assertEquals("content://" + SdkCore.app.getPackageName() + ".wemeet.fileprovider/cache/invite.ics", uri.toString());
        try (Cursor cursor = SdkCore.app.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("invite.ics", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // 15 is the byte length of "BEGIN:VCALENDAR" in UTF-8.
            assertEquals(15, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    /** The media store as Android 11 and newer answer: a limit clause in the sort order is refused. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Any sort order that holds "limit", in any case, is refused, so a query with a limit
            // clause fails here.
            if (sortOrder != null && sortOrder.toLowerCase().contains("limit")) {
                throw new IllegalArgumentException("Invalid token limit");
            }
            // One row with a path and a time in seconds; addRow needs the caller's projection to
            // have exactly two columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {"/sdcard/Pictures/Screenshots/shot.png", 1700000000L});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void screenshotDetectorReportsANewScreenshot() {
        // Registered under MediaStore's authority, so the detector's queries reach
        // MediaStoreProvider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        List<String> shots = new ArrayList<>();
        ScreenshotDetector detector = new ScreenshotDetector(SdkCore.app, shots::add);
        detector.startDetection();
        // A change on the external images Uri is reported to the detector once the main looper is
        // idled.
        SdkCore.app.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
        detector.stopDetection();
        // The path from the provider's single row is reported exactly once.
        assertEquals(List.of("/sdcard/Pictures/Screenshots/shot.png"), shots);
    }
}
