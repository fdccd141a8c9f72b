/*
 * Stand-in for Google Mobile Ads' request, which is not served here: no ad network is reached, so
 * a request carries nothing, not even the test device ids that the app names.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        /**
         * Mobile Ads' builder would keep this id.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
