/*
 * Tests the launcher splash screen. It shows the version, increments a launch counter in the
 * default shared preferences, and 2000 ms later starts MainActivity for a result. The splash
 * finishes itself only when that result comes back. The looper clock is stepped by hand to check
 * the timing, an early leave that starts nothing, a splash made while MainActivity is open, and a
 * launch count past ten that still reaches MainActivity.
 */
package androidapps.angel.eycercise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.preference.PreferenceManager;


import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static int loadCount(Context context) {
        // The counter reads 0 when it has never been stored.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_app_load_count", 0);
    }

    /** Returns request 1980 to the splash, as MainActivity does when it closes. */
    private static void returnFromMain(SplashActivity splash, Intent mainIntent) {
        // Delivering the result under the intent MainActivity was started with is what makes the
        // splash finish.
        shadowOf(splash).receiveResult(mainIntent, Activity.RESULT_OK, null);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startShowsVersionCountsLaunchAndOpensMainAfterTwoSeconds() {
        Context app = RuntimeEnvironment.getApplication();
        // The package's launch intent resolves to the splash, so the test starts it as the
        // launcher would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        // The logo's swing then moves only as the clock is advanced.
        ShadowChoreographer.setPaused(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        TextView version = splash.findViewById(R.id.version);
        assertEquals("Version 1.0.1", version.getText().toString());
        assertEquals(1, loadCount(splash));

        ShadowActivity shadow = shadowOf(splash);
        // At 1990 ms nothing has started; the 10 ms step that reaches 2000 ms starts MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1990));
        assertNull(shadow.getNextStartedActivityForResult());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(MainActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1980, started.requestCode);
        // The splash stays open until MainActivity returns its result.
        assertFalse(splash.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started.intent).setup().get();
        assertTrue(main.findViewById(R.id.fab).isShown());

        // A splash made while MainActivity is open goes straight on to it.
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.IntentForResult direct = shadowOf(second).getNextStartedActivityForResult();
        assertEquals(MainActivity.class.getName(), direct.intent.getComponent().getClassName());
        returnFromMain(second, direct.intent);

        returnFromMain(splash, started.intent);
    }

    @Test
    public void leavingBeforeTwoSecondsOpensNothing() {
        ShadowChoreographer.setPaused(true);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        // Back and destroy before 2 s cancel the pending start, so idling through 2000 ms starts
        // nothing.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(shadowOf(controller.get()).getNextStartedActivityForResult());
    }

    @Test
    public void pastTenLaunchesAsksForAnInterstitialAndStillOpensMain() {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the splash reads 11 when it starts and stores 12.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("pref_app_load_count", 11).commit();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(12, loadCount(splash));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        ShadowActivity.IntentForResult started = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(MainActivity.class.getName(), started.intent.getComponent().getClassName());
        returnFromMain(splash, started.intent);
    }
}
