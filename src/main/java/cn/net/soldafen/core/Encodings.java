/*
 * Decodes Base64 text with the default flags; malformed input throws IllegalArgumentException.
 */
package cn.net.soldafen.core;

import android.util.Base64;

final class Encodings {

    static byte[] decode(String base64) {
        return Base64.decode(base64, Base64.DEFAULT);
    }
}
