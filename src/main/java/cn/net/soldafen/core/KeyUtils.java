/*
 * Turns X.509-encoded bytes into an RSA public key and returns null, without logging, on any
 * failure.
 */
package cn.net.soldafen.core;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

final class KeyUtils {

    /**
     * X.509编码的RSA公钥，不是公钥时返回null
     */
    static PublicKey toPublicKey(byte[] encoded) {
        try {
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
        } catch (Exception e) {
            return null;
        }
    }
}
