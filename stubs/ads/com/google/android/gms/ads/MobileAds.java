// Stand-in for Google Play services ads, used because the real library is not available here.
// This is NOT the real library: it only provides the classes and members this app uses,
// with plain behaviour (no network, no real ads).
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class MobileAds {

    private MobileAds() {
    }

    /** Does nothing in this stand-in. */
    public static void initialize(Context context, String applicationId) {
    }

    /** Returns a new rewarded ad for the given context. */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // Each call makes a new object here; the real SDK hands back one shared instance.
        return new RewardedVideoAd(context);
    }
}
