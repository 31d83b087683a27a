// Stand-in for the beauty filter kit (AEKit, not served here): a LUT colour filter; draws nothing.
package com.tencent.aekit.api.standard.filter;

public class AEFilterGallery {
    public AEFilterGallery(String lutPath) {
    }

    public void apply() {
    }

    public void updateLut(String lutPath) {
    }

    public void setAdjustParam(float adjust) {
    }

    public void clear() {
    }
}
