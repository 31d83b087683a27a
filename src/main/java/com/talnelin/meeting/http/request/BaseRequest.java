/*
 * Shared builder and runner for http requests. The setters fill in url, headers, query params and
 * timeouts, and each returns the subclass type so calls can be chained. At run time call builds
 * the url with httpUrl, gets the request from the subclass's buildRequest, applies the headers and
 * runs it on a client derived from the shared one. execute(Class) then turns the body into a
 * result. Both maps keep insertion order, so params reach the query in the order they were added.
 */
package com.talnelin.meeting.http.request;

import com.google.gson.Gson;
import com.talnelin.meeting.http.EasyHttp;
import com.talnelin.meeting.http.exception.ApiException;
import com.talnelin.meeting.http.model.BaseResponse;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Common part of a request: url, headers, query params, timestamp param and timeouts. execute runs
 * the call off the main thread and delivers the parsed answer on the main thread.
 */
@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest<R>> {

    /**
     * May be absolute or relative. EasyHttp.resolve decides only at call time, so a later
     * setBaseUrl still affects a request built earlier.
     */
    protected final String url;
    protected final Map<String, String> headers = new LinkedHashMap<>();
    protected final Map<String, String> params = new LinkedHashMap<>();
    protected boolean timeStamp;
    /**
     * Timeouts are in milliseconds; 0 keeps the shared client's 60-second value.
     */
    protected long connectTimeout;
    protected long readTimeOut;
    protected long writeTimeOut;

    protected BaseRequest(String url) {
        this.url = url;
    }

    public R headers(String key, String value) {
        // A null key or value is dropped silently; a repeated key replaces the earlier value but
        // keeps its first position.
        if (key != null && value != null) {
            headers.put(key, value);
        }
        // The unchecked cast returns the subclass, so GetRequest.headers(...) is still a
        // GetRequest for further chaining.
        return (R) this;
    }

    public R params(String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
        return (R) this;
    }

    /** Adds the current time as the "timeStamp" query param, so no cache answers the call. */
    public R timeStamp(boolean timeStamp) {
        this.timeStamp = timeStamp;
        return (R) this;
    }

    public R connectTimeout(long time, TimeUnit unit) {
        // unit.toMillis converts, e.g. 5 SECONDS to 5000. Anything under one millisecond becomes
        // 0, which client() then ignores.
        connectTimeout = unit.toMillis(time);
        return (R) this;
    }

    public R readTimeOut(long time, TimeUnit unit) {
        readTimeOut = unit.toMillis(time);
        return (R) this;
    }

    public R writeTimeOut(long time, TimeUnit unit) {
        writeTimeOut = unit.toMillis(time);
        return (R) this;
    }

    protected abstract Request.Builder buildRequest(HttpUrl url);

    protected HttpUrl httpUrl() {
        // HttpUrl.parse returns null for a string that is not an http or https url; that case is
        // raised here as IllegalArgumentException.
        HttpUrl parsed = HttpUrl.parse(EasyHttp.resolve(url));
        if (parsed == null) {
            throw new IllegalArgumentException("bad url: " + url);
        }
        HttpUrl.Builder builder = parsed.newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // addQueryParameter encodes the value itself, so params are passed unencoded; they are
            // appended after any query already in the url.
            builder.addQueryParameter(e.getKey(), e.getValue());
        }
        if (timeStamp) {
            // The time changes on every call to httpUrl, so two calls give different urls.
            builder.addQueryParameter("timeStamp", String.valueOf(System.currentTimeMillis()));
        }
        return builder.build();
    }

    protected OkHttpClient client() {
        // newBuilder shares the single EasyHttp client's connection pool and dispatcher, and
        // overrides only the timeouts set above zero here.
        OkHttpClient.Builder b = EasyHttp.getOkHttpClient().newBuilder();
        if (connectTimeout > 0) b.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        if (readTimeOut > 0) b.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
        if (writeTimeOut > 0) b.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
        return b.build();
    }

    protected Response call() throws IOException {
        Request.Builder builder = buildRequest(httpUrl());
        for (Map.Entry<String, String> e : headers.entrySet()) {
            // header replaces any value of the same name that the subclass set in buildRequest.
            builder.header(e.getKey(), e.getValue());
        }
        // Execution blocks, so call has to run off the main thread; execute(Class) and
        // DownloadRequest arrange that with Schedulers.io.
        return client().newCall(builder.build()).execute();
    }

    /** Runs the call; a BaseResponse keeps the whole body, any other class is parsed by Gson. */
    public <T> Observable<T> execute(Class<T> clazz) {
        // fromCallable defers the call until subscription, so each subscription sends a new
        // request.
        return Observable.fromCallable(() -> {
            try (Response response = call()) {
                // A missing body is read as empty; string() reads the whole body into memory.
                String body = response.body() == null ? "" : response.body().string();
                if (!response.isSuccessful()) {
                    BaseResponse error = new BaseResponse(body);
                    // For a 500 answer with the body {"msg":"busy"}, the exception has code 500
                    // and message "busy". Without a message or msg field, the http reason phrase
                    // is used.
                    throw new ApiException(response.code(),
                            error.getMessage() != null ? error.getMessage() : response.message());
                }
                // True for BaseResponse itself and for Object, so both get the raw-body wrapper
                // instead of Gson output.
                if (clazz.isAssignableFrom(BaseResponse.class)) {
                    return (T) new BaseResponse(body);
                }
                // For an empty body Gson returns null, and RxJava 2 reports a null from
                // fromCallable as an error, so the observer's onError receives it; a malformed
                // body also ends in onError.
                return new Gson().fromJson(body, clazz);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
