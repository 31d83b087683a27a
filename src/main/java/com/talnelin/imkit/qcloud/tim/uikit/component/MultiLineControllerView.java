package com.talnelin.imkit.qcloud.tim.uikit.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talnelin.imkit.R;
import com.talnelin.imkit.qcloud.tim.uikit.utils.ScreenUtil;
import com.talnelin.util.SizeUtils;

public class MultiLineControllerView extends LinearLayout {

    private final int mContentMarginLeft = ScreenUtil.getPxByDp(16);
    private final int mRightIconResourceId;
    private String mName;
    private String mDesc;
    private String mContent;
    private boolean mIsTop;
    private boolean mIsBottom;
    private boolean mIsJump;
    private boolean mIsSwitch;
    private ImageView mNavArrowView;
    private Switch mSwitchView;
    private TextView mNameText;
    private TextView mDescText;
    private TextView mContentText;
    private ImageView mRightIconView;
    private View topLine;
    private View bottomLine;
    private View mNameContentLayout;

    public MultiLineControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.multi_line_controller_view, this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LineControllerView, 0, 0);
        try {
            mName = typedArray.getString(R.styleable.LineControllerView_name);
            mDesc = typedArray.getString(R.styleable.LineControllerView_desc);
            mContent = typedArray.getString(R.styleable.LineControllerView_subject);
            mIsBottom = typedArray.getBoolean(R.styleable.LineControllerView_isBottom, false);
            mIsTop = typedArray.getBoolean(R.styleable.LineControllerView_isTop, false);
            mIsJump = typedArray.getBoolean(R.styleable.LineControllerView_canNav, false);
            mIsSwitch = typedArray.getBoolean(R.styleable.LineControllerView_isSwitch, false);
            mRightIconResourceId = typedArray.getResourceId(R.styleable.LineControllerView_right_icon, 0);
            setUpView();
        } finally {
            typedArray.recycle();
        }
    }

    private void setUpView() {
        mNameText = findViewById(R.id.name);
        mNameContentLayout = findViewById(R.id.name_content_layout);
        mNameText.setText(mName);
        if(TextUtils.isEmpty(mName)) mNameText.setVisibility(View.GONE);
        else mNameText.setVisibility(View.VISIBLE);
        mDescText = findViewById(R.id.desc);
        mDescText.setText(mDesc);
        if(TextUtils.isEmpty(mDesc)) mDescText.setVisibility(View.GONE);
        else mDescText.setVisibility(View.VISIBLE);
        mContentText = findViewById(R.id.content);
        bottomLine = findViewById(R.id.bottomLine);
        bottomLine.setVisibility(mIsBottom ? VISIBLE : GONE);
        topLine = findViewById(R.id.topLine);
        topLine.setVisibility(mIsTop ? GONE : VISIBLE);
        mNavArrowView = findViewById(R.id.rightArrow);
        mNavArrowView.setVisibility(mIsJump ? VISIBLE : GONE);
        RelativeLayout contentTextLayout = findViewById(R.id.contentText);
        contentTextLayout.setVisibility(mIsSwitch ? GONE : VISIBLE);
        mSwitchView = findViewById(R.id.btnSwitch);
        mSwitchView.setVisibility(mIsSwitch ? VISIBLE : GONE);
         mRightIconView = findViewById(R.id.right_icon);
        if (mRightIconResourceId > 0) {
            mContentText.setVisibility(GONE);
            mRightIconView.setVisibility(VISIBLE);
            mRightIconView.setImageResource(mRightIconResourceId);
        } else {
            mContentText.setVisibility(VISIBLE);
            mRightIconView.setVisibility(GONE);
            mContentText.setText(mContent);
        }
    }

    public void setLeftDrawable(int id) {
        Drawable drawableLeft = ContextCompat.getDrawable(getContext(), id);
        if (null != drawableLeft)
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        mNameText.setCompoundDrawables(drawableLeft, null, null, null);
        mNameText.setVisibility(VISIBLE);
        LinearLayout.LayoutParams lineParams = (LinearLayout.LayoutParams) bottomLine.getLayoutParams();
        lineParams.setMargins(SizeUtils.dp2px(getContext(),55),0,0,0);
        LinearLayout.LayoutParams lineTopParams = (LinearLayout.LayoutParams) topLine.getLayoutParams();
        lineTopParams.setMargins(SizeUtils.dp2px(getContext(),55),0,0,0);
    }
    public String getContent(){
        return mContentText.getText().toString();
    }
    public void setDesc(String desc) {
        if(TextUtils.isEmpty(desc)){
            mDescText.setText(desc);
            mDescText.setVisibility(GONE);
            LayoutParams layouParams = (LayoutParams) mNameContentLayout.getLayoutParams();
            layouParams.height = LayoutParams.MATCH_PARENT;
            return;
        }
        mDescText.setText(desc);
        mDescText.setVisibility(VISIBLE);
        LayoutParams layouParams = (LayoutParams) mNameContentLayout.getLayoutParams();
        layouParams.height = LayoutParams.WRAP_CONTENT;
    }

    public void setContent(String content) {
        setContent(content, mContentMarginLeft);
    }

    public void setContentColor(int color){
        mContentText.setTextColor(getResources().getColor(color));
    }

    public void setContentDrawable(int id){
        Drawable drawableLeft = ContextCompat.getDrawable(getContext(), id);
        if (null != drawableLeft)
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        mContentText.setCompoundDrawables(null, null, drawableLeft, null);
    }
    public void setContent(String content, int marginLeft) {
        this.mContent = content;
        mContentText.setText(content);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(marginLeft,0,0,0);
        mContentText.setLayoutParams(params);
    }

    public void setIsTop(boolean isTop) {
        this.mIsTop = isTop;
        topLine.setVisibility(mIsTop ? GONE : VISIBLE);
    }
    public void setSingleLine(boolean isLine) {
        mContentText.setSingleLine(isLine);
    }
    public void setCanNav(boolean isJump) {
        this.mIsJump = isJump;
        mNavArrowView.setVisibility(mIsJump ? VISIBLE : GONE);
        if (mIsJump) {
            ViewGroup.LayoutParams params = mContentText.getLayoutParams();
            params.width = ScreenUtil.getPxByDp(120);
            params.height = LayoutParams.WRAP_CONTENT;
            mContentText.setLayoutParams(params);
        } else {
            ViewGroup.LayoutParams params = mContentText.getLayoutParams();
            params.width = LayoutParams.WRAP_CONTENT;
            params.height = LayoutParams.WRAP_CONTENT;
            mContentText.setLayoutParams(params);
        }
    }

    public boolean isChecked() {
        return mSwitchView.isChecked();
    }

    public void setChecked(boolean checked) {
        mSwitchView.setChecked(checked);
    }

    public void setCheckListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        mSwitchView.setOnCheckedChangeListener(onCheckedChangeListener);
    }
}
