/*
 * Sends one POST to the ad-click endpoint carrying the stored user_id and AuthToken, a timestamp
 * and a server_key derived from that timestamp. The caller gets nothing back. The success listener
 * is empty and an error only prints its stack trace. Each send builds its own request queue.
 */
package com.calravel.util;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports an ad click made outside a task (an ad listener's onAdLeftApplication(), a rewarded
 * ad's onRewardedVideoAdLeftApplication()) so the server counts it. Nothing is shown and the
 * reply is not acted on.
 */
public class AuthCheck {

    public AuthCheck() {
    }

    public void send(final Context context) {
        // Only the application context is kept, so a queued request does not hold on to the
        // calling activity after it closes.
        final Context appContext = context.getApplicationContext();
        StringRequest request = new StringRequest(Request.Method.POST, ApiEndpoints.adClickUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // After a logout, or before any login, the prefs are empty and "" is sent for both
                // values rather than null.
                params.put("user_id", AppUtils.getPref(appContext, "user_id"));
                params.put("AuthToken", AppUtils.getPref(appContext, "AuthToken"));
                // The timestamp is taken when Volley builds the body, and this same value is
                // hashed into server_key, so the two fields sent always match.
                String timeStamp = AppUtils.currentTimestamp();
                params.put("timestamp", timeStamp);
                params.put("server_key", AppUtils.buildServerKey(appContext, timeStamp));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Token", ApiEndpoints.apiToken);
                return headers;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(appContext);
        // 50 000 ms timeout with one retry at 100 000 ms; the outcome is ignored either way.
        request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        requestQueue.add(request);
    }
}
