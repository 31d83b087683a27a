/*
 * Renders the signed-in user's profile panel as a LinearLayout. It inflates its layout, fills the
 * avatar, name, phone and signature from the UserApi singleton, and sends taps on its rows to
 * other screens. On construction it first shows the values UserApi already holds. It then asks the
 * session for the user's record and, on success, writes the answer into UserApi with saveUserInfo
 * and renders again, so saveUserInfo must run before updateProfile for fresh data to appear. A
 * shared counter, times, drives private helpers that post mock meeting, floating-window and drive
 * events on the default EventBus, each call picking the next case.
 */
package com.talnelin.imkit.qcloud.tim.uikit.business.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnelin.api.network.OnResultDataListener;
import com.talnelin.api.network.RequestWork;
import com.talnelin.api.network.ResponseWork;
import com.talnelin.api.open.Yz;
import com.talnelin.api.open.model.LoginReq;
import com.talnelin.api.open.model.LoginResp;
import com.talnelin.api.open.model.client.OpenData;
import com.talnelin.api.open.model.dept.DepartmentInfo;
import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.base.BaseActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.FeedbackActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.UserInfoActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.UserQRCodeActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.UserSettingActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.active.WebActivity;
import com.talnelin.imkit.qcloud.tim.uikit.business.modal.UserApi;
import com.talnelin.imkit.qcloud.tim.uikit.component.LineControllerView;
import com.talnelin.imkit.qcloud.tim.uikit.component.gatherimage.UserIconView;
import com.talnelin.imkit.qcloud.tim.uikit.modules.favorite.FavoriteListActivity;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ActivityUtil;
import com.talnelin.imkit.shared.model.doc.DocumentExitEvent;
import com.talnelin.imkit.shared.model.driver.DriverExitEvent;
import com.talnelin.imkit.shared.model.driver.RequestDriverAddressBookEvent;
import com.talnelin.imkit.shared.model.driver.ShareDriverFileEvent;
import com.talnelin.imkit.shared.model.driver.SharedDriverFile;
import com.talnelin.imkit.shared.model.meeting.CallUpAddressBookEvent;
import com.talnelin.imkit.shared.model.meeting.Constants;
import com.talnelin.imkit.shared.model.meeting.InvitePeopleEvent;
import com.talnelin.imkit.shared.model.meeting.LeaveMeetingEvent;
import com.talnelin.imkit.shared.model.meeting.RequestMeetingPeopleEvent;
import com.talnelin.imkit.shared.model.meeting.ShareMeetingEvent;
import com.talnelin.imkit.shared.model.meeting.ShowMeetingFloatingWindowEvent;
import com.talnelin.imkit.shared.model.meeting.ShowPeopleInfoEvent;
import com.talnelin.imkit.shared.model.meeting.UpdateMeetingFloatingWindowEvent;
import com.talnelin.imkit.ui.component.FloatingWindowHelper;
import com.talnelin.imkit.ui.component.FloatingWindowType;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ProfileLayout extends LinearLayout implements View.OnClickListener {
    private UserIconView mUserIcon;
    private TextView mNickname;
    private TextView mPhone;
    private TextView mSubMessage;
    /**
     * Shared call counter for the mock helpers below. Each helper reads it modulo its own case
     * count and then increments it, so calling one helper shifts where the others resume.
     */
    private int times;

    /**
     * All three constructors end in init, so the view is built the same way whether it is created
     * in code or inflated from XML, with or without a style attribute.
     */
    public ProfileLayout(Context context) {
        super(context);
        init();
    }

    public ProfileLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProfileLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflates with this layout itself as root, so the findViewById calls that follow search
        // the inflated children.
        inflate(getContext(), R.layout.profile_layout, this);
        mUserIcon = findViewById(R.id.user_icon);
        mNickname = findViewById(R.id.user_name);
        mPhone = findViewById(R.id.phone);
        mSubMessage = findViewById(R.id.my_signature);
        // The container, the avatar and the arrow all open the same user info screen in onClick,
        // while the QR image opens its own screen.
        findViewById(R.id.user_info_container).setOnClickListener(this);
        findViewById(R.id.user_icon).setOnClickListener(this);
        findViewById(R.id.qr_code_image).setOnClickListener(this);
        findViewById(R.id.user_icon_right_arrow).setOnClickListener(this);

        LineControllerView myFavorite = findViewById(R.id.my_favorite);
        myFavorite.setLeftDrawable(R.mipmap.favorite_icon);
        myFavorite.setOnClickListener(this);
        myFavorite.setIsTop(true);

        LineControllerView feedback = findViewById(R.id.feedback);
        feedback.setLeftDrawable(R.mipmap.icon_feedback_fill);
        feedback.setOnClickListener(this);

        LineControllerView aboutUs = findViewById(R.id.modify_agreement);
        aboutUs.setLeftDrawable(R.mipmap.icon_agreement_fill);
        aboutUs.setOnClickListener(this);
        LineControllerView conceal = findViewById(R.id.modify_conceal);
        conceal.setLeftDrawable(R.mipmap.modify_conceal);
        conceal.setOnClickListener(this);
        LineControllerView setting = findViewById(R.id.modify_setting);
        setting.setCanNav(true);
        setting.setOnClickListener(this);
        setting.setLeftDrawable(R.mipmap.icon_setting_fill);
        // Renders whatever UserApi already holds, so the panel shows cached values while the
        // request below is pending.
        updateProfile();

        // Builds the lookup request from the user id that UserApi holds when this view is
        // constructed.
        LoginReq loginReq = new LoginReq();
        loginReq.setUserId(UserApi.instance().getUserId());
        Yz.getSession().getUserByUserId(loginReq, new OnResultDataListener() {
            @Override
            public void onResult(RequestWork req, ResponseWork resp) throws Exception {
                // Lets a hosting BaseActivity see every response first, whether it succeeded or
                // not. In any other host this step is skipped.
                if (getContext() instanceof BaseActivity) {
                    ((BaseActivity) getContext()).onResult(req, resp);
                }
                // Only a successful LoginResp updates the panel; a failure or another response
                // type leaves UserApi and the views as they were. saveUserInfo runs first because
                // updateProfile reads only from UserApi.
                if (resp.isSuccess() && resp instanceof LoginResp) {
                    saveUserInfo(((LoginResp) resp).getData());
                    updateProfile();
                }
            }
        });
        View customIM = findViewById(R.id.custom_im_message);
        // The custom message row starts hidden, so its click handler, which runs mockDriver, fires
        // only if something makes the row visible again.
        customIM.setVisibility(View.GONE);
        customIM.setOnClickListener(this);
    }

    /** Keeps the user's profile of a user answer (this panel's, or the login's) in UserApi. */
    public static void saveUserInfo(OpenData userInfo) {
        // userInfo must be non-null because every line reads from it. Each field is passed to its
        // UserApi setter exactly as the getter returns it.
        UserApi api = UserApi.instance();
        api.setNickName(userInfo.getNickName());
        api.setUserIcon(userInfo.getUserIcon());
        api.setMobile(userInfo.getMobile());
        api.setDepartName(userInfo.getDepartName());
        api.setCard(userInfo.getCard());
        api.setEmail(userInfo.getEmail());
        api.setCity(userInfo.getCity());
        api.setGender(userInfo.getGender());
        api.setUserSignature(userInfo.getUserSignature());
        api.setRootDeptId(userInfo.getRootDeptId());
        api.setRootDeptName(userInfo.getRootDeptName());
        api.setHasDepart(userInfo.isHasDepart());

        // Position and department name come only from the first department. With no list, or an
        // empty one, both keep their earlier values in UserApi.
        List<DepartmentInfo> departmentInfos = userInfo.getDepts();
        if (null != departmentInfos && departmentInfos.size() > 0) {
            DepartmentInfo departmentInfo = departmentInfos.get(0);
            api.setPosition(departmentInfo.getPosition());
            List<String> names = departmentInfo.getDeptNames();
            // With two or more names the second is used, so [A, B, C] gives B. With exactly one
            // name the department's own name is used instead. A null or empty names list leaves
            // deptName untouched.
            if (null != names) {
                if (names.size() > 1) {
                    api.setDeptName(names.get(1));
                } else if (names.size() > 0) {
                    api.setDeptName(departmentInfo.getName());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // An id that matches no branch is ignored, so a new clickable row needs both a listener in
        // init and a branch here.
        if (v.getId() == R.id.user_icon || v.getId() == R.id.user_icon_right_arrow || v.getId() == R.id.user_info_container) {

            Intent intent = new Intent(getContext(), UserInfoActivity.class);
            // The exit transition is put on the intent and the matching slide bundle is passed to
            // startActivity. The other screens opened below follow the same two steps.
            ActivityUtil.setSlideExitTransition(intent);
            getContext().startActivity(intent, ActivityUtil.createSlideTransitionBundle(getContext()));
        } else if (v.getId() == R.id.modify_setting) {
            Intent intent = new Intent(getContext(), UserSettingActivity.class);
            ActivityUtil.setSlideExitTransition(intent);
            getContext().startActivity(intent, ActivityUtil.createSlideTransitionBundle(getContext()));
        }else if (v.getId() == R.id.custom_im_message) {
            // Each tap posts the next mock drive event in mockDriver's cycle and advances the
            // shared counter.
            mockDriver();
        } else if (v.getId() == R.id.modify_agreement) {
            // Both web entries pass a string resource to WebActivity, which is started without
            // this view's context.
            WebActivity.startWebView(getResources().getString(R.string.text_agreement));
        } else if (v.getId() == R.id.modify_conceal) {
            WebActivity.startWebView(getResources().getString(R.string.text_conceal));
        } else if (v.getId() == R.id.qr_code_image) {
            Intent intent = new Intent(getContext(), UserQRCodeActivity.class);
            ActivityUtil.setSlideExitTransition(intent);
            getContext().startActivity(intent, ActivityUtil.createSlideTransitionBundle(getContext()));
        } else if (v.getId() == R.id.feedback) {
            FeedbackActivity.startFeedback(getContext());
        } else if (v.getId() == R.id.my_favorite) {
            Intent intent = new Intent(getContext(), FavoriteListActivity.class);
            ActivityUtil.setSlideExitTransition(intent);
            getContext().startActivity(intent, ActivityUtil.createSlideTransitionBundle(getContext()));
        }
    }

    public void updateProfile() {
        UserApi api = UserApi.instance();
        // Reads every value from UserApi at call time, so it shows only what was saved before it
        // runs.
        String avatarUrl = api.getUserIcon();
        mUserIcon.setRoundedIcon(avatarUrl);
        String keUserName = api.getNickName();
        String displayName = api.getMobile();
        // The name line falls back to the mobile number when the nickname is null or empty. The
        // phone line shows the mobile either way.
        mNickname.setText(TextUtils.isEmpty(keUserName) ? displayName : keUserName);
        api.getCard();
        mPhone.setText(displayName);
        String userSignature = api.getUserSignature();
        // A null or empty signature is shown as empty text.
        mSubMessage.setText(TextUtils.isEmpty(userSignature) ? "" : userSignature);
    }

    private void testMeetingFloating() {
        // Cycles through four steps by times % 4. For times 0 to 3 it shows an audio meeting
        // window as waiting, then ongoing, then finished, and then posts an update with finished
        // status. For example, times 6 gives 2, the finished show event. If times ever overflows
        // to a negative value, the remainder is negative and falls to default.
        switch (times % 4) {
            case 0:
                ShowMeetingFloatingWindowEvent nullStatusEvent = new ShowMeetingFloatingWindowEvent();
                nullStatusEvent.setMeetingType(Constants.MEETING_TYPE_AUDIO);
                nullStatusEvent.setStatus(Constants.MEETING_STATUS_WAITING);
                nullStatusEvent.setStartTime(System.currentTimeMillis());
                nullStatusEvent.setParam("{test}");
                EventBus.getDefault().post(nullStatusEvent);
                break;
            case 1:
                ShowMeetingFloatingWindowEvent startStatus = new ShowMeetingFloatingWindowEvent();
                startStatus.setMeetingType(Constants.MEETING_TYPE_AUDIO);
                startStatus.setStatus(Constants.MEETING_STATUS_ONGOING);
                startStatus.setStartTime(System.currentTimeMillis());
                startStatus.setParam("{test 1}");
                EventBus.getDefault().post(startStatus);
                break;
            case 2:
                ShowMeetingFloatingWindowEvent meetingStart = new ShowMeetingFloatingWindowEvent();
                meetingStart.setMeetingType(Constants.MEETING_TYPE_AUDIO);
                meetingStart.setStatus(Constants.MEETING_STATUS_FINISHED);
                meetingStart.setStartTime(System.currentTimeMillis());
                meetingStart.setParam("{test 2}");
                EventBus.getDefault().post(meetingStart);
                break;
            case 3:
                UpdateMeetingFloatingWindowEvent update = new UpdateMeetingFloatingWindowEvent();
                update.setStatus(Constants.MEETING_STATUS_FINISHED);
                update.setStartTime(System.currentTimeMillis());
                update.setParam("{test 3}");
                EventBus.getDefault().post(update);
                break;
            default:
                break;
        }
        // The increment after the switch is what moves the next call on to the following case.
        times++;
    }

    private void showFloating() {
        // Even counts show the global audio floating window with a null second argument, and odd
        // counts hide it, so alternating calls toggle the window.
        switch (times % 2) {
            case 0:
                FloatingWindowHelper.getInstance().showGlobal(FloatingWindowType.Audio, null);
                break;
            case 1:
                FloatingWindowHelper.getInstance().hide();
                break;
            default:
                break;
        }
        times++;
    }

    private void mockMeetingNotification() {
        times = 7;
        // Each case builds one meeting event and posts it on the default EventBus. What happens
        // next is decided by the subscribers.
        switch (times % 8) {
            case 0:
                EventBus.getDefault().post(new CallUpAddressBookEvent());
                break;
            case 1:
                // Carries a one-element list of user ids.
                RequestMeetingPeopleEvent e = new RequestMeetingPeopleEvent();
                e.setUserIds(Collections.singletonList("0258fbb3bea870b0e7658df4c9ae3f15"));
                EventBus.getDefault().post(e);
                break;
            case 2:
                // The share and invite events carry the same inviter, meeting, receiver and
                // content fields. Case 6 builds an invite that also sets an invitee id.
                ShareMeetingEvent sm = new ShareMeetingEvent();
                sm.setInviterId("123");
                sm.setInviterName("test inviter");
                sm.setMeetingDateTime("asdf/sd/ss");
                sm.setMsgReceivers("asd,xxx,dwd...");
                sm.setMsgContent("asld 23r fs");
                sm.setMeetingId("2341");
                sm.setMeetingName("test meeting name");
                sm.setParam("{}");
                EventBus.getDefault().post(sm);
                break;
            case 3:
                InvitePeopleEvent ip = new InvitePeopleEvent();
                ip.setInviterId("123");
                ip.setInviterName("test inviter");
                ip.setMeetingDateTime("asdf/sd/ss");
                ip.setMsgReceivers("asd,xxx,dwd...");
                ip.setMsgContent("asld 23r fs");
                ip.setMeetingId("2341");
                ip.setMeetingName("test meeting name");
                ip.setParam("{}");
                EventBus.getDefault().post(ip);
                break;
            case 4:
                ShowPeopleInfoEvent spi = new ShowPeopleInfoEvent();
                spi.setUserId("0258fbb3bea870b0e7658df4c9ae3f15");
                EventBus.getDefault().post(spi);
                break;
            case 5:
                LeaveMeetingEvent lme = new LeaveMeetingEvent();
                lme.setMeetingId("2123");
                EventBus.getDefault().post(lme);
                break;
            case 6:
                InvitePeopleEvent ipe6 = new InvitePeopleEvent();
                ipe6.setInviteeId("0258fbb3bea870b0e7658df4c9ae3f15");
                ipe6.setInviterId("123");
                ipe6.setInviterName("test inviter");
                ipe6.setMeetingDateTime("asdf/sd/ss");
                ipe6.setMsgReceivers("asd,xxx,dwd...");
                ipe6.setMsgContent("asld 23r fs title");
                ipe6.setMeetingId("2341");
                ipe6.setMeetingName("test meeting name");
                ipe6.setParam("{}");
                EventBus.getDefault().post(ipe6);
                break;
            case 7:
                CallUpAddressBookEvent ca = new CallUpAddressBookEvent();
                ca.setExistingUserIds(Collections.singletonList("0258fbb3bea870b0e7658df4c9ae3f15"));
                EventBus.getDefault().post(ca);
                break;
            default:
                break;
        }
        times++;
    }


    // Posts a different mock drive event on each call, cycling by click count.
    private void mockDriver() {
        // Picks the case by times % 4. With times 6, 6 % 4 is 2, so the folder share event is
        // posted and times becomes 7.
        switch (times % 4) {
            case 0:
                RequestDriverAddressBookEvent rac = new RequestDriverAddressBookEvent();
                rac.setExistingUserIds(Collections.singletonList("0258fbb3bea870b0e7658df4c9ae3f15"));
                EventBus.getDefault().post(rac);
                break;
            case 1:
                // Shares one file entry of type 0 with a size of 10_000_000. Case 2 sends a type 1
                // entry named as a folder, with size 10.
                ShareDriverFileEvent sf = new ShareDriverFileEvent();
                SharedDriverFile f = new SharedDriverFile();
                f.setName("test.pdf");
                f.setType(0);
                f.setUrl("https://baidu.com");
                f.setSize(10_000_000L);
                f.setParam("{}");
                // Each share event holds a single-element list built with
                // Collections.singletonList, which cannot be modified afterwards.
                sf.setFiles(Collections.singletonList(f));
                EventBus.getDefault().post(sf);
                break;
            case 2:
                ShareDriverFileEvent sf2 = new ShareDriverFileEvent();
                SharedDriverFile f2 = new SharedDriverFile();
                f2.setName("test folder");
                f2.setType(1);
                f2.setUrl("https://baidu.com");
                f2.setSize(10L);
                f2.setParam("{}");
                sf2.setFiles(Collections.singletonList(f2));
                EventBus.getDefault().post(sf2);
                break;
            case 3:
                // Posts a drive exit event. On the next call times % 4 wraps to 0, so the cycle
                // starts over at the address book request.
                EventBus.getDefault().post(new DriverExitEvent());
                break;
            case 4:
                EventBus.getDefault().post(new DocumentExitEvent());
                break;
        }
        times++;
    }
}
