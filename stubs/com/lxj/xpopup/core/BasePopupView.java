// Stand-in for XPopup's BasePopupView: an overlay added over the activity content with the layout of getImplLayoutId.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.SimpleCallback;

public abstract class BasePopupView extends FrameLayout {

    /** Settings given through XPopup.Builder. */
    public static class PopupInfo {
        public boolean hasShadowBg = true;
        public boolean dismissOnTouchOutside = true;
        public boolean dismissOnBackPressed = true;
        public boolean autoDismiss = true;
        public boolean enableDrag = true;
        public boolean isDestroyOnDismiss;
        public PopupAnimation animation;
        public SimpleCallback callback;
    }

    public PopupInfo popupInfo;
    protected View contentView;
    private boolean created;
    private boolean showing;

    public BasePopupView(Context context) {
        super(context);
        setFocusableInTouchMode(true);
    }

    protected abstract int getImplLayoutId();

    /** Where the content sits in the overlay. */
    protected int getContentGravity() {
        return Gravity.CENTER;
    }

    /** Runs once, after the layout of getImplLayoutId is in place. */
    protected void initPopupContent() {
    }

    /** Runs after the popup has left the screen. */
    protected void onDismiss() {
    }

    private PopupInfo info() {
        if (popupInfo == null) {
            popupInfo = new PopupInfo();
        }
        return popupInfo;
    }

    private Activity activity() {
        Context c = getContext();
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    /**
     * Adds the overlay straight into the activity content view without any animation; the
     * animation, enableDrag and autoDismiss settings, which XPopup honours, are never read here.
     */
    public BasePopupView show() {
        if (showing) {
            return this;
        }
        Activity activity = activity();
        if (activity == null || activity.isFinishing()) {
            return this;
        }
        if (!created) {
            created = true;
            contentView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
            ViewGroup.LayoutParams lp = contentView.getLayoutParams();
            LayoutParams params = new LayoutParams(lp.width, lp.height, getContentGravity());
            contentView.setClickable(true);
            addView(contentView, params);
            initPopupContent();
        }
        setBackgroundColor(info().hasShadowBg ? Color.parseColor("#80000000") : Color.TRANSPARENT);
        ViewGroup root = activity.findViewById(android.R.id.content);
        root.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
        requestFocus();
        return this;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        onDismiss();
        if (info().callback != null) {
            info().callback.onDismiss(this);
        }
        if (info().isDestroyOnDismiss) {
            removeAllViews();
            created = false;
        }
    }

    public boolean isShow() {
        return showing;
    }

    public boolean isDismiss() {
        return !showing;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // touches the content does not take land on the shadow around it
        if (event.getAction() == MotionEvent.ACTION_UP && info().dismissOnTouchOutside) {
            dismiss();
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            if (info().dismissOnBackPressed) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
