package com.talnelin.util;

public class StringUtils {

    /**
     * Click and long click on a link span of a message text.
     */
    public interface OnSpanClickListener {
        void onClickSpan(String content);

        void onLongClickSpan();
    }
}
