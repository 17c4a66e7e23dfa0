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
 * onRewardedVideoAdFailedToLoad, and a click on the shown ad calls e().
 */
public class RewardedVideoAd {

    private final InterstitialAd ad;
    private RewardedVideoAdListener listener;

    public RewardedVideoAd(Context context) {
        ad = new InterstitialAd(context);
        ad.setAdListener(new AdListener() {
            @Override
            public void a() {
                if (listener != null) {
                    listener.a();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (listener != null) {
                    listener.onRewardedVideoAdFailedToLoad(errorCode);
                }
            }

            @Override
            public void b() {
                if (listener != null) {
                    listener.b();
                }
            }

            @Override
            public void c() {
                if (listener != null) {
                    listener.e();
                }
            }

            @Override
            public void d() {
                if (listener != null) {
                    listener.d();
                }
            }
        });
    }

    /** Short name of {@link #setRewardedVideoAdListener(RewardedVideoAdListener)}. */
    public void a(RewardedVideoAdListener listener) {
        setRewardedVideoAdListener(listener);
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /** Short name of {@link #loadAd(String, AdRequest)}. */
    public void a(String adUnitId, AdRequest adRequest) {
        loadAd(adUnitId, adRequest);
    }

    public void loadAd(String adUnitId, AdRequest adRequest) {
        ad.setAdUnitId(adUnitId);
        ad.loadAd(adRequest);
    }

    /** Short name of {@link #isLoaded()}. */
    public boolean a() {
        return isLoaded();
    }

    public boolean isLoaded() {
        return ad.isLoaded();
    }

    /** Short name of {@link #show()}. */
    public void b() {
        show();
    }

    public void show() {
        ad.show();
    }
}
