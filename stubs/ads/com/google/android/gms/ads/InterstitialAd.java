/*
 * Stand-in for Google Mobile Ads' full-screen ad, which is not served here: no ad network is
 * reached, so an ad never loads, its unit id and listener are never used and show() has nothing
 * to show.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest request) {
    }

    /**
     * Always false; Mobile Ads gives true once loaded.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
