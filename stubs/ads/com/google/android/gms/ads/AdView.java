/*
 * Stand-in for Google Mobile Ads' banner view, which is not served here: it inflates from a layout
 * like the real one and shows no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No ad network is reached, so no ad is filled and the view stays empty. */
    public void loadAd(AdRequest request) {
    }
}
