/*
 * Declares a Retrofit call that posts a taxi authorization request to a URL supplied on each call,
 * so no fixed path is bound here.
 */
package com.talnelin.api.open.service;

import com.talnelin.api.open.model.im.GetTaxiAuthDataRequest;
import com.talnelin.api.open.model.im.GetTaxiAuthDataResponse;

import io.reactivex.rxjava3.core.Single;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ThirdPartyService {

    @POST
    Single<GetTaxiAuthDataResponse> getTaxiAuthData(
            @Url String url, @Body GetTaxiAuthDataRequest request);

}
