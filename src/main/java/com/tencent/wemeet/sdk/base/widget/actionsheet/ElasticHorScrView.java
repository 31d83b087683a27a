/*
 * A horizontal scroller that, when enabled, lets its content be pulled past either end at reduced
 * speed and springs it back on release. Each touch goes through commOnTouchEvent before the base
 * scroll handling. At an end, the inner view is shifted by relayout and its resting bounds are
 * kept in normal. On ACTION_UP those bounds are restored with a translate animation.
 */
package com.tencent.wemeet.sdk.base.widget.actionsheet;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule;

@WemeetModule(name = "app")
public class ElasticHorScrView extends HorizontalScrollView {

    /**
     * Empty means the inner view is at rest. Non-empty holds its resting bounds while it is
     * displaced.
     */
    protected Rect normal = new Rect(); // 矩形(这里只是个形式, 用于判断是否需要动画.)
    protected boolean canMove = false; // 是否允许拖动
    protected final int time = 300;// 动画时长
    /**
     * Finger movement is divided by this, so a 25 px drag moves the content 10 px after int
     * truncation.
     */
    protected final double divider = 2.5; // 手指拖动速度和内容拖动速度的比
    protected ViewGroup vGroup;
    protected View inner;// 子view
    protected float x;// 上一次触摸的 x 坐标
    protected int left = 0;
    protected boolean isFirstTouch = true;

    public ElasticHorScrView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ElasticHorScrView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        // inner is the first child of the first child: the view that gets displaced at the ends.
        if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
            vGroup = (ViewGroup) getChildAt(0);
        }
        if (vGroup.getChildCount() > 0) {
            inner = vGroup.getChildAt(0);
        }

        super.onFinishInflate();
    }

    public void setMove(boolean isMove) {
        canMove = isMove;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Off by default. While canMove is false, neither the elastic effect nor the base
        // scrolling runs.
        if (!canMove) {
            return false;
        }
        commOnTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    private void commOnTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                if (isNeedAnimation()) {
                    animation();
                }
                isFirstTouch = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // The reference x is taken from the first move of each gesture, so its first delta
                // is 0 even if ACTION_DOWN never reached this view.
                if(isFirstTouch) {
                    x = ev.getX();
                    isFirstTouch = false;
                }
                final float preX = x;
                float nowX = ev.getX();
                float deltaX = preX - nowX;// 滑动距离

                int realDeltaX = (int) (deltaX / divider);

                x = nowX;
                if (isNeedMove()) {

                    // The bounds are saved only once per displacement, so later moves keep the
                    // original resting position.
                    if (normal.isEmpty()) {
                        // 保存正常的布局位置
                        normal.set(inner.getLeft(), inner.getTop(),
                                inner.getRight(), inner.getBottom());
                    }

                    int innerMaxScrollX = inner.getMeasuredWidth() - getWidth();
                    int curScrollX = this.getScrollX();
                    Log.v("test",
                            "inner.getLeft()" + inner.getLeft()+ "distanceX"+ realDeltaX+ "inner.getRight()" + inner.getRight());

                    // 移动布局
                    if ((curScrollX == 0 && realDeltaX < 0) || (innerMaxScrollX == curScrollX && realDeltaX >0 )) {
                        inner.layout(inner.getLeft() - realDeltaX, inner.getTop(),
                            inner.getRight() - realDeltaX, inner.getBottom());
                    }

                } else {
                    this.scrollBy(realDeltaX, 0);
                }
                break;
        }
    }

    /**
     * 开启移动动画
     */
    private void animation() {
        // The start offset is read before the relayout below moves the inner view back. Clearing
        // normal afterwards stops the next ACTION_UP from animating again.
        TranslateAnimation ta = new TranslateAnimation(
                inner.getLeft(),
                normal.left,
                0,
                0);
        ta.setDuration(time);
        inner.setAnimation(ta);
        inner.layout(normal.left,
                normal.top,
                normal.right,
                normal.bottom);

        // 设置回到正常的布局位置
        normal.setEmpty();

    }

    /**
     * 是否需要开启移动动画
     *
     */
    private boolean isNeedAnimation() {
        return !normal.isEmpty();

    }

    /**
     * 是否需要移动布局：已滚动到最左端或最右端时需要
     *
     */
    private boolean isNeedMove() {
        // 内部view可滚动的最大距离
        int innerMaxScrollX = inner.getMeasuredWidth() - getWidth();
        int curScrollX = this.getScrollX();
        // With 1000 px content in a 400 px view, the ends are scroll 0 and 600. Narrower content
        // makes the maximum negative, so only 0 counts as an end.
        return curScrollX == 0 || innerMaxScrollX == curScrollX;
    }
}
