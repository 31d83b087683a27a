// Stand-in for the beauty filter kit (AEKit, not served here): the skin smoothing filter; keeps its level, draws nothing.
package com.tencent.aekit.api.standard.filter;

public class AESmooth {
    private int level;

    public void apply() {
    }

    public void setBeautyLevel(int level) {
        this.level = level;
    }

    public void clear() {
    }
}
