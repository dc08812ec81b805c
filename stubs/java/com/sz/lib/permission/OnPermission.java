/** Stand-in for the maker's permission library (com.sz.lib.permission, not available here): the request's answer. */
package com.sz.lib.permission;

import java.util.List;

public interface OnPermission {

    /**
     * @param granted the asked permissions the app holds
     * @param isAll   true when every asked permission is held
     */
    void hasPermission(List<String> granted, boolean isAll);

    /**
     * @param denied the asked permissions the app does not hold
     * @param quick  true when they are denied for good (never ask again)
     */
    void noPermission(List<String> denied, boolean quick);
}
