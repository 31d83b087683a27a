// Stand-in for the beauty filter kit (AEKit, not served here): the filter chain; keeps its filters in order, renders nothing.
package com.tencent.aekit.openrender;

import com.tencent.aekit.api.standard.filter.AEFilterGallery;

import java.util.ArrayList;
import java.util.List;

public class YTFilterChain {
    private final List<Object> filters = new ArrayList<>();
    private AEFilterGallery lut;

    public void init() {
    }

    public void addLut(AEFilterGallery lut) {
        this.lut = lut;
    }

    public void add(Object filter) {
        if (!filters.contains(filter)) filters.add(filter);
    }

    public void remove(Object filter) {
        filters.remove(filter);
    }

    public void process(int srcTexture, int dstTexture, int width, int height) {
    }

    public void destroy() {
        filters.clear();
        lut = null;
    }
}
