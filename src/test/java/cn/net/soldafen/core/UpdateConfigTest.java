/*
 * Checks UpdateConfig: where named files go, how url_root settings are stored and replaced from
 * JSON, how the app version is shown, and that its own encryption and key loading give null here,
 * while Crypto.encrypt on its own round-trips with AES.
 */
package cn.net.soldafen.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import java.io.File;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateConfigTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppEnv.init(context);
    }

    @Test
    public void getFileIsSafelyNamedInFilesOrSdFolder() {
        // "/" and ":" become "_", as in StringUtils.toFileName. false puts the file in the app's
        // files directory, and true puts it in AppEnv.getSDHome().
        File f = UpdateConfig.getFile("a/b:c", false);
        assertEquals(context.getFilesDir(), f.getParentFile());
        assertEquals("a_b_c", f.getName());
        assertEquals(new File(AppEnv.getSDHome(), "x_y"), UpdateConfig.getFile("x*y", true));
    }

    @Test
    public void urlRootsFollowSettingsAndJson() throws Exception {
        // With nothing stored yet, the result equals an empty list, the same as UrlRootList("",
        // "").
        assertEquals(new UrlRootList("", ""), UpdateConfig.getUrlRoots());

        // A settings string is split like url_root_ha: whitespace separates roots, commas split
        // one root, and outer spaces are dropped.
        UpdateConfig.setUrlRoots(" a,b  c ");
        assertEquals(new UrlRootList(Arrays.asList(new String[] {"a", "b"}, new String[] {"c"})),
                UpdateConfig.getUrlRoots());

        // With both JSON keys set, the main root comes first and then each ha entry, giving
        // [[h,1],[k,2],[m]]; the next check shows that dropping the last entry makes the lists
        // differ.
        UpdateConfig.updateUrlRoots(new JSONObject().put("hpic_url_root", "h,1").put("hpic_url_root_ha", "k,2 m"));
        assertEquals(new UrlRootList("h,1", "k,2 m"), UpdateConfig.getUrlRoots());
        assertNotEquals(new UrlRootList("h,1", "k,2"), UpdateConfig.getUrlRoots());

        // An empty hpic_url_root leaves the stored roots unchanged, even though hpic_url_root_ha
        // has a value.
        UpdateConfig.updateUrlRoots(new JSONObject().put("hpic_url_root", "").put("hpic_url_root_ha", "z"));
        assertEquals(new UrlRootList("h,1", "k,2 m"), UpdateConfig.getUrlRoots());

        // A main root with no ha key replaces everything with that single root.
        UpdateConfig.updateUrlRoots(new JSONObject().put("hpic_url_root", "only,3"));
        assertEquals(new UrlRootList(new String[] {"only", "3"}), UpdateConfig.getUrlRoots());
    }

    @Test
    public void formatVersionShowsTheVersionCodeInHundredths() {
        // versionCode 123 shown in hundredths gives "1.23".
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionCode = 123;
        assertEquals("1.23", UpdateConfig.formatVersion());
    }

    @Test
    public void encryptionIsAesAndAbsentWithTheHiddenKey() throws Exception {
        // The 16-byte key has a length AES accepts; decrypting with the same plain "AES"
        // transformation must give the input back.
        byte[] key = "0123456789abcdef".getBytes();
        byte[] input = "payload".getBytes();
        Cipher aes = Cipher.getInstance("AES");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        assertArrayEquals(input, aes.doFinal(Crypto.encrypt(key, input)));

        // UpdateConfig's byte and Payload encryption both give null here, and the returned Payload
        // carries that null as its data; no public key loads either.
        assertNull(UpdateConfig.encryptBytes(input));
        assertNull(UpdateConfig.encryptPayload(new Payload(input)).data);
        assertNull(UpdateConfig.loadPublicKey());
    }
}
