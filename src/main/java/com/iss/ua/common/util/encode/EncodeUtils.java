/*
 * Encodes the UTF-8 bytes of the text in Base64. A null text fails at getBytes.
 */
package com.iss.ua.common.util.encode;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * 编码工具
 */
public class EncodeUtils {

    /**
     * UTF-8 字节的 Base64 编码（不换行）
     */
    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}
