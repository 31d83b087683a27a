// Stand-in for the beauty filter kit (AEKit, not served here): a LUT colour filter; keeps its LUT and strength, draws nothing.
package com.tencent.aekit.api.standard.filter;

public class AEFilterGallery {
    private String lutPath;
    private float adjust = 1f;

    public AEFilterGallery(String lutPath) {
        this.lutPath = lutPath;
    }

    public void apply() {
    }

    public void updateLut(String lutPath) {
        this.lutPath = lutPath;
    }

    public void setAdjustParam(float adjust) {
        this.adjust = adjust;
    }

    public void clear() {
    }
}
