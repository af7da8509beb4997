/*
 * Helpers shared by the Robolectric tests. They build MainActivity through its full setup, read
 * the path list from its MainViewModel and read paths.txt in the app's files directory. Loading
 * and saving run on a background dispatcher. waitUntil therefore polls: it drains the main looper,
 * checks the condition and sleeps briefly, so results posted back to the main thread are delivered
 * between checks.
 */
package androidapps.angel.eycercise;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidapps.angel.eycercise.model.PathData;
import androidapps.angel.eycercise.ui.MainViewModel;

import androidx.lifecycle.ViewModelProviders;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts MainActivity as the app does and waits for the file work that it runs in the background. */
final class AppTestSupport {
    private AppTestSupport() {
    }

    static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Starts MainActivity and waits until its list holds the given number of paths. */
    static MainActivity startMainWithPaths(int count) {
        return buildMainWithPaths(count).get();
    }

    /** As startMainWithPaths, keeping the controller that moves the activity through its lifecycle. */
    static ActivityController<MainActivity> buildMainWithPaths(int count) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The list value stays null until the background read posts it, so the null check comes
        // first; the count must match exactly, so a wrong count waits the full 10 s and then
        // fails.
        waitUntil(() -> paths(activity) != null && paths(activity).size() == count);
        return controller;
    }

    static List<PathData> paths(MainActivity activity) {
        return ViewModelProviders.of(activity).get(MainViewModel.class).getList().getValue();
    }

    static File pathsFile(Context context) {
        return new File(context.getFilesDir(), "paths.txt");
    }

    static List<String> fileLines(Context context) {
        try {
            File file = pathsFile(context);
            // A missing file reads as no lines, so callers polling for a line count keep waiting
            // instead of throwing.
            return file.exists() ? Files.readAllLines(file.toPath(), StandardCharsets.UTF_8) : List.of();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds, giving background jobs up to 10 s. */
    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idling first runs whatever a background job has posted to the main thread, so the
            // condition sees it on this pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in 10 s");
            }
            try {
                // The short sleep gives the IO threads time to finish between checks instead of
                // looping flat out.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
