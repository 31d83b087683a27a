package com.tencent.wemeet.sdk.meeting.inmeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.tencent.wemeet.SdkCore;
import com.tencent.wemeet.sdk.R;
import com.tencent.wemeet.sdk.account.AccountScreensTest;
import com.tencent.wemeet.sdk.meeting.inmeeting.redpacket.RedPacketGalleryActivity;
import com.tencent.wemeet.sdk.meeting.inmeeting.redpacket.RedPacketGalleryDetailActivity;
import com.tencent.wemeet.sdk.meeting.inmeeting.redpacket.SingleRedPacketGalleryActivity;
import com.tencent.wemeet.sdk.meeting.inmeeting.view.im.ImageInfo;
import com.tencent.wemeet.sdk.meeting.inmeeting.view.photoview.ChattingImagePreviewActivity;
import com.tencent.wemeet.sdk.appcommon.Variant;
import com.tencent.wemeet.standin.CoreStandIn;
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
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        int before = CoreStandIn.liveViewModels(viewModelType);
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls, intent).setup();
        assertTrue(cls.getSimpleName(), CoreStandIn.liveViewModels(viewModelType) > before);
        return screen;
    }

    @Test
    public void routedScreensOpenWithTheirViewModels() {
        Object[][] routes = {
            {"wemeet://page/handsup_list", HandsupListActivity.class, 24},
            {"wemeet://page/red_packet_gallery", RedPacketGalleryActivity.class, 118},
            {"wemeet://page/setting", SettingActivity.class, 81},
            {"wemeet://page/inmeeting/setting_for_mobile", SettingInMeetingActivity.class, 80},
            {"wemeet://page/network_detect", SettingNetworkDetectorActivity.class, 94},
            {"wemeet://page/inmeeting/cooperationSetting", CooperationSettingActivity.class, 178},
            {"wemeet://page/payinfo", AccountInfoActivity.class, 88},
            {"wemeet://page/inmeeting/setting/backgroundblur", UserSettingVirtualbackground.class, 126},
        };
        for (Object[] r : routes) {
            @SuppressWarnings("unchecked") Class<? extends Activity> cls = (Class<? extends Activity>) r[1];
            open(cls, AccountScreensTest.route((String) r[0], Map.of()), (Integer) r[2]).destroy();
        }
        Intent settings = AccountScreensTest.route("wemeet://page/profile/setting", Map.of());
        Robolectric.buildActivity(UserListMeetingSettingActivity.class, settings).setup().destroy(); // layout only
    }

    @Test
    public void redPacketScreensShowTheirExtras() {
        ActivityController<? extends Activity> detail = open(RedPacketGalleryDetailActivity.class,
                AccountScreensTest.route("wemeet://page/red_packet_detail", Map.of("ticket", "t1")), 117);
        assertEquals(8, CoreStandIn.lastAction(117)); // the ticket goes to the view model
        detail.destroy();
        Activity single = open(SingleRedPacketGalleryActivity.class, AccountScreensTest.route(
                "wemeet://page/single_red_packet_gallery", Map.of("data", Map.of("from_in_meeting_bullet", true))), 117).get();
        assertEquals(single.getString(R.string.wm_close_red_packet_hint),
                ((TextView) single.findViewById(R.id.tvRedPacketGalleryClose)).getText().toString());
    }

    static Intent click(View view) {
        shadowOf(SdkCore.app).clearNextStartedActivities();
        view.performClick();
        return shadowOf(SdkCore.app).getNextStartedActivity();
    }

    @Test
    public void callersOpenPstnInviteChannelsAndImagePreview() {
        Activity invite = open(PSTNDialInviteActivity.class, new Intent(SdkCore.app, PSTNDialInviteActivity.class), 28).get();
        open(PSTNSearchContactsActivity.class, click(invite.findViewById(R.id.btnInviteFindContacts)), 121);
        Activity countries = open(ChooseCountryActivity.class, click(invite.findViewById(R.id.lvChooseCountry)), 122).get();
        CoreStandIn.setProp(122, 330174, Variant.CREATOR.ofList(List.of(Map.of("country_name", "China", "show_country_code", "86",
                "dial_country_code", "86", "section_name", "C"))).getVariant());
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = countries.findViewById(R.id.lvChooseCountryList);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(4, CoreStandIn.lastAction(122));
        // the chosen country goes back to the dial screen
        CoreStandIn.setProp(122, 330171, Variant.CREATOR.ofMap(Map.of("country_name", "China", "show_country_code", "86",
                "dial_country_code", "86")).getVariant());
        assertEquals("China +86", ((TextView) invite.findViewById(R.id.tvCountryCode)).getText().toString());
        open(SimultaneousChannelActivity.class, new Intent(SdkCore.app, SimultaneousChannelActivity.class), 141);
        open(ChattingImagePreviewActivity.class, new Intent(SdkCore.app, ChattingImagePreviewActivity.class)
                .putExtra("imageInfo", new ImageInfo()).putExtra("situation", 1), 206);
    }
}
