/*
 * Describes one role assignment: an IdentityBean, a role id string, an expire time held as a long,
 * and a disinherit_sub_group flag. SpaceInfoData keeps a list of these as its members. When never
 * set, identity and role_id stay null, expire_time is 0 and the flag is false, so readers must
 * treat those defaults as unset values.
 */
package com.talnelin.netdisk.event;

public class RoleBean {
    private IdentityBean identity;
    private String role_id;
    private long expire_time;
    private boolean disinherit_sub_group;

    public IdentityBean getIdentity() {
        return identity;
    }

    public void setIdentity(IdentityBean identity) {
        this.identity = identity;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public long getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(long expire_time) {
        this.expire_time = expire_time;
    }

    public boolean isDisinherit_sub_group() {
        return disinherit_sub_group;
    }

    public void setDisinherit_sub_group(boolean disinherit_sub_group) {
        this.disinherit_sub_group = disinherit_sub_group;
    }
}
