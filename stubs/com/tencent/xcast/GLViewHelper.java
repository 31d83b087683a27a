// Stand-in for the xcast GL helper: keeps the debug flags.
package com.tencent.xcast;

public class GLViewHelper {
    private static int debugFlags;

    public static void setDebugFlags(int flags) {
        debugFlags = flags;
    }

    public static int getDebugFlags() {
        return debugFlags;
    }
}
