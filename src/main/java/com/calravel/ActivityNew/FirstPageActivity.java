/*
 * Shows a notice page whose HTML comes from the rules endpoint and puts ads in front of
 * navigation. The button leads to MainActivity and passes on the incoming "user_id" extra, and the
 * back button closes the screen, but both go through proceedTo. proceedTo picks the first ready
 * ad, a rewarded video and then an interstitial, and that ad's close callback carries out the
 * pending navigation; with no ad ready it navigates at once. onCreate only reads the ad ids from
 * "MyPref" and wires the views, while onResume reloads the notice and all ads on every return, so
 * fresh ads are ready for the next proceedTo call.
 */
package com.calravel.ActivityNew;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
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
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstPageActivity extends AppCompatActivity {

    /**
     * Receives the "rules" HTML from a reply with code "1".
     */
    WebView noticeWebView;

    /**
     * Not cancellable, so the user waits until loadRules reaches one of its dismiss calls.
     */
    ProgressDialog progressDialog;

    //Tool bar views
    ImageView backButton;
    TextView titleText;
    Button showAdsButton;

    /**
     * The ad listeners pass this activity to helper.send when an ad sends the user out of the app.
     */
    AuthCheck helper;

    SharedPreferences prefs;

    private FrameLayout adLayout;
    private FrameLayout adLayoutTop;

    /**
     * Created once in onCreate, requested in loadAds, and given a fresh close listener by every
     * proceedTo call.
     */
    public InterstitialAd interstitialAdLoader;
    /**
     * Null until loadAds first sees a non-empty rewarded unit id, which is why proceedTo checks
     * for null before using it.
     */
    RewardedVideoAd rewardedAd;

    /**
     * Destination of the pending proceedTo call; null stands for closing this screen.
     */
    Intent nextIntent = null;

    /**
     * Rewarded video unit id and app id from the "ad_unit_id_test" and "admob_app_id_test"
     * preferences; onCreate replaces these "" defaults, with null when a key is absent.
     */
    String adUnitIdTest = "";
    String admobAppIdTest = "";
    /**
     * Banner and interstitial unit ids, also replaced from the preferences in onCreate, with null
     * when a key is absent.
     */
    String bannerAdUnitId = "";
    String fullscreenAdUnitId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_page);
        helper = new AuthCheck();

        titleText = (TextView) findViewById(R.id.tool_title);
        backButton = (ImageView) findViewById(R.id.img_back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        titleText.setText("Notice");
        prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        bannerAdUnitId = prefs.getString("banner", null);
        fullscreenAdUnitId = prefs.getString("fullscreen", null);
        // Read once per onCreate, so later changes to these preferences reach this screen only
        // when it is recreated.
        adUnitIdTest = prefs.getString("ad_unit_id_test", null);
        admobAppIdTest = prefs.getString("admob_app_id_test", null);

        showAdsButton = (Button) findViewById(R.id.btn_show_ads);
        noticeWebView = (WebView) findViewById(R.id.webview_notification);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading");
        // Keeps the dialog up until loadRules dismisses it, including on its error paths.
        progressDialog.setCancelable(false);

        // Without a unit id this interstitial is never requested in loadAds, so it never reports
        // loaded and proceedTo skips it.
        interstitialAdLoader = new InterstitialAd(this);
        if (fullscreenAdUnitId != null && !fullscreenAdUnitId.isEmpty()) {
            interstitialAdLoader.setAdUnitId(fullscreenAdUnitId);
        }

        showAdsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the "user_id" this screen was started with; the extra is null if the
                // caller passed none.
                nextIntent = new Intent(FirstPageActivity.this, MainActivity.class);
                nextIntent.putExtra("user_id", getIntent().getStringExtra("user_id"));
                proceedTo(nextIntent);

            }
        });

    }

    /**
     * Runs after onCreate and whenever the user comes back, including after closing a MainActivity
     * that proceedTo started, so the notice and every ad are requested again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadRules();
        loadAds(adUnitIdTest, admobAppIdTest);
    }

    /**
     * Rebuilds both banners from scratch; only loadAds calls it, after it has found the banner id
     * non-empty.
     */
    private void loadBannerAds() {
        adLayout = (FrameLayout) findViewById(R.id.frame_ad_layout);
        adLayoutTop = (FrameLayout) findViewById(R.id.frame_ad_layouttop);
        AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(bannerAdUnitId);

        // Clearing the frame first stops repeated onResume calls from stacking one more AdView per
        // visit.
        adLayout.removeAllViews();
        adLayout.addView(mAdView);

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mAdView.loadAd(adRequest);

        // Only onAdLeftApplication does anything beyond the AdListener defaults.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();

            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                helper.send(FirstPageActivity.this);

            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();

            }
        });

        // Top banner, built the same way as the bottom one with the same unit id and its frame
        // cleared first.
        AdView mAdViewTop = new AdView(this);
        mAdViewTop.setAdSize(AdSize.SMART_BANNER);
        mAdViewTop.setAdUnitId(bannerAdUnitId);

        adLayoutTop.removeAllViews();
        adLayoutTop.addView(mAdViewTop);

        AdRequest adRequestTop = new AdRequest.Builder()
                .build();
        mAdViewTop.loadAd(adRequestTop);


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
                helper.send(FirstPageActivity.this);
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
     * A back press goes through the same ad check as the button, with a null destination meaning
     * finish.
     */
    @Override
    public void onBackPressed() {
        nextIntent = null;
        proceedTo(nextIntent);
    }

    /**
     * Chooses by priority: a loaded rewarded video first, then a loaded interstitial, and
     * otherwise navigate at once. For example, with no rewarded video and a loaded interstitial,
     * the interstitial is shown, and its onAdClosed below starts the intent or finishes.
     */
    private void proceedTo(final Intent intent) {
        if (rewardedAd != null && rewardedAd.isLoaded()) {
            rewardedAd.show();
            // The listener is replaced on each call so that the close handler uses this call's
            // intent.
            rewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                @Override
                public void onRewardedVideoAdLoaded() {
                }

                @Override
                public void onRewardedVideoAdFailedToLoad(int i) {

                }

                @Override
                public void onRewardedVideoAdOpened() {
                }

                @Override
                public void onRewardedVideoStarted() {
                }

                // After the rewarded video closes, a loaded interstitial is shown too, and the
                // navigation then waits for that ad's close; with no interstitial ready it happens
                // here.
                @Override
                public void onRewardedVideoAdClosed() {
                    if (interstitialAdLoader != null && interstitialAdLoader.isLoaded()) {
                        interstitialAdLoader.show();
                    } else {
                        if (intent == null) {
                            finish();
                        } else {
                            startActivity(intent);
                        }
                    }
                }

                // Reports a click out of the app through helper, as the other ad listeners do.
                @Override
                public void onRewardedVideoAdLeftApplication() {
                    helper.send(FirstPageActivity.this);
                }

                @Override
                public void onRewarded(RewardItem rewardItem) {

                }
            });
        } else if (interstitialAdLoader.isLoaded()) {
            if (interstitialAdLoader != null) {
                interstitialAdLoader.show();
            }
        } else {
            // No ad is ready: null closes this screen, and anything else starts the target with
            // this screen kept below it.
            if (intent == null) {
                finish();
            } else {
                startActivity(intent);
            }
        }

        // Reassigned on every call, after any show above, so the interstitial's close uses this
        // call's intent on both the direct path and the path after the rewarded video.
        interstitialAdLoader.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (intent == null) {
                    finish();
                } else {
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Requests up to three kinds of ad, each only when its unit id is non-empty; appId is used
     * only on the first rewarded request.
     */
    private void loadAds(final String adUnitId, String appId) {

        if (adUnitId != null && !adUnitId.isEmpty()) {
            // On the first non-empty id, initializes the Mobile Ads SDK with appId and gets the
            // rewarded instance; later calls only request a new ad on that instance.
            if (rewardedAd == null) {
                MobileAds.initialize(getApplicationContext(), appId);
                rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
                rewardedAd.loadAd(adUnitId,
                        new AdRequest.Builder().build());
            } else {
                rewardedAd.loadAd(adUnitId,
                        new AdRequest.Builder().build());
            }
        }

        // Requests the next interstitial; with no fullscreen id onCreate set no unit id, so the
        // request is skipped.
        if (fullscreenAdUnitId != null && !fullscreenAdUnitId.isEmpty()) {
            if (interstitialAdLoader != null) {
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                interstitialAdLoader.loadAd(adRequest);
            }
        }

        // With no banner id the frames keep whatever views they already hold.
        if (bannerAdUnitId != null && !bannerAdUnitId.isEmpty()) {
            loadBannerAds();
        }
    }


    /**
     * Posts the user_id, AuthToken, timestamp and server_key form to rulesUrl and shows the
     * reply's HTML. onResume calls this every time, so the dialog appears on each return to the
     * screen.
     */
    private void loadRules() {

        progressDialog.show();

        StringRequest webRequest = new StringRequest(Request.Method.POST, ApiEndpoints.rulesUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    String status = jsonObject.getString("status");

                    // Codes are compared as strings: "1" renders list[0].rules, "101" and "102"
                    // toast the server's status text, and "2" and "10" only close the dialog.
                    if (code.equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("list");
                        JSONObject returnObjects = jsonArray.getJSONObject(0);
                        String rules = returnObjects.getString("rules");

                        noticeWebView.loadData(rules, "text/html", null);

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

                    // Reached when the reply lacks "code", "status", a non-empty "list" or
                    // "rules"; closing the non-cancellable dialog here keeps the screen usable.
                    progressDialog.dismiss();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley error, including a timeout after the retry, closes the dialog before
                // the toast.
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "please connect to internet connection and try again later!!", Toast.LENGTH_LONG).show();

            }
        }) {


            // Volley calls this for the POST body. One timestamp feeds both the "timestamp" field
            // and buildServerKey, so the key matches the time that is sent.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> paramas = new HashMap<String, String>();

                String mUserId = AppUtils.getPref(getApplicationContext(), "user_id");
                String athToken = AppUtils.getPref(getApplicationContext(), "AuthToken");
                paramas.put("user_id", mUserId);

                String timestamp = AppUtils.currentTimestamp();
                paramas.put("timestamp", timestamp);
                paramas.put("server_key", AppUtils.buildServerKey(FirstPageActivity.this, timestamp));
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

        // A new queue is created on every call, so on every resume.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        // 50000 ms first timeout, one retry, multiplier 1.0: the retry's timeout becomes 100000
        // ms, so the dialog can stay up for about 150 s on an unresponsive server.
        webRequest.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                1,
                1.0f));
        requestQueue.add(webRequest);
    }
}
