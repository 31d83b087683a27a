/*
 * Wraps an SDK merger element as the kit's IMMergerElement. Title, abstract list and layer-limit
 * flag are read straight from the wrapped element. The merged messages are downloaded
 * asynchronously, and each one is turned into an IMMessage by IMMessageFactory before the list is
 * handed to the caller's callback.
 */
package com.talnelin.imkit.model.element.impl;

import com.tencent.imsdk.v2.V2TIMMergerElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.talnelin.imkit.model.IMMessage;
import com.talnelin.imkit.model.element.IMElementCallback;
import com.talnelin.imkit.model.element.IMMergerElement;
import com.talnelin.imkit.model.factory.IMMessageFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * @功能:合并消息实现类
 */
public class IMTIMMergerElement extends IMMergerElement {

    private final V2TIMMergerElem elem;

    public IMTIMMergerElement(V2TIMMergerElem elem) {
        this.elem = elem;
    }

    @Override
    public boolean isLayersOverLimit() {
        return elem.isLayersOverLimit();
    }

    @Override
    public String getTitle() {
        return elem.getTitle();
    }

    @Override
    public List<String> getAbstractList() {
        return elem.getAbstractList();
    }

    @Override
    public List<IMMessage> getMessages(IMElementCallback<List<IMMessage>> callback) {
        if (callback == null) {
            return null;
        }
        elem.downloadMergerMessage(new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                List<IMMessage> result = new ArrayList<>();
                // Each SDK message goes through createTIMMessage, which can yield null, so the
                // list keeps the download order but may hold null entries.
                for (V2TIMMessage message : v2TIMMessages) {
                    result.add(IMMessageFactory.createTIMMessage(message));
                }
                callback.onSuccess(result);
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }
        });
        return null;
    }

}
