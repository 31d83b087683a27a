package com.tencent.scanlib;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * What a scan view asks of the screen that shows it.
 */
public interface IViewHost {
    /**
     * Lets the user pick an image; the callback receives the picked file's path.
     */
    void selectGalleryImage(Function1<String, Unit> callback);

    void back();

    /**
     * A decoded code; from is 1 for the camera, 2 for a gallery image.
     */
    void onGetScanResult(String result, int from);
}
