package com.talnelin.meeting.http.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * A server answer: the whole JSON body, which callers parse into their own beans, plus the
 * "code" and "message" (or "msg") fields when the body is an object that has them.
 */
public class BaseResponse {

    private final String responseJson;
    private String code;
    private String message;

    public BaseResponse(String responseJson) {
        this.responseJson = responseJson;
        try {
            JsonElement element = JsonParser.parseString(responseJson);
            if (element.isJsonObject()) {
                JsonObject object = element.getAsJsonObject();
                code = text(object, "code");
                message = text(object, "message");
                if (message == null) {
                    message = text(object, "msg");
                }
            }
        } catch (RuntimeException ignored) {
            // not JSON: only the raw body is kept
        }
    }

    private static String text(JsonObject object, String name) {
        JsonElement e = object.get(name);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    public String getResponseJson() {
        return responseJson;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
