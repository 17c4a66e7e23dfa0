// Stand-in for Google Play services ads, used because the real library is not available here.
// This is NOT the real library: it only provides the classes and members this app uses,
// with plain behaviour (no network, no real ads).
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A banner. A load posts to the main looper: with an ad unit id set the banner shows a plain
 * "Ad" label and the listener's onAdLoaded() is called; without one onAdFailedToLoad() is called.
 * A tap on a loaded banner calls the listener's onAdOpened() then onAdLeftApplication().
 */
public class AdView extends FrameLayout {

    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public AdView(Context context) {
        super(context);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdListener listener = adListener;
                if (loaded && listener != null) {
                    listener.onAdOpened();
                    listener.onAdLeftApplication();
                }
            }
        });
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = adListener;
                // An unset id gives onAdFailedToLoad here; the real AdView throws
                // IllegalStateException on loadAd without a unit id or size.
                if (adUnitId != null && !adUnitId.isEmpty()) {
                    if (!loaded) {
                        loaded = true;
                        TextView label = new TextView(getContext());
                        label.setText("Ad");
                        label.setGravity(Gravity.CENTER);
                        label.setBackgroundColor(Color.LTGRAY);
                        addView(label, new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT));
                    }
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                } else if (listener != null) {
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
