// Stand-in for the face-effects SDK front class (not served here): keeps the rotation it is given; frames pass unchanged.
package com.tencent.youtu;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.nio.ByteBuffer;

public class YTParvati {
    /** Folder of the built-in LUT images, set by GlobalInitYTParvati. */
    public static String LUT_PATH = "";

    public static YTParvatiLogCB logCB = new YTParvatiLogCB() {
        @Override public void onPrintVerbose(String tag, String msg) { Log.v(tag, msg); }
        @Override public void onPrintError(String tag, String msg) { Log.e(tag, msg); }
        @Override public void onPrintInfo(String tag, String msg) { Log.i(tag, msg); }
        @Override public void onPrintDebug(String tag, String msg) { Log.d(tag, msg); }
        @Override public void onPrintWarning(String tag, String msg) { Log.w(tag, msg); }
    };

    public static void GlobalInitYTParvati(Context context) {
        LUT_PATH = new File(context.getFilesDir(), "parvati/lut").getPath() + File.separator;
    }

    private int rotate;

    public void addEffect(int effectId, int level) {
    }

    public void addLut(int level, String path) {
    }

    public int getRotate() {
        return rotate;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    /** Renders the effects into an RGBA frame; returns 0. */
    public int doRender(int width, int height, ByteBuffer buffer) {
        return 0;
    }
}
