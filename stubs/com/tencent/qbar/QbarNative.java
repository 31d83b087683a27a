// Stand-in for the QBar native interface (not served here): only its zoom-advice type.
package com.tencent.qbar;

public class QbarNative {
    public static class QBarZoomInfo {
        public final boolean isZoom;
        public final float zoomFactor;

        public QBarZoomInfo(boolean isZoom, float zoomFactor) {
            this.isZoom = isZoom;
            this.zoomFactor = zoomFactor;
        }
    }
}
