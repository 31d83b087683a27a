/*
 * Builds a header in two stacked parts from XML attributes. The top part is a full-width strip as
 * tall as the status bar, in statusBarColor. Below it sits a bar of titleBarHeight in
 * titleBarColor that can hold up to three custom views, each inflated from a layout resource. All
 * attributes are read once in init, then the strip and bar are added, then each custom view whose
 * resource id is non-zero. The getters return those inflated views, or null when the matching
 * attribute was absent.
 */
package com.talnelin.meeting.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.wuhenzhizao.titlebar.statusbar.StatusBarUtils;
import com.wuhenzhizao.titlebar.utils.ScreenUtils;
import com.talnelin.meeting.R;

public class MeetingTitleBar extends RelativeLayout {

    //标题栏颜色
    private int titleBarColor;
    //标题栏高度
    private int titleBarHeight;
    //状态栏颜色
    private int statusBarColor;


    private RelativeLayout rlMain;
    private View viewStatusBarFill;


    private int leftCustomViewRes;
    private int rightCustomViewRes;
    private int centerCustomViewRes;

    private View viewCustomLeft;
    private View viewCustomRight;
    private View centerCustomView;

    public MeetingTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MeetingTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public MeetingTitleBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Attributes come from the CommonTitleBar styleable. Both colours default to white, the
        // height to 44dp converted to pixels, and each layout resource to 0, which means none.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleBar);
        titleBarColor = typedArray.getColor(R.styleable.CommonTitleBar_titleBarColor, Color.parseColor("#ffffff"));
        titleBarHeight = (int) typedArray.getDimension(R.styleable.CommonTitleBar_titleBarHeight, ScreenUtils.dp2PxInt(context, 44));
        statusBarColor = typedArray.getColor(R.styleable.CommonTitleBar_statusBarColor, Color.parseColor("#ffffff"));
        leftCustomViewRes = typedArray.getResourceId(R.styleable.CommonTitleBar_leftCustomView, 0);
        rightCustomViewRes = typedArray.getResourceId(R.styleable.CommonTitleBar_rightCustomView, 0);
        centerCustomViewRes = typedArray.getResourceId(R.styleable.CommonTitleBar_centerCustomView, 0);
        // Every read above must happen before recycle, because the TypedArray must not be used
        // after it is recycled.
        typedArray.recycle();
        // Full width, and the height wraps the strip plus the bar.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        //状态栏的高度
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(context);

        //状态栏填充：在TitleBar顶部全透明全屏时为TitleBar填充相同大小顶部空间
        viewStatusBarFill = new View(context);
        // A generated id is needed because the bar is placed with a BELOW rule that points at this
        // id. Without it the rule would have no anchor.
        viewStatusBarFill.setId(StatusBarUtils.generateViewId());
        viewStatusBarFill.setBackgroundColor(statusBarColor);
        // If the status bar is 24dp tall, the strip is 24dp and the whole view is 24dp plus
        // titleBarHeight.
        LayoutParams viewStatusBarFillLp = new LayoutParams(LayoutParams.MATCH_PARENT, statusBarHeight);
        viewStatusBarFillLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        addView(viewStatusBarFill, viewStatusBarFillLp);


        //顶部标题栏布局
        rlMain = new RelativeLayout(context);
        rlMain.setId(StatusBarUtils.generateViewId());
        rlMain.setBackgroundColor(titleBarColor);
        LayoutParams rlMainLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, titleBarHeight);
        rlMainLp.addRule(RelativeLayout.BELOW, viewStatusBarFill.getId());
        addView(rlMain, rlMainLp);


        // getResourceId returns the default 0 when the attribute is missing, so that view is
        // skipped and its field and getter stay null.
        if (leftCustomViewRes != 0) {
            initMainLeftViews(context);
        }
        if (rightCustomViewRes != 0) {
            initMainRightViews(context);
        }
        if (centerCustomViewRes != 0) {
            initMainCenterViews(context);
        }

    }

    private void initMainLeftViews(Context context) {
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The layout is inflated against rlMain with attachToRoot false, so its root layout
        // attributes are read as RelativeLayout ones. The view is then added with the params built
        // here.
        viewCustomLeft = LayoutInflater.from(context).inflate(leftCustomViewRes, rlMain, false);
        // An id is given only when the layout set none, so the view always has an id other views
        // can use in relative rules.
        if (viewCustomLeft.getId() == View.NO_ID) {
            viewCustomLeft.setId(StatusBarUtils.generateViewId());
        }
        rlMain.addView(viewCustomLeft, layoutParams);

    }

    private void initMainRightViews(Context context) {
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        viewCustomRight = LayoutInflater.from(context).inflate(rightCustomViewRes, rlMain, false);
        if (viewCustomRight.getId() == View.NO_ID) {
            viewCustomRight.setId(StatusBarUtils.generateViewId());
        }
        rlMain.addView(viewCustomRight, layoutParams);
    }

    private void initMainCenterViews(Context context) {
        centerCustomView = LayoutInflater.from(context).inflate(centerCustomViewRes, rlMain, false);
        if (centerCustomView.getId() == View.NO_ID) {
            centerCustomView.setId(StatusBarUtils.generateViewId());
        }
        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // The view is centred in the whole bar and is not placed relative to the left or right
        // views.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        rlMain.addView(centerCustomView, params);
    }


    /**
     * Returns null when leftCustomView was not set.
     */
    public View getLeftCustomView() {

        return viewCustomLeft;
    }


    public View getRightCustomView() {

        return viewCustomRight;
    }


    public View getCenterCustomView() {
        return centerCustomView;
    }

}
