// Stand-in for the Google Mobile Ads SDK, which no registry here serves. There is no ad network,
// so a load never completes: no ad is ever loaded, and showing one does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
    }

    /** Whether an ad is loaded. */
    public boolean b() {
        return loaded;
    }

    /** Shows the loaded ad; closing it tells the listener. */
    public void c() {
        if (loaded && adListener != null) {
            loaded = false;
            adListener.a();
        }
    }
}
