/*
 * Holds the logged-in account's profile, filled by setters. Several getters are named differently
 * from their fields: getName returns nickName, getCardNo returns identityId and getStatus returns
 * isAdult. UnbindPhoneDialog writes an empty phone here after a successful unbind.
 */
package com.sysaria.sdk.external.model;

/**
 * 登录账号的资料，取自登录返回的 NICK_NAME / IDENTITY_ID / PHONE / IS_ADULT / AGE。
 * NICK_NAME 是实名认证时提交的姓名，IDENTITY_ID 是身份证号。
 */
public class AccountInfo {

    /** 登录返回的 LOGIN_ACCOUNT。 */
    private String uid;

    private String nickName;

    private String identityId;

    private String phone;

    /** 1 成年 */
    private int isAdult;

    private int age;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * 实名姓名（登录返回的 NICK_NAME）。
     */
    public String getName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * 身份证号（登录返回的 IDENTITY_ID）。
     */
    public String getCardNo() {
        return identityId;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * 实名状态：登录返回的 IS_ADULT，1 为成年。
     */
    public int getStatus() {
        // Returns the raw int, so a caller compares it with 1 rather than testing a boolean.
        return isAdult;
    }

    public void setIsAdult(int isAdult) {
        this.isAdult = isAdult;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
