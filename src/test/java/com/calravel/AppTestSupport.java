package com.calravel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import com.calravel.util.ApiEndpoints;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

/** Shared by the tests: the backend stand-in, a signed-up and logged-in user, waiting. */
final class AppTestSupport {
    /**
     * Counts the users signed up by logIn; it makes each new user's name, email and mobile differ.
     */
    private static int users;

    private AppTestSupport() {
    }

    /**
     * Starts the stand-in once and gives the device the ANDROID_ID a real one has (the sign-up
     * sends it, and Volley refuses a null parameter).
     */
    static void startServer() {
        ApiServer.start();
        Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until done holds, while Volley's threads talk to the stand-in. */
    static void waitFor(BooleanSupplier done) {
        // Up to 500 rounds of idling plus a 20 ms sleep, so about ten seconds before giving up.
        // Idling comes first so main-thread callbacks already posted have run before done is
        // checked.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for the app");
    }

    /** The activity that the given one started next, waiting for it. */
    static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the first non-null one is kept
        // in the array. A lambda cannot assign a local.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Signs a new user up and in through the stand-in, and stores the login as the app does. */
    static ApiServer.User logIn(String referredBy) throws Exception {
        startServer();
        // With users = 1 this gives "user1.<nanoTime>@example.com" and mobile "9876510001". The
        // nanoTime keeps the email new even if the counter repeats while the server still holds
        // earlier users.
        String email = "user" + (++users) + "." + System.nanoTime() + "@example.com";
        JSONObject otp = post("send_email_otp", "name", "User " + users, "email", email,
                "mobile", "98765" + (10000 + users), "password", "secret", "refered_by", referredBy);
        // The code is read from ApiServer, since the app would receive it by email.
        post("verify_email_otp", "OtpId", otp.getString("otpid"), "Otp", ApiServer.lastCode(email));
        JSONObject login = post("login", "email", email, "password", "secret");
        // This is the same file and the same keys the app reads the login from. commit writes at
        // once, so an activity built right after sees them.
        SharedPreferences.Editor editor = context().getSharedPreferences("My", 0).edit();
        editor.putString("user_id", login.getString("user_id"));
        editor.putString("AuthToken", login.getString("AuthToken"));
        editor.commit();
        return ApiServer.users.get(email);
    }

    /** The redeem was accepted: the server keeps it as a pending Paytm request and lowered the wallet. */
    static void assertPaytmRedeemKept(ApiServer.User user, String paytmNo, String amount, double wallet) {
        assertEquals("Redeem request submitted", ShadowToast.getTextOfLatestToast());
        assertEquals(wallet, user.wallet, 0.001);
        Map<String, String> request = user.redeems.get(0);
        assertEquals("1", request.get("redeem_method_id"));
        assertEquals(paytmNo, request.get("paytm_no"));
        assertEquals(amount, request.get("amount"));
        assertEquals("0", request.get("status"));
    }

    /** Stores the ad units as MainActivity does from the profile reply. */
    static void storeAdUnits() {
        SharedPreferences.Editor editor = context().getSharedPreferences("MyPref", 0).edit();
        editor.putString("banner", "banner-unit-1");
        editor.putString("fullscreen", "fullscreen-unit-1");
        editor.putString("ad_unit_id_test", "rewarded-unit-1");
        editor.commit();
    }

    private static JSONObject post(String path, String... params) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(params[i]).append('=')
                    .append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        // setDoOutput makes this a POST. The Token header carries the app token that the server
        // checks.
        HttpURLConnection connection = (HttpURLConnection) new URL(ApiEndpoints.baseUrl + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Token", ApiEndpoints.apiToken);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            // The \A delimiter makes the whole reply one token, which is then parsed as a single
            // JSON object.
            return new JSONObject(in.useDelimiter("\\A").next());
        }
    }
}
