/*
 * Exercises the main screen's hold-to-run button and brightness bar with the choreographer paused,
 * so animations move only as advance feeds the main looper 16 ms frames. Pressing the button
 * vibrates, fades the background views out and starts both eye images along the current path.
 * Releasing or cancelling hides the images and fades the background back in. Other tests cover a
 * single path running to its end, a press before any path has loaded, and the brightness bar's
 * mask alpha, which is saved only when a drag stops.
 */
package androidapps.angel.eycercise;

import static androidapps.angel.eycercise.AppTestSupport.buildMainWithPaths;
import static androidapps.angel.eycercise.AppTestSupport.pathsFile;
import static androidapps.angel.eycercise.AppTestSupport.startMain;
import static androidapps.angel.eycercise.AppTestSupport.startMainWithPaths;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void animateOnlyAsTheClockIsAdvanced() {
        // With the choreographer paused, animation frames advance only as the looper clock is
        // idled forward, so each test sets the timing exactly.
        ShadowChoreographer.setPaused(true);
    }

    /** Moves the clock on frame by frame, as the screen would. */
    private static void advance(long millis) {
        // The last step is cut short so the total equals millis: advance(20) runs a 16 ms frame
        // and then a 4 ms one.
        for (long step = 0; step < millis; step += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, millis - step)));
        }
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 10f, 10f, 0);
        // Dispatching the event reaches the button's touch handling as a real finger would, which
        // performClick would not.
        view.dispatchTouchEvent(event);
        // Obtained events come from a shared pool, so each one is recycled after use.
        event.recycle();
    }

    private static ShadowVibrator vibrator(Context context) {
        return shadowOf((android.os.Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE));
    }

    private static List<View> backgroundViews(MainActivity activity) {
        List<View> views = new ArrayList<>();
        // These four views are the ones a run fades out and then back in.
        for (int id : new int[] {R.id.adViewMain, R.id.tv_instructions, R.id.icon_brightness, R.id.sb_brightness}) {
            views.add(activity.findViewById(id));
        }
        return views;
    }

    @Test
    public void holdingTheButtonRunsBothEyesAndReleasingStopsThem() {
        MainActivity activity = startMainWithPaths(9);
        View fab = activity.findViewById(R.id.fab);
        View left = activity.findViewById(R.id.iv_left);
        View right = activity.findViewById(R.id.iv_right);
        View content = activity.findViewById(R.id.content_main);
        assertEquals(View.INVISIBLE, left.getVisibility());

        touch(fab, MotionEvent.ACTION_DOWN);
        // The press itself gives a 100 ms vibration.
        assertEquals(100L, vibrator(activity).getMilliseconds());
        for (View view : backgroundViews(activity)) {
            assertEquals(0f, view.getAlpha(), 0f);
        }
        advance(20);
        assertEquals(View.VISIBLE, left.getVisibility());
        assertEquals(View.VISIBLE, right.getVisibility());

        // The first path is a rectangle from the top left of each eye's half: down the left edge.
        float startY = left.getY();
        // After a second the left image has moved down while staying at x 0, and the right image
        // keeps the same offset at the start of the right half.
        advance(1000);
        assertTrue(left.getY() > startY);
        assertEquals(0f, left.getX(), 0.5f);
        assertEquals(content.getWidth() / 2f, right.getX(), 0.5f);

        touch(fab, MotionEvent.ACTION_UP);
        advance(20);
        assertEquals(View.INVISIBLE, left.getVisibility());
        assertEquals(View.INVISIBLE, right.getVisibility());
        // 800 ms is long enough here for the fade back to full alpha to finish.
        advance(800);
        for (View view : backgroundViews(activity)) {
            assertEquals(1f, view.getAlpha(), 0f);
        }

        // A parent that takes the gesture, such as a drawer swipe, sends cancel instead of up.
        touch(fab, MotionEvent.ACTION_DOWN);
        advance(20);
        touch(fab, MotionEvent.ACTION_CANCEL);
        // 820 ms covers the 20 ms used to hide the images plus the 800 ms fade used after a
        // release.
        advance(820);
        assertEquals(View.INVISIBLE, left.getVisibility());
        for (View view : backgroundViews(activity)) {
            assertEquals(1f, view.getAlpha(), 0f);
        }
    }

    @Test
    public void runLeftToEndVibratesAndKeepsTheButtonPulsing() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // One path of type 5, switched on, lasting 1000 ms with a repeat count of 0, so the run
        // ends about a second after the press.
        Files.write(pathsFile(context).toPath(), "5, true, 1000, 0, 1, 0\n".getBytes(StandardCharsets.UTF_8));
        ActivityController<MainActivity> controller = buildMainWithPaths(1);
        MainActivity activity = controller.get();
        View fab = activity.findViewById(R.id.fab);
        View left = activity.findViewById(R.id.iv_left);

        touch(fab, MotionEvent.ACTION_DOWN);
        // 1100 ms passes the path's 1000 ms: the images are hidden and the end of the run gives a
        // 3000 ms vibration.
        advance(1100);
        assertEquals(View.INVISIBLE, left.getVisibility());
        assertEquals(3000L, vibrator(activity).getMilliseconds());

        Set<Float> scales = new HashSet<>();
        // Three samples 100 ms apart with three different scales show the button still animating
        // after the run ended.
        for (int i = 0; i < 3; i++) {
            advance(100);
            scales.add(fab.getScaleX());
        }
        assertTrue(scales.size() > 2);

        // Leaving the screen stops the endless pulse. (Robolectric plays an endless repeat only once.)
        controller.pause().stop().destroy();
        float scale = fab.getScaleX();
        advance(100);
        assertEquals(scale, fab.getScaleX(), 0f);
    }

    @Test
    public void pressBeforeAnyPathIsLoadedShowsTheNoAnimationToast() {
        // Holds the list that the background read posts, so the screen has no paths yet.
        List<Runnable> held = new ArrayList<>();
        // Disk work runs at once but every main-thread post is only stored in held and never run,
        // so the loaded list never reaches the screen.
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override
            public void executeOnDiskIO(Runnable runnable) {
                runnable.run();
            }

            @Override
            public void postToMainThread(Runnable runnable) {
                held.add(runnable);
            }

            @Override
            public boolean isMainThread() {
                return Looper.getMainLooper().isCurrentThread();
            }
        });
        try {
            MainActivity activity = startMain();
            touch(activity.findViewById(R.id.fab), MotionEvent.ACTION_DOWN);
            advance(20);
            assertEquals(activity.getString(R.string.no_animation_set), ShadowToast.getTextOfLatestToast());
        } finally {
            // Clearing the delegate restores the default executor so later tests load their paths
            // normally.
            ArchTaskExecutor.getInstance().setDelegate(null);
        }
    }

    /** The whole view, top to bottom, lies inside the window. */
    private static void assertInsideWindow(MainActivity activity, int id) {
        View view = activity.findViewById(id);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int windowHeight = activity.getWindow().getDecorView().getHeight();
        // The message lists the view's top and bottom and the window height, so a failure shows
        // how far it overflows.
        assertTrue(location[1] + ".." + (location[1] + view.getHeight()) + " in " + windowHeight,
            location[1] >= 0 && location[1] + view.getHeight() <= windowHeight);
    }

    @Test
    public void brightnessBarDimsTheScreenAndIsRestoredAfterTheDragEnds() {
        MainActivity activity = startMain();
        advance(16); // one frame lays the screen out, with the app bar expanded
        assertInsideWindow(activity, R.id.sb_brightness);
        assertInsideWindow(activity, R.id.fab);
        SeekBar bar = activity.findViewById(R.id.sb_brightness);
        bar.setProgress(40);
        // Progress 40 gives a mask alpha of 0.4, the progress divided by 100.
        assertEquals(0.4f, activity.findViewById(R.id.mask_layer).getAlpha(), 1e-6f);
        // A new activity opened before the drag ends still reads 0, so setProgress alone stores
        // nothing.
        assertEquals(0, ((SeekBar) startMain().findViewById(R.id.sb_brightness)).getProgress());

        // Ending the drag saves the level; the next activity starts with both the bar and the mask
        // restored to it.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        MainActivity next = startMain();
        assertEquals(40, ((SeekBar) next.findViewById(R.id.sb_brightness)).getProgress());
        assertEquals(0.4f, next.findViewById(R.id.mask_layer).getAlpha(), 1e-6f);
    }
}
