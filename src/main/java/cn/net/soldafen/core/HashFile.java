/*
 * Describes a file by hash, size and path, parsed from colon-separated text, and names a local
 * copy by its hash plus a suffix.
 */
package cn.net.soldafen.core;

import java.util.regex.Pattern;

/**
 * 以hash标识的文件，文本形式为hash:size:path
 */
public class HashFile {

    static final Pattern SEPARATOR = Pattern.compile(":");

    public final String hash;
    public final int size;
    public final String path;

    HashFile(String hash, int size, String path) {
        this.hash = hash;
        this.size = size;
        this.path = path;
    }

    /**
     * 解析hash:size:path，格式不符时抛出异常
     */
    static HashFile fromString(String data) {
        // The limit of 3 keeps further colons in the path: "ab:5:d/e:f" gives path "d/e:f". Fewer
        // than three fields throws ArrayIndexOutOfBoundsException, and a non-numeric size throws
        // NumberFormatException.
        String[] items = SEPARATOR.split(data, 3);
        return new HashFile(items[0], Integer.parseInt(items[1]), items[2]);
    }

    String getFileName(String suffix) {
        return hash + suffix;
    }
}
