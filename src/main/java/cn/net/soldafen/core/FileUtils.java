/*
 * Writes a String to a file as UTF-8 bytes and truncates the old content; an IOException is only
 * logged, so callers cannot tell the write failed.
 */
package cn.net.soldafen.core;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

final class FileUtils {

    /**
     * 以UTF-8写入文本并替换原文件，失败时只记录日志
     */
    static void writeText(File file, String text) {
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            BaseUtils.log(e);
        }
    }
}
