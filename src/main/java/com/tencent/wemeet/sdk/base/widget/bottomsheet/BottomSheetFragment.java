/*
 * Hosts content in a BottomSheetDialog and, on every start and configuration change, lays out the
 * sheet container again for the current orientation: background, soft-input mode, sheet behavior,
 * offsets, size and which drag indicator shows. onCreateDialog must run first, because onStart and
 * onConfigurationChanged use mBottomSheetDialog. initDialog stores the sheet container that
 * updateBottomSheetHeight and dismissDirect depend on. Dismissal notifies the registered listener
 * unless dismissWithoutCallback suppressed it for that one dismissal, and subclasses tune height,
 * indicator and dismiss logging through protected hooks.
 */
package com.tencent.wemeet.sdk.base.widget.bottomsheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.tencent.wemeet.sdk.R;
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule;
import com.tencent.wemeet.sdk.base.BaseBottomSheetFragment;
import com.tencent.wemeet.sdk.util.DisplayUtil;

import java.lang.ref.WeakReference;

@WemeetModule(name = "app")
public class BottomSheetFragment extends BaseBottomSheetFragment {
    private static final String TAG = BottomSheetFragment.class.getSimpleName();
    /**
     * Top margin of the sheet in portrait; initDialog sets it to 0 in landscape, and getHeight and
     * getDisplayHeight subtract it.
     */
    private int topOffset = 0;
    /**
     * Subtracted from the screen width by getWidth; initDialog sets it to half the width in
     * landscape and to 0 in portrait.
     */
    private int leftOffset = 0;

    /**
     * Marks int parameters that carry one of the DISMISS_REASON codes below.
     */
    @WemeetModule(name = "app")
    public @interface DismissReason {}

    /**
     * Reason codes a subclass receives in onLogDialogDismissed.
     */
    protected static final int DISMISS_REASON_UNKNOWN = 0;
    protected static final int DISMISS_REASON_BACK_PRESSED = 1;
    protected static final int DISMISS_REASON_DRAG_TITLE = 2;
    protected static final int DISMISS_REASON_DRAG_CONTENT = 3;
    @WemeetModule(name = "app")
    public interface IBottomSheetDismissListener {
        void onDismiss();
    }
    /**
     * Called from onDismiss unless mDismissWithoutCallback is set.
     */
    private IBottomSheetDismissListener mDismissListener;
    /**
     * Chosen by orientation in initDialog: horizontal behavior in landscape, vertical behavior in
     * portrait.
     */
    private BottomSheetBehavior<FrameLayout> mBottomSheetBehavior;
    private BottomSheetDialog mBottomSheetDialog;
    /**
     * Sheet container looked up by initDialog; it stays null until a lookup succeeds.
     */
    private FrameLayout mBottomSheet;
    private int layoutId;
    private int lastOrientation = -1;


    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreateDialog");
        if (getContext() != null && getContext().getResources() != null) {
            WeakReference<BottomSheetFragment> thisRef = new WeakReference<>(this);
            mBottomSheetDialog = new BottomSheetDialog(getContext(), getTheme());
            mBottomSheetDialog.setCurrentOrientation(getContext().getResources().getConfiguration().orientation);
            mBottomSheetDialog.setCanceledOnTouchOutside(true);
            mBottomSheetDialog.setDismissInvokeListener(this::onLogDialogDismissed);
            String brand = Build.BRAND == null ? "" : Build.BRAND;
            // On Oppo devices from API 23, asks for a light navigation bar on the dialog window.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && brand.equalsIgnoreCase("oppo")) {
                mBottomSheetDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
            return mBottomSheetDialog;
        }
        return super.onCreateDialog(savedInstanceState);
    }

    public void setDismissListener(IBottomSheetDismissListener listener) {
        mDismissListener = listener;
    }

    public boolean isShowing() {
        return mBottomSheetDialog != null && mBottomSheetDialog.isShowing();
    }

    /**
     * Hides the sheet at once and dismisses the dialog 200 ms later; does nothing if initDialog
     * has not found the sheet.
     */
    public void dismissDirect() {
        if (mBottomSheet != null) {
            mBottomSheet.setVisibility(View.GONE);
            mBottomSheet.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mBottomSheetDialog.dismiss();
                }
            }, 200);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        // Keeps the fragment from being retained across activity recreation, so the dialog and its
        // fields are built again.
        setRetainInstance(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(@androidx.annotation.NonNull Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
        mBottomSheetDialog.setCurrentOrientation(getContext().getResources().getConfiguration().orientation);
        mBottomSheetDialog.refreshDialog();
        initDialog();
    }

    /**
     * Height in pixels; needs mBottomSheet, which initDialog sets.
     */
    protected void updateBottomSheetHeight(int height) {
        mBottomSheet.getLayoutParams().height = height;
        mBottomSheet.requestLayout();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        Log.d(TAG, "onStart");
        super.onStart();
        if (getContext() != null && getContext().getResources() != null) {
            mBottomSheetDialog.setCurrentOrientation(getContext().getResources().getConfiguration().orientation);
            mBottomSheetDialog.refreshDialog();
        }
        initDialog();
    }

    private void initDialog() {
        Log.d(TAG, "initDialog");
        if (getContext() == null) {
            return;
        }
        WindowManager windowManager = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE));
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        // 设置dialog背景遮罩透明度为0
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.0F;
        window.setAttributes(params);
        // If the dialog has no sheet view, the method returns before offsets, behavior or
        // indicators change.
        mBottomSheet = dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        if (mBottomSheet == null) {
            return;
        }
        final View verticalIndicator = mBottomSheet.findViewById(R.id.vertical_indicator);
        final View horizontalIndicator = mBottomSheet.findViewById(R.id.horizontal_indicator);
        CoordinatorLayout.LayoutParams inParams = (CoordinatorLayout.LayoutParams) mBottomSheet.getLayoutParams();
        // Landscape: leftOffset is set before getWidth reads it, so the sheet spans half the
        // screen. With a 2400 px wide screen, leftOffset is 1200, the width is 1200 and the
        // collapsed offset is 1920.
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            mBottomSheet.setBackground(getContext().getResources().getDrawable(R.drawable.wm_horizontal_bottom_sheet_bg));
            topOffset = 0;
            mBottomSheetBehavior = HorizontalBottomSheetBehavior.from(mBottomSheet);
            leftOffset = (int) (dm.widthPixels * 0.5);
            mBottomSheetBehavior.setCollapsedOffset((int) (dm.widthPixels * 0.8));
            inParams.setMargins(0, 0, 0, 0);
            inParams.width = getWidth();
            // In landscape any nonzero custom height only switches the sheet to full parent
            // height; the value itself is not used.
            if (getCustomHeight() != 0) {
                inParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            }
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            verticalIndicator.setVisibility(View.GONE);
            horizontalIndicator.setVisibility(View.VISIBLE);
        } else if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            mBottomSheet.setBackground(getContext().getResources().getDrawable(R.drawable.wm_vertical_bottom_sheet_bg));
            int statusBarHeight = 0;
            int statusBarHeightId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (statusBarHeightId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(statusBarHeightId);
            }
            int deviceTopOffset = DisplayUtil.dp2FixPx(48f) - statusBarHeight;
            if (deviceTopOffset > 0) {
                topOffset = deviceTopOffset;
            }
            inParams.setMargins(0, topOffset, 0, 0);
            mBottomSheetBehavior = VerticalBottomSheetBehavior.from(mBottomSheet);
            // Reset before getWidth, so the portrait sheet spans the full screen width.
            leftOffset = 0;
            // Collapsed offset is 60% of the screen height, e.g. 1440 px on a 2400 px high screen.
            mBottomSheetBehavior.setCollapsedOffset((int) (dm.heightPixels * 0.6));
            inParams.width = getWidth();
            int customHeight = getCustomHeight();
            if (customHeight != 0) {
                // In portrait the custom height is applied as a pixel height.
                inParams.height = customHeight;
            }
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            verticalIndicator.setVisibility(getVisibility(isTopBarIndicatorVisible()));
            horizontalIndicator.setVisibility(View.GONE);
        }
    }

    private static int getVisibility(boolean isVisible) {
        return isVisible ? View.VISIBLE : View.GONE;
    }

    /**
     * Subclasses return false to hide the vertical drag indicator in portrait.
     */
    protected boolean isTopBarIndicatorVisible() {
        return true;
    }

    // 调用dismiss后，不再调出回调
    private boolean mDismissWithoutCallback = false;

    /**
     * Takes effect only while the dialog is showing; onDismiss reads the flag and then clears it.
     */
    public void dismissWithoutCallback() {
        if (mBottomSheetDialog != null && mBottomSheetDialog.isShowing()) {
            mDismissWithoutCallback = true;
            mBottomSheetDialog.dismiss();
        }
    }

    /**
     * Screen height minus the status bar and topOffset, e.g. 2400 − 96 − 48 = 2256 px.
     */
    private int getHeight() {
        int statusBarHeight = 0;
        int statusBarHeightId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarHeightId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(statusBarHeightId);
        }
        WindowManager windowManager = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE));
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels - statusBarHeight - getTopOffset();
    }

    /**
     * Same calculation as getHeight, exposed to subclasses.
     */
    protected int getDisplayHeight() {
        int statusBarHeight = 0;
        int statusBarHeightId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (statusBarHeightId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(statusBarHeightId);
        }
        WindowManager windowManager = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE));
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels - statusBarHeight - getTopOffset();
    }

    /**
     * Screen width minus leftOffset; the result depends on initDialog having set leftOffset for
     * the current orientation first.
     */
    private int getWidth() {
        WindowManager windowManager = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE));
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels - getLeftOffset();
    }

    /**
     * Portrait uses this value as a pixel height; landscape only checks whether it is nonzero.
     */
    protected int getCustomHeight() {
        // 0代表正常高度 不等于0代表高度填满顶部tab下
        return 0;
    }

    public int getTopOffset() {
        return topOffset;
    }

    /**
     * initDialog overwrites this in landscape, and in portrait whenever its computed offset is
     * positive.
     */
    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }

    /**
     * initDialog overwrites this in both orientations.
     */
    public void setLeftOffset(int leftOffset) {
        this.leftOffset = leftOffset;
    }

    public int getLeftOffset() {
        return leftOffset;
    }

    @Override
    protected int getLayoutId() {
        return layoutId;
    }

    @Override
    public void onDismiss(@androidx.annotation.NonNull DialogInterface dialog) {
        // The flag is cleared whether or not the callback ran, so only one dismissal is silenced.
        if (mDismissListener != null && !mDismissWithoutCallback) {
            mDismissListener.onDismiss();
        }
        mDismissWithoutCallback = false;
        super.onDismiss(dialog);
    }

    /**
     * Hook for subclasses; the dialog calls it with a DismissReason code.
     */
    protected void onLogDialogDismissed(@DismissReason int reason) {
    }

    public void setTouchOutsizeInterceptListener(BottomSheetDialog.TouchOutsizeInterceptListener listener) {
        // Ignored before onCreateDialog builds the dialog, or when the listener is null.
        if (mBottomSheetDialog != null && listener != null) {
            mBottomSheetDialog.setTouchOutsizeInterceptListener(listener);
        }
    }
}
