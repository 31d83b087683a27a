package com.talnelin.api.network;

/**
 * Base of every request body of the open API. Its fields are sent as a JSON object.
 */
public class RequestWork {
}
