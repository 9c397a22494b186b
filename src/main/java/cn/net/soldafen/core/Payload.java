/*
 * Wraps a byte array; the field keeps the given array itself, not a copy.
 */
package cn.net.soldafen.core;

final class Payload {

    final byte[] data;

    Payload(byte[] data) {
        this.data = data;
    }
}
