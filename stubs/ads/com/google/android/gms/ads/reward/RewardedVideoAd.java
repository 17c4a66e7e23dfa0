// Stand-in for Google Play services ads, used because the real library is not available here.
// This is NOT the real library: it only provides the classes and members this app uses,
// with plain behaviour (no network, no real ads).
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * A rewarded ad, obtained from MobileAds.getRewardedVideoAdInstance(Context). It loads and shows
 * as the stand-in InterstitialAd does, with the ad unit id given to loadAd; a failed load calls
 * onRewardedVideoAdFailedToLoad, and a click on the shown ad calls
 * onRewardedVideoAdLeftApplication().
 */
public class RewardedVideoAd {

    private final InterstitialAd ad;
    private RewardedVideoAdListener listener;

    /**
     * Public constructor here; the real RewardedVideoAd is an interface with none.
     */
    public RewardedVideoAd(Context context) {
        ad = new InterstitialAd(context);
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (listener != null) {
                    listener.onRewardedVideoAdLoaded();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (listener != null) {
                    listener.onRewardedVideoAdFailedToLoad(errorCode);
                }
            }

            @Override
            public void onAdOpened() {
                if (listener != null) {
                    listener.onRewardedVideoAdOpened();
                }
            }

            @Override
            public void onAdLeftApplication() {
                if (listener != null) {
                    listener.onRewardedVideoAdLeftApplication();
                }
            }

            @Override
            public void onAdClosed() {
                if (listener != null) {
                    listener.onRewardedVideoAdClosed();
                }
            }
        });
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest adRequest) {
        ad.setAdUnitId(adUnitId);
        ad.loadAd(adRequest);
    }

    public boolean isLoaded() {
        return ad.isLoaded();
    }

    /**
     * No reward callback follows, so nothing is ever earned here.
     */
    public void show() {
        ad.show();
    }
}
