/*
 * Wraps the Google Mobile Ads SDK. The constructor initializes it muted and loads each given
 * banner with one shared request. Only when a close listener is given does it also load an
 * interstitial. When that interstitial closes, the next one starts loading before the listener is
 * called. isInterstitialLoaded and showInterstitial check for null, so without a listener they
 * return false and do nothing.
 */
package app.ads;

import android.content.Context;

import androidapps.angel.eycercise.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public final class AdManager {
    private final AdRequest adRequest;
    private InterstitialAd interstitial;

    public AdManager(final Context context, final OnAdClosedListener onAdClosedListener, final AdView... banners) {
        MobileAds.initialize(context);

        // Ads play without sound
        MobileAds.setAppVolume(0f);
        MobileAds.setAppMuted(true);

        this.adRequest = buildAdRequest();

        for (final AdView adView : banners) {
            adView.loadAd(this.adRequest);
        }

        if (onAdClosedListener != null) {
            InterstitialAd interstitialAd = new InterstitialAd(context);

            interstitialAd.setAdUnitId(context.getString(R.string.admob_ad_unit_id_interstitial));

            interstitialAd.loadAd(buildAdRequest());

            // Reloading first means a new ad is already being fetched when the listener moves on.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    loadInterstitial();
                    onAdClosedListener.onAdClosed();
                }
            });
            this.interstitial = interstitialAd;
        }
    }

    /**
     * Each call builds a new request that marks the same three devices as test devices.
     */
    private AdRequest buildAdRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        builder.addTestDevice("8256D392B4AD99510FBB8831630885A4");
        builder.addTestDevice("7953FCE58C4C896B34B36A609C2BEACB");

        return builder.build();
    }

    private void loadInterstitial() {
        if (this.interstitial != null) this.interstitial.loadAd(buildAdRequest());
    }

    public boolean isInterstitialLoaded() {
        return interstitial != null && interstitial.isLoaded();
    }

    public void showInterstitial() {
        if (interstitial != null) interstitial.show();
    }

    public static interface OnAdClosedListener {
        public void onAdClosed();
    }
}
