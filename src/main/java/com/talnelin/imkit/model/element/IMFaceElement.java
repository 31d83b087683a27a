/*
 * Abstract face element that exposes raw data and an integer index.
 */
package com.talnelin.imkit.model.element;

public abstract class IMFaceElement extends IMMessageElement {

    /**
     * 获取表情数据
     */
    public abstract byte[] getData();

    /**
     * 获取表情索引
     */
    public abstract int getIndex();
}
