/*
 * Immutable patch record that adds a target version code and APK size to a HashFile. It is parsed
 * from a line of text split by SEPARATOR, and parseArray turns a JSON array of such lines into an
 * array of the entries that parse. toString writes the five fields in the same order that parse
 * reads them.
 */
package cn.net.soldafen.core;

import org.json.JSONArray;

@SuppressWarnings("UnusedDeclaration")
public final class PatchInfo extends HashFile {

    public final int versionCode;
    public final int apkSize;

    private PatchInfo(String hash, int size, String path, int versionCode, int apkSize) {
        super(hash, size, path);
        this.versionCode = versionCode;
        this.apkSize = apkSize;
    }

    /**
     * Returns null for null or empty input, for fewer than five fields, or when size, version code
     * or APK size is not an integer. Fields beyond the fifth are ignored.
     */
    public static PatchInfo parse(String data) {
        PatchInfo v = null;
        if (data != null && data.length() > 0) {
            String[] items = SEPARATOR.split(data);
            if (items.length >= 5) {
                try {
                    final String hash = items[0];
                    final int size = Integer.parseInt(items[1]);
                    final int versionCode = Integer.parseInt(items[2]);
                    final int apkSize = Integer.parseInt(items[3]);
                    final String path = items[4];
                    v = new PatchInfo(hash, size, path, versionCode, apkSize);
                }  catch (Throwable e) {
                }
            }
        }
        return v;
    }

    public static PatchInfo[] parseArray(JSONArray json) {
        PatchInfo[] result;
        if (json == null || json.length() < 1) {
            result = new PatchInfo[0];
        } else {
            int count = json.length();
            result = new PatchInfo[count];
            count = 0;
            // Valid entries are packed to the front. For example, four strings with one that does
            // not parse leave count at 3, and the array is then copied down to length 3.
            for (int i = 0, N = result.length; i < N; i++) {
                PatchInfo v = parse(json.optString(i));
                if (v != null) {
                    result[count++] = v;
                }
            }
            if (count != result.length) {
                PatchInfo[] aList = new PatchInfo[count];
                System.arraycopy(result, 0, aList, 0, count);
                result = aList;
            }
        }
        return result;
    }

    @Override
    public String toString() {
        return hash + ':' + size + ':'  + versionCode + ':'  + apkSize + ':'  + path;
    }
}
