package com.talnelin.meeting.http.request;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/** POST with a JSON body (upJson); with no body it posts an empty JSON object. */
public class PostRequest extends BaseRequest<PostRequest> {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private String json = "{}";

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest upJson(String json) {
        this.json = json;
        return this;
    }

    @Override
    protected Request.Builder buildRequest(HttpUrl url) {
        return new Request.Builder().url(url).post(RequestBody.create(json, JSON));
    }
}
