// Stand-in for the vivo push SDK: told the token request's result.
package com.vivo.push.ups;

public interface UPSRegisterCallback {
    void onResult(TokenResult result);
}
