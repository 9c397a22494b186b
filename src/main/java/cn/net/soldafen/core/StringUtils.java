/*
 * String helpers for joining, blank checks, splitting url_root settings and making file names.
 */
package cn.net.soldafen.core;

final class StringUtils {

    private static final String[] NONE = new String[0];

    /**
     * 连接所有参数，null按""处理
     */
    static String concat(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String s : parts) {
            if (s != null) {
                sb.append(s);
            }
        }
        return sb.toString();
    }

    /**
     * "  " fails this check but passes isNotEmpty, which tests only the length.
     */
    static boolean hasText(String s) {
        return s != null && s.trim().length() > 0;
    }

    static boolean isNotEmpty(String s) {
        return s != null && s.length() > 0;
    }

    /**
     * 按空白拆分url_root列表，不含空项
     */
    static String[] splitEntries(String s) {
        // Trimming first stops split from giving an empty first item: " a,b  c " gives ["a,b",
        // "c"]. Blank input gives the shared empty NONE.
        s = s.trim();
        return s.length() > 0 ? s.split("\\s+") : NONE;
    }

    /**
     * 按','拆分一个url_root
     */
    static String[] splitParts(String s) {
        // String.split drops trailing empty items, so "a,b," gives ["a", "b"].
        return s.split(",");
    }

    /**
     * 把文件名中不可用的字符替换为'_'
     */
    static String toFileName(String s) {
        // Example: "a/b:c" becomes "a_b_c".
        return s.replaceAll("[/\\\\:*?\"<>|]", "_");
    }
}
