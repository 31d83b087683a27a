/*
 * Wraps the FloatingX library to show one app-wide floating bubble with an icon and a line of
 * text. initFloatingWindow must run first to install the layout and the click handler. That
 * handler forwards each click to whatever listener was set most recently, so the listener can be
 * swapped without re-initialising. showGlobal shows the bubble, fills its icon and text, and
 * caches the text view that updateTimer writes to. updateTimer therefore depends on an earlier
 * showGlobal call, and hide acts only while the bubble is visible.
 */
package com.talnelin.imkit.ui.component;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.petterp.floatingx.FloatingX;
import com.petterp.floatingx.assist.Direction;
import com.petterp.floatingx.assist.helper.AppHelper;
import com.talnelin.imkit.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class FloatingWindowHelper {
    private static FloatingWindowHelper singleton;

    /**
     * Creates the single instance lazily on the first call.
     */
    public static FloatingWindowHelper getInstance() {
        if (singleton == null) {
            synchronized (FloatingWindowHelper.class) {
                singleton = new FloatingWindowHelper();
            }
        }
        return singleton;
    }

    private FloatingWindowHelper() {
    }

    private TextView mTextView;

    public void initFloatingWindow(){
        FloatingX.init(((AppHelper.Builder) ((AppHelper.Builder) AppHelper.builder()
                .setEnableLog(true)
                .setEnableAllBlackClass(true)
                .setEnableEdgeAdsorption(true)
                .setEdgeOffset(5f)
                .setGravity(Direction.RIGHT_OR_CENTER)
                .setLayout(R.layout.floating_view))
                .setOnClickListener(new Function1<View, Unit>() {
                    @Override
                    public Unit invoke(View view) {
                        // The listener is read at click time, so one set after initialisation
                        // still receives clicks.
                        if (mOnClickListener != null) {
                            mOnClickListener.onClick(view);
                        }
                        // Returning null satisfies the Kotlin Unit return type that the library
                        // callback expects.
                        return null;
                    }
                }))
                .build());
    }

    private View.OnClickListener mOnClickListener;
    public void setOnClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
    }

    public void showGlobal(FloatingWindowType windowType, String timerText) {
        FloatingX.control().show();
        View floatingView =  FloatingX.control().getView();
        // Cached for updateTimer to use, and stays null until the first showGlobal call.
        mTextView = floatingView.findViewById(R.id.text_view);
        // A null or empty timerText clears the text, so no earlier timer value stays on screen.
        if (!TextUtils.isEmpty(timerText)) {
            mTextView.setText(timerText);
        } else {
            mTextView.setText("");
        }
        ImageView iconView = floatingView.findViewById(R.id.icon_view);
        switch (windowType) {
            case Video:
                iconView.setImageResource(R.mipmap.icon_video_green);
                break;
            case Audio:
            // Any type other than Video, Audio included, gets the voice icon.
            default:
                iconView.setImageResource(R.mipmap.icon_voice_green);
                break;
        }
    }

    public void updateTimer(String time) {
        mTextView.setText(time);
    }

    public void hide() {
        if (FloatingX.control().isShow()) {
            FloatingX.control().hide();
        }
    }
}
