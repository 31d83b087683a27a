/*
 * Checks the parts of the meeting core that the SDK screens rest on, using the core started by
 * SdkCore.start. It covers how Variant holds, parcels, copies and reads its values; how a
 * StatefulViewModel gets props, shows toasts and sends actions; how a Service delivers events to
 * subscribers; and how a view-model action reaches the global RouterNavigator. Each test works the
 * core side through CoreStandIn's static calls (setProp, toast, emit, route), keyed by view-model
 * or service type numbers. It then reads back what the core saw through lastAction or the count
 * that emit returns. Types 901, 902 and 12 are each used by one test only.
 */
package com.tencent.wemeet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import android.app.Dialog;
import android.os.Parcel;
import com.tencent.wemeet.sdk.appcommon.Service;
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel;
import com.tencent.wemeet.sdk.appcommon.Variant;
import com.tencent.wemeet.sdk.appcommon.modularization.ModuleRuntime;
import com.tencent.wemeet.sdk.appcommon.modularization.RouterNavigator;
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.StatefulViewAnnotationProcessor;
import com.tencent.wemeet.sdk.appcommon.mvvm.annotation.VMProperty;
import com.tencent.wemeet.standin.CoreStandIn;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules of the meeting core that the SDK screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class SdkCoreTest {
    /**
     * Every view model and service in these tests is made from this runtime, which SdkCore.start
     * returns through ModuleRuntime.Companion.getApp.
     */
    private ModuleRuntime runtime;

    /**
     * Runs before each test, but SdkCore.start starts the SDK only while SdkCore.app is null;
     * after the first start it returns the runtime at once.
     */
    @Before
    public void startCore() throws Exception {
        runtime = SdkCore.start();
    }

    /**
     * StatefulViewModel is made through an empty anonymous subclass, and each call creates a new
     * instance of the given type.
     */
    private StatefulViewModel viewModel(int type) {
        return new StatefulViewModel(runtime, type) {
        };
    }

    @Test
    public void variantHoldsEveryKind() {
        // One value of each kind a Variant carries: boolean, int, a long beyond 32 bits (1L << 40
        // = 1099511627776), double, string, a list with a nested list, and a map.
        Map<String, Object> value = new HashMap<>();
        value.put("b", true);
        value.put("i", 7);
        value.put("l", 1L << 40);
        value.put("d", 2.5);
        value.put("s", "text");
        value.put("list", Arrays.asList(1, "x", Arrays.asList(false)));
        value.put("map", new HashMap<>(Map.of("k", 3L)));
        Variant.Map variant = Variant.CREATOR.ofMap(value);
        // unwrap gives back plain values equal to the input, so the int 7 stays an Integer and the
        // long stays a Long; otherwise the maps would differ.
        assertEquals(value, variant.getVariant().unwrap());
        // Writing leaves the parcel at its end, so setDataPosition(0) is needed before
        // createFromParcel can read the same Variant back.
        Parcel parcel = Parcel.obtain();
        variant.getVariant().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals(variant.getVariant(), Variant.CREATOR.createFromParcel(parcel));
        assertEquals(variant, variant.copy());
        // Long 7 in place of Integer 7 makes a different Variant, so int and long values are kept
        // apart.
        value.put("i", 7L);
        assertNotEquals(variant, Variant.CREATOR.ofMap(value));
        // "i" holds an int, and asInteger on it throws rather than converting.
        assertThrows(ClassCastException.class, () -> variant.get("i").asInteger());
        // A missing key gives an invalid Variant, and the typed getters give "" and 0 for it
        // instead of failing.
        assertFalse(variant.get("missing").isValid());
        assertEquals("", variant.getString("missing"));
        assertEquals(0, variant.getInt("missing"));
    }

    @Test
    public void aNumericKeyGivesItsWhole64BitInteger() {
        // The key is the string "710015", yet getInteger finds it by the long 710015 and returns
        // all 64 bits of 1L << 40.
        Variant.Map variant = Variant.CREATOR.ofMap(Map.of("710015", 1L << 40));
        assertEquals(1L << 40, variant.getInteger(710015L));
    }

    /**
     * The annotation processor binds setTitle to prop 5, and each call is recorded as old>new so
     * the test sees both values.
     */
    public static class TitleView {
        final List<String> titles = new ArrayList<>();

        @VMProperty(name = 5)
        public void setTitle(String title, String old) {
            titles.add(old + ">" + title);
        }
    }

    @Test
    public void viewModelGetsItsPropsAndSendsActions() {
        // Prop 5 of type 901 is set before the view model exists, so "first" waits until the view
        // attaches.
        CoreStandIn.setProp(901, 5, Variant.CREATOR.ofString("first").getVariant());
        StatefulViewModel vm = viewModel(901);
        // Two view models of the same type each get their own native object.
        assertNotEquals(vm.getNativeRef(), viewModel(901).getNativeRef());
        TitleView view = new TitleView();
        StatefulViewAnnotationProcessor.INSTANCE.process(view, vm);
        assertEquals(Arrays.asList(), view.titles); // the value waits for the attach
        // attached delivers the stored "first" with an empty old value (">first"); after that,
        // setProp reaches the view at once with the previous value ("first>second").
        vm.attached(0);
        CoreStandIn.setProp(901, 5, Variant.CREATOR.ofString("second").getVariant());
        assertEquals(Arrays.asList(">first", "first>second"), view.titles);

        List<String> toasts = new ArrayList<>();
        // The handler records the toast's "content" and returns null instead of a dialog.
        vm.bindToastUI(new StatefulViewModel.UIAlertHandler() {
            @Override
            public Dialog onBuild(Variant.Map param, long callback) {
                toasts.add(param.getString("content"));
                return null;
            }
        });
        CoreStandIn.toast(901, Variant.CREATOR.ofPair("content", "saved").getVariant());
        assertEquals(Arrays.asList("saved"), toasts);

        vm.handle(3, Variant.CREATOR.ofPair("meeting_code", "123"));
        assertEquals(3, CoreStandIn.lastAction(901));
        // After destroy, handle no longer reaches the core: action 4 is not recorded and
        // lastAction stays 3.
        vm.destroy();
        vm.handle(4, Variant.CREATOR.getNULLPTR());
        assertEquals(3, CoreStandIn.lastAction(901));
    }

    @Test
    public void serviceSubscribersGetItsEvents() {
        Service service = runtime.getService(12);
        List<String> got = new ArrayList<>();
        service.subscribe(4, params -> got.add(params.getString("url")));
        // emit returns how many subscribers got the event: 1 for event 4, 0 for event 3, which has
        // no subscriber, and 0 after unsubscribe. So only "a" is recorded.
        assertEquals(1, CoreStandIn.emit(12, 4, Variant.CREATOR.ofPair("url", "a").getVariant()));
        assertEquals(0, CoreStandIn.emit(12, 3, Variant.CREATOR.ofPair("url", "b").getVariant()));
        service.unsubscribe(4);
        assertEquals(0, CoreStandIn.emit(12, 4, Variant.CREATOR.ofPair("url", "c").getVariant()));
        assertEquals(Arrays.asList("a"), got);
    }

    @Test
    public void actionRoutesThroughTheRouterService() {
        List<RouterNavigator.Navigation> navigations = new ArrayList<>();
        // The global navigator is swapped for one that records each Navigation, and the finally
        // block puts the old one back.
        RouterNavigator navigator = RouterNavigator.Companion.getGlobal();
        RouterNavigator.Companion.setGlobal(new RouterNavigator() {
            @Override
            public void navigate(RouterNavigator.Navigation navigation) {
                navigations.add(navigation);
            }

            @Override
            public void navigate(RouterNavigator.BrowserNavigation navigation) {
            }
        });
        try {
            // Action 8 of type 902 is routed to this path. handle on a new view model of that type
            // then gives one navigation with that path, action flags 1, and the query's from=core
            // in its extras.
            CoreStandIn.route(902, 8, "wemeet://page/home?from=core");
            viewModel(902).handle(8, Variant.CREATOR.getNULLPTR());
            assertEquals(1, navigations.size());
            assertEquals("wemeet://page/home?from=core", navigations.get(0).getPath());
            assertEquals(1, navigations.get(0).getActionFlags());
            assertEquals("core", navigations.get(0).getExtras().getString("from"));
        } finally {
            RouterNavigator.Companion.setGlobal(navigator);
        }
    }
}
