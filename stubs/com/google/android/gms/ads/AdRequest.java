// Stand-in for the Google Mobile Ads SDK, which no registry here serves. With no ad network there is
// nothing to send, so a request carries nothing.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        /** Adds a test device id. */
        public Builder addTestDevice(String deviceId) {
            // The id is dropped here, unlike the real builder, which keeps it.
            return this;
        }

        /** Builds the request. */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
