// Stand-in for Google Play services ads, used because the real library is not available here.
// This is NOT the real library: it only provides the classes and members this app uses,
// with plain behaviour (no network, no real ads).
package com.google.android.gms.common;

/** Checked exception declared by AdvertisingIdClient.getAdvertisingIdInfo. Never thrown here. */
public class GooglePlayServicesNotAvailableException extends Exception {
}
