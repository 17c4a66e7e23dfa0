// Stand-in for Google Play services ads, used because the real library is not available here.
// This is NOT the real library: it only provides the classes and members this app uses,
// with plain behaviour (no network, no real ads).
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

/**
 * A full-screen ad. A load posts to the main looper: with an ad unit id set the ad becomes
 * loaded and the listener's onAdLoaded() is called; without one onAdFailedToLoad() is called.
 * show() on a loaded ad opens a plain Dialog holding a TextView "Ad", marks the ad not loaded
 * and calls onAdOpened(); a click on that TextView calls onAdLeftApplication(); dismissing the
 * dialog calls onAdClosed().
 */
public final class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The AdRequest is ignored, and an unset or empty ad unit id reports no fill, whereas the real
     * SDK throws IllegalStateException when loadAd comes before setAdUnitId.
     */
    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = adListener;
                if (adUnitId != null && !adUnitId.isEmpty()) {
                    loaded = true;
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                } else if (listener != null) {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        Dialog dialog = new Dialog(context);
        TextView content = new TextView(context);
        content.setText("Ad");
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdListener listener = adListener;
                if (listener != null) {
                    listener.onAdLeftApplication();
                }
            }
        });
        dialog.setContentView(content);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                AdListener listener = adListener;
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });
        loaded = false;
        dialog.show();
        AdListener listener = adListener;
        if (listener != null) {
            listener.onAdOpened();
        }
    }
}
