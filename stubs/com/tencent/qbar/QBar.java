// Stand-in for the QBar native code decoder (not served here): keeps its settings and finds no code in any image.
package com.tencent.qbar;

import java.util.ArrayList;
import java.util.List;

public class QBar {
    public static class QBarResult {
        public final String typeName;
        public final String data;

        public QBarResult(String typeName, String data) {
            this.typeName = typeName;
            this.data = data;
        }

        @Override
        public String toString() {
            return "QBarResult{typeName=" + typeName + ", data=" + data + "}";
        }
    }

    /** Where the decoder's detection models lie. */
    public static class QbarAiModelParam {
        public final String modelDir;

        public QbarAiModelParam(String modelDir) {
            this.modelDir = modelDir;
        }
    }

    /** Outline of a detected code: x,y pairs of its corners. */
    public static class QBarCodeDetectInfo {
        public final int readerId;
        public final int[] points;
        public final float prob;

        public QBarCodeDetectInfo(int readerId, int[] points, float prob) {
            this.readerId = readerId;
            this.points = points;
            this.prob = prob;
        }
    }

    private boolean inited;
    private int[] readers = new int[0];

    /** 0 on success. */
    public int init(int mode, String charset, QbarAiModelParam param) {
        inited = true;
        return 0;
    }

    public int setReaders(int[] readers) {
        if (!inited) return -1;
        this.readers = readers.clone();
        return 0;
    }

    /** Number of codes found in a gray image, -1 before init. */
    public int scanImage(byte[] gray, int width, int height) {
        if (!inited) return -1;
        return 0;
    }

    public List<QBarResult> getResults() {
        return new ArrayList<>();
    }

    public void getDetectInfos(List<QBarCodeDetectInfo> barcodes, List<QBarCodeDetectInfo> qrcodes) {
    }

    public QbarNative.QBarZoomInfo getZoomInfo() {
        return new QbarNative.QBarZoomInfo(false, 1f);
    }

    public void release() {
        inited = false;
    }
}
