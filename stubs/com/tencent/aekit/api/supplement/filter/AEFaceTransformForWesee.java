// Stand-in for the beauty filter kit (AEKit, not served here): the face shape filter; draws nothing.
package com.tencent.aekit.api.supplement.filter;

import android.graphics.PointF;

import com.tencent.ttpic.openapi.config.BeautyRealConfig;

import java.util.List;

public class AEFaceTransformForWesee {
    public void apply() {
    }

    public void setFaceTransformLevel(BeautyRealConfig.TYPE type, int level) {
    }

    public void setFaceStatus(List<List<PointF>> facePoints, List<float[]> faceAngles, double detectScale, float phoneRoll) {
    }

    public void clear() {
    }
}
