/*
 * Opens the meeting's web screens from routes, from router events and from the screens that launch
 * them, then checks that each binds a fresh Webview view model and reacts to its properties.
 * page() counts the live Webview view models, builds the activity, then waits until the count has
 * grown and the last action matches. A lingering model from an earlier screen cannot satisfy the
 * wait. route() only adds the step that turns a scheme and its extras into an intent. Setup comes
 * from WebScanServicesTest.start(), and some intents are read back through
 * AccountScreensTest.started().
 */
package com.tencent.wemeet.sdk.meeting.inmeeting;

import static com.tencent.wemeet.sdk.appcommon.define.ServiceDefine.kRouterService;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelHistoricalMeetingsDetail;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelWebview;
import static com.tencent.wemeet.sdk.appcommon.define.resource.common.webview.RProp.WebviewVm_kExternalCallback;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.tencent.wemeet.SdkCore;
import com.tencent.wemeet.sdk.R;
import com.tencent.wemeet.sdk.WebScanServicesTest;
import com.tencent.wemeet.sdk.account.AccountScreensTest;
import com.tencent.wemeet.sdk.appcommon.Variant;
import com.tencent.wemeet.sdk.meeting.historymeeting.HistoryMeetingDetailInfoActivity;
import com.tencent.wemeet.sdk.meeting.historymeeting.PlayRecordWebViewActivity;
import com.tencent.wemeet.standin.CoreStandIn;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The meeting's web screens open from their routes or callers, get the remote Webview view model (78) and react to it. */
@RunWith(RobolectricTestRunner.class)
public class MeetingWebScreensTest {
    @Before
    public void start() throws Exception {
        // Reuses the setup of WebScanServicesTest by calling its start() on a new instance.
        new WebScanServicesTest().start();
    }

    /** Starts the web screen of the Intent; it gets a remote view model whose last action is {@code action}. */
    private static <T extends Activity> T page(Class<T> cls, Intent intent, int action) throws Exception {
        // The intent must already name cls, so a route that resolves to another screen fails here
        // instead of building the wrong activity.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        int live = CoreStandIn.liveViewModels(kViewModelWebview);
        T page = Robolectric.buildActivity(cls, intent).setup().get();
        // Both conditions are needed: a higher count shows a new view model bound for this screen,
        // and the action shows it has sent its first request. For example, the second route in the
        // loop below must raise the count past what the first one left.
        SdkCore.await(cls.getSimpleName() + " remote view model",
                () -> CoreStandIn.liveViewModels(kViewModelWebview) > live && CoreStandIn.lastAction(kViewModelWebview) == action);
        return page;
    }

    private static <T extends Activity> T route(Class<T> cls, String scheme, Map<String, Object> extras, int action) throws Exception {
        return page(cls, AccountScreensTest.route(scheme, extras), action);
    }

    @Test
    public void webViewOpensFromItsRoutesAndFromTheCoresBrowserNavigation() throws Exception {
        // Both schemes lead to GestureUIWebViewActivity, whose title comes from web_view_title.
        for (String scheme : new String[] {"wemeet://page/webview", "wemeet://page/sso_login"}) {
            Activity web = route(GestureUIWebViewActivity.class, scheme, Map.of("url", "http://127.0.0.1/sso",
                    "web_view_title", "Sign in", "cookie", "sid=1"), 0);
            assertEquals("Sign in", ((TextView) web.findViewById(R.id.tvTitle)).getText().toString());
        }
        // router event 2: the URL in the inner web view, else in the system browser
        CoreStandIn.emit(kRouterService, 2, Variant.CREATOR.ofMap(Map.of("router_url", "http://127.0.0.1/help",
                "use_inner_webview", true, "add_new_task_flag", false)).getVariant());
        // started() returns the intent the event launched; page() then checks that it names
        // GestureUIWebViewActivity and builds it.
        Intent inner = AccountScreensTest.started();
        page(GestureUIWebViewActivity.class, inner, 0);
        assertEquals("http://127.0.0.1/help", inner.getStringExtra("url"));
        // With use_inner_webview false and add_new_task_flag true, the URL goes to an ACTION_VIEW
        // intent with FLAG_ACTIVITY_NEW_TASK set, tested with a bitwise and.
        CoreStandIn.emit(kRouterService, 2, Variant.CREATOR.ofMap(Map.of("router_url", "http://127.0.0.1/help",
                "use_inner_webview", false, "add_new_task_flag", true)).getVariant());
        Intent browser = AccountScreensTest.started();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue((browser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void meetingDocsListOpensTheDocumentTheCoreNames() throws Exception {
        // The meeting id is given to the route as the string "7".
        Activity info = AccountScreensTest.open("wemeet://page/history/meeting_info", Map.of("meeting_id", "7"),
                HistoryMeetingDetailInfoActivity.class);
        CoreStandIn.setProp(kViewModelHistoricalMeetingsDetail, 290013, Variant.CREATOR.ofMap(Map.of("docs_list_url", "http://127.0.0.1/docs",
                "subject", "Roadmap", "upload_button_show", true, "upload_permission", true)).getVariant());
        CoreStandIn.setProp(kViewModelHistoricalMeetingsDetail, 290013, Variant.CREATOR.ofPair("docs_list_url", "").getVariant());
        // The docs list is started for result, and its intent is taken from the info screen's
        // shadow.
        Intent docs = shadowOf(info).getNextStartedActivityForResult().intent;
        page(DocsListWebViewActivity.class, docs, 2);
        // the docs plugin learns the meeting and the upload permission
        Variant.Map plugin = CoreStandIn.lastParams(kViewModelWebview).asMap();
        assertEquals("DocsWebViewPlugin", plugin.getString("module"));
        // The string "7" from the route reaches the docs plugin as the long 7 under
        // param.meeting_id.
        assertEquals(7L, plugin.get("param").asMap().getInteger("meeting_id"));

        // Callback action 202 carries the document's fields; setting callback_action 0 right after
        // clears the property again.
        CoreStandIn.setProp(kViewModelWebview, WebviewVm_kExternalCallback, Variant.CREATOR.ofMap(Map.of("callback_action", 202L, "param", Map.of(
                "location_href_shield", List.of(), "window_open_shield", List.of(),
                "detail_doc_url", "http://127.0.0.1/doc/1", "modify_button_show", true, "doc_name", "Plan",
                "doc_id", "d1", "doc_type", 1L, "modify_permission", 0L))).getVariant());
        CoreStandIn.setProp(kViewModelWebview, WebviewVm_kExternalCallback, Variant.CREATOR.ofPair("callback_action", 0L).getVariant());
        Intent detail = AccountScreensTest.started();
        // The detail screen's plugin gets doc_id d1, and its intent carries the meeting id as a
        // long extra.
        page(DetailDocWebViewActivity.class, detail, 2);
        assertEquals("d1", CoreStandIn.lastParams(kViewModelWebview).asMap().get("param").asMap().getString("doc_id"));
        assertEquals(7L, detail.getLongExtra("meeting_id", 0));
    }

    @Test
    public void voteClosesWithoutAResultAndPlayRecordCopiesItsLink() throws Exception {
        Activity vote = route(VoteWebViewActivity.class, "wemeet://page/vote_list",
                Map.of("vote_url", "http://127.0.0.1/vote"), 0);
        // Closing the vote finishes it with RESULT_CANCELED, so no result goes back to its caller.
        vote.findViewById(R.id.btnClose).performClick();
        assertTrue(vote.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(vote).getResultCode());

        Activity play = route(PlayRecordWebViewActivity.class, "wemeet://page/live_record_play", Map.of("title", "Replay",
                "url", "http://127.0.0.1/replay", "copy_text", "Copy link", "toast_msg", "Copied"), 0);
        // Refresh on the replay screen opens an action sheet whose button label is copy_text.
        play.findViewById(R.id.btnRefresh).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        TextView copy = sheet.findViewById(R.id.action_sheet_button);
        assertEquals("Copy link", copy.getText().toString());
        ((View) copy.getParent().getParent()).performClick();
        ClipboardManager clipboard = (ClipboardManager) SdkCore.app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://127.0.0.1/replay", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
