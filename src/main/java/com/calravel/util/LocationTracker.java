package com.calravel.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Reads the device position from the LocationManager's last known location. Without a location,
 * or without the permission, latitude and longitude are 0.
 */
public class LocationTracker {
    /**
     * Can be null when the service is unavailable; every method checks for that first.
     */
    private final LocationManager locationManager;

    public LocationTracker(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** True when the GPS or the network provider is enabled. */
    public boolean isLocationEnabled() {
        if (locationManager == null) {
            return false;
        }
        try {
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (RuntimeException e) {
            return false;
        }
    }

    public double getLatitude() {
        Location location = lastKnownLocation();
        // 0 is also a real coordinate, so callers cannot tell "no location" from a fix on the
        // equator.
        return location == null ? 0 : location.getLatitude();
    }

    public double getLongitude() {
        Location location = lastKnownLocation();
        return location == null ? 0 : location.getLongitude();
    }

    /** The newest last known location of the GPS and network providers, or null. */
    private Location lastKnownLocation() {
        if (locationManager == null) {
            return null;
        }
        Location best = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                Location location = locationManager.getLastKnownLocation(provider);
                // The newest fix by time wins. On equal times GPS is kept, since it is checked
                // first.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // No permission, or no such provider on this device.
            }
        }
        return best;
    }
}
