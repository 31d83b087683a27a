/*
 * Group announcement made of a Long id and its content; the id reads null rather than 0 when
 * absent.
 */
package com.talnelin.api.open.model.client;

import com.talnelin.api.network.ClientModel;

public class OpenGroupAnnounce extends ClientModel {
    private Long id;
    private String content;

    public Long getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
