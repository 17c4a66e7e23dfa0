package com.calravel.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calravel.Other.LoginActivity;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AppUtils {

    /** Reads a value the login stored in prefs "My"; "" when there is none. */
    public static String getPref(Context context, String key) {
        return context.getSharedPreferences("My", Context.MODE_PRIVATE).getString(key, "");
    }

    /** Seconds since the epoch, as sent with every request. */
    public static String currentTimestamp() {
        // Integer division drops the milliseconds; for example, 1700000000999 ms gives
        // "1700000000".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** SHA-256 of the timestamp and the API token, in hex: the server recomputes it. */
    public static String buildServerKey(Context context, String timestamp) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            StringBuilder key = new StringBuilder();
            // The timestamp string is followed directly by the token, with no separator. The
            // server must join them the same way.
            for (byte b : digest.digest((timestamp + ApiEndpoints.apiToken).getBytes("UTF-8"))) {
                // "%02x" keeps leading zeros, so the key is always 64 lowercase hex characters.
                key.append(String.format("%02x", b));
            }
            return key.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Clears the login in prefs "My" and goes back to LoginActivity, closing the task. */
    public static void logout(Activity activity) {
        SharedPreferences.Editor editor = activity.getSharedPreferences("My", Context.MODE_PRIVATE).edit();
        // clear() removes every key in "My", not only user_id and AuthToken.
        editor.clear();
        editor.commit();
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
        // finishAffinity closes every activity of this task, so back cannot return to a signed-in
        // screen.
        activity.finishAffinity();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // True only when an active network exists and reports itself connected. No active network
        // gives false.
        return info != null && info.isConnected();
    }
}
