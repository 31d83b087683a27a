// Stand-in for the beauty filter kit (AEKit, not served here): the skin smoothing filter; draws nothing.
package com.tencent.aekit.api.standard.filter;

public class AESmooth {
    public void apply() {
    }

    public void setBeautyLevel(int level) {
    }

    public void clear() {
    }
}
