/*
 * Checks DeviceUtils against Robolectric's shadowed system services: network type codes from the
 * active network, package lookups through the shadow package manager, the model string built from
 * Build fields, the install intent for an APK, and reflective calls. setUp runs AppEnv.init first,
 * so calls that take no Context, such as isPackageInstalled, have the test Application available.
 */
package cn.net.soldafen.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilsTest {

    private Application context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppEnv.init(context);
    }

    @Test
    public void networkTypeTellsWifiMobileAndNone() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network must give code 1.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(1, DeviceUtils.getNetworkType(context));
        // A connected mobile network with subtype 13 must give code 23.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 13, true, NetworkInfo.State.CONNECTED));
        assertEquals(23, DeviceUtils.getNetworkType(context));
        // A null active network means no connection and must give 0.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(0, DeviceUtils.getNetworkType(context));
    }

    @Test
    public void packageQueriesKnowInstalledAndUnknownPackages() {
        // Registers a launcher activity with a MAIN/LAUNCHER filter, so the shadow package manager
        // knows the package and can resolve its launch intent.
        ComponentName launcher = new ComponentName("com.example.app", "com.example.app.Main");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(launcher, filter);

        assertTrue(DeviceUtils.isPackageInstalled("com.example.app"));
        assertEquals(launcher, DeviceUtils.getLaunchIntent("com.example.app").getComponent());
        // A package that was never registered must report false and give a null launch intent
        // instead of throwing.
        assertFalse(DeviceUtils.isPackageInstalled("com.example.none"));
        assertNull(DeviceUtils.getLaunchIntent("com.example.none"));
    }

    @Test
    public void deviceModelInfoJoinsBrandOnlyWhenItDiffers() {
        // Manufacturer and brand differ only in case, and the expected text leaves the brand slot
        // empty, so the comparison must ignore case; both colons stay either way.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Acme");
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "acme");
        ReflectionHelpers.setStaticField(Build.class, "MODEL", "X1");
        assertEquals("Acme::X1", DeviceUtils.getDeviceModelInfo());
        // A brand that truly differs fills the middle slot, and a null model leaves an empty last
        // slot, not "null".
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "Zed");
        ReflectionHelpers.setStaticField(Build.class, "MODEL", null);
        assertEquals("Acme:Zed:", DeviceUtils.getDeviceModelInfo());
    }

    @Test
    public void installApkViewsTheFileAsAnApk() {
        // The file is never created; only the intent built for it is checked.
        File apk = new File(context.getFilesDir(), "a.apk");
        DeviceUtils.installApk(context, apk);
        // Robolectric records the started activity instead of launching it, so the intent can be
        // read back.
        Intent started = shadowOf(context).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.fromFile(apk), started.getData());
        assertEquals("application/vnd.android.package-archive", started.getType());
    }

    @Test
    public void invokeMethodCallsAPublicMethodAndIgnoresAMissingOne() {
        List<Object> list = new ArrayList<>();
        // toClassArray builds the parameter types for the lookup, and add(Object) receives "x".
        DeviceUtils.invokeMethod(list, "add", DeviceUtils.toClassArray(Object.class), "x");
        // An unknown method with no parameter types must not throw, and the list size shows that
        // add ran exactly once.
        DeviceUtils.invokeMethod(list, "missing", DeviceUtils.toClassArray());
        assertEquals(1, list.size());
    }
}
