/*
 * Robolectric tests showing that the meeting's other screens open from their routes or their
 * callers and bind their view models. The shared open() helper checks the target class and that a
 * new view model of the given type came alive; FaceBeautyScreensTest also calls it. Some tests
 * then play the core's side through CoreStandIn props and check the rows drawn and the actions
 * sent. These cover red packet details, virtual backgrounds and country picking for the dial
 * invite. The last two tests exercise widgets alone: a masked phone number field and a video
 * tile's scale type.
 */
package com.tencent.wemeet.sdk.meeting.inmeeting;

import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelChattingImagePreview;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelCooperationSetting;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelDialInvite;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelHandsup;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelMeetingSetting;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelNetworkDetector;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelPayInfo;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelQueryContact;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelQueryCountryCode;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelRedPacketGallery;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelRedPacketReceiver;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelSettingForMobile;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelSimultaneousMenuList;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelVbgPicSetting;
import static com.tencent.wemeet.sdk.appcommon.define.resource.common.settings.RProp.VirtualBgSettingsVm_kBkgList;
import static com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.QueryCountryCodeVm_kCountryCodeList;
import static com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.schedule.RProp.QueryCountryCodeVm_kSelectCountryComplete;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.tencent.wemeet.SdkCore;
import com.tencent.wemeet.sdk.R;
import com.tencent.wemeet.sdk.account.AccountScreensTest;
import com.tencent.wemeet.sdk.meeting.inmeeting.redpacket.RedPacketGalleryActivity;
import com.tencent.wemeet.sdk.meeting.inmeeting.redpacket.RedPacketGalleryDetailActivity;
import com.tencent.wemeet.sdk.meeting.inmeeting.redpacket.SingleRedPacketGalleryActivity;
import com.tencent.wemeet.sdk.meeting.inmeeting.view.HideNumberEditText;
import com.tencent.wemeet.sdk.meeting.inmeeting.view.im.ImageInfo;
import com.tencent.wemeet.sdk.meeting.inmeeting.view.photoview.ChattingImagePreviewActivity;
import com.tencent.wemeet.sdk.meeting.inmeeting.view.video.VideoTileItemView;
import com.tencent.wemeet.sdk.appcommon.Variant;
import com.tencent.wemeet.standin.CoreStandIn;
import com.tencent.xcast.GLVideoView;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The other screens of a meeting open from their routes and callers and get their view models. */
@RunWith(RobolectricTestRunner.class)
public class InMeetingScreensTest {
    @Before
    public void start() throws Exception {
        AccountScreensTest.startClean();
    }

    /** Opens the Intent's screen, checks that the view of viewModelType got a new view model, and leaves it open. */
    static ActivityController<? extends Activity> open(Class<? extends Activity> cls, Intent intent, int viewModelType) {
        // The Intent must already name the expected class, so a route that resolves elsewhere
        // fails here.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Counting before setup() lets the check below show that this screen bound a new view
        // model of the given type.
        int before = CoreStandIn.liveViewModels(viewModelType);
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls, intent).setup();
        assertTrue(cls.getSimpleName(), CoreStandIn.liveViewModels(viewModelType) > before);
        // The screen stays open; callers destroy it or keep using it.
        return screen;
    }

    @Test
    public void routedScreensOpenWithTheirViewModels() {
        // Each row gives a route scheme, the activity it must open and the view model type that
        // activity must bind.
        Object[][] routes = {
            {"wemeet://page/handsup_list", HandsupListActivity.class, kViewModelHandsup},
            {"wemeet://page/red_packet_gallery", RedPacketGalleryActivity.class, kViewModelRedPacketGallery},
            {"wemeet://page/setting", SettingActivity.class, kViewModelMeetingSetting},
            {"wemeet://page/inmeeting/setting_for_mobile", SettingInMeetingActivity.class, kViewModelSettingForMobile},
            {"wemeet://page/network_detect", SettingNetworkDetectorActivity.class, kViewModelNetworkDetector},
            {"wemeet://page/inmeeting/cooperationSetting", CooperationSettingActivity.class, kViewModelCooperationSetting},
            {"wemeet://page/payinfo", AccountInfoActivity.class, kViewModelPayInfo},
            {"wemeet://page/inmeeting/setting/backgroundblur", UserSettingVirtualbackground.class, kViewModelVbgPicSetting},
        };
        for (Object[] r : routes) {
            // The table is an Object array, so each class needs an unchecked cast.
            @SuppressWarnings("unchecked") Class<? extends Activity> cls = (Class<? extends Activity>) r[1];
            // Each screen is destroyed before the next one opens.
            open(cls, AccountScreensTest.route((String) r[0], Map.of()), (Integer) r[2]).destroy();
        }
        Intent settings = AccountScreensTest.route("wemeet://page/profile/setting", Map.of());
        // This route is only built and laid out; no view model count is checked.
        Robolectric.buildActivity(UserListMeetingSettingActivity.class, settings).setup().destroy(); // layout only
    }

    @Test
    public void redPacketScreensShowTheirExtras() {
        // The ticket t1 travels in the route's params.
        ActivityController<? extends Activity> detail = open(RedPacketGalleryDetailActivity.class,
                AccountScreensTest.route("wemeet://page/red_packet_detail", Map.of("ticket", "t1")), kViewModelRedPacketReceiver);
        assertEquals(8, CoreStandIn.lastAction(kViewModelRedPacketReceiver)); // the ticket goes to the view model
        // the core answers with the packet's details: the sender's part, then its receivers
        CoreStandIn.setProp(kViewModelRedPacketReceiver, InMeetingActivityTest.STATEFUL, Variant.CREATOR.ofMap(Map.of("state", 102, "data", Map.of(
                "ticket", "t1", "sender_info", Map.of("nickname", "Ada"), "desc", "Cheers", "has_received", false, "summary", "1 of 1 taken",
                "has_next_page", false, "receivers", List.of(Map.of("receiver_info", Map.of("nickname", "Bo"),
                        "received_money", "1.00", "received_time", "10:00", "is_lucky", true, "desc", "Luckiest"))))).getVariant());
        shadowOf(Looper.getMainLooper()).idle();
        // Row 0 is the sender header and row 1 the first receiver, so Ada and Bo land in different
        // row layouts.
        RecyclerView rows = detail.get().findViewById(R.id.rvRedPacketUnPack);
        assertEquals("Ada", ((TextView) rows.getChildAt(0).findViewById(R.id.tvRedPacketUnBoxSender)).getText().toString());
        assertEquals("Bo", ((TextView) rows.getChildAt(1).findViewById(R.id.tvRecipientName)).getText().toString());
        // Closes the detail screen before another screen with the same view model type opens.
        detail.destroy();
        Activity single = open(SingleRedPacketGalleryActivity.class, AccountScreensTest.route(
                "wemeet://page/single_red_packet_gallery", Map.of("data", Map.of("from_in_meeting_bullet", true))), kViewModelRedPacketReceiver).get();
        assertEquals(single.getString(R.string.wm_close_red_packet_hint),
                ((TextView) single.findViewById(R.id.tvRedPacketGalleryClose)).getText().toString());
    }

    @Test
    public void virtualBackgroundsListTheCoresAndSendTheChosenOne() {
        Activity backgrounds = open(UserSettingVirtualbackground.class,
                AccountScreensTest.route("wemeet://page/inmeeting/setting/backgroundblur", Map.of()), kViewModelVbgPicSetting).get();
        backgrounds.onWindowFocusChanged(true); // the row is built once the window has focus
        // Three entries, the third without text; each one becomes a grid child.
        CoreStandIn.setProp(kViewModelVbgPicSetting, VirtualBgSettingsVm_kBkgList, Variant.CREATOR.ofList(List.of(
                Map.of("is_selected", true, "type", 0, "text", "None", "path", ""),
                Map.of("is_selected", false, "type", 1, "text", "Blur", "path", ""),
                Map.of("is_selected", false, "type", 2, "path", ""))).getVariant());
        shadowOf(Looper.getMainLooper()).idle();
        GridView row = backgrounds.findViewById(R.id.grid);
        assertEquals(3, row.getChildCount());
        row.getChildAt(1).performClick();
        // A click on child 1 sends action 1 with index 1, the clicked position.
        assertEquals(1, CoreStandIn.lastAction(kViewModelVbgPicSetting));
        assertEquals(1, CoreStandIn.lastParams(kViewModelVbgPicSetting).asMap().getInt("index"));
    }

    /**
     * Clears queued starts, so the return value is the Intent this click started, or null if it
     * started none.
     */
    static Intent click(View view) {
        shadowOf(SdkCore.app).clearNextStartedActivities();
        view.performClick();
        return shadowOf(SdkCore.app).getNextStartedActivity();
    }

    @Test
    public void callersOpenPstnInviteChannelsAndImagePreview() {
        // Opened from a plain Intent, as its caller would, not from a route.
        Activity invite = open(PSTNDialInviteActivity.class, new Intent(SdkCore.app, PSTNDialInviteActivity.class), kViewModelDialInvite).get();
        // click() returns the started Intent, and open() then checks that it targets the search
        // screen.
        open(PSTNSearchContactsActivity.class, click(invite.findViewById(R.id.btnInviteFindContacts)), kViewModelQueryContact);
        Activity countries = open(ChooseCountryActivity.class, click(invite.findViewById(R.id.lvChooseCountry)), kViewModelQueryCountryCode).get();
        CoreStandIn.setProp(kViewModelQueryCountryCode, QueryCountryCodeVm_kCountryCodeList, Variant.CREATOR.ofList(List.of(Map.of("country_name", "China", "show_country_code", "86",
                "dial_country_code", "86", "section_name", "C"))).getVariant());
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = countries.findViewById(R.id.lvChooseCountryList);
        // Clicks position 0 with id 0, the only country in the list.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(4, CoreStandIn.lastAction(kViewModelQueryCountryCode));
        // the chosen country goes back to the dial screen
        CoreStandIn.setProp(kViewModelQueryCountryCode, QueryCountryCodeVm_kSelectCountryComplete, Variant.CREATOR.ofMap(Map.of("country_name", "China", "show_country_code", "86",
                "dial_country_code", "86")).getVariant());
        // The dial screen's label joins the country name and the code: "China" and "86" give
        // "China +86".
        assertEquals("China +86", ((TextView) invite.findViewById(R.id.tvCountryCode)).getText().toString());
        open(SimultaneousChannelActivity.class, new Intent(SdkCore.app, SimultaneousChannelActivity.class), kViewModelSimultaneousMenuList);
        // The preview gets an empty ImageInfo and situation 1.
        open(ChattingImagePreviewActivity.class, new Intent(SdkCore.app, ChattingImagePreviewActivity.class)
                .putExtra("imageInfo", new ImageInfo()).putExtra("situation", 1), kViewModelChattingImagePreview);
    }

    @Test
    public void typingOverAPickedContactsMaskedNumberKeepsTheTypedDigit() {
        Activity invite = open(PSTNDialInviteActivity.class, new Intent(SdkCore.app, PSTNDialInviteActivity.class), kViewModelDialInvite).get();
        HideNumberEditText phone = invite.findViewById(R.id.etPhoneNumber);
        // The first argument is what is shown and the second is the number kept behind it.
        phone.setNumber("138****1234", "13812341234"); // a contact picked from search shows a masked number
        phone.setText("5"); // the user selects it all and types one digit
        // The kept number becomes the typed digit, not the picked contact's hidden number.
        assertEquals("5", phone.getRawNumber());
    }

    @Test
    public void rotatingKeepsAVideoTilesScaleType() {
        // Inflated with no parent, so the tile is tested outside any activity.
        VideoTileItemView tile = (VideoTileItemView) LayoutInflater.from(SdkCore.app).inflate(R.layout.wm_in_meeting_video_tile_cell, null);
        GLVideoView video = tile.findViewById(R.id.inMeetingSingleVideoView);
        // The size change is sent through the view's own event hook, as a decoder would send it.
        video.getVideoViewEvent().onImageSizeChange(video, 1280, 720); // a landscape frame on the portrait screen fits inside
        tile.dispatchConfigurationChanged(new Configuration(SdkCore.app.getResources().getConfiguration())); // the device rotates, the frame size stays
        // The scale type chosen for the landscape frame must survive the configuration change.
        assertEquals(ImageView.ScaleType.CENTER_INSIDE, video.getScaleType());
    }
}
