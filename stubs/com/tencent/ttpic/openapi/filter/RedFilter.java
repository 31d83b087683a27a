// Stand-in for the beauty filter kit (PTU open API, not served here): the rosy-skin filter; keeps its strength, draws nothing.
package com.tencent.ttpic.openapi.filter;

public class RedFilter {
    private float adjust;

    public void apply() {
    }

    public void setAdjustParam(float adjust) {
        this.adjust = adjust;
    }

    public void clearGLSLSelf() {
    }
}
