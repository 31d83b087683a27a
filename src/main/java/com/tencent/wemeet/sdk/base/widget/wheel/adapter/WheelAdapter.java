package com.tencent.wemeet.sdk.base.widget.wheel.adapter;

import com.tencent.wemeet.sdk.appcommon.modularization.internal.WemeetModule;

/**
 * Items are addressed by position from 0 to getItemsCount() - 1, and indexOf maps a value back to
 * its position.
 */
@WemeetModule(name = "app")
public interface WheelAdapter<T> {

    /**
     * Return the data for the passed index
     * 
     * @param index the item index
     * @return the wheel item
     */
    public T getItem(int index);

    /**
     * Return the items count
     * 
     * @return the items count
     */
    public int getItemsCount();

    /**
     * Return the item index by a value
     * 
     * @return the index
     */
    public int indexOf(T o);
}
