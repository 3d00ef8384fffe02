// Stand-in for utilcode 1.x EncryptUtils (com.blankj.utilcode.util): salted MD5.
package com.blankj.utilcode.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class EncryptUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private EncryptUtils() {
    }

    /** Uppercase hex of MD5 over the data's bytes followed by the salt's bytes (UTF-8; null counts as empty). */
    public static String encryptMD5ToString(String data, String salt) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update((data == null ? "" : data).getBytes(UTF_8));
            md5.update((salt == null ? "" : salt).getBytes(UTF_8));
            byte[] digest = md5.digest();
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                out[2 * i] = HEX[(digest[i] >> 4) & 0x0F];
                out[2 * i + 1] = HEX[digest[i] & 0x0F];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
