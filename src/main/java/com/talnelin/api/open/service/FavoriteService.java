/*
 * Retrofit interface for the user's favorites: search, add and delete. Each call posts a JSON body
 * and returns a Single of BaseResponse that runs only when subscribed.
 */
package com.talnelin.api.open.service;

import com.talnelin.api.open.model.im.AddFavoriteRequest;
import com.talnelin.api.open.model.im.BaseResponse;
import com.talnelin.api.open.model.im.DeleteFavoriteRequest;
import com.talnelin.api.open.model.im.SearchFavoriteRequest;
import com.talnelin.api.open.model.im.SearchFavoriteResponse;

import io.reactivex.rxjava3.core.Single;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * add and delete declare Object as the payload type, so Gson maps whatever data comes back to
 * generic maps, lists or primitives.
 */
public interface FavoriteService {

    @POST("/favorite/searchUserFavoriteList")
    Single<BaseResponse<SearchFavoriteResponse>> searchFavorite(@Body SearchFavoriteRequest request);

    @POST("/favorite/addFavorites")
    Single<BaseResponse<Object>> addFavorite(@Body AddFavoriteRequest request);

    @POST("/favorite/deleteFavorite")
    Single<BaseResponse<Object>> deleteFavorite(@Body DeleteFavoriteRequest request);

}
