/*
 * Adapts an SDK text element to the kit's IMTextElement, returning the wrapped element's text
 * unchanged.
 */
package com.talnelin.imkit.model.element.impl;

import com.tencent.imsdk.v2.V2TIMTextElem;
import com.talnelin.imkit.model.element.IMTextElement;

/**
 * @功能:文本消息实现类
 */
public class IMTIMTextElement extends IMTextElement {

    private final V2TIMTextElem elem;

    public IMTIMTextElement(V2TIMTextElem elem) {
        this.elem = elem;
    }

    @Override
    public String getText() {
        return elem.getText();
    }
}
