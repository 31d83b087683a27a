package com.talnelin.api.open.model;

/**
 * 该接口直接返回的json.没有data包装
 */
public class UpdateFriendResp extends BaseResp {

}
