// Stand-in for the Google Mobile Ads SDK, which no registry here serves. There is no ad network,
// so there is nothing to initialize and no ad to play sound.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context) {
    }

    public static void setAppVolume(float volume) {
    }

    public static void setAppMuted(boolean muted) {
    }
}
