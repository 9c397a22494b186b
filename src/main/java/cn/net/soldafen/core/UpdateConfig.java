/*
 * Static update settings: the active list of URL roots, file locations in private storage or the
 * SD home, a lazily built public key, cached key bytes used for encryption, and a version string.
 * urlRoots starts from the decoded constants and is replaced by setUrlRoots or updateUrlRoots.
 * updateUrlRoots also writes the new roots out as text. defaultUrlRoots is a separate list built
 * from the same constants.
 */
package cn.net.soldafen.core;

import java.io.File;
import java.math.BigDecimal;
import java.security.Key;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@SuppressWarnings("UnusedDeclaration")
public abstract class UpdateConfig {

    private static UrlRootList urlRoots = new UrlRootList(AppConstants.urlRootName, AppConstants.urlRootHaName);	//先用硬编码的url_root初始化urlRoots
    public static final UrlRootList defaultUrlRoots = new UrlRootList(AppConstants.urlRootName, AppConstants.urlRootHaName);

    /**
     * With an empty name, getFileStreamPath returns the private files directory itself; getBaseDir
     * does the same.
     */
    public static File getFilesDir() {
        return AppEnv.instance().getFileStreamPath("");
    }

    public static File getKkFile() {
        return AppEnv.instance().getFileStreamPath("kk");
    }

    /**
     * Two candidate locations for the same name, with private storage first and the SD home
     * second.
     */
    public static File[] getEdevFiles() {
        return new File[] {
                AppEnv.instance().getFileStreamPath("edev"),
                new File(AppEnv.getSDHome(), "edev")
        };
    }
    public static File getBaseDir() {
        return AppEnv.instance().getFileStreamPath("");
    }

    static UrlRootList getUrlRoots() {
        return urlRoots;
    }

    public static File getAinfoFile() {
        return AppEnv.instance().getFileStreamPath("ainfo");
    }

    /**
     * The name first passes through StringUtils.toFileName. sdCard chooses the SD home over
     * private storage.
     */
    public static File getFile(String file, boolean sdCard) {
        file = "" + StringUtils.toFileName(file) + "";
        if (sdCard)
            return new File(AppEnv.getSDHome(), "" + file);
        return AppEnv.instance().getFileStreamPath(file);
    }
    /**
     * Splits the text into entries and each entry into parts, skipping empty entries. The current
     * roots stay in place when the text is blank or yields no usable entry.
     */
    static void setUrlRoots(String urlStr) {
        if (StringUtils.hasText(urlStr)) {
            String[] entries = StringUtils.splitEntries(urlStr);
            if (entries != null && entries.length > 0) {
                List<String[]> roots = new ArrayList<String[]>(entries.length);
                for (String str : entries) {
                    if (StringUtils.isNotEmpty(str)) {
                        roots.add(StringUtils.splitParts(str.trim()));
                    }
                }
                final UrlRootList newUrlRoots = roots.isEmpty()? null : new UrlRootList(roots);
                if (newUrlRoots != null) {
                    urlRoots = newUrlRoots;
                }
            }
        }
    }

    /**
     * 通过分析此json对象的内容修改urlRoots的值
     * @param info
     */
    public static void updateUrlRoots (JSONObject info) {
        String urlRoot = info.optString("hpic_url_root");
        if (StringUtils.hasText(urlRoot)) {
            // info must not be null. optString returns an empty string for a missing key, so an
            // absent hpic_url_root_ha gives no entries.
            String urlRootHa = info.optString("hpic_url_root_ha").trim();
            String[] entries = urlRootHa.length() > 0 ? StringUtils.splitEntries(urlRootHa) : null;
            UrlRootList newUrlRoots = null;
            if (entries == null || entries.length == 0) {
                if (StringUtils.isNotEmpty(urlRoot)) {
                    newUrlRoots = new UrlRootList(StringUtils.splitParts(urlRoot));
                }
            } else {
                List<String[]> roots = new ArrayList<String[]>(entries.length + 1);
                if (StringUtils.isNotEmpty(urlRoot)) {
                    roots.add(StringUtils.splitParts(urlRoot));
                }
                for (String str : entries) {
                    if (StringUtils.isNotEmpty(str)) {
                        roots.add(StringUtils.splitParts(str.trim()));
                    }
                }
                if (!roots.isEmpty()) {
                    newUrlRoots = new UrlRootList(roots);
                }
            }
            // Only a list that differs from the current one is installed and written, so repeating
            // the same JSON causes no write. The text written is the primary root alone, or the
            // primary and extra roots joined by one space.
            if (newUrlRoots != null && !newUrlRoots.equals(urlRoots)) {
                urlRoots = newUrlRoots;

                FileUtils.writeText(getBaseDir(), urlRootHa.length() < 1 ? urlRoot : urlRoot + ' ' + urlRootHa);
            }
        }
    }

    private static PublicKey publicKey;
    private static byte[] keyBytesCache;
    /**
     * Decoded and converted on the first call, then reused for every later call.
     */
    static Key loadPublicKey () {
        if (publicKey == null) {
            publicKey = KeyUtils.toPublicKey(Encodings.decode(StringUtils.concat("", "", "",
                    "",
                    "",
                    "",
                    "")));
        }
        return publicKey;
    }

    /**
     * Decoded once and cached. encryptBytes and encryptPayload both use these bytes as their key.
     */
    private static byte[] keyBytes() {
        if (keyBytesCache == null) {
            keyBytesCache = Encodings.decode(StringUtils.concat("",
                    "", ""));
        }
        return keyBytesCache;
    }

    static byte[] encryptBytes (byte[] input) {
        return Crypto.encrypt(keyBytes(), input);
    }

    static Payload encryptPayload (Payload input) {
        return new Payload(Crypto.encryptPayload(keyBytes(), input));
    }


    /**
     * Treats the version code as hundredths: 123 gives 1.23, 5 gives 0.05, and a failed lookup
     * gives 0.00.
     */
    public static String formatVersion (){
        int subVersion = DeviceUtils.getAppVersionCode();
        return "" + BigDecimal.valueOf(subVersion,2).toPlainString();
    }

}
