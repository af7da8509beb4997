/*
 * Tests the settings dialog opened from the toolbar menu, which edits the path list in a
 * RecyclerView with add, move, delete and per-row controls. The adapter's list is read directly,
 * so assertions follow each move and delete on the same object. The header views show the selected
 * row's index and title. Pressing OK closes the dialog and saves the list to paths.txt in the
 * background, so file checks poll with waitUntil.
 */
package androidapps.angel.eycercise;

import static androidapps.angel.eycercise.AppTestSupport.fileLines;
import static androidapps.angel.eycercise.AppTestSupport.startMainWithPaths;
import static androidapps.angel.eycercise.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidapps.angel.eycercise.adapter.PathAdapter;
import androidapps.angel.eycercise.model.PathData;
import androidapps.angel.eycercise.ui.dialog.SettingsDialog;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsDialogTest {

    private static Dialog openSettings(MainActivity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // performIdentifierAction returns true only when the menu item was handled.
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SettingsDialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static List<PathData> rows(Dialog dialog) {
        RecyclerView list = dialog.findViewById(R.id.rv_order);
        // This is the adapter's own list, so later clicks show up in the same object the test
        // holds.
        return ((PathAdapter) list.getAdapter()).getPathList();
    }

    private static View row(Dialog dialog, int position) {
        RecyclerView list = dialog.findViewById(R.id.rv_order);
        // Scrolling first gets the row laid out, since findViewHolderForAdapterPosition returns
        // null for a position with no bound view.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void addMoveDeleteAndOkSavesTheList() {
        MainActivity activity = startMainWithPaths(9);
        Dialog dialog = openSettings(activity);
        List<PathData> rows = rows(dialog);
        assertEquals(9, rows.size());
        PathData first = rows.get(0);
        PathData last = rows.get(8);

        click(dialog, R.id.btn_add);
        // The new path goes to the end and becomes the selected row, so the header shows position
        // 9 and move down is disabled.
        PathData added = rows.get(9);
        assertTrue(added.isReady());
        assertEquals("Position 9", text(dialog, R.id.tv_index));
        assertFalse(dialog.findViewById(R.id.btn_move_down).isEnabled());

        // Up, down, then up again leaves the added path at index 8 and the former last path at 9.
        click(dialog, R.id.btn_move_up);
        assertEquals(added, rows.get(8));
        assertEquals(last, rows.get(9));
        assertTrue(dialog.findViewById(R.id.btn_move_down).isEnabled());
        click(dialog, R.id.btn_move_down);
        assertEquals(added, rows.get(9));
        click(dialog, R.id.btn_move_up);

        // Clicking a row selects it; row 0 is the first default path, titled as a square.
        row(dialog, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Position 0", text(dialog, R.id.tv_index));
        assertEquals(activity.getString(R.string.square), text(dialog, R.id.tv_title));
        // Delete removes the selected row, leaving nine paths.
        click(dialog, R.id.btn_delete);
        assertFalse(rows.contains(first));

        click(dialog, R.id.btn_ok);
        assertFalse(dialog.isShowing());
        waitUntil(() -> fileLines(activity).size() == 9 && fileLines(activity).get(7).equals("1, true, 2000, 0, 1, 0"));
        // With the first default deleted, the old second default is now the first line.
        assertEquals("1, true, 5000, 5, 1, 2", fileLines(activity).get(0));
        assertEquals("5, true, 2500, 5, 1, 0", fileLines(activity).get(8));
    }

    @Test
    public void deletingEveryPathShowsThePromptAndDisablesMoveAndDelete() {
        Dialog dialog = openSettings(startMainWithPaths(9));
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_empty_set_prompt).getVisibility());
        for (int i = 0; i < 9; i++) {
            // Nine deletes empty the list, so each press removed a row while any remained.
            click(dialog, R.id.btn_delete);
        }
        assertTrue(rows(dialog).isEmpty());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_empty_set_prompt).getVisibility());
        assertFalse(dialog.findViewById(R.id.btn_move_up).isEnabled());
        assertFalse(dialog.findViewById(R.id.btn_move_down).isEnabled());
        assertFalse(dialog.findViewById(R.id.btn_delete).isEnabled());
    }

    @Test
    public void rowControlsChangeTheirPath() {
        MainActivity activity = startMainWithPaths(9);
        Dialog dialog = openSettings(activity);
        PathData path = rows(dialog).get(0);
        View row = row(dialog, 0);

        View onOff = row.findViewById(R.id.switch_on_off);
        // The switch is set pressed before the click, as it would be during a real tap.
        onOff.setPressed(true);
        onOff.performClick();
        assertFalse(path.isOn());

        CheckBox fromRight = row.findViewById(R.id.cb_tr);
        fromRight.setPressed(true);
        fromRight.performClick();
        // Ticking the top-right box sets start location 2.
        assertEquals(2, path.getStartLocation());

        ((Spinner) row.findViewById(R.id.spinner_path_type)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, path.getPathType());

        SeekBar duration = row.findViewById(R.id.sb_duration_seconds).findViewById(R.id.sb);
        // Progress 2 gives a duration of 3000 ms, applied once the drag ends.
        duration.setProgress(2);
        shadowOf(duration).getOnSeekBarChangeListener().onStopTrackingTouch(duration);
        assertEquals(3000L, path.getDuration());
        SeekBar repeats = row.findViewById(R.id.sb_repeat_count).findViewById(R.id.sb);
        // Progress 7 gives 7 repeats, which the header snippet also shows.
        repeats.setProgress(7);
        shadowOf(repeats).getOnSeekBarChangeListener().onStopTrackingTouch(repeats);
        assertEquals(7, path.getRepeatCount());
        assertEquals("× 7", text(dialog, R.id.tv_snippet_repeat_count));

        // The saved first line should read type 3, off, 3000 ms, 7 repeats and start location 2.
        click(dialog, R.id.btn_ok);
        // One read per check: the save truncates the file before it writes, so it can be empty.
        waitUntil(() -> fileLines(activity).indexOf("3, false, 3000, 7, 1, 2") == 0);
    }
}
