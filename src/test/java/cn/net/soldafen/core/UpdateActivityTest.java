/*
 * Starts UpdateActivity through Robolectric's full lifecycle and checks how its handler reads JSON
 * from the intent and how the Back menu item is handled.
 */
package cn.net.soldafen.core;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {

    private static UpdateActivity start(String json) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateActivity.class);
        if (json != null) {
            // With null json no extra is added at all, which covers the missing-extra case.
            intent.putExtra("", json);
        }
        // setup() runs create, start and resume, so onCreate has bound the handler before the test
        // uses it.
        return Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
    }

    @Test
    public void handlerReadsTheJsonOfTheIntent() throws Exception {
        UpdateActivity activity = start("{\"ak_versionName\":\"2.0\"}");
        assertEquals("2.0", activity.handler.getJson().getString("ak_versionName"));
        // Getting the same object on each call shows that getJson parses once and then reuses the
        // result.
        assertSame(activity.handler.getJson(), activity.handler.getJson());
        assertNull(start(null).handler.getJson());
        // Text that is not JSON gives null, not an exception.
        assertNull(start("not json").handler.getJson());
    }

    @Test
    public void backItemFinishesAndOtherItemsAreNotHandled() {
        UpdateActivity activity = start(null);
        RoboMenu menu = new RoboMenu(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        MenuItem back = menu.findItem(R.id.act_goBack);
        assertEquals("Back", back.getTitle());
        // An item id the handler does not know falls through to the default handling, returns
        // false and leaves the activity running.
        assertFalse(activity.onOptionsItemSelected(new RoboMenuItem(1)));
        assertFalse(activity.isFinishing());
        // Back is handled: true comes back and the activity starts finishing.
        assertTrue(activity.onOptionsItemSelected(back));
        assertTrue(activity.isFinishing());
    }
}
