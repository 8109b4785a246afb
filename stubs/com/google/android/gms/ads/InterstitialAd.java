// Stand-in for Google Mobile Ads (not rebuilt): a network with no ad to give, so nothing loads
// and show displays nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Loads nothing and notifies no listener; the library's loadAd requests an ad.
     */
    public void loadAd(AdRequest adRequest) {
    }

    public void show() {
    }
}
