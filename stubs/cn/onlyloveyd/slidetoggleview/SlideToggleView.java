// Stand-in for SlideToggleView: a track whose block is dragged from the left edge; reaching the right edge opens it.
package cn.onlyloveyd.slidetoggleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class SlideToggleView extends FrameLayout {

    public interface SlideToggleListener {
        void onBlockPositionChanged(SlideToggleView view, int left, int total, int slideDistance);

        void onSlideOpen(SlideToggleView view);
    }

    private SlideToggleListener listener;
    private float downX;

    public SlideToggleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlideToggleListener(SlideToggleListener listener) {
        this.listener = listener;
    }

    /** Opens as if the block had been slid to the end. */
    public void openToggle() {
        if (listener != null) {
            listener.onBlockPositionChanged(this, getWidth(), getWidth(), getWidth());
            listener.onSlideOpen(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (listener != null) {
                    int left = (int) Math.max(0, event.getX() - downX);
                    listener.onBlockPositionChanged(this, left, getWidth(), left);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (event.getX() - downX >= getWidth() * 0.8f) {
                    openToggle();
                } else if (listener != null) {
                    listener.onBlockPositionChanged(this, 0, getWidth(), 0);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
