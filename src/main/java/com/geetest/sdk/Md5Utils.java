/*
 * Computes the MD5 digest of a string and returns it as 32 lowercase hex characters. It returns an
 * empty string for null or empty input, or when MD5 is unavailable.
 */
package com.geetest.sdk;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 描述: md5加密计算工具类.
 */
public class Md5Utils {

    public static String md5(String plainText) {
        if(TextUtils.isEmpty(plainText)) return "";
        byte[] secretBytes;
        try {
            secretBytes = MessageDigest.getInstance("MD5")
                    .digest(plainText.getBytes());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }

        String md5code = "";
        for (byte aBytes : secretBytes) {
            // Masking with 0xff keeps the value in 0–255 without sign extension, and padding turns
            // byte 0x0a's "a" into "0a".
            String tmp = Integer.toHexString(0xff & aBytes);
            if (tmp.length() == 1)
                tmp = "0" + tmp;
            md5code += tmp;
        }

        return md5code;
    }
}
