/*
 * Drives ViewListener through click, long-click, text, scroll, item-selection and comparator
 * callbacks. It checks that each event reaches a method bound by name, that preset actions write
 * and clean files, and that setLoading shows and hides a progress bar or a dialog. Handler methods
 * record what they receive in the static calls list, and setUp clears it, so each test reads only
 * its own calls.
 */
package cn.net.soldafen.core;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewListenerTest {

    /**
     * Static so that the static opened method can record into it as well as the instance methods.
     */
    public static final List<Object> calls = new ArrayList<>();

    /**
     * Kept public, with public methods, so a reflective public-method lookup such as
     * BaseUtils.invoke's can reach them.
     */
    public static class Handler {
        public void open(View v) {
            calls.add(v);
        }

        /**
         * Returns true so the long-click test can tell the handler's answer from the false given
         * for a missing method.
         */
        public boolean hold(View v) {
            return true;
        }

        /**
         * Has four parameters matching onTextChanged's arguments, and the tests bind it by name
         * alone.
         */
        public void typed(CharSequence s, int start, int before, int count) {
            calls.addAll(Arrays.asList(s, start, before, count));
        }

        public void end(AbsListView list, int scrollState) {
            calls.add(list);
        }

        /**
         * Static, so it is reached through the Class itself instead of an instance.
         */
        public static void opened(View v) {
            calls.add("static");
        }
    }

    private final Handler handler = new Handler();
    private View view;

    @Before
    public void setUp() {
        AppEnv.init(RuntimeEnvironment.getApplication());
        calls.clear();
        view = new View(RuntimeEnvironment.getApplication());
    }

    @Test
    public void eventsReachTheBoundMethod() {
        // Bound with an explicit View parameter type; performClick goes through the real listener
        // path and passes the clicked view.
        view.setOnClickListener(new ViewListener(handler, "open", View.class));
        view.performClick();
        assertEquals(Arrays.asList(view), calls);

        // Passing Handler.class as target calls the static method. calls still holds the view from
        // the previous click, so "static" lands at index 1.
        new ViewListener(Handler.class, "opened").onClick(view);
        assertEquals("static", calls.get(1));

        calls.clear();
        // Bound by name only; onTextChanged's four arguments are passed on in order.
        new ViewListener(handler, "typed").onTextChanged("abc", 1, 2, 3);
        assertEquals(Arrays.asList("abc", 1, 2, 3), calls);

        calls.clear();
        // withArgs with a leading 0 makes the click call typed with the preset "x", 4, 5 and 6
        // instead of the view.
        new ViewListener(handler, "typed").withArgs(0, "x", 4, 5, 6).onClick(view);
        assertEquals(Arrays.asList("x", 4, 5, 6), calls);
    }

    @Test
    public void longClickAnswersTheHandlersBoolean() {
        // onLongClick answers with the method's boolean, and a missing method gives false instead
        // of throwing.
        assertTrue(new ViewListener(handler, "hold", View.class).onLongClick(view));
        assertFalse(new ViewListener(handler, "missing", View.class).onLongClick(view));
    }

    @Test
    public void actionsWriteAFileAndCleanOldOnes() throws Exception {
        File dir = Files.createTempDirectory("vl").toFile();
        File f = new File(dir, "new");
        // withArgs(1, file, bytes) followed by run writes the bytes to the file.
        new ViewListener().withArgs(1, f, new byte[] {1, 2, 3}).run();
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(f.toPath()));

        File old = new File(dir, "old");
        old.createNewFile();
        // Back-dated two hours. With 60-second steps and a 1-hour limit its age is 120 steps, and
        // 120*60 = 7200 >= 3600, so withArgs(2, dir, 60, 1) deletes it while the new file stays.
        old.setLastModified(System.currentTimeMillis() - 2 * 3600 * 1000);
        new ViewListener().withArgs(2, dir, 60L, 1L).run();
        assertFalse(old.exists());
        assertTrue(f.exists());
    }

    @Test
    public void compareSortsNewestFirst() throws Exception {
        // Real temporary files, since the ordering reads their modification times.
        File a = File.createTempFile("vla", null);
        File b = File.createTempFile("vlb", null);
        a.setLastModified(1000000);
        b.setLastModified(2000000);
        List<File> files = new ArrayList<>(Arrays.asList(a, b));
        // Used as a Comparator, ViewListener puts the later modification time first.
        files.sort(new ViewListener());
        assertEquals(Arrays.asList(b, a), files);
    }

    @Test
    public void endOfListDispatchesOncePerEnd() {
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        list.setAdapter(new ArrayAdapter<>(RuntimeEnvironment.getApplication(),
                android.R.layout.simple_list_item_1, new String[] {"a", "b", "c"}));
        // Measures and lays out the list at 100 by 1000 pixels, so its three rows are laid out as
        // they would be on screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 100, 1000);
        List<Integer> chained = new ArrayList<>();
        // withScrollListener chains a second listener that must also see every scroll event.
        ViewListener l = new ViewListener(handler, "end").withScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                chained.add(scrollState);
            }

            public void onScroll(AbsListView view, int first, int visible, int total) {
                chained.add(total);
            }
        });
        // first, visible and total cover all three rows, so the list is at its end; the repeated
        // call shows that end is dispatched once, not once per scroll event.
        l.onScroll(list, 0, 3, 3);
        l.onScroll(list, 0, 3, 3);
        assertEquals(1, calls.size());
        // After a touch scroll and a return to idle at the end, end is dispatched a second time.
        l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(Arrays.asList(list, list), calls);
        // The chained listener got both onScroll totals and then both states, 1 for touch scroll
        // and 0 for idle, in order.
        assertEquals(Arrays.asList(3, 3, 1, 0), chained);
    }

    @Test
    public void itemSelectionReachesTheChainedListener() {
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        List<Object> chained = new ArrayList<>();
        // No method is bound here; only the chained item-selection listener is checked.
        ViewListener l = new ViewListener().withItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                chained.add(position);
            }

            public void onNothingSelected(AdapterView<?> parent) {
                chained.add(parent);
            }
        });
        l.onItemSelected(list, view, 2, 2L);
        l.onNothingSelected(list);
        assertEquals(Arrays.asList(2, list), chained);
    }

    @Test
    public void loadingShowsAndHidesProgressAndDialogs() {
        ProgressBar bar = new ProgressBar(RuntimeEnvironment.getApplication());
        bar.setVisibility(View.GONE);
        // Keys count separately: the bar shows for "a" and stays visible while "a" is active even
        // when "b" reports false. It hides once "a" is false.
        ViewListener.setLoading(bar, "a", true);
        assertEquals(View.VISIBLE, bar.getVisibility());
        ViewListener.setLoading(bar, "b", false);
        assertEquals(View.VISIBLE, bar.getVisibility());
        ViewListener.setLoading(bar, "a", false);
        assertEquals(View.GONE, bar.getVisibility());

        Activity activity = Robolectric.setupActivity(Activity.class);
        Dialog dialog = new Dialog(activity);
        // A dialog with a null key is shown and dismissed directly.
        ViewListener.setLoading(dialog, null, true);
        assertTrue(dialog.isShowing());
        ViewListener.setLoading(dialog, null, false);
        assertFalse(dialog.isShowing());

        // Once the owning Activity is finishing, showing is skipped, matching DialogHelper.show's
        // rule; the dialog's context wraps the Activity.
        activity.finish();
        ViewListener.setLoading(dialog, null, true);
        assertFalse(dialog.isShowing());
    }
}
