// Stand-in for the beauty filter kit (AEKit, not served here): the face beauty filter; keeps its levels, draws nothing.
package com.tencent.aekit.api.standard.filter;

import com.tencent.ttpic.openapi.PTFaceAttr;
import com.tencent.ttpic.openapi.config.BeautyRealConfig;

import java.util.EnumMap;
import java.util.Map;

public class AEFaceBeauty {
    private final Map<BeautyRealConfig.TYPE, Integer> levels = new EnumMap<>(BeautyRealConfig.TYPE.class);

    public void apply() {
    }

    public void setFaceBeautyLevel(BeautyRealConfig.TYPE type, int level) {
        levels.put(type, level);
    }

    public void setVideoSize(int width, int height, double faceDetectScale) {
    }

    public void setFaceStatus(PTFaceAttr face, float detectScale, float phoneRoll) {
    }

    public void clear() {
        levels.clear();
    }
}
