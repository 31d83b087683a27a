// Stand-in for the beauty filter kit (AEKit, not served here): the filter chain; renders nothing.
package com.tencent.aekit.openrender;

import com.tencent.aekit.api.standard.filter.AEFilterGallery;

public class YTFilterChain {
    public void init() {
    }

    public void addLut(AEFilterGallery lut) {
    }

    public void add(Object filter) {
    }

    public void remove(Object filter) {
    }

    public void process(int srcTexture, int dstTexture, int width, int height) {
    }

    public void destroy() {
    }
}
