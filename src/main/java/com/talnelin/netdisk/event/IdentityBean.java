/*
 * Holds a single identity_id string for a space member.
 */
package com.talnelin.netdisk.event;

/**
 * Identity of a space member.
 */
public class IdentityBean {
    private String identity_id;

    public String getIdentity_id() {
        return identity_id;
    }

    public void setIdentity_id(String identity_id) {
        this.identity_id = identity_id;
    }

}
