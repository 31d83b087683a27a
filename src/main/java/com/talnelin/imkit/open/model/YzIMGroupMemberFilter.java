package com.talnelin.imkit.open.model;

/**
 * Owner, Admin and Common are distinct bits, and All is 0. getFilter's value is sent to
 * getGroupMemberList unchanged.
 */
public enum YzIMGroupMemberFilter {

    All(0x00),
    Owner(0x01),
    Admin(0x02),
    Common(0x04),

    ;
    private final int filter;

    YzIMGroupMemberFilter(int filter) {
        this.filter = filter;
    }

    public int getFilter() {
        return filter;
    }
}
