/*
 * Encrypts a string with an RSA public key given as Base64 text of an X.509 SubjectPublicKeyInfo.
 * The text is cut into 30-character slices, and each slice is encrypted separately with
 * RSA/ECB/PKCS1Padding. Only encryptInSegments is visible outside the class. For every slice it
 * calls encryptSegment, which parses the key again and builds a new Cipher. Any failure in a slice
 * turns that slice's element into null instead of throwing.
 */
package com.talsabex.drshop.net.cipherHelper;

import android.util.Base64;

import com.alibaba.fastjson.JSONArray;
import com.blankj.utilcode.util.LogUtils;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

class RsaHelper {

    /**
     * 对公钥进行解析
     *
     * @param publicKey 服务器返回的公钥
     * @return 解析成PublicKey，用来加密的Cipher在初始化的时候就用的它
     */
    private static PublicKey parsePublicKey(String publicKey) throws NoSuchAlgorithmException, InvalidKeySpecException {
        //base64编码的公钥
        byte[] decoded = Base64.decode(publicKey, Base64.DEFAULT);
        // X509EncodedKeySpec expects DER bytes of a SubjectPublicKeyInfo; text that decodes to
        // anything else fails in generatePublic.
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(decoded);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePublic(keySpec);
    }

    static JSONArray encryptInSegments(String plainJson, String encryptKey) {
        //分段加密时每段的长度
        int SEGMENT_SIZE = 30;
        int jsonLength = plainJson.length();
        JSONArray encryptJson = new JSONArray();
        int i = 0;
        // Because the loop is do-while, an empty plainJson still gives one element, the ciphertext
        // of an empty slice.
        do {
            //本段的结束位置
            int endIndex = jsonLength - i > SEGMENT_SIZE ? i + SEGMENT_SIZE : jsonLength;
            //每次30位进行加密处理
            LogUtils.e(plainJson.substring(i, endIndex));
            // Slices are counted in chars, but the encrypted bytes come from getBytes. Under
            // PKCS#1 v1.5 each slice's bytes must fit within the key's modulus length minus 11.
            String encryptStr = encryptSegment(plainJson.substring(i, endIndex), encryptKey);
            LogUtils.e(encryptStr);
            encryptJson.add(encryptStr);
            i += SEGMENT_SIZE;
        } while (i < jsonLength);
        return encryptJson;
    }

    /**
     * 使用公钥对数据进行RSA加密
     *
     * @param plainText 要进行加密的数据
     * @param publicKey  公钥
     * @return 加密之后的数据，失败时为null
     */
    private static String encryptSegment(String plainText, String publicKey) {
        Cipher cipher;
        try {
            //公钥转换
            PublicKey key = parsePublicKey(publicKey);
            cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] result = cipher.doFinal(plainText.getBytes());
            // NO_PADDING drops trailing '=' and NO_WRAP drops line breaks, so each element is one
            // unbroken string.
            return Base64.encodeToString(result, Base64.NO_PADDING | Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            // Errors are only printed, and encryptInSegments adds the null to its array as it is.
            return null;
        }
    }


}
