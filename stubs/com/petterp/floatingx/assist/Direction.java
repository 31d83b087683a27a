// Stand-in for FloatingX: where the floating view sits on the screen.
package com.petterp.floatingx.assist;

import android.view.Gravity;

public enum Direction {
    LEFT_OR_TOP(Gravity.START | Gravity.TOP), RIGHT_OR_TOP(Gravity.END | Gravity.TOP),
    LEFT_OR_CENTER(Gravity.START | Gravity.CENTER_VERTICAL), RIGHT_OR_CENTER(Gravity.END | Gravity.CENTER_VERTICAL),
    LEFT_OR_BOTTOM(Gravity.START | Gravity.BOTTOM), RIGHT_OR_BOTTOM(Gravity.END | Gravity.BOTTOM);

    private final int gravity;

    Direction(int gravity) {
        this.gravity = gravity;
    }

    public int getGravity() {
        return gravity;
    }
}
