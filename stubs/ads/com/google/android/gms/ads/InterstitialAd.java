/*
 * Stand-in for Google Mobile Ads' full-screen ad, which is not served here: no ad network is
 * reached, so an ad never loads and show() has nothing to show.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
