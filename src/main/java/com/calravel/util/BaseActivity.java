package com.calravel.util;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that asks for runtime permissions. Once every permission asked for is granted,
 * onLocationPermissionResult gets the request code; a refusal shows the rationale text instead.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Holds the value from the latest requestAppPermissions call. 0 means a refusal shows no
     * toast.
     */
    private int rationaleStringId;

    /** Called once all the permissions of a requestAppPermissions call are granted. */
    public abstract void onLocationPermissionResult(int requestCode);

    /**
     * Asks for those of the permissions not granted yet. When all already are, calls
     * onLocationPermissionResult at once.
     */
    public void requestAppPermissions(String[] permissions, int rationaleStringId, int requestCode) {
        this.rationaleStringId = rationaleStringId;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // With nothing missing, the callback runs synchronously, before requestAppPermissions
        // returns.
        if (missing.isEmpty()) {
            onLocationPermissionResult(requestCode);
        } else {
            // Only the missing permissions are requested, so grantResults covers just those.
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result means the request was interrupted: treated as a refusal.
        boolean allGranted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
            }
        }
        // The request code is passed through unchecked, so subclasses must tell their own codes
        // apart. A single refusal means the callback is not called.
        if (allGranted) {
            onLocationPermissionResult(requestCode);
        } else if (rationaleStringId != 0) {
            Toast.makeText(this, rationaleStringId, Toast.LENGTH_LONG).show();
        }
    }
}
