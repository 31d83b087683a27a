/*
 * Holds one user's data as the client receives it: ids and session strings (userId, token,
 * userSig), special user accounts, profile text, department details, flags that hide friend
 * actions, blacklist state, and a tool code, name and address. It is also the element type of
 * OpenWork's tool list. Only inBlackList has a setter; every other field is read only through its
 * getter.
 */
package com.talnelin.api.open.model.client;

import com.talnelin.api.network.ClientModel;
import com.talnelin.api.open.model.dept.DepartmentInfo;
import com.talnelin.api.open.model.user.SpecialUserAccount;
import java.util.List;

public class OpenData extends ClientModel {
    private String userId;
    private String token;
    private String userSig;
    /**
     * specialUsers and depts are returned as stored rather than copied, and they read null when
     * the value is absent.
     */
    private List<SpecialUserAccount> specialUsers;
    private String nickName;
    private String userIcon;
    private String mobile;
    private String email;
    private String card;
    private String city;
    private String gender;
    private String userSignature;
    /**
     * departName, rootDeptId and rootDeptName are stored apart from the depts list, and nothing
     * here derives one from the other.
     */
    private String departName;
    private String rootDeptId;
    private String rootDeptName;
    /**
     * hasDepart is its own boolean and is not computed from depts, so it can disagree with whether
     * depts is empty.
     */
    private boolean hasDepart;
    private List<DepartmentInfo> depts;
    /**
     * Unset booleans read false, so a missing flag means not hidden and not blacklisted.
     */
    private boolean hideDeleteFriend;
    private boolean hideSetInBlackList;
    private boolean inBlackList;
    private String toolCode;
    private String toolName;
    private String toolUrl;
    private String url;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserSig() {
        return userSig;
    }

    public List<SpecialUserAccount> getSpecialUsers() {
        return specialUsers;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getCard() {
        return card;
    }

    public String getCity() {
        return city;
    }

    public String getGender() {
        return gender;
    }

    public String getUserSignature() {
        return userSignature;
    }

    public String getDepartName() {
        return departName;
    }

    public String getRootDeptId() {
        return rootDeptId;
    }

    public String getRootDeptName() {
        return rootDeptName;
    }

    public boolean isHasDepart() {
        return hasDepart;
    }

    public List<DepartmentInfo> getDepts() {
        return depts;
    }

    public boolean isHideDeleteFriend() {
        return hideDeleteFriend;
    }

    public boolean isHideSetInBlackList() {
        return hideSetInBlackList;
    }

    public boolean isInBlackList() {
        return inBlackList;
    }

    /**
     * This is the only mutator. It changes the blacklist state of this object alone, and nothing
     * here refreshes that state from elsewhere.
     */
    public void setInBlackList(boolean inBlackList) {
        this.inBlackList = inBlackList;
    }

    public String getToolCode() {
        return toolCode;
    }

    public String getToolName() {
        return toolName;
    }

    public String getToolUrl() {
        return toolUrl;
    }

    public String getUrl() {
        return url;
    }
}
