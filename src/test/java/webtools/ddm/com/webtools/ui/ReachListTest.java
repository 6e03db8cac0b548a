/*
 * Tests the reachability history screen against history stored as JSON under ReachHistory.KEY.
 * Three scans load as three rows, one is removed by a long-press selection and a confirmed remove,
 * then all are cleared. After each confirmation the stored history is read again through a new
 * ReachHistory, so the checks cover what was written to settings and not only what is on screen.
 */
package webtools.ddm.com.webtools.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import unnamed.Prefs;
import unnamed.ReachHistory;
import webtools.ddm.com.webtools.R;

/** The reachability history: rows of the stored scans, removing selected ones, clearing all. */
@RunWith(RobolectricTestRunner.class)
public class ReachListTest {

    @Test
    public void removeSelectedThenClearAll() {
        // Dates run 3000, 2000, 1000, so removing position 1 is expected to drop b.test.
        Prefs.getInstance().prefs.edit().clear().putString(ReachHistory.KEY, "["
                + entry("a.test", 3000, 0) + "," + entry("b.test", 2000, 1) + "," + entry("c.test", 1000, 2) + "]").commit();
        try (ActivityController<ReachList> c = Robolectric.buildActivity(ReachList.class).setup()) {
            ReachList list = c.get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(3, list.recyclerView.getAdapter().getItemCount());
            assertEquals(View.GONE, list.emptyView.getVisibility());

            // A long press selects the row; remove asks, then drops it from the stored history.
            list.recyclerView.findViewHolderForAdapterPosition(1).itemView.performLongClick();
            assertEquals(1, list.adapter.selected.size());
            list.onOptionsItemSelected(new RoboMenuItem(R.id.action_edit_remove));
            confirm();
            // Reloads from settings: the removal was saved, and a.test and c.test remain in their
            // order.
            ReachHistory stored = new ReachHistory((byte) 0);
            assertEquals(2, stored.items.size());
            assertEquals("a.test", stored.items.get(0).host);
            assertEquals("c.test", stored.items.get(1).host);
            assertEquals(2, list.recyclerView.getAdapter().getItemCount());

            list.onOptionsItemSelected(new RoboMenuItem(R.id.action_list_clear));
            confirm();
            assertTrue(new ReachHistory((byte) 0).items.isEmpty());
            // Once the history is empty, the empty view is shown.
            assertEquals(View.VISIBLE, list.emptyView.getVisibility());
        }
    }

    /**
     * Presses the positive button of the latest confirmation dialog and lets its work run.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * One stored scan as JSON. Host, date and mode vary per entry; the single TCP result is the
     * same in each.
     */
    private static String entry(String host, long date, int mode) {
        return "{\"host\":\"" + host + "\",\"okCount\":1,\"totalCount\":1,\"date\":" + date + ",\"mode\":" + mode
                + ",\"results\":[{\"title\":\"TCP\",\"result\":\"1 ms\",\"type\":\"REACH_LOCAL\",\"\":true}]}";
    }
}
