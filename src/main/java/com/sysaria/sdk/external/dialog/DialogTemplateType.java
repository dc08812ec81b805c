package com.sysaria.sdk.external.dialog;

/**
 * Templates UserCenterDialog can show; getType() is the key of its template cache.
 */
public enum DialogTemplateType {
    /**
     * The numbers are template cache keys and must stay distinct; ordinal() is not used.
     */
    USER_CENTER_LAYOUT(1),
    LOGIN_LAYOUT(2),
    REGISTER_LAYOUT(3),
    FORGET_PASSWORD_LAYOUT(4),
    CHANGE_PASSWORD_LAYOUT(5),
    BIND_PHONE(6),
    BIND_PHONE_INFO(7),
    SET_SMS_PWD(8),
    UNBIND_PHONE(9),
    GET_SMS_PWD(10),
    SWITCH_ACCOUNT(11),
    REAL_NAME_AUTH(12),
    REAL_NAME_AUTH_INFO(13);

    private final int type;

    DialogTemplateType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
