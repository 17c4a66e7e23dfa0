// Stand-in for Google Play services ads, used because the real library is not available here.
// This is NOT the real library: it only provides the classes and members this app uses,
// with plain behaviour (no network, no real ads).
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

public final class AdvertisingIdClient {

    /** A random id, made once per process. */
    private static final String ID = UUID.randomUUID().toString();

    private AdvertisingIdClient() {
    }

    /** Returns the id info. Never actually throws in this stand-in. */
    public static Info getAdvertisingIdInfo(Context context)
            throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        // No main-thread check here; the real method throws IllegalStateException when called on
        // the main thread.
        return new Info(ID);
    }

    public static final class Info {

        private final String id;

        private Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
