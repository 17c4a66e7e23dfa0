// Stand-in for Google Play services ads, used because the real library is not available here.
// This is NOT the real library: it only provides the classes and members this app uses,
// with plain behaviour (no network, no real ads).
package com.google.android.gms.ads;

/** Ad event callbacks. All methods are empty; the app overrides the ones it needs. */
public abstract class AdListener {

    /** The ad has loaded. */
    public void onAdLoaded() {
    }

    /** The ad failed to load. */
    public void onAdFailedToLoad(int errorCode) {
    }

    /** The ad was opened (shown full screen, or a banner was tapped). */
    public void onAdOpened() {
    }

    /** The user left the app through the ad (a click). */
    public void onAdLeftApplication() {
    }

    /** The ad was closed. */
    public void onAdClosed() {
    }
}
