/*
 * Shows content in a bottom sheet by wrapping it in an inflated layout whose `CoordinatorLayout`
 * holds a `FrameLayout` sheet, then attaching a vertical or horizontal `BottomSheetBehavior`
 * chosen by `currentOrientation`. `initBehavior` runs when content is wrapped, on each `onStart`
 * and on `refreshDialog`, and does nothing until a `setContentView` call has created the sheet. A
 * drag that hides the sheet cancels the dialog. Back presses, drags and other paths record a
 * dismiss reason that `dismiss` passes to the `IDialogDismissInvokeListener`. `dispatchTouchEvent`
 * lets a `TouchOutsizeInterceptListener` swallow presses that land outside the sheet.
 */
package com.tencent.wemeet.sdk.base.widget.bottomsheet;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.tencent.wemeet.ktextensions.ContextKt;
import com.tencent.wemeet.sdk.R;
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel;
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule;
import com.tencent.wemeet.sdk.appcommon.mvvm.component.MVVMDialog;
import com.tencent.wemeet.sdk.base.BaseActivity;
import com.tencent.wemeet.sdk.util.DisplayUtil;

@WemeetModule(name = "app")
public class BottomSheetDialog extends MVVMDialog {
    private BottomSheetBehavior<FrameLayout> mBehavior;
    /**
     * Reset to unknown in `onStart`, set by the sheet callback when a drag hides the sheet,
     * overridden to back-pressed inside `dismiss`, and reported to the dismiss listener.
     */
    private int mDismissReason = BottomSheetFragment.DISMISS_REASON_UNKNOWN;
    /**
     * True only while `super.onBackPressed()` runs, so a `dismiss` triggered from inside it can
     * tell that the back key caused it.
     */
    private boolean mIsBackPressHandling = false;
    private IDialogDismissInvokeListener mDismissInvokeListener = null;
    /**
     * Drives the behavior's hideable flag, outside-click cancel and the accessibility dismiss
     * action. Only the protected constructor sets it from an argument; the others leave it true.
     */
    boolean mCancelable = true;
    private boolean mCanceledOnTouchOutside = true;
    /**
     * False means `mCanceledOnTouchOutside` has not been set explicitly yet, so
     * `shouldWindowCloseOnTouchOutside` reads it from the theme the first time.
     */
    private boolean mCanceledOnTouchOutsideSet;
    private TouchOutsizeInterceptListener mTouchOutsizeInterceptListener;
    private Window mWindow;
    private FrameLayout mBottomSheet;
    /**
     * Measured sheet height kept current by the layout listener added in `initBehavior`. The
     * portrait branch of `isOutOfBounds` uses it.
     */
    private int currentHeight = 0;
    /**
     * Selects both the behavior class and the window animation. `setCurrentOrientation` changes
     * only this field; `refreshDialog` applies the new value.
     */
    private int currentOrientation = Configuration.ORIENTATION_PORTRAIT;
    private static final String TAG = "BottomSheetDialog";

    @WemeetModule(name = "app")
    public interface TouchOutsizeInterceptListener {
        boolean shouldTouchOutsizeIntercept();

        void onTouchOutsizeInterceptCallback();
    }

    public BottomSheetDialog(@NonNull Context context) {
        this(context, 0);
    }

    public BottomSheetDialog(@NonNull Context context, int theme) {
        // A theme of 0 is resolved by `getThemeResId` before reaching the superclass.
        super(context, getThemeResId(context, theme));
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    protected BottomSheetDialog(
            @NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        this.mCancelable = cancelable;
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        Log.d(TAG, "setContentView");
        // Without an owner activity the dialog is dismissed, but the content is still wrapped and
        // installed below.
        if (getOwnerActivity() == null) {
            dismiss();
        }
        super.setContentView(wrapInBottomSheet(layoutResID, null, null));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        mWindow = getWindow();
        // Captured before `setAnimation`, so the first animation matches the configuration at
        // creation time.
        currentOrientation = getContext().getResources().getConfiguration().orientation;
        if (mWindow != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                mWindow.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            // The window fills the screen, so the wrapped layout decides where the sheet sits and
            // what counts as outside.
            mWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            mWindow.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            mWindow.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        }
        setAnimation();
    }

    private void setAnimation() {
        if (mWindow == null) {
            return;
        }
        Log.d(TAG, "setAnimation ");
        // Portrait uses the vertical animation style; every other orientation value uses the
        // horizontal one.
        mWindow.setWindowAnimations(currentOrientation == Configuration.ORIENTATION_PORTRAIT ? R.style.WMvertical_animate_dialog : R.style.WMhorizontal_animate_dialog); // 添加动画
    }

    public void setTouchOutsizeInterceptListener(TouchOutsizeInterceptListener listener) {
        mTouchOutsizeInterceptListener = listener;
    }


    /**
     * Records whether a drag began on a scrolling child. When the sheet reaches `STATE_HIDDEN`, it
     * stores drag-content or drag-title as the reason and cancels, so a hidden sheet never leaves
     * the dialog showing.
     */
    private BottomSheetBehavior.BottomSheetCallback mVerticalBottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        private boolean mIsTouchingScrollingChild = false;

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState, boolean bScrollingChild) {
            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                this.mIsTouchingScrollingChild = bScrollingChild;
            } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                mDismissReason = this.mIsTouchingScrollingChild ? BottomSheetFragment.DISMISS_REASON_DRAG_CONTENT : BottomSheetFragment.DISMISS_REASON_DRAG_TITLE;
                cancel();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }

        @Override
        public void onDragRelease() {
            // Re-lays out the sheet after the finger lifts so the behavior can place it again.
            mBottomSheet.requestLayout();
        }
    };

    /**
     * Call after `setCurrentOrientation`: it swaps the animation and replaces the behavior with
     * one that matches the new orientation.
     */
    public void refreshDialog() {
        Log.d(TAG, "refreshDialog : " + currentOrientation);
        setAnimation();
        initBehavior();
    }

    public void setCurrentOrientation(int orientation) {
        Log.d(TAG, "setCurrentOrientation " + orientation);
        currentOrientation = orientation;
    }

    @Override
    public void setContentView(View view) {
        Log.d(TAG, "setContentView");
        super.setContentView(wrapInBottomSheet(0, view, null));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        Log.d(TAG, "setContentView");
        super.setContentView(wrapInBottomSheet(0, view, params));
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        // Acts only on an actual change. It pushes the new value into an existing behavior so
        // swipe-to-hide follows cancelability.
        if (mCancelable != cancelable) {
            mCancelable = cancelable;
            if (mBehavior != null) {
                mBehavior.setHideable(cancelable);
            }
        }
    }

    @Override
    protected void onStart() {
        Log.d(TAG, "onStart");
        super.onStart();
        // Builds a fresh behavior on each start. The collapsed state is applied only when an owner
        // activity exists.
        initBehavior();
        if (mBehavior != null && getOwnerActivity() != null) {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        // Clears leftovers from an earlier showing so a stale reason is not reported on the next
        // dismiss.
        mIsBackPressHandling = false;
        mDismissReason = BottomSheetFragment.DISMISS_REASON_UNKNOWN;
    }

    @Override
    public void onBackPressed() {
        mIsBackPressHandling = true;
        super.onBackPressed();
        mIsBackPressHandling = false;
    }

    @WemeetModule(name = "app")
    interface IDialogDismissInvokeListener {
        void onDismissInvoked(int dismissReason);
    }

    void setDismissInvokeListener(
            IDialogDismissInvokeListener listener
    ) {
        mDismissInvokeListener = listener;
    }

    @Override
    public void dismiss() {
        // A back press overrides any reason recorded earlier.
        if (mIsBackPressHandling) {
            mDismissReason = BottomSheetFragment.DISMISS_REASON_BACK_PRESSED;
        }
        // The `isShowing` check means a dismiss on a dialog that is not showing does not notify
        // the listener.
        if (mDismissInvokeListener != null && isShowing()) {
            mDismissInvokeListener.onDismissInvoked(mDismissReason);
        }
        super.dismiss();
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        // Turning outside-cancel on also marks the dialog cancelable, so the outside click handler
        // can act.
        if (cancel && !mCancelable) {
            mCancelable = true;
        }

        mCanceledOnTouchOutside = cancel;
        mCanceledOnTouchOutsideSet = true;
    }

    @Override
    public void onContentChanged() {
        Log.d(TAG, "onContentChanged");
        super.onContentChanged();
    }

    /**
     * Returns false when the sheet's layout params are missing or have a zero dimension. In
     * portrait, a touch is outside if it lies above the sheet's top, taken as display height minus
     * `currentHeight`: with 2000 and 800, any y below 1200 is outside. In landscape, it compares x
     * against screen width minus the params width: with 2000 and 600, any x below 1400 is outside.
     */
    private boolean isOutOfBounds(@NonNull MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mBottomSheet.getLayoutParams();
        if (params == null || params.height == 0 || params.width == 0) {
            return false;
        }
        if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            return y < DisplayUtil.getDisplayHeight() - currentHeight;
        } else {
            return x < getContext().getResources().getDisplayMetrics().widthPixels - params.width;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the initial press is tested. If the listener asks to intercept, it is notified and
        // the event is not dispatched, so the outside view never sees the press.
        if (event.getAction() == MotionEvent.ACTION_DOWN && isOutOfBounds(event) && getOwnerActivity() != null) {
            if (mTouchOutsizeInterceptListener != null && mTouchOutsizeInterceptListener.shouldTouchOutsizeIntercept()) {
                mTouchOutsizeInterceptListener.onTouchOutsizeInterceptCallback();
                return false;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Detaches the callback from the previous behavior before replacing it, so an orphaned
     * behavior cannot cancel the dialog.
     */
    private void initBehavior() {
        Log.d(TAG, "initBehavior ");
        if (mBottomSheet == null) {
            return;
        }
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mBottomSheet.getLayoutParams();
        if (mBehavior != null) {
            mBehavior.setBottomSheetCallback(null);
        }
        // Portrait gets a vertical behavior; any other orientation gets a horizontal one.
        mBehavior = currentOrientation == Configuration.ORIENTATION_PORTRAIT ? new VerticalBottomSheetBehavior<FrameLayout>() : new HorizontalBottomSheetBehavior<FrameLayout>();
        params.setBehavior(mBehavior);
        mBehavior.setBottomSheetCallback(mVerticalBottomSheetCallback);
        // Hideability mirrors `mCancelable`, so a non-cancelable dialog cannot be swiped away.
        mBehavior.setHideable(mCancelable);
        mBottomSheet.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                currentHeight = mBottomSheet.getMeasuredHeight();
            }
        });
        // Forces a layout pass so the newly attached behavior positions the sheet.
        mBottomSheet.requestLayout();
    }

    private View wrapInBottomSheet(
            int layoutResId, View view, ViewGroup.LayoutParams params
    ) {
        Log.d(TAG, "wrapInBottomSheet");
        // The inflated container becomes the dialog's content view; the coordinator and sheet are
        // found inside it by id.
        FrameLayout container = (FrameLayout) View.inflate(this.getContext(), R.layout.wm_vertical_bottom_sheet_dialog, null);
        CoordinatorLayout coordinator = container.findViewById(R.id.coordinator);
        // A layout id is inflated only when no view was passed. The coordinator supplies layout
        // params, but the view is attached to the sheet instead.
        if (layoutResId != 0 && view == null) {
            view = getLayoutInflater().inflate(layoutResId, coordinator, false);
        }

        mBottomSheet = coordinator.findViewById(R.id.design_bottom_sheet);
        if (params == null) {
            mBottomSheet.addView(view);
        } else {
            mBottomSheet.addView(view, params);
        }

        // Attaches a behavior as soon as the sheet exists, using the cancelable value current at
        // this moment.
        initBehavior();

        View touchOutside = coordinator.findViewById(R.id.touch_outside);
        touchOutside.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Cancels only if the dialog is cancelable, still showing and configured to close
                // on outside touch.
                if (mCancelable && isShowing() && shouldWindowCloseOnTouchOutside()) {
                    cancel();
                }
            }
        });
        // Exposes a dismiss action to accessibility services only while `mCancelable` is true, and
        // performs it by cancelling.
        ViewCompat.setAccessibilityDelegate(mBottomSheet, new AccessibilityDelegateCompat() {
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (mCancelable) {
                    info.addAction(AccessibilityNodeInfoCompat.ACTION_DISMISS);
                    info.setDismissable(true);
                } else {
                    info.setDismissable(false);
                }

            }

            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                if (action == AccessibilityNodeInfoCompat.ACTION_DISMISS && mCancelable) {
                    cancel();
                    return true;
                } else {
                    return super.performAccessibilityAction(host, action, args);
                }
            }
        });
        // Consume touches on the sheet so they don't reach the outside area
        mBottomSheet.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        return container;
    }


    @Override
    public void initViewModel(View rootView, StatefulViewModel viewModel){
        super.initViewModel(rootView, viewModel);

        // The cast assumes the root view's context resolves to a `BaseActivity`; any other
        // activity type throws `ClassCastException`.
        BaseActivity activity = (BaseActivity) ContextKt.asActivity(rootView.getContext());
        BaseActivity.Companion.initViewModel(activity, viewModel);
    }

    /**
     * Resolves the value on first use when it was never set: true below Honeycomb, otherwise the
     * theme's `windowCloseOnTouchOutside`, defaulting to true. The result is cached for later
     * calls.
     */
    boolean shouldWindowCloseOnTouchOutside() {
        if (!mCanceledOnTouchOutsideSet) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                mCanceledOnTouchOutside = true;
            } else {
                TypedArray a = this.getContext().obtainStyledAttributes(new int[]{android.R.attr.windowCloseOnTouchOutside});
                mCanceledOnTouchOutside = a.getBoolean(0, true);
                a.recycle();
            }

            mCanceledOnTouchOutsideSet = true;
        }

        return mCanceledOnTouchOutside;
    }

    /**
     * A nonzero theme passes through unchanged. For 0 it uses the context theme's
     * `bottomSheetDialogTheme` attribute, falling back to the light bottom sheet dialog style when
     * that attribute does not resolve.
     */
    private static int getThemeResId(Context context, int themeId) {
        if (themeId == 0) {
            TypedValue outValue = new TypedValue();
            if (context.getTheme().resolveAttribute(R.attr.bottomSheetDialogTheme, outValue, true)) {
                themeId = outValue.resourceId;
            } else {
                themeId = R.style.Theme_Design_Light_BottomSheetDialog;
            }
        }

        return themeId;
    }
}
