// Stand-in for FloatingX: the settings every floating helper has.
package com.petterp.floatingx.assist.helper;

import android.view.View;

import com.petterp.floatingx.assist.Direction;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class BasisHelper {
    int layoutId;
    Direction gravity = Direction.RIGHT_OR_CENTER;
    float edgeOffset;
    boolean enableLog;
    boolean enableEdgeAdsorption;
    Function1<View, Unit> clickListener;

    public int getLayoutId() {
        return layoutId;
    }

    public Direction getGravity() {
        return gravity;
    }

    public float getEdgeOffset() {
        return edgeOffset;
    }

    public Function1<View, Unit> getClickListener() {
        return clickListener;
    }

    public static class Builder<B extends Builder<B>> {
        protected final AppHelper helper = new AppHelper();

        @SuppressWarnings("unchecked")
        private B self() {
            return (B) this;
        }

        public B setLayout(int layoutId) {
            helper.layoutId = layoutId;
            return self();
        }

        public B setGravity(Direction direction) {
            helper.gravity = direction;
            return self();
        }

        public B setEdgeOffset(float offset) {
            helper.edgeOffset = offset;
            return self();
        }

        public B setEnableLog(boolean enable) {
            helper.enableLog = enable;
            return self();
        }

        public B setEnableEdgeAdsorption(boolean enable) {
            helper.enableEdgeAdsorption = enable;
            return self();
        }

        public B setOnClickListener(Function1<View, Unit> listener) {
            helper.clickListener = listener;
            return self();
        }
    }
}
