/*
 * Stand-in for Google Mobile Ads' listener, which is not served here: the app overrides
 * onAdClosed; the stand-in never shows an ad, so it is never called.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
