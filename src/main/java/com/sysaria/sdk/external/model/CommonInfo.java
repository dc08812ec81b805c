/*
 * Setter-only request body that adds identity id, nick name, token and uid to the inherited
 * DeviceInfo fields.
 */
package com.sysaria.sdk.external.model;

/**
 * 实名认证请求：姓名（nickName）与身份证号（identityId）。
 */
public class CommonInfo extends DeviceInfo {

    private String identityId;

    /**
     * nickName carries the person's real name here, matching AccountInfo, whose getName returns
     * its nickName field.
     */
    private String nickName;

    private String token;

    private String uid;

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
