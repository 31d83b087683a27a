// Stand-in for the beauty filter kit (AEKit, not served here): the face shape filter; keeps its levels, draws nothing.
package com.tencent.aekit.api.supplement.filter;

import android.graphics.PointF;

import com.tencent.ttpic.openapi.config.BeautyRealConfig;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class AEFaceTransformForWesee {
    private final Map<BeautyRealConfig.TYPE, Integer> levels = new EnumMap<>(BeautyRealConfig.TYPE.class);

    public void apply() {
    }

    public void setFaceTransformLevel(BeautyRealConfig.TYPE type, int level) {
        levels.put(type, level);
    }

    public void setFaceStatus(List<List<PointF>> facePoints, List<float[]> faceAngles, double detectScale, float phoneRoll) {
    }

    public void clear() {
        levels.clear();
    }
}
