/*
 * Shows a splash for about two seconds, then opens MainActivity, or first shows an interstitial ad
 * once the launch count passes 10. onCreate sets the version text, builds an AdManager with this
 * activity as its close listener, starts the logo animation and posts a delayed proceedToNext.
 * That call either shows a loaded interstitial, whose close leads through onAdClosed to
 * openMainActivity, or opens MainActivity directly. The static splashEnabled flag is false from
 * that launch until MainActivity's result returns, and the splash then finishes.
 */
package androidapps.angel.eycercise;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import androidapps.angel.eycercise.prefs.AppPrefs;

import app.ads.AdManager;

import com.google.android.gms.ads.AdView;

import java.util.HashMap;

public final class SplashActivity extends AppCompatActivity implements AdManager.OnAdClosedListener {
    public static final SplashActivity.Companion companion = new SplashActivity.Companion();

    /**
     * The flag is static so it outlives each instance. While it is false, a newly created splash
     * skips the animation and the ads.
     */
    private static boolean splashEnabled = true;

    private final Handler handler = new Handler();

    private AdManager adManager;

    private HashMap<Integer, View> viewCache;

    private boolean showAds = true;

    public static final void onDelayElapsed(SplashActivity splashActivity) {
        splashActivity.proceedToNext();
    }

    private void proceedToNext() {
        // The code does not wait for an ad. If ads are off or the interstitial has not loaded
        // within the two seconds, MainActivity opens at once.
        if (this.showAds && this.adManager != null && this.adManager.isInterstitialLoaded()) {
            companion.log("showInterstitial");

            this.adManager.showInterstitial();
            return;
        } else {
            companion.log("startMainActivity");
        }
        this.openMainActivity();
    }

    private void openMainActivity() {
        splashEnabled = false;
        this.startActivityForResult(new Intent(this, MainActivity.class), 1980);
        this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public View getView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        // A null from findViewById is stored but also reads back as null. So an id that cannot be
        // found is looked up again on every call.
        View view = this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onAdClosed() {
        this.openMainActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1980) {
            splashEnabled = true;
            this.finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_splash);
        // For example, a returned count of 11 turns ads on, while 10 or less leaves them off.
        this.showAds = AppPrefs.incrementLoadCount(this) > 10;
        if (splashEnabled) {
            TextView versionView = (TextView) this.getView(ResourceIds.version);
            versionView.setText(this.getString(R.string.version, "1.0.1"));
            if (this.showAds) {
                Context applicationContext = this.getApplicationContext();
                AdView[] banners = new AdView[0];
                this.adManager = new AdManager(applicationContext, this, banners);
            }

            // The logo turns from 0 to 100 degrees in one second with an overshoot, then reverses
            // once. That makes two seconds in all, matching the posted delay.
            ObjectAnimator oa = ObjectAnimator.ofFloat(this.getView(ResourceIds.iv_logo), View.ROTATION, 0.0F, 100.0F);
            oa.setDuration(1000L);
            oa.setInterpolator(new OvershootInterpolator());
            oa.setRepeatMode(ObjectAnimator.REVERSE);
            oa.setRepeatCount(1);
            oa.start();
            this.handler.postDelayed(new Runnable() {
                public final void run() {
                    onDelayElapsed(SplashActivity.this);
                }
            }, 2000L);
        } else {
            this.openMainActivity();
        }

    }

    @Override
    protected void onDestroy() {
        // A splash left, or recreated, before the 2 s delay ends does not open MainActivity.
        this.handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public static final class Companion {
        public final int log(String message) {
            return Log.d("Sample: SplashA", message);
        }

        private Companion() {
        }
    }
}
