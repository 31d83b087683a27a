package com.talnelin.api.open.model.im;

public class AddFavoriteRequest {
}
