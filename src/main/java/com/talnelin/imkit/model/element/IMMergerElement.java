/*
 * Abstract merged-message element. It gives the title, summary lines, a flag for exceeding the
 * nesting limit, and the inner messages, which are also delivered through a callback.
 */
package com.talnelin.imkit.model.element;

import com.talnelin.imkit.model.IMMessage;

import java.util.List;

public abstract class IMMergerElement extends IMMessageElement {

    public abstract boolean isLayersOverLimit();

    public abstract List<String> getAbstractList();

    public abstract String getTitle();

    public abstract List<IMMessage> getMessages(IMElementCallback<List<IMMessage>> callback);
}
