/*
 * Client model extending ClientModel with a city code and a city name, both read only through
 * getters.
 */
package com.talnelin.api.open.model.client;

import com.talnelin.api.network.ClientModel;

public class OpenCity extends ClientModel {
    private String cityCode;
    private String cityName;

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }
}
