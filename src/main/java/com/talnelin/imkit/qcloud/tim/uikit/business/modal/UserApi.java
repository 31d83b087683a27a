/*
 * Holds one user's profile fields with plain getters and setters. It also keeps a shared static
 * instance, used as the cache for the logged-in user, and a clear method that resets it.
 * rootDeptId has two setters. One takes a Long; the other parses text and turns null, empty or
 * non-numeric text into null instead of throwing. departName and deptName are separate fields,
 * each with its own accessors.
 */
package com.talnelin.imkit.qcloud.tim.uikit.business.modal;

public class UserApi {
    private String userId;
    private String nickName;
    private String userIcon;
    private String mobile;
    private String departName;
    private String deptName;
    private String card;
    private String email;
    private String city;
    private String gender;
    private String userSignature;
    /**
     * Boxed Long, so null can mean no root department, which is different from an id of 0.
     */
    private Long rootDeptId;
    private String rootDeptName;
    /**
     * A primitive, so it defaults to false and clear resets it to false rather than null.
     */
    private boolean hasDepart;
    private String position;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDepartName() {
        return departName;
    }

    public void setDepartName(String departName) {
        this.departName = departName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getUserSignature() {
        return userSignature;
    }

    public void setUserSignature(String userSignature) {
        this.userSignature = userSignature;
    }

    public Long getRootDeptId() {
        return rootDeptId;
    }

    public void setRootDeptId(Long rootDeptId) {
        this.rootDeptId = rootDeptId;
    }

    /** The server sends the id as text; an empty or non-numeric id clears it. */
    public void setRootDeptId(String rootDeptId) {
        try {
            // For example, "42" gives 42L and "" gives null. Long.valueOf also accepts a leading
            // sign, so "-1" is stored as -1.
            this.rootDeptId = rootDeptId == null || rootDeptId.isEmpty() ? null : Long.valueOf(rootDeptId);
        } catch (NumberFormatException e) {
            this.rootDeptId = null;
        }
    }

    public String getRootDeptName() {
        return rootDeptName;
    }

    public void setRootDeptName(String rootDeptName) {
        this.rootDeptName = rootDeptName;
    }

    public boolean isHasDepart() {
        return hasDepart;
    }

    public void setHasDepart(boolean hasDepart) {
        this.hasDepart = hasDepart;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    /**
     * Created eagerly when the class loads. The implicit constructor is public, so other UserApi
     * objects can exist beside this cache.
     */
    private static final UserApi INSTANCE = new UserApi();



    /** The one cache of the logged-in user's profile. */

    public static UserApi instance() {

        // Always returns the same object, so changes made through it are seen by every caller. Its
        // fields are read and written without any locking.
        return INSTANCE;

    }



    /** Forgets the user on logout. */

    public void clear() {

        // Every field is reset, so after this the getters return null (false for hasDepart) until
        // the profile is filled again.
        userId = null;

        nickName = null;

        userIcon = null;

        mobile = null;

        departName = null;

        deptName = null;

        card = null;

        email = null;

        city = null;

        gender = null;

        userSignature = null;

        rootDeptId = null;

        rootDeptName = null;

        hasDepart = false;

        position = null;

    }
}
