/*
 * Abstract text element that exposes its text content.
 */
package com.talnelin.imkit.model.element;

public abstract class IMTextElement extends IMMessageElement {
    /**
     * 获取文本内容
     */
    public abstract String getText();
}
