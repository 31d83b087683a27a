// Stand-in for the beauty filter kit (PTU open API, not served here): the rosy-skin filter; draws nothing.
package com.tencent.ttpic.openapi.filter;

public class RedFilter {
    public void apply() {
    }

    public void setAdjustParam(float adjust) {
    }

    public void clearGLSLSelf() {
    }
}
