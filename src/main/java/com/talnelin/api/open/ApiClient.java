package com.talnelin.api.open;

import com.talnelin.api.network.ConnectDataTask;
import com.talnelin.api.network.OnResultDataListener;
import com.talnelin.api.network.RequestParams;
import com.talnelin.api.open.model.BaseReq;
import com.talnelin.api.open.model.BaseResp;
import com.talnelin.util.SharedUtils;

/**
 * Base of the open API client: holds the server config and posts a request body as JSON to a
 * path of the main host, with the stored token and app id as headers.
 */
public class ApiClient {

    private static ApiConfig apiConfig;

    public static synchronized ApiConfig getApiConfig() {
        if (apiConfig == null) {
            apiConfig = ApiConfig.fromSystemProperties();
        }
        return apiConfig;
    }

    public static synchronized void setApiConfig(ApiConfig config) {
        apiConfig = config;
    }

    /**
     * Makes a path of the main host absolute; a leading "/" is taken from the host root as well.
     */
    protected String clientModelUrl(String path) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        return getApiConfig().getHostName() + p;
    }

    protected void requestPost(String path, BaseReq req, BaseResp resp, OnResultDataListener listener, Object... args) {
        RequestParams params = new RequestParams();
        params.url = clientModelUrl(path);
        params.req = req;
        params.resp = resp;
        params.onResultDataListener = listener;
        params.args = args;
        params.addHeader("token", SharedUtils.getString("userToken"));
        params.addHeader("appid", SharedUtils.getString("YzAppId"));
        new ConnectDataTask(params).doPost();
    }
}
