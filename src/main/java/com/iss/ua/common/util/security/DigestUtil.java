/*
 * Hashes text as UTF-8 with MD5 and renders the 16 bytes as lower-case hex.
 */
package com.iss.ua.common.util.security;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 密码摘要：登录、注册、找回与修改密码都用它，服务器比对的是同一摘要
 */
public class DigestUtil {

    /**
     * UTF-8 文本的 MD5 摘要，十六进制
     */
    public static String digest(String text) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                // The mask turns a signed byte into 0-255, so -1 prints "ff", and %02x pads 10 to
                // "0a". The result is therefore always 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 must be present on every Java platform, so this only wraps the checked
            // exception.
            throw new IllegalStateException(e);
        }
    }
}
