/*
 * Displays server-provided "Alert" HTML in a WebView, with a progress dialog during the request,
 * two banner ads, and an interstitial shown on the way out. onCreate builds the views, creates the
 * interstitial and starts loadRules before the banners are set up. onResume then requests the
 * interstitial each time the screen returns to the foreground. The "code" in the server reply
 * decides whether the HTML is rendered, a status message is toasted, or the dialog is simply
 * closed. A back press shows a loaded interstitial, whose close callback finishes the activity, or
 * else finishes directly.
 */
package com.calravel.ActivityNew;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calravel.R;
import com.calravel.util.ApiEndpoints;
import com.calravel.util.AppUtils;
import com.calravel.util.AuthCheck;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlertActivity extends AppCompatActivity {

    ProgressDialog progressDialog;
    /**
     * Receives the "rules" HTML from a reply with code "1".
     */
    WebView webView;

    //toolbar views
    ImageView backButton;
    TextView titleText;

    /**
     * Created fresh in every onCreate; its unit id is set only when the "fullscreen" preference
     * holds a non-empty value.
     */
    public InterstitialAd interstitialAd;
    /**
     * Used by the ad listeners to report when an ad takes the user out of the app.
     */
    AuthCheck helper;

    private FrameLayout adLayout;

    private FrameLayout adLayoutTop;

    String name = "My";

    /**
     * The order matters only for the ads: the request is started before the banners exist, and its
     * callbacks touch only webView and progressDialog, which are already assigned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        helper = new AuthCheck();
        // loadRules shows this dialog, and it is dismissed by the response branches, the JSON
        // error path and the network error path.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading");
        progressDialog.dismiss();

        //initialization of views
        backButton = (ImageView) findViewById(R.id.img_back);
        titleText = (TextView) findViewById(R.id.tool_title);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        titleText.setText("Alert");

        webView = (WebView) findViewById(R.id.about_us);
        SharedPreferences prefs;
        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        // Either id is null when its preference is absent; both are checked before use.
        String bannerAdUnitId = prefs.getString("banner", null);
        String fullscreenAdUnitId = prefs.getString("fullscreen", null);

        interstitialAd = new InterstitialAd(this);

        if (fullscreenAdUnitId != null && !fullscreenAdUnitId.isEmpty()) {
            interstitialAd.setAdUnitId(fullscreenAdUnitId);
        }

        loadRules();
        // onAdClosed finishes the activity, which completes the back press that showed the ad;
        // onAdLeftApplication reports the click through helper.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
                helper.send(AlertActivity.this);
            }

            @Override
            public void onAdClosed() {
                finish();

            }
        });
        adLayout = (FrameLayout) findViewById(R.id.frame_ad_layout);
        adLayoutTop = (FrameLayout) findViewById(R.id.frame_ad_layouttop);

        // Bottom banner in frame_ad_layout; the top banner below uses the same unit id.
        AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(bannerAdUnitId);

        adLayout.addView(mAdView);

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // Without a banner id the AdViews are still added to the layout but stay empty.
        if (bannerAdUnitId != null && !bannerAdUnitId.isEmpty()) {
            mAdView.loadAd(adRequest);
        }

        // Only onAdLeftApplication does anything beyond the AdListener defaults.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }


            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();

                helper.send(AlertActivity.this);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }
        });

        // Top banner in frame_ad_layouttop, built and guarded the same way as the bottom one.
        AdView mAdViewTop = new AdView(this);
        mAdViewTop.setAdSize(AdSize.SMART_BANNER);
        mAdViewTop.setAdUnitId(bannerAdUnitId);

        adLayoutTop.addView(mAdViewTop);

        AdRequest adRequestTop = new AdRequest.Builder()
                .build();
        if (bannerAdUnitId != null && !bannerAdUnitId.isEmpty()) {
            mAdViewTop.loadAd(adRequestTop);
        }


        //add listener for ads
        mAdViewTop.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }


            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                helper.send(AlertActivity.this);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();

            }
        });

    }
    /**
     * Runs after onCreate and again on every return to the foreground, so a fresh interstitial is
     * requested each time; the unit id check skips the request when onCreate set none.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(interstitialAd != null && interstitialAd.getAdUnitId() != null) {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            interstitialAd.loadAd(adRequest);
        }
    }
    /**
     * Shows a loaded interstitial and leaves finishing to its onAdClosed; otherwise it finishes at
     * once.
     */
    @Override
    public void onBackPressed() {
        if (interstitialAd != null) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Posts the user_id, AuthToken, timestamp and server_key form to alertUrl and renders the
     * reply. Both "code" and "status" must be present, or the JSONException path closes the dialog
     * without rendering anything.
     */
    private void loadRules() {

        progressDialog.show();

        StringRequest webRequest = new StringRequest(Request.Method.POST, ApiEndpoints.alertUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    String status = jsonObject.getString("status");

                    // Codes are compared as strings: "1" renders list[0].rules, "101" and "102"
                    // toast the server's status text, and "2" and "10" only close the dialog. For
                    // example, {"code":"102","status":"X"} shows the toast X.
                    if (code.equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("list");
                        JSONObject returnObjects = jsonArray.getJSONObject(0);
                        String rules = returnObjects.getString("rules");

                        // Only the first element of "list" is used; any further elements are
                        // ignored.
                        webView.loadData(rules, "text/html", null);

                        progressDialog.dismiss();
                    } else if (code.equals("2")) {
                        progressDialog.dismiss();

                    } else if (code.equals("101")) {
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), status, Toast.LENGTH_SHORT).show();
                    } else if (code.equals("102")) {
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), status, Toast.LENGTH_SHORT).show();
                    } else if (code.equals("10")) {
                        progressDialog.dismiss();

                    }


                } catch (JSONException e) {
                    // Also reached for an empty "list" array or a missing "rules" key, so the
                    // dialog is still closed.
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Shown for any Volley error, including a timeout after the single retry.
                Toast.makeText(getApplicationContext(), "please connect to internet connection and try again later!!", Toast.LENGTH_LONG).show();
                progressDialog.dismiss();

            }
        }) {


            // Volley calls this to build the POST body. One timestamp feeds both the "timestamp"
            // field and buildServerKey, so the key matches the time that is sent.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> paramas = new HashMap<String, String>();

                String mUserId = AppUtils.getPref(getApplicationContext(), "user_id");
                String athToken = AppUtils.getPref(getApplicationContext(), "AuthToken");
                paramas.put("user_id", mUserId);

                String timestamp = AppUtils.currentTimestamp();
                paramas.put("timestamp", timestamp);
                paramas.put("server_key", AppUtils.buildServerKey(AlertActivity.this, timestamp));
                paramas.put("AuthToken", athToken);
                return paramas;
            }

            // Adds the fixed "Token" header from ApiEndpoints to each attempt.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Token", ApiEndpoints.apiToken);
                return headers;
            }
        };

        // A new queue per call, built on the application context.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        // 50000 ms first timeout, one retry, multiplier 1.0: the retry's timeout grows to 100000
        // ms, so the worst case before the error toast is about 150 s.
        webRequest.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                1,
                1.0f));
        requestQueue.add(webRequest);
    }

}
