/*
 * Builds and runs a dialog menu that sits at the bottom of the screen, or in the middle when
 * centred. Callers queue a title, buttons, optional icons, an emoji row and a cancel label, and
 * prepareContentViews turns that queue into views once per fill. showAnimated builds the views,
 * shows the dialog and slides the panel up; dismissAnimated slides it down, and the end of that
 * animation calls dismiss. onDismiss then fires the dismiss callback and resets every queued field
 * through init(null), so the instance can be filled again. While showing, the sheet registers for
 * its MVVM view's view-model lifecycle and closes itself when that view model detaches; reuse()
 * clears the content but keeps the view.
 */
package com.tencent.wemeet.sdk.base.widget.actionsheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.wemeet.ktextensions.ContextKt;
import com.tencent.wemeet.sdk.R;
import com.tencent.wemeet.sdk.appcommon.StatefulViewModel;
import com.tencent.wemeet.sdk.appcommon.WeMeetLogKt;
import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule;
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMView;
import com.tencent.wemeet.sdk.appcommon.mvvm.MVVMViewKt;
import com.tencent.wemeet.sdk.base.BaseActivity;
import com.tencent.wemeet.sdk.meeting.inmeeting.view.EmojiActionSheetListView;
import com.tencent.wemeet.sdk.util.DimenUtil;

import java.util.ArrayList;

/**
 * 底部弹出菜单样式
 */
@WemeetModule(name = "app")
public class ActionSheet extends Dialog implements StatefulViewModel.LifecycleCallback,
        DialogInterface.OnDismissListener, ActionSheetInterface,
        Animation.AnimationListener, DispatchActionMoveScrollView.OnInterceptListener {

    public static final String TAG = "ActionSheet";
    private static final int FLAG_TRANSLUCENT_STATUS = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

    private static final int SELECTOR_TYPE_BG = 0;
    private static final int SELECTOR_TYPE_BOTTOM = 0 + 1;

    // 顶部主标题
    private CharSequence mMainTitle;
    // 顶部副标题
    private CharSequence mSecondaryTitle;
    // 底部取消按钮
    private CharSequence mCancelText;
    // 创建ActionSheet Container
    private DispatchActionMoveScrollView mRootView;

    private RelativeLayout mActionView;
    private LinearLayout mContentContainer;

    private View mEmojiContainer;
    /**
     * Queued buttons in display order. A button's index here is stored as its view's labelFor and
     * is the key into mIconsMap and mRightIconTextsMap. Stays null until the first add call; init
     * empties the list but keeps it.
     */
    private ArrayList<Item> mContents;

    /**
     * Both animations are built in field initializers, so they exist before the constructor body
     * runs; the dismiss animation reports to this dialog, whose onAnimationEnd then calls dismiss.
     */
    private final Animation mAnimationShow = createAnimationShow();
    private final Animation mAnimationDismiss = createAnimationDismiss(this);

    private static final long ANIMATION_SHOW_START_MS = 300;

    private static final long ANIMATION_SHOW_DURATION_MS = 300;

    private static final long ANIMATION_DISMISS_DURATION_MS = 200;
    // 保存底部按钮需增加的Icon图标<startIndex, Resource>
    private SparseIntArray mIconsMap = new SparseIntArray();

    // 保存底部按钮需增加的Icon右边图标<startIndex, Resource>
    private SparseArray<ActionSheetIcon> mRightIconTextsMap = new SparseArray<ActionSheetIcon>();

    /**
     * 点击item按钮回调
     */
    private OnButtonClickListener mButtonsListener = null;

    /**
     * Fixed at construction; when true the constructor moves the panel from the bottom of the root
     * to its centre.
     */
    public boolean mCenter;
    public boolean mLand;

    /**
     * Set once prepareContentViews has built the views and cleared by init, so repeated update or
     * showAnimated calls do not add the same views twice.
     */
    private boolean mIsReady;

    /**
     * The MVVM view whose view model owns this sheet. It is null after init(null) or onDetached,
     * and then the lifecycle and dangling checks are skipped.
     */
    private MVVMView<?> mMVVMView;

    private OnDialogDismissListener mOnDialogDismissListener;

    private final View.OnClickListener mDefaultClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // prepareContentViews stores each button's list index in labelFor, so this recovers
            // the Item that was tapped. The item's own listener runs only when a sheet-wide
            // listener is also set, and it runs after that one.
            int which = v.getLabelFor();
            if (mButtonsListener != null) {
                Item item = mContents.get(which);
                mButtonsListener.onClick(v, which, item);

                if (item.clickListener != null) {
                    item.clickListener.onClick(v, which, item);
                }
            }
        }
    };

    /**
     * Shared by the backdrop and the cancel button, so either one closes the sheet through the
     * slide-down animation rather than at once.
     */
    private final View.OnClickListener mDefaultDismissListener = view -> {
        dismissAnimated();
    };

    /**
     * 底部弹出菜单样式
     */
    ActionSheet(Context context, boolean center, boolean land) {
        super(context, R.style.WMMenuDialogStyle);
        mCenter = center;
        mLand = land;

        final Window window = getWindow();
        if (window != null) {
            window.setDimAmount(0.5f);
            if (isSupportImmersive()) {
                window.addFlags(FLAG_TRANSLUCENT_STATUS);
            }
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setWindowAnimations(R.style.WMActionSheetAnimation);
        }

        mRootView = (DispatchActionMoveScrollView) getLayoutInflater().inflate(R.layout.wm_action_sheet_base, null);

        mActionView = mRootView.findViewById(R.id.action_sheet_actionView);
        mContentContainer = mRootView.findViewById(R.id.action_sheet_contentView);
        setContentView(mRootView);

        mRootView.setOnInterceptListener(this);

        // A null listener still marks the panel clickable, so the panel consumes taps on itself;
        // the root's first child, set next, dismisses the sheet when tapped.
        mActionView.setOnClickListener(null);
        mRootView.getChildAt(0).setOnClickListener(mDefaultDismissListener);

        // Swaps the bottom alignment from the layout for centring in the parent.
        if (mCenter) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mActionView.getLayoutParams();
            params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            mActionView.setLayoutParams(params);
        }

        // The dialog is its own dismiss listener, so onDismiss resets all state after every
        // dismissal, animated or not.
        setOnDismissListener(this);
    }

    private static Animation createAnimationShow() {
        // Slides the panel from one full panel height below its resting place up to that place,
        // over 300 ms.
        Animation a = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        a.setFillEnabled(true);
        a.setStartTime(ANIMATION_SHOW_START_MS);
        a.setDuration(ANIMATION_SHOW_DURATION_MS);
        return a;
    }

    private static Animation createAnimationDismiss(Animation.AnimationListener listener) {
        // The reverse slide moves the panel down by one panel height in 200 ms. fillAfter keeps
        // the panel off screen at the end until dismiss runs and cancelAnimations clears it.
        Animation a = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
        a.setDuration(ANIMATION_DISMISS_DURATION_MS);
        a.setFillAfter(true);
        a.setAnimationListener(listener);
        return a;
    }

    private View getAnimationTarget() {
        return mActionView;
    }

    /**
     * A call for an animation that is already running is ignored, so repeated showAnimated or
     * dismissAnimated calls do not restart it. Any other animation on the panel is cleared first,
     * so a dismiss can cut a show short.
     */
    private void startActionViewAnimation(Animation a) {
        final View target = getAnimationTarget();
        if (target == null || isAnimationRunning(a)) {
            return;
        }
        // 停止前一个动画
        target.clearAnimation();
        target.startAnimation(a);
    }

    /**
     * Returns the view model only while the MVVM view still has one attached, and otherwise null,
     * which turns the add and remove helpers below into no-ops.
     */
    private StatefulViewModel getViewModel() {
        MVVMView<?> view = mMVVMView;
        if ((view != null) && MVVMViewKt.isViewModelAttached(view)) {
            return MVVMViewKt.getViewModel(view);
        }
        return null;
    }

    private void addViewModelLifecycleListener() {
        StatefulViewModel viewModel = getViewModel();
        if (viewModel != null) {
            viewModel.addLifecycleListener(this);
        }
    }

    private void removeViewModelLifecycleListener() {
        StatefulViewModel viewModel = getViewModel();
        if (viewModel != null) {
            viewModel.removeLifecycleListener(this);
        }
    }

    /**
     * Clears each queued item's own listener before init empties the list.
     */
    private void removeItemListeners() {
        if (mContents == null) return;
        for (Item item : mContents) {
            item.clickListener = null;
        }
    }

    private void removeActionSheetListeners() {
        mButtonsListener = null;
        mOnEmojiClickListener = null;
        mOnDialogDismissListener = null;
        removeItemListeners();
    }

    /**
     * Resets the sheet to empty for a new fill. Listeners and the lifecycle registration are
     * removed before mMVVMView is replaced, because getViewModel reads the old view to find what
     * to unregister. Removing every panel child and adding mContentContainer back undoes any
     * setActionContentView replacement. Setting mIsReady to false lets the next update rebuild.
     */
    void init(MVVMView<?> view) {
        removeActionSheetListeners();
        removeViewModelLifecycleListener();
        mMVVMView = view;
        mIsReady = false;

        // clear all data
        mMainTitle = null;
        mSecondaryTitle = null;
        mCancelText = null;

        mIconsMap.clear();
        mRightIconTextsMap.clear();
        if (mContents != null) {
            mContents.clear();
        }
        mContentContainer.removeAllViews();
        mActionView.removeAllViews();
        mActionView.addView(mContentContainer);
    }

    boolean isDismissing() {
        return isAnimationRunning(mAnimationDismiss);
    }

    /**
     * Returns true while the animation is between its start and end. It also returns true while
     * the animation is still attached to the panel, which covers a fill-after dismiss animation
     * that has ended but has not been cleared.
     */
    private boolean isAnimationRunning(Animation a) {
        if (a == null) {
            return false;
        }
        if (a.hasStarted() && !a.hasEnded()) {
            return true;
        }
        View target = getAnimationTarget();

        return target != null && target.getAnimation() == a;
    }

    @Override
    public boolean onIntercept(MotionEvent e) {
        // Returning true swallows the touch, so the sheet cannot be tapped while it slides.
        if (isAnimationRunning(mAnimationShow) || isAnimationRunning(mAnimationDismiss)) {
            return true;
        }
        MVVMView<?> view = mMVVMView;
        // A view that no longer has a view model means the sheet outlived its owner. The view's
        // class name is logged through logFault, and the sheet closes at once without animation.
        if ((view != null) && !MVVMViewKt.isViewModelAttached(view)) {
            String name = view.getClass().getCanonicalName();
            WeMeetLogKt.logFault(() -> String.format("dangling ActionSheet, view=%s", name));
            ActionSheet.this.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void onAttached(StatefulViewModel viewModel) {
        // not used
    }

    @Override
    public void onDetached(StatefulViewModel viewModel) {
        // Listeners are dropped and the view is cleared before dismiss, so fireOnDialogDismiss
        // finds no callback to call into the detached owner. An IllegalArgumentException from
        // dismiss, which Android raises when the window is no longer attached, is ignored.
        removeActionSheetListeners();
        mMVVMView = null;
        viewModel.removeLifecycleListener(this);
        try {
            dismiss();
        } catch (IllegalArgumentException e) {
        }
    }

    @Override
    public void show() {
        super.show();
        // Registered after the window is up. The next init unregisters it, and onDetached
        // unregisters it directly.
        addViewModelLifecycleListener();
    }

    @Override
    public void setOnDialogDismissListener(OnDialogDismissListener listener) {
        mOnDialogDismissListener = listener;
    }

    /** fire the OnDialogDismiss event first, then null it */
    private void fireOnDialogDismiss() {
        if (mOnDialogDismissListener != null) {
            mOnDialogDismissListener.onDismiss();
            mOnDialogDismissListener = null;
        }
    }

    private void cancelAnimations() {
        mAnimationShow.cancel();
        mAnimationDismiss.cancel();
        final View target = getAnimationTarget();
        if (target != null) {
            target.clearAnimation();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The callback fires before init(null) clears it. cancelAnimations then drops the
        // fill-after dismiss animation, so the panel starts in place on the next show.
        fireOnDialogDismiss();
        init(null);
        cancelAnimations();
    }

    private Resources getResources() {
        return getContext().getResources();
    }

    @Override
    public void setMainTitle(CharSequence actionTitle) {
        // A null title is ignored, so only init clears a title that is already set.
        if (actionTitle != null) {
            mMainTitle = actionTitle;
        }
    }

    @Override
    public void setSecondaryTitle(CharSequence secondaryTitle) {
        // A null subtitle is ignored as well, and it is shown only when a main title exists.
        if (secondaryTitle != null) {
            mSecondaryTitle = secondaryTitle;
        }
    }

    @Override
    public void setActionContentView(View actionView, boolean haveHMargin, boolean halfScreen) {
        // A null view is ignored. Otherwise every panel child, including the default content
        // container, is replaced; init adds the container back later.
        if (actionView != null) {
            mActionView.removeAllViews();
            if (haveHMargin) {
                if (halfScreen) {
                    // Half-screen width is half the display width less 14 dp on each side, and the
                    // view is right-aligned. For example, a display 1080 px wide at density 3
                    // gives 540 − 84 = 456 px, with 42 px margins.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            getResources().getDisplayMetrics().widthPixels / 2 - 2 * dp2px(14),
                            WindowManager.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = dp2px(14);
                    params.rightMargin = dp2px(14);
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    mActionView.addView(actionView, params);
                } else {
                    // Full width with 8 dp side margins.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = dp2px(8);
                    params.rightMargin = dp2px(8);
                    mActionView.addView(actionView, params);
                }
            } else {
                // Without margins the view takes the full width and wraps its height.
                mActionView.addView(actionView,
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    private int dp2px(int dp) {
        Resources r = getResources();
        float scale = r.getDisplayMetrics().density;
        // Rounds to the nearest pixel: 14 dp at density 2.75 is 38.5, and adding 0.5 then
        // truncating gives 39.
        return (int) (((float) dp) * scale + 0.5);
    }

    @Override
    public void addButton(int textResourceId, int type) {
        addButton(getResources().getText(textResourceId), textResourceId, 0, type);
    }

    @Override
    public void addButton(int textResourceId, int type,
            OnButtonClickListener listener) {
        addButton(getResources().getText(textResourceId), textResourceId, 0,
                type, listener);
    }

    @Override
    public void addButton(CharSequence text, int type,
            OnButtonClickListener listener) {
        addButton(text, 0, 0, type, listener);
    }

    @Override
    public void addButton(int textResourceId, int iconResource, int viewId,
            OnButtonClickListener listener) {
        addButton(getResources().getText(textResourceId), iconResource, viewId, 0, listener);
    }

    @Override
    public void addButton(CharSequence text, int iconResource, int viewId,
            int type) {
        addButton(text, iconResource, viewId, type, null);
    }

    /**
     * Core of the addButton overloads. Null text adds nothing, the list is created on first use,
     * and an item equal to one already queued, as judged by Item.equals, is not added again.
     * Position in the list sets the button order.
     */
    @Override
    public void addButton(CharSequence text, int iconResource, int viewId,
            int type, OnButtonClickListener listener) {
        if (text == null) {
            return;
        }

        if (mContents == null) {
            mContents = new ArrayList<Item>();
        }

        Item item = new Item(text, iconResource, viewId, type, listener);
        if (!mContents.contains(item)) {
            mContents.add(item);
        }
    }

    @Override
    public void addButtonWithIcon(CharSequence text, int iconResource,
            int viewId,
            int type, OnButtonClickListener listener) {
        if (mContents == null) {
            mContents = new ArrayList<Item>();
        }

        Item item = new Item(text, iconResource, viewId, type, listener);
        if (!mContents.contains(item)) {
            mContents.add(item);
        }
        // The icon is keyed by the last index in the list. That is the new item when it was added,
        // or the item already last when an equal one was found and nothing was added.
        // prepareContentViews shows it on the left of that button.
        mIconsMap.put(mContents.size() - 1, iconResource);
    }

    @Override
    public void addButtonWithRightIcon(CharSequence text, int rightIcon,
            int viewId,
            int type, OnButtonClickListener listener) {
        // Wraps the plain resource id in an ActionSheetIcon and takes the text-in-icon path.
        addButtonWithTextInRightIcon(text, viewId, type, new ActionSheetIcon(rightIcon), listener);
    }

    @Override
    public void addButtonWithTextInRightIcon(CharSequence text,
                                             int viewId,
                                             int type,
                                             ActionSheetIcon rightIcon,
                                             OnButtonClickListener listener) {
        if (mContents == null) {
            mContents = new ArrayList<Item>();
        }

        // The item records the right icon's resource id. The icon itself is stored by index only
        // when that id is positive, so a zero id gives a button whose right icon is hidden.
        Item item = new Item(text, rightIcon.getResId(), viewId, type, listener);
        if (!mContents.contains(item)) {
            mContents.add(item);
        }

        if (rightIcon.getResId() > 0) {
            mRightIconTextsMap.put(mContents.size() - 1, rightIcon);
        }

    }

    @Override
    public void addCancelButton(int textResId) {
        addCancelButton(getResources().getText(textResId));
    }

    @Override
    public void addCancelButton(CharSequence text) {
        // Null is ignored; without a cancel text no cancel button is built.
        if (text != null) {
            mCancelText = text;
        }
    }

    /**
     * Only two backgrounds exist, and an unknown type gets the bottom one.
     */
    private Drawable getSelectorByType(int selectorType) {
        switch (selectorType) {
        case SELECTOR_TYPE_BG:
            return getResources().getDrawable(R.drawable.wm_action_sheet_bg);
        case SELECTOR_TYPE_BOTTOM:
            return getResources().getDrawable(R.drawable.wm_actionsheet_bottom);
        default:
            return getResources().getDrawable(R.drawable.wm_actionsheet_bottom);
        }
    }

    /**
     * Maps a button style to its text colour. Blue and the default share black, gray and disabled
     * share gray, and an unknown style falls back to black.
     */
    private int getActionButtonColorByType(int type) {
        switch (type) {
        case BTN_STYLE_DEFAULT:
            return getResources().getColor(R.color.wm_action_sheet_button_black);
        case BTN_STYLE_RED:
            return getResources().getColor(R.color.wm_action_sheet_button_red);
        case BTN_STYLE_BLUE:
            return getResources().getColor(R.color.wm_action_sheet_button_black);
        case BTN_STYLE_BLUE_BOLD:
            return getResources().getColor(R.color.wm_action_sheet_button_blue_bold);
        case BTN_STYLE_GRAY:
            return getResources().getColor(R.color.wm_action_sheet_button_gray);
        case BTN_STYLE_REAL_BLUE:
            return getResources().getColor(R.color.wm_item_press_color);
        case BTN_STYLE_DISABLE:
            return getResources().getColor(R.color.wm_action_sheet_button_gray);
        default:
            return getResources().getColor(R.color.wm_action_sheet_button_black);
        }
    }

    /**
     * A null listener leaves the list view untouched, including any handler bound on an earlier
     * fill of the reused container.
     */
    private static void initEmojiActionViewListeners(View container, OnEmojiClickListener listener) {
        if (listener == null) {
            return;
        }
        EmojiActionSheetListView emojiActionView = container.findViewById(R.id.bullet_list_view);
        emojiActionView.setOnItemClickListener((v) -> {
            listener.onClick(v);
        });
    }

    /**
     * Built once and reused across reuse() calls. Its item listener is bound again on every call.
     */
    private View createEmojiContainer(LayoutInflater inflater, OnEmojiClickListener listener) {
        if (mEmojiContainer == null) {
            View containerView = inflater.inflate(R.layout.wm_action_sheet_emoji, null);
            containerView.setBackgroundResource(R.drawable.wm_actionsheet_bottom_bg_normal);
            mEmojiContainer = containerView;
        }
        initEmojiActionViewListeners(mEmojiContainer, listener);
        return mEmojiContainer;
    }

    // 组装各个部分
    private void prepareContentViews() {
        // Skips a second build for the same fill; only init allows the next build.
        if (mIsReady) {
            return;
        }

        Context context = getContext();
        LayoutInflater layoutInflater = getLayoutInflater();
        // Counts the title row plus the queued buttons, but not the emoji row or the cancel
        // button; the count decides the button backgrounds below.
        int totalButtonCount = 0;
        // 构建头部主标题
        if (mMainTitle != null) {
            View titleView = layoutInflater.inflate(
                    R.layout.wm_action_sheet_title, null);
            titleView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.wm_actionsheet_bottom_bg_normal));
            // The empty handler makes the title row consume its own taps.
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    return;
                }
            });
            TextView textView = titleView
                    .findViewById(R.id.action_sheet_title);
            textView.setVisibility(View.VISIBLE);
            textView.setText(mMainTitle);
            textView.setContentDescription(mMainTitle);

            // 构建头部副标题
            if (mSecondaryTitle != null) {
                TextView titleSecondaryView = titleView
                        .findViewById(R.id.action_sheet_secondary_title);
                titleSecondaryView.setVisibility(View.VISIBLE);
                titleSecondaryView.setText(mSecondaryTitle);
                titleSecondaryView.setContentDescription(mSecondaryTitle);
            }
            totalButtonCount += 1;
            // Inserted at index 0 so the title comes first; after it come the emoji row, the
            // buttons and the cancel button.
            mContentContainer.addView(titleView, 0);
        }
        // emoji menu
        if (mOnEmojiClickListener != null) {
            View container = createEmojiContainer(layoutInflater, mOnEmojiClickListener);
            mContentContainer.addView(container);
        }

        // 构建中间选项按钮
        if (mContents != null) {
            totalButtonCount += mContents.size();
            final int count = mContents.size();
            for (int i = 0; i < count; i++) {
                View buttonView = layoutInflater.inflate(
                        R.layout.wm_action_sheet_common_button, null);
                TextView textView = buttonView
                        .findViewById(R.id.action_sheet_button);

                Item item = mContents.get(i);
                // A positive viewId from the caller becomes the view id, and otherwise the index
                // does; labelFor always holds the index for mDefaultClickListener.
                buttonView.setId(item.viewId > 0 ? item.viewId : i);
                buttonView.setLabelFor(i);
                textView.setText(item.text);

                // 查找对应的 icon
                ImageView leftIconView = buttonView.
                        findViewById(R.id.action_sheet_showIcon);
                RelativeLayout.LayoutParams paramsLeft = (RelativeLayout.LayoutParams) leftIconView.getLayoutParams();
                paramsLeft.rightMargin = DimenUtil.dp2px(15.0f);
                leftIconView.setLayoutParams(paramsLeft);
                // The left icon appears only for indexes recorded by addButtonWithIcon; otherwise
                // it is emptied and removed from the layout.
                int index = mIconsMap.indexOfKey(i);
                if (index >= 0) {
                    leftIconView.setVisibility(View.VISIBLE);
                    leftIconView.setImageResource(mIconsMap.valueAt(index));
                } else {
                    leftIconView.setImageResource(0);
                    leftIconView.setVisibility(View.GONE);
                }
                // 右侧文字icon 或者 icon
                ImageView rightIcon = buttonView.findViewById(R.id.action_sheet_showIcon_right);
                // The right icon is drawn by its ActionSheetIcon when one was stored for this
                // index; otherwise it is emptied and hidden.
                int rightTxtIndex = mRightIconTextsMap.indexOfKey(i);
                if (rightTxtIndex >= 0) {
                    ActionSheetIcon icon = mRightIconTextsMap.valueAt(rightTxtIndex);
                    if (icon != null) {
                        icon.inflateIcon(rightIcon);
                    }
                } else {
                    rightIcon.setImageResource(0);
                    rightIcon.setVisibility(View.GONE);
                }
                // This second left icon view is always emptied and hidden here, with only its
                // margin set.
                ImageView showIconLeft = buttonView.findViewById(R.id.action_sheet_showIcon_Left);
                RelativeLayout.LayoutParams paramsLeftLeft = (RelativeLayout.LayoutParams) showIconLeft.getLayoutParams();
                paramsLeftLeft.rightMargin = DimenUtil.dp2px(5.0f);
                showIconLeft.setLayoutParams(paramsLeftLeft);
                showIconLeft.setImageDrawable(null);
                showIconLeft.setVisibility(View.GONE);

                textView.setTextColor(getActionButtonColorByType(item.style));
                Drawable backGroundResource;
                // In effect the last button gets the wm_action_sheet_bg background and every other
                // button gets the bottom one. With no title and three buttons, total 3 equals
                // count: i=0 takes the second branch, i=1 the last, and i=2 (count−1, total>1) the
                // third. A lone button hits the first branch without a title; with a title (total
                // 2, count 1) it hits the third.
                if (i == 0 && totalButtonCount == count && totalButtonCount == 1) {
                    backGroundResource = getSelectorByType(SELECTOR_TYPE_BG);
                } else if (i == 0 && totalButtonCount == count) {
                    backGroundResource = getSelectorByType(SELECTOR_TYPE_BOTTOM);
                } else if (i == (count - 1) && totalButtonCount > 1) {
                    backGroundResource = getSelectorByType(SELECTOR_TYPE_BG);
                } else {
                    backGroundResource = getSelectorByType(SELECTOR_TYPE_BOTTOM);
                }
                buttonView.setBackgroundDrawable(backGroundResource);

                buttonView.setOnClickListener(mDefaultClickListener);

                // A disabled style gets gray text, and the disabled view ignores taps.
                if (item.style == BTN_STYLE_DISABLE) {
                    buttonView.setEnabled(false);
                }
                mContentContainer.addView(buttonView);
            }
        }

        // 构建底部取消按钮
        if (mCancelText != null) {
            View cancelButton = layoutInflater.inflate(
                    R.layout.wm_action_sheet_cancel_button, null);
            Button cancelButtonTV = cancelButton
                    .findViewById(R.id.action_sheet_btnCancel);
            cancelButtonTV.setOnClickListener(mDefaultDismissListener);

            cancelButtonTV.setText(mCancelText);
            cancelButtonTV.setContentDescription(mCancelText);
            mContentContainer.addView(cancelButton);
        }

        // Set even when nothing was queued, so an empty sheet is not rebuilt until init runs.
        mIsReady = true;
    }

    @Override
    public BaseActivity getActivity() {
        return (BaseActivity) ContextKt.asActivity(getContext());
    }

    @Override
    public ActionSheetInterface reuse() {
        // Keeps the current MVVM view but drops its listeners and content; the next show registers
        // the lifecycle listener again.
        init(mMVVMView);
        return this;
    }

    @Override
    public void update() {
        mRootView.setVisibility(View.VISIBLE);
        prepareContentViews();
    }

    @Override
    public void showAnimated() {
        // Content is built on every call, but show and the slide-in run only when not already
        // showing. Buttons added while showing, after a build, appear only after init.
        update();
        if (!isShowing()) {
            show();
            startActionViewAnimation(mAnimationShow);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Only the slide-down ends in dismiss, which leads to onDismiss and the reset.
        if (animation == mAnimationDismiss) {
            dismiss();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void dismissAnimated() {
        // Does nothing when the dialog is not showing, and a slide-down already running is not
        // restarted.
        if (isShowing()) {
            startActionViewAnimation(mAnimationDismiss);
        }
    }

    @Override
    public void setOnButtonClickListener(
            OnButtonClickListener buttonClickListener) {
        mButtonsListener = buttonClickListener;
    }

    private OnEmojiClickListener mOnEmojiClickListener;
    @Override
    public void setEmojiClickListener(OnEmojiClickListener onClickListener) {
        mOnEmojiClickListener = onClickListener;
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        super.dispatchPopulateAccessibilityEvent(event);
        // Accessibility services see the event as coming from a plain Dialog; returning false
        // reports that population was not completed here.
        event.setClassName(Dialog.class.getName());
        return false;
    }

    private static boolean isSupportImmersive() {
        // The manufacturer string is upper-cased, but the model is not. The check rejects one
        // manufacturer suffix always, a second suffix only below KITKAT_WATCH, and one exact
        // manufacturer-model string; every other device gets the translucent status bar.
        final String manufacturer = Build.MANUFACTURER.toUpperCase();
        final String manufacturerModel = manufacturer + '-' + Build.MODEL;
        if (manufacturer.endsWith("BBK") || (manufacturer.endsWith("VIVO") && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH)) {
            return false;
        }
        if (manufacturerModel.equals("OPPO-3007")) {
            return false;
        }
        return true;
    }
}
