/*
 * Null-tolerant emptiness check for lists.
 */
package com.sysaria.sdk.utils;

import java.util.List;

public class CommonUtils {

    /**
     * null 或没有元素时为 true。
     */
    public static boolean isEmptyArray(List<?> list) {
        return list == null || list.isEmpty();
    }
}
