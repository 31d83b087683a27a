package com.talnelin.api.open.model;

import java.util.List;

/**
 * GroupIdList has no default, so it is null until assigned.
 */
public class GetGroupMsgReq extends BaseReq {
    // 群组 ID 列表
    public List<String> GroupIdList;
}
