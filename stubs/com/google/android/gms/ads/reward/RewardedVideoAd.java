// Stand-in for Google Mobile Ads (not rebuilt): the app only declares fields of this type.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAd {
}
