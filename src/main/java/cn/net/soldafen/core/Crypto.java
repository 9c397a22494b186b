/*
 * Encrypts bytes with the plain "AES" transformation, which uses the provider's default mode and
 * padding; encryptPayload sends a Payload's byte array down the same path.
 */
package cn.net.soldafen.core;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class Crypto {

    /**
     * AES加密，密钥不可用时记录日志并返回null
     */
    static byte[] encrypt(byte[] key, byte[] input) {
        try {
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(input);
        } catch (Exception e) {
            BaseUtils.log(e);
            return null;
        }
    }

    static byte[] encryptPayload(byte[] key, Payload payload) {
        return encrypt(key, payload.data);
    }
}
