/*
 * Drives the navigation drawer of a fully set-up MainActivity: opening it, clicking its About
 * rows, and the back-button order of closing the drawer before finishing the activity. Row clicks
 * are checked through what they start. The version row starts nothing. Share starts a chooser
 * wrapping a plain-text send of the store link. Rate starts whichever view intent the shadow
 * package manager can resolve, taking the market URI once that resolves too. A second test checks
 * that the About dialog's text-size bar resizes its text, and that the size kept when a drag stops
 * comes back when the dialog reopens.
 */
package androidapps.angel.eycercise;

import static androidapps.angel.eycercise.AppTestSupport.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidapps.angel.eycercise.ui.dialog.AboutDialog;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    private static final String WEB_LINK =
        "https://play.google.com/store/apps/details?id=androidapps.angel.eycercise";

    /** Runs the drawer's slide to its end: nothing draws here, so the frames call computeScroll. */
    private static void settle(DrawerLayout drawer) {
        // 60 frames of 16 ms cover about a second, which is enough here for an open or close to
        // finish; the final idle runs anything posted as the slide ends.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static DrawerLayout openDrawer(MainActivity activity) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        return drawer;
    }

    private static void clickRow(MainActivity activity, int rowId) {
        // The lookup is scoped to the drawer fragment's view, so only a row inside the drawer can
        // match the id.
        activity.findViewById(R.id.drawer_fragment).findViewById(rowId).performClick();
        settle(activity.findViewById(R.id.drawer_layout));
    }

    private static void handle(Intent intent) {
        // A ResolveInfo with any package and class name is enough for the shadow package manager
        // to report the intent as handled.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "handler";
        info.activityInfo.name = "Handler";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void drawerRowsShowVersionShareAndRateAndBackClosesIt() {
        MainActivity activity = startMain();
        DrawerLayout drawer = openDrawer(activity);

        View version = activity.findViewById(R.id.drawer_group_about_row_1);
        assertEquals("1.0.1", ((TextView) version.findViewById(R.id.row_text_secondary)).getText().toString());
        clickRow(activity, R.id.drawer_group_about_row_1);
        // The version row only shows text: clicking it starts no activity and opens no dialog.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());

        clickRow(activity, R.id.drawer_group_about_row_3);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(WEB_LINK, send.getStringExtra(Intent.EXTRA_TEXT));

        // Only activities that something handles start; with no store app, Rate opens the web page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        handle(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB_LINK)));
        clickRow(activity, R.id.drawer_group_about_row_4);
        // At this point only the web view intent resolves, so Rate falls back to the web page.
        assertEquals(Uri.parse(WEB_LINK), shadowOf(activity).getNextStartedActivity().getData());
        Uri market = Uri.parse("market://details?id=androidapps.angel.eycercise");
        handle(new Intent(Intent.ACTION_VIEW, market));
        clickRow(activity, R.id.drawer_group_about_row_4);
        // Once the market URI also resolves, the same row starts it instead of the web page.
        assertEquals(market, shadowOf(activity).getNextStartedActivity().getData());

        // The first back press only closes the open drawer and the activity stays; the second
        // press, with the drawer closed, finishes it.
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    private static AboutDialog openAbout(MainActivity activity) {
        DrawerLayout drawer = openDrawer(activity);
        clickRow(activity, R.id.drawer_group_about_row_2);
        // Choosing About closes the drawer as the dialog opens.
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AboutDialog);
        assertTrue(dialog.isShowing());
        return (AboutDialog) dialog;
    }

    private static float textSizeSp(Dialog dialog, int id) {
        TextView view = dialog.findViewById(id);
        // Dividing the pixel size by the pixels in one sp gives the size in sp, whatever the test
        // display's density.
        return view.getTextSize() / TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1,
            view.getResources().getDisplayMetrics());
    }

    @Test
    public void aboutOpensFromTheDrawerAndKeepsItsTextSize() {
        MainActivity activity = startMain();
        AboutDialog about = openAbout(activity);
        SeekBar size = about.findViewById(R.id.sb_text_size);
        // Progress 6 shows as 16 sp and progress 14 as 24 sp; both points fit a size of 10 plus
        // the progress.
        assertEquals(6, size.getProgress());
        assertEquals(25, size.getMax());
        assertEquals(16f, textSizeSp(about, R.id.tv_about_text), 0.01f);

        size.setProgress(14);
        assertEquals(24f, textSizeSp(about, R.id.tv_about_text), 0.01f);
        assertEquals(24f, textSizeSp(about, R.id.tv_title), 0.01f);
        // The stop-tracking call marks the end of a drag, which is when the dialog keeps the size
        // for its next opening.
        shadowOf(size).getOnSeekBarChangeListener().onStopTrackingTouch(size);
        about.findViewById(R.id.btn_ok).performClick();
        assertFalse(about.isShowing());

        AboutDialog again = openAbout(activity);
        // The reopened dialog shows the kept size both on the bar and in the text.
        assertEquals(14, ((SeekBar) again.findViewById(R.id.sb_text_size)).getProgress());
        assertEquals(24f, textSizeSp(again, R.id.tv_about_text), 0.01f);
    }
}
