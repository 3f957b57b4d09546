// Stand-in for Google Mobile Ads' InterstitialAd: never loaded, show does nothing; each load reports a failed load.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    /** Loads as a banner does: the listener hears of a failed load on the main thread. */
    private final AdView loader;

    public InterstitialAd(Context context) {
        loader = new AdView(context);
    }

    public void setAdUnitId(String adUnitId) {
        loader.setAdUnitId(adUnitId);
    }

    public void setAdListener(AdListener listener) {
        loader.setAdListener(listener);
    }

    public void loadAd(AdRequest request) {
        loader.loadAd(request);
    }

    /** Whether an ad is loaded: never. */
    public boolean isLoaded() {
        return false;
    }

    /** Shows the ad: there is none to show. */
    public void show() {
    }
}
