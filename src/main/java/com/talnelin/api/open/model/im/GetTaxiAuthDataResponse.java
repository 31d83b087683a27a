/*
 * Response pairing an authData string with a url string, each stored and returned exactly as
 * given, with no checks.
 */
package com.talnelin.api.open.model.im;

public class GetTaxiAuthDataResponse {
    private String authData;
    private String url;

    public String getAuthData() {
        return authData;
    }

    public void setAuthData(String authData) {
        this.authData = authData;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
