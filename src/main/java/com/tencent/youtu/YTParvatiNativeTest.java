package com.tencent.youtu;

import java.nio.ByteBuffer;

/**
 * Native test hooks. The numbered comments give the call order, with initParvatiNativeTest first.
 */
public class YTParvatiNativeTest {
    /*program，only test*/

    // 2 rotate
    public static native void testRotate(int degree);

    // 3 add lut
    public static native void testAddLut(String lutPath, int level);

    // 4 add effect
    public static native void testAddEffect(int effectType, int level);

    // 5 render
    public static native int testDoRender(ByteBuffer buffer, int length, int imageIndex);

    // 6 destroy
    public static native void testDestroy();

    // 7 if cl ok
    public static native boolean testCheckCLStatus();

    // 1 init
    public static native void initParvatiNativeTest();
}
