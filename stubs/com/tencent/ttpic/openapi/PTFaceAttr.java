// Stand-in for the beauty filter kit (PTU open API, not served here): a face detection result with no face.
package com.tencent.ttpic.openapi;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class PTFaceAttr {
    public List<List<PointF>> getAllFacePoints() {
        return new ArrayList<>();
    }

    public List<float[]> getAllFaceAngles() {
        return new ArrayList<>();
    }

    public double getFaceDetectScale() {
        return 1.0;
    }
}
