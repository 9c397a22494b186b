/*
 * Checks parsing of patch lists and update items. PatchInfo text has five colon-separated fields.
 * UpdateItem takes its APK identity from an ak_hfile HashFile and finds the download in
 * AppEnv.getSDHome() by hash and size.
 */
package cn.net.soldafen.core;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateDataTest {

    @Before
    public void setUp() {
        AppEnv.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void patchInfoParsesKeepsGoodEntriesAndPrintsBack() {
        // The fields are hash, size, versionCode, apkSize and path in that order, and toString
        // writes the same text back.
        PatchInfo p = PatchInfo.parse("ab12:300:7:9000:patches/p1");
        assertEquals("ab12", p.hash);
        assertEquals(300, p.size);
        assertEquals(7, p.versionCode);
        assertEquals(9000, p.apkSize);
        assertEquals("patches/p1", p.path);
        assertEquals("ab12:300:7:9000:patches/p1", p.toString());

        PatchInfo[] list = PatchInfo.parseArray(new JSONArray()
                .put("a:1:2:3:x").put("b:oops:2:3:y").put("c:1:2").put("d:4:5:6:z"));
        assertEquals(2, list.length);
        assertEquals("a", list[0].hash);
        assertEquals("d", list[1].hash);
        // A null array gives an empty array, not null.
        assertEquals(0, PatchInfo.parseArray(null).length);
    }

    @Test
    public void updateItemFindsItsApkByHashAndSize() throws Exception {
        UpdateTarget target = new UpdateTarget("App", "com.example.app");
        UpdateItem item = UpdateItem.create(target, new JSONObject()
                .put("ak_versionName", "2.0").put("ak_hfile", "cafe:5:apk/app.apk"));
        assertEquals("2.0", item.versionName);

        // The APK is named by the hash alone, without the path from ak_hfile, and lives in the SD
        // home directory.
        File apk = item.getApkFile();
        assertEquals(AppEnv.getSDHome(), apk.getParentFile());
        assertEquals("cafe", apk.getName());
        assertFalse(item.isDownloaded());

        // A file one byte short of the declared size 5 counts neither as downloaded nor as
        // matching.
        write(apk, 4);
        assertFalse(item.isDownloaded());
        assertFalse(item.matches(apk));
        write(apk, 5);
        assertTrue(item.isDownloaded());
        assertTrue(item.matches(apk));
        // The right size under another name fails matches, so the name is checked too.
        File other = new File(apk.getParentFile(), "other");
        write(other, 5);
        assertFalse(item.matches(other));

        // toJson records the target's package name under o_pkg_name.
        assertEquals("com.example.app", item.toJson().getString("o_pkg_name"));
    }

    @Test
    public void updateItemIsNullWithoutAGoodHashFile() throws Exception {
        UpdateTarget target = new UpdateTarget("App", "com.example.app");
        // A missing ak_hfile, a size that is not a number, or a null JSON each give null, not an
        // exception.
        assertNull(UpdateItem.create(target, new JSONObject().put("ak_versionName", "2.0")));
        assertNull(UpdateItem.create(target, new JSONObject().put("ak_hfile", "cafe:big:apk")));
        assertNull(UpdateItem.create(target, null));
    }

    /**
     * Fills the file with size zero bytes and replaces any earlier content, since only the length
     * and the name matter here.
     */
    private static void write(File f, int size) throws Exception {
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
    }
}
