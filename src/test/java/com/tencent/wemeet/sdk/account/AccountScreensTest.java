/*
 * Robolectric tests that open account screens the way the core does. Each test emits a routing
 * event through CoreStandIn, reads the Intent the SDK started, and builds that Activity. It then
 * checks that the screen bound a new view model, that props pushed with setProp show in its views,
 * and that user input sends the expected action, read back with lastAction. startClean, started,
 * route and open are public and static so PreMeetingScreensTest can reuse them. Every test needs
 * startClean to have run first.
 */
package com.tencent.wemeet.sdk.account;

import static com.tencent.wemeet.sdk.appcommon.define.ServiceDefine.kRouterService;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelAccountLogin;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelBindPhone;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelCheckPhoneNumber;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelCheckSmsCode;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelConfirmWechatBinding;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelGuestJoinCheckPhone;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelPrivateMain;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelRegister;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelRegisterSetPassword;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelResetPassword;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelSelectLogin;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelServerConfig;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelSmsCodeLogin;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelSsoInputDomain;
import static com.tencent.wemeet.sdk.appcommon.define.ViewModelDefine.kViewModelSsoInputEmail;
import static com.tencent.wemeet.sdk.appcommon.define.resource.idl.common_check_phone.WRViewModel.Prop_CommonCheckPhone_kStringTextPrivateProtocolLink;
import static com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.AccountLoginVm_kBtnLogin;
import static com.tencent.wemeet.sdk.appcommon.define.resource.premeeting.account.RProp.AccountLoginVm_kBtnLoginEnable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.tencent.wemeet.sdk.R;
import com.tencent.wemeet.sdk.account.view.PhoneNumberInputView;
import com.tencent.wemeet.sdk.account.view.TwoLineText;
import com.tencent.wemeet.SdkCore;
import com.tencent.wemeet.sdk.appcommon.Variant;
import com.tencent.wemeet.standin.CoreStandIn;
import com.tencent.wemeet.sdk.app.AppGlobals;
import com.tencent.wemeet.sdk.base.ActivityStackManager;
import com.tencent.wemeet.sdk.meeting.inmeeting.GestureUIWebViewActivity;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/** The account screens open from their routes and bind their view models. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * Runs before every test, so singleton state left by an earlier test is reset before any
     * screen is routed.
     */
    @Before
    public void start() throws Exception {
        startClean();
    }

    /** Starts the SDK; screens another test left open would start the next ones in that test's (gone) environment. */
    public static void startClean() throws Exception {
        SdkCore.start();
        ActivityStackManager.INSTANCE.finishAll();
        // Points the current-activity reference at an empty WeakReference, so code that reads it
        // sees no current activity instead of a destroyed one from an earlier test.
        ReflectionHelpers.setField(AppGlobals.INSTANCE, "mCurrentActivity", new WeakReference<Activity>(null));
    }

    /** The next screen started: from the SDK's own Application (its first test's environment) or from this test's. */
    public static Intent started() {
        // Reads the ActivityThread the SDK Application was first attached to, whose
        // Instrumentation records starts made through that Application's context.
        ActivityThread thread = ReflectionHelpers.getField(SdkCore.app.getBaseContext(), "mMainThread");
        // getNextStartedActivity pops the Intent it returns, so each call consumes one start and a
        // second call sees the next one, or null.
        Intent intent = ReflectionHelpers.callInstanceMethod(Shadow.extract(thread.getInstrumentation()), "getNextStartedActivity");
        // Falls back to the current test's shadow Application queue, so the result is null only
        // when both queues are empty.
        return intent != null ? intent : shadowOf(SdkCore.app).getNextStartedActivity();
    }

    /** Opens the scheme as the core does (router service 5, event 0) and starts the screen it lands on. */
    public static <T extends Activity> T open(String scheme, Map<String, Object> extras, Class<T> expected) {
        Intent intent = route(scheme, extras);
        // Compares class names rather than Class objects, with the scheme as the failure message,
        // so a wrong landing names the route that caused it.
        assertEquals(scheme, expected.getName(), intent.getComponent().getClassName());
        // setup() takes the Activity through create, start and resume until visible, so its views
        // and bindings exist when the test gets it.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Opens the scheme as the core does (router service 5, event 0); returns the Intent the SDK started. */
    public static Intent route(String scheme, Map<String, ?> extras) {
        // Drains every queued start from both sources; the loop body is empty because started()
        // itself consumes. After this, the Intent read after the emit can only come from this
        // route.
        while (started() != null) {
        }
        // The router reads the action flag, the scheme and the nested extras map under these three
        // keys; extras travel unchanged as router_param.
        Map<String, Object> params = new HashMap<>();
        params.put("router_action_flag", 0);
        params.put("router_scheme", scheme);
        params.put("router_param", extras);
        // The emit must return 1, otherwise the test fails here before any Intent is read.
        assertEquals(1, CoreStandIn.emit(kRouterService, 0, Variant.CREATOR.ofMap(params).getVariant()));
        Intent intent = started();
        // A null Intent means the route started no screen; the scheme is the failure message.
        assertNotNull(scheme, intent);
        return intent;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void everyScreenOpensFromItsRoute() {
        // Each row holds the path after the page prefix, the Activity the route must land on, and
        // the view-model type it must bind. A type of 0, as for switch_login, skips the binding
        // check.
        Object[][] routes = {
            {"login/password_login", PasswordLoginActivity.class, kViewModelAccountLogin},
            {"login/sms_code_login", SmsCodeLoginActivity.class, kViewModelSmsCodeLogin},
            {"register", RegisterActivity.class, kViewModelRegister},
            {"register/set_password", PasswordSettingActivity.class, kViewModelRegisterSetPassword},
            {"profile/reset_password", PasswordReSettingActivity.class, kViewModelResetPassword},
            {"login/select_account", AccountSelectionActivity.class, kViewModelSelectLogin},
            {"login/switch_login", IdentitySwitchingActivity.class, 0},
            {"bind_phone", PhoneNumBindingActivity.class, kViewModelBindPhone},
            {"common/check_phone_number", PhoneNumCheckingActivity.class, kViewModelCheckPhoneNumber},
            {"common/check_sms_code", VerCodeCheckingActivity.class, kViewModelCheckSmsCode},
            {"profile/confirm_wechat_binding", WxBindingConfirmActivity.class, kViewModelConfirmWechatBinding},
            {"join/guest_check_phone", GuestCheckPhoneActivity.class, kViewModelGuestJoinCheckPhone},
            {"sso_input_domain", SSODomainLoginActivity.class, kViewModelSsoInputDomain},
            {"sso_input_email", SSOEmailLoginActivity.class, kViewModelSsoInputEmail},
            {"server_config", ServiceConfigActivity.class, kViewModelServerConfig},
            {"server_config/domain", PrivateMainActivity.class, kViewModelPrivateMain},
        };
        for (Object[] route : routes) {
            int type = (Integer) route[2];
            // Counts the live view models of this type before opening. Comparing against this
            // count rather than a fixed number tolerates view models still alive from earlier
            // rows.
            int before = CoreStandIn.liveViewModels(type);
            Activity activity = open("wemeet://page/" + route[0], new HashMap<>(), (Class<Activity>) route[1]);
            // type == 0 short-circuits, so a screen with no view model passes on its class alone.
            assertTrue(route[0] + " binds VM " + type, type == 0 || CoreStandIn.liveViewModels(type) > before);
            activity.finish();
        }
    }

    @Test
    public void passwordLoginShowsItsPropsAndSendsTheLogin() {
        Map<String, Object> extras = new HashMap<>();
        extras.put("phone", "13800000000");
        extras.put("area", "+86");
        PasswordLoginActivity activity = open("wemeet://page/login/password_login", extras, PasswordLoginActivity.class);
        // Idles the main looper so work the screen posted during setup, such as applying the phone
        // and area extras, has run before the input view is read.
        shadowOf(Looper.getMainLooper()).idle();
        PhoneNumberInputView phone = activity.findViewById(R.id.viewPhoneNumberInput);
        assertEquals("13800000000", phone.getPhoneNumber());
        assertEquals("+86", phone.getAreaCode());

        // Pushing the label prop to the login view-model type updates the button's inner name text
        // view.
        CoreStandIn.setProp(kViewModelAccountLogin, AccountLoginVm_kBtnLogin, Variant.CREATOR.ofString("Log in").getVariant());
        View button = activity.findViewById(R.id.btnLogin);
        assertEquals("Log in", ((TextView) button.findViewById(R.id.name)).getText().toString());
        CoreStandIn.setProp(kViewModelAccountLogin, AccountLoginVm_kBtnLoginEnable, Variant.CREATOR.ofBoolean(false).getVariant());
        // Setting the enable prop to false must disable the login button.
        assertFalse(button.isEnabled());

        ((EditText) activity.findViewById(R.id.viewPasswordInput).findViewById(R.id.etPassword)).setText("secret");
        // Typing alone sends action 4. Each later step is told apart by the newest action only.
        assertEquals(4, CoreStandIn.lastAction(kViewModelAccountLogin));
        // performClick runs the click listener even though the button was disabled just above, so
        // action 2 is still sent.
        button.performClick();
        assertEquals(2, CoreStandIn.lastAction(kViewModelAccountLogin));
        activity.findViewById(R.id.tvGuideToSmsCodeLogin).performClick();
        assertEquals(3, CoreStandIn.lastAction(kViewModelAccountLogin));
    }

    @Test
    public void accountRowTitleShowsInFullOnceItHasRoomAgain() {
        // Builds the view directly with an empty attribute set; no screen or route is involved.
        TwoLineText title = new TwoLineText(SdkCore.app, Robolectric.buildAttributeSet().build());
        title.setFirstText("Workplace Meeting Corporation");
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // An exact width of 20 pixels is too narrow, so the shown text must come out shorter than
        // the full title.
        title.measure(View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY), height);
        assertTrue(title.getText().length() < "Workplace Meeting Corporation".length());
        // Re-measuring at 2000 pixels must bring back the whole title. The view therefore still
        // holds the full first text after shortening what it shows.
        title.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), height);
        assertEquals("Workplace Meeting Corporation", title.getText().toString());
    }

    @Test
    public void guestCheckPhoneHandsOnItsExtrasAndOpensTheBoundProtocol() {
        // Copying into a HashMap gives open the Map<String, Object> it takes, which Map.of alone
        // would not type as.
        GuestCheckPhoneActivity activity = open("wemeet://page/join/guest_check_phone",
                new HashMap<>(Map.of("meeting_code", "123456789")), GuestCheckPhoneActivity.class);
        // Opening with the meeting_code extra alone already sends action 410030. Setting a phone
        // number then sends 410032, and confirming sends 410031.
        assertEquals(410030, CoreStandIn.lastAction(kViewModelGuestJoinCheckPhone));
        ((PhoneNumberInputView) activity.findViewById(R.id.viewPhoneNumberInput)).setPhoneNumber("13800000000");
        assertEquals(410032, CoreStandIn.lastAction(kViewModelGuestJoinCheckPhone));
        activity.findViewById(R.id.btnConfirm).performClick();
        assertEquals(410031, CoreStandIn.lastAction(kViewModelGuestJoinCheckPhone));

        // With no link prop set yet, tapping the protocol text starts nothing.
        activity.findViewById(R.id.tvPrivateProtocol).performClick();
        assertNull(started());
        // Once the link prop is set, the same tap starts GestureUIWebViewActivity with that link
        // in its url extra.
        CoreStandIn.setProp(kViewModelGuestJoinCheckPhone, Prop_CommonCheckPhone_kStringTextPrivateProtocolLink, Variant.CREATOR.ofString("http://127.0.0.1/privacy").getVariant());
        activity.findViewById(R.id.tvPrivateProtocol).performClick();
        Intent web = started();
        assertEquals(GestureUIWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/privacy", web.getStringExtra("url"));
    }
}
