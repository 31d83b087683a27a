// Stand-in for the IM SDK (V2TIM): in-process, in-memory messaging for one process.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMMergerElem extends V2TIMElem {
    String title;
    List<String> abstractList = new ArrayList<>();
    List<V2TIMMessage> messages = new ArrayList<>();

    /**
     * Always false here; the real SDK flags overly deep nesting.
     */
    public boolean isLayersOverLimit() {
        return false;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getAbstractList() {
        return abstractList;
    }

    public void downloadMergerMessage(V2TIMValueCallback<List<V2TIMMessage>> callback) {
        callback.onSuccess(new ArrayList<>(messages));
    }
}
