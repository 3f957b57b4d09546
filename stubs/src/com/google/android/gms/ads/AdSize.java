// Stand-in for Google Mobile Ads' AdSize: a banner size (no ad is served, so nothing reads it).
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    AdSize() {
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        return new AdSize();
    }
}
