/*
 * Request body carrying one int index, which is 0 unless set.
 */
package com.talnelin.api.open.model.im;

public class ClearDeptSelectCacheRequest {
    private int index;

    public void setIndex(int index) {
        this.index = index;
    }
}
