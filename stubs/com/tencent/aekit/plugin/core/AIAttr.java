// Stand-in for the beauty filter kit (AEKit, not served here): detection results; always the empty face result.
package com.tencent.aekit.plugin.core;

import com.tencent.ttpic.openapi.PTFaceAttr;

public class AIAttr {
    private final PTFaceAttr faceAttr = new PTFaceAttr();

    public Object getFaceAttr() {
        return faceAttr;
    }
}
