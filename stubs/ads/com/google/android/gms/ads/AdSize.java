// Stand-in for Google Play services ads, used because the real library is not available here.
// This is NOT the real library: it only provides the classes and members this app uses,
// with plain behaviour (no network, no real ads).
package com.google.android.gms.ads;

/** A banner size. Only the constant the app uses is provided. */
public final class AdSize {

    /** Smart banner: full width (-1) and automatic height (-2). */
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    /**
     * No getters, unlike the real AdSize.
     */
    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
