/*
 * Holds one request for ConnectDataTask: the target URL, the JSON body or form parts, the headers,
 * the answer object whose class Gson fills, and caller args returned with the answer.
 */
package com.talnelin.api.network;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request for ConnectDataTask: where it goes, what it sends and where the answer goes.
 */
public class RequestParams {
    public String url;
    public OnResultDataListener onResultDataListener;
    public RequestWork req;
    public ResponseWork resp;
    public Object[] args;

    /**
     * These maps keep insertion order, so parts and headers go out in the order they were added;
     * adding an existing name replaces its value.
     */
    final Map<String, File> fileParams = new LinkedHashMap<>();
    final Map<String, String> textParams = new LinkedHashMap<>();
    final Map<String, String> headers = new LinkedHashMap<>();

    public void addFileParam(String name, File file) {
        fileParams.put(name, file);
    }

    public void addTextParam(String name, String value) {
        textParams.put(name, value);
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }
}
