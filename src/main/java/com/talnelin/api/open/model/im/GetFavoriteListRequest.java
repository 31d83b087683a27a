/*
 * Request type with no fields or methods, so it carries no parameters.
 */
package com.talnelin.api.open.model.im;

public class GetFavoriteListRequest {
}
