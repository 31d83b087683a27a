// Stand-in for the beauty filter kit (AEKit, not served here): the face detector; finds no face and passes the texture on.
package com.tencent.aekit.api.standard.ai;

import com.tencent.aekit.plugin.core.AIAttr;
import com.tencent.ttpic.openapi.plugin.AICtrl;
import com.tencent.aekit.plugin.core.AIParam;

public class AEDetector {
    public static void setLoad(int effectCount) {
    }

    public void init() {
    }

    /** Returns the texture to render from, here the source one. */
    public int detectFrame(int texture, byte[] data, AIAttr attr, AIParam param, AICtrl ctrl) {
        return texture;
    }

    public void clear() {
    }
}
