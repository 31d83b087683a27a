/*
 * Sends a GET: params and the optional timestamp go into the query through httpUrl, and no body is
 * sent.
 */
package com.talnelin.meeting.http.request;

import okhttp3.HttpUrl;
import okhttp3.Request;

/** GET with the params as query. */
public class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request.Builder buildRequest(HttpUrl url) {
        return new Request.Builder().url(url).get();
    }
}
