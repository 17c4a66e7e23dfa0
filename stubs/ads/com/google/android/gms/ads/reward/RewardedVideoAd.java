// Stand-in for Google Play services ads, used because the real library is not available here.
// This is NOT the real library: it only provides the classes and members this app uses,
// with plain behaviour (no network, no real ads).
package com.google.android.gms.ads.reward;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;

/**
 * A rewarded ad, obtained from MobileAds.getRewardedVideoAdInstance(Context). A load posts to
 * the main looper: with a non-empty ad unit id the ad becomes loaded and the listener's a() is
 * called; otherwise onRewardedVideoAdFailedToLoad(3) is called. show() on a loaded ad opens a
 * plain Dialog holding a TextView "Ad", marks the ad not loaded and calls b(); a click on that
 * TextView calls e(); dismissing the dialog calls d().
 */
public class RewardedVideoAd {

    private static final int ERROR_CODE_NO_FILL = 3;

    private final Context context;
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public RewardedVideoAd(Context context) {
        this.context = context;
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
        final boolean hasUnitId = adUnitId != null && !adUnitId.isEmpty();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                RewardedVideoAdListener current = listener;
                if (hasUnitId) {
                    loaded = true;
                    if (current != null) {
                        current.a();
                    }
                } else if (current != null) {
                    current.onRewardedVideoAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    /** Short name of {@link #isLoaded()}. */
    public boolean a() {
        return isLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Short name of {@link #show()}. */
    public void b() {
        show();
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
                RewardedVideoAdListener current = listener;
                if (current != null) {
                    current.e();
                }
            }
        });
        dialog.setContentView(content);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                RewardedVideoAdListener current = listener;
                if (current != null) {
                    current.d();
                }
            }
        });
        loaded = false;
        dialog.show();
        RewardedVideoAdListener current = listener;
        if (current != null) {
            current.b();
        }
    }
}
