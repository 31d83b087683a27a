/*
 * Callback for asynchronous data loads. success delivers the data with a DataInfo describing
 * paging and source, and error delivers only a message.
 */
package com.talnelin.imkit.data;

public interface DataCallback<T> {
    void success(T data, DataInfo info);

    void error(String message);
}
