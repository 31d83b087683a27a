/*
 * Adapts an SDK location element to the kit's IMLocationElement, answering latitude, longitude and
 * description by reading straight through to the wrapped element, which holds all the state.
 */
package com.talnelin.imkit.model.element.impl;

import com.tencent.imsdk.v2.V2TIMLocationElem;
import com.talnelin.imkit.model.element.IMLocationElement;

/**
 * @功能:地理位置消息实现类
 */
public class IMTIMLocationElement extends IMLocationElement {

    private final V2TIMLocationElem elem;

    public IMTIMLocationElement(V2TIMLocationElem elem) {
        this.elem = elem;
    }

    @Override
    public double getLatitude() {
        return elem.getLatitude();
    }

    @Override
    public double getLongitude() {
        return elem.getLongitude();
    }

    @Override
    public String getDesc() {
        return elem.getDesc();
    }
}
