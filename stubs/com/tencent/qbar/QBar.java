// Stand-in for the QBar native code decoder (not served here): decodes QR codes in gray images with ZXing.
package com.tencent.qbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class QBar {
    /** Reader id of QR codes, the one reader the scan code asks for. */
    private static final int READER_QRCODE = 2;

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
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    private final List<QBarResult> results = new ArrayList<>();
    private final List<QBarCodeDetectInfo> qrcodes = new ArrayList<>();

    /** 0 on success. */
    public int init(int mode, String charset, QbarAiModelParam param) {
        // Mode and model directory are ignored: ZXing decodes without the detection models the
        // native decoder loads.
        hints.put(DecodeHintType.CHARACTER_SET, charset);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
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
        results.clear();
        qrcodes.clear();
        for (int reader : readers) {
            // Only the QR reader is served; any other reader id finds nothing.
            if (reader != READER_QRCODE) continue;
            try {
                BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                        new PlanarYUVLuminanceSource(gray, width, height, 0, 0, width, height, false)));
                Result result = new QRCodeReader().decode(bitmap, hints);
                results.add(new QBarResult(result.getBarcodeFormat().name(), result.getText()));
                ResultPoint[] found = result.getResultPoints();
                int[] points = new int[found.length * 2];
                for (int i = 0; i < found.length; i++) {
                    points[2 * i] = Math.round(found[i].getX());
                    points[2 * i + 1] = Math.round(found[i].getY());
                }
                // Probability is fixed at 1, and the points are ZXing's finder and alignment
                // pattern centers rather than the code's corners.
                qrcodes.add(new QBarCodeDetectInfo(reader, points, 1f));
            } catch (ReaderException e) {
                // no QR code in this image
            }
        }
        return results.size();
    }

    public List<QBarResult> getResults() {
        return new ArrayList<>(results);
    }

    public void getDetectInfos(List<QBarCodeDetectInfo> barcodes, List<QBarCodeDetectInfo> qrcodes) {
        // The barcodes list is left untouched.
        qrcodes.addAll(this.qrcodes);
    }

    public QbarNative.QBarZoomInfo getZoomInfo() {
        // Never advises zooming.
        return new QbarNative.QBarZoomInfo(false, 1f);
    }

    public void release() {
        inited = false;
    }
}
