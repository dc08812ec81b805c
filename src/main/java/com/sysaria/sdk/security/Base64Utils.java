/*
 * Decodes Base64 text into a UTF-8 string.
 */
package com.sysaria.sdk.security;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class Base64Utils {

    /**
     * Base64 文本解码为 UTF-8 字符串（服务端地址以 Base64 下发）；空串解码为 ""。
     */
    public static String decodeStr(String str) {
        // Android's decoder throws IllegalArgumentException on malformed input, and this method
        // does not catch it.
        return new String(Base64.decode(str, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
