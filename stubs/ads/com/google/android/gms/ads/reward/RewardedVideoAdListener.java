// Stand-in for Google Play services ads, used because the real library is not available here.
// This is NOT the real library: it only provides the classes and members this app uses,
// with plain behaviour (no network, no real ads).
package com.google.android.gms.ads.reward;

/** Rewarded ad callbacks. */
public interface RewardedVideoAdListener {

    /** The ad has loaded. */
    void onRewardedVideoAdLoaded();

    /** The ad was opened. */
    void onRewardedVideoAdOpened();

    /** The video started (never called by this stand-in). */
    void onRewardedVideoStarted();

    /** The ad was closed. */
    void onRewardedVideoAdClosed();

    /** The user left the app through the ad (a click). */
    void onRewardedVideoAdLeftApplication();

    /** The user earned the reward (never called by this stand-in). */
    void onRewarded(RewardItem rewardItem);

    /** The ad failed to load. */
    void onRewardedVideoAdFailedToLoad(int errorCode);
}
