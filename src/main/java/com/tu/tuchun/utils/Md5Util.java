/*
 * Turns a string into its MD5 digest as a hex string.
 */
package com.tu.tuchun.utils;

import java.security.MessageDigest;

public class Md5Util {
    // lower-case hex MD5 of the UTF-8 bytes
    public static String getMD5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking gives 0–255, so each byte is exactly two hex digits, 32 characters in
                // all.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Checked exceptions from digest or charset lookup are rethrown unchecked.
            throw new RuntimeException(e);
        }
    }
}
