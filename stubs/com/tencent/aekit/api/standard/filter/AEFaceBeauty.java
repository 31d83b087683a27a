// Stand-in for the beauty filter kit (AEKit, not served here): the face beauty filter; draws nothing.
package com.tencent.aekit.api.standard.filter;

import com.tencent.ttpic.openapi.PTFaceAttr;
import com.tencent.ttpic.openapi.config.BeautyRealConfig;

public class AEFaceBeauty {
    public void apply() {
    }

    public void setFaceBeautyLevel(BeautyRealConfig.TYPE type, int level) {
    }

    public void setVideoSize(int width, int height, double faceDetectScale) {
    }

    public void setFaceStatus(PTFaceAttr face, float detectScale, float phoneRoll) {
    }

    public void clear() {
    }
}
