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
 * loaded and the listener's a() is called; without one both failure callbacks are called.
 * show() on a loaded ad opens a plain Dialog holding a TextView "Ad", marks the ad not loaded
 * and calls b(); a click on that TextView calls c(); dismissing the dialog calls d().
 */
public final class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    /** Short name of {@link #setAdUnitId(String)}. */
    public void a(String adUnitId) {
        setAdUnitId(adUnitId);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /** Short name of {@link #setAdListener(AdListener)}. */
    public void a(AdListener adListener) {
        setAdListener(adListener);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Short name of {@link #loadAd(AdRequest)}. */
    public void a(AdRequest adRequest) {
        loadAd(adRequest);
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = adListener;
                if (adUnitId != null && !adUnitId.isEmpty()) {
                    loaded = true;
                    if (listener != null) {
                        listener.a();
                    }
                } else if (listener != null) {
                    listener.a(AdRequest.ERROR_CODE_NO_FILL);
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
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
                AdListener listener = adListener;
                if (listener != null) {
                    listener.c();
                }
            }
        });
        dialog.setContentView(content);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                AdListener listener = adListener;
                if (listener != null) {
                    listener.d();
                }
            }
        });
        loaded = false;
        dialog.show();
        AdListener listener = adListener;
        if (listener != null) {
            listener.b();
        }
    }
}
