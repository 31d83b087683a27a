/*
 * Runs a fling on a WheelView one display frame at a time. Each doFrame call moves the wheel's
 * total scroll by the current speed times the time since the last frame, then lowers the speed by
 * 20, redraws and posts itself again. It stops by sending a code to the wheel's handler in two
 * cases: when the speed has fallen to 20 or less, or, on a non-looping wheel, when the scroll
 * comes near the first or last item.
 */
package com.tencent.wemeet.sdk.base.widget.wheel.timer;

import android.view.Choreographer;

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule;
import com.tencent.wemeet.sdk.base.widget.wheel.view.WheelView;

@WemeetModule(name = "app")
public final class InertiaTimerTask implements Choreographer.FrameCallback {
    private long mLastNanoTime;
    private final float mFirstVelocityY;
    private float mCurrentVelocityY;
    private final WheelView mWheelView;

    public InertiaTimerTask(WheelView wheelView, float firstVelocityY) {
        super();
        mWheelView = wheelView;
        mFirstVelocityY = firstVelocityY;

        // Integer.MAX_VALUE marks that no frame has run yet. The first doFrame replaces it with
        // the clamped starting speed.
        mCurrentVelocityY = Integer.MAX_VALUE;
        mLastNanoTime = System.nanoTime();
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (mCurrentVelocityY == Integer.MAX_VALUE) {
            // Caps the starting speed at 6000 in either direction and keeps its sign: -8000
            // becomes -6000, while 4500 is kept.
            if (Math.abs(mFirstVelocityY) > 6000) {
                mCurrentVelocityY = mFirstVelocityY > 0 ? 6000 : -6000;
            } else {
                mCurrentVelocityY = mFirstVelocityY;
            }
        }
        if (Math.abs(mCurrentVelocityY) >= 0 && Math.abs(mCurrentVelocityY) <= 20) {
            mWheelView.cancelFuture();
            // 惯性滚动结束
            mWheelView.getHandler().sendEmptyMessage(2000);
            return;
        }
        // Step = speed × elapsed ns / 1e9. At a speed of 6000 and a 16,666,667 ns gap, that is
        // 100. A positive speed lowers the total scroll.
        int y = (int) (mCurrentVelocityY * (frameTimeNanos - mLastNanoTime) / 1000000000);
        mLastNanoTime = frameTimeNanos;
        mWheelView.setTotalScrollY(mWheelView.getTotalScrollY() - y);
        if (!mWheelView.isLoop()) {
            float itemHeight = mWheelView.getItemHeight();
            float top = (-mWheelView.getInitPosition()) * itemHeight;
            float bottom = (mWheelView.getItemsCount() - 1 - mWheelView.getInitPosition()) * itemHeight;
            // Leaves a quarter item of slack. With itemHeight 100 and initPosition 2, top is -200,
            // so a scroll below -175 snaps to -200 and ends the fling.
            if (mWheelView.getTotalScrollY() - itemHeight * 0.25 < top) {
                mWheelView.setTotalScrollY((int) (top - 0.01F));
                mWheelView.cancelFuture();
                mWheelView.invalidate();
                // 越过边界
                mWheelView.getHandler().sendEmptyMessage(3000);
                return;
            } else if (mWheelView.getTotalScrollY() + itemHeight * 0.25 > bottom) {
                mWheelView.setTotalScrollY((int) (bottom + 0.01F));
                mWheelView.cancelFuture();
                mWheelView.invalidate();
                mWheelView.getHandler().sendEmptyMessage(3000);
                return;
            }
        }
        // The speed moves 20 toward zero on each frame, so a fling that starts at 6000 ends after
        // about 300 frames.
        if (mCurrentVelocityY < 0) {
            mCurrentVelocityY = mCurrentVelocityY + 20;
        } else {
            mCurrentVelocityY = mCurrentVelocityY - 20;
        }
        mWheelView.invalidate();

        // Without this repost the fling halts after one frame. The stopping branches above end it
        // by returning before this line.
        Choreographer.getInstance().postFrameCallback(this);
    }
}
