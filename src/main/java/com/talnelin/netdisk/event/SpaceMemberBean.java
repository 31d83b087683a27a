/*
 * Holds one member sent when a shared space is created or updated: role id, identity id, display
 * name and icon.
 */
package com.talnelin.netdisk.event;

/**
 * A member sent to createShareSpace / updateShareSpace.
 */
public class SpaceMemberBean {
    /**
     * Role ids such as "SystemFileEditor", the same codes the DataUtils role checks and
     * permissions.json use.
     */
    private String roleId;
    private String identityId;
    private String userName;
    private String userIcon;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getIdentityId() {
        return identityId;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }
}
