package com.talnelin.api.network;

/**
 * Receives the answer of one request, on the main thread: the request as sent and the parsed
 * response (a failed one when the server refused it or could not be reached).
 */
public interface OnResultDataListener {
    void onResult(RequestWork req, ResponseWork resp) throws Exception;
}
