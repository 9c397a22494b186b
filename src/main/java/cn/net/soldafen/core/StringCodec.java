/*
 * Builds a String from bytes as UTF-8; malformed sequences become replacement characters, not
 * errors.
 */
package cn.net.soldafen.core;

import java.nio.charset.StandardCharsets;

/**
 * 按原样把字节读成UTF-8文本，不做任何解码
 */
final class StringCodec {

    static String decode(byte[] data) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
