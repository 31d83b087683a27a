/*
 * Request body with a list of mobile strings, held by reference.
 */
package com.talnelin.api.open.model;

import java.util.List;

public class GetUserListByMobilesReq extends BaseReq {
    private List<String> mobiles;

    public void setMobiles(List<String> mobiles) {
        this.mobiles = mobiles;
    }
}
