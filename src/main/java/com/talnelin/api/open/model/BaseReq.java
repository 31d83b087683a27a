package com.talnelin.api.open.model;

import com.talnelin.api.network.RequestWork;

/**
 * Base of the open API request bodies; on its own it sends an empty JSON object.
 */
public class BaseReq extends RequestWork {
}
