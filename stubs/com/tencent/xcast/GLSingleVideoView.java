// Stand-in for the xcast single-stream video view (no rendering).
package com.tencent.xcast;

import android.content.Context;
import android.util.AttributeSet;

public class GLSingleVideoView extends GLVideoView {
    public GLSingleVideoView(Context context) {
        super(context);
    }

    public GLSingleVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The view the stream is drawn in; the stand-in draws in itself. */
    public GLVideoView getVideoView() {
        return this;
    }

    /** Resumes rendering of every video view (nothing renders here). */
    public static void onResume() {
    }

    public static void onPause() {
    }
}
