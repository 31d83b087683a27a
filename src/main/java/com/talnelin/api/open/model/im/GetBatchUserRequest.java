/*
 * Request body holding a list of user ids, kept as passed.
 */
package com.talnelin.api.open.model.im;

import java.util.List;

public class GetBatchUserRequest {
    private List<String> userIds;

    public void setUserIds(List<String> userIds) {
        this.userIds = userIds;
    }
}
