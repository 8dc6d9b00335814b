// Stand-in for the Google Mobile Ads SDK, which never loads an ad.
package com.google.android.gms.ads;

/** An ad request; it carries nothing since no request ever leaves the device. */
public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public Builder tagForChildDirectedTreatment(boolean childDirected) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
