/*
 * Shows a screen of up to five stacked smart banners plus an interstitial, and turns an opened
 * banner into a task-status report to a backend. onCreate calls initViews to read ad unit ids and
 * user credentials from preferences. It builds the banners when a banner unit id exists and wires
 * the interstitial so that closing it finishes the activity. Opening any banner writes a click
 * timestamp and markers into the "Ad_Details" preferences. When the user returns, onResume sees
 * the "click" marker, sends status "4" through reportInstall from a background thread, and clears
 * the marker. The Volley reply handlers clear "Ad_Details", clear the "My" credentials on code
 * "102", and may finish the activity.
 */
package com.calravel.BannerAds;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.calravel.R;
import com.calravel.util.ApiEndpoints;
import com.calravel.util.AppUtils;
import com.calravel.util.AuthCheck;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InstallAdActivity extends AppCompatActivity {

    FrameLayout googleBannerFrame, googleNativeFrame;

    LinearLayout bannerContainer;
    /* Below variables are used in implementing Bannerads */
    FrameLayout bannerFrame1, bannerFrame2, bannerFrame3, bannerFrame4, bannerFrame5;
    /**
     * Ad unit ids read in initViews from the "MyPref" preferences under "banner" and "fullscreen";
     * each is null when its key is absent.
     */
    String bannerAdUnitIdPref, fullscreenAdUnitIdPref;
    /**
     * Built in setupBannerAds, one per bannerFrame, all with the same adUnitId.
     */
    AdView topBannerAdView, secondBannerAdView, thirdBannerAdView, fourthBannerAdView, fifthBannerAdView;
    AdRequest topAdRequest, secondAdRequest, thirdAdRequest, fourthAdRequest, fifthAdRequest;
    /**
     * Created in onCreate before initViews. It gets a unit id only when fullscreenAdUnitIdPref is
     * non-empty, and loadInterstitialAd checks the unit id before loading.
     */
    public InterstitialAd interstitialAd;

    /**
     * adUnitId is copied from bannerAdUnitIdPref at the end of initViews, so onCreate must call
     * initViews before testing it. adType comes from the launching intent's "ad_type" extra and is
     * null without it.
     */
    String adUnitId, adType;

    ImageView backImage;
    TextView titleText;
    /**
     * Receives this activity when the user leaves the app from the interstitial.
     */
    AuthCheck fullscreenAdHandler;

    /**
     * Read from the "My" preferences in initViews, empty strings when absent, and passed to
     * reportInstall from onResume.
     */
    String userId, authToken;
    /**
     * Custom toast view inflated in initViews and shown when the top banner loads.
     */
    View toastView;

    TextView secondsCountText;
    /**
     * Created on first use by reportInstall and reused for later reports.
     */
    RequestQueue requestQueue;

    /**
     * Shows a loaded interstitial instead of leaving; the interstitial's onAdClosed listener then
     * finishes the activity. With no interstitial, or one not yet loaded, the activity finishes at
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
     * Runs on every return to the screen, including when the user comes back after opening a
     * banner ad.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Requests a fresh interstitial on each resume so one may be ready for the next back
        // press.
        loadInterstitialAd();

        // "Ad_Details" holds the click markers written by the banner onAdOpened listeners.
        SharedPreferences pref = getSharedPreferences("Ad_Details", 0);

        String valString = pref.getString("from_coming", "");
        String from_cominginstall = pref.getString("from_instAllApp", "");
        // 0 when no click has been recorded.
        long timeStamp = pref.getLong("timestampforclick", 0);
        // Only a return after a banner ad was opened is reported; other resumes skip straight to
        // the timestamp and advertising id steps below.
        if (valString.equals("click")) {
            long timeStamp1 = System.currentTimeMillis();
            // Seconds since the ad was opened. For example, opened at 1,000,000 ms and resumed at
            // 1,050,000 ms gives 50,000 / 1000 = 50, which takes the first branch; resumed at
            // 1,030,000 ms gives 30, which takes the else branch.
            long difference1 = (timeStamp1 - timeStamp) / 1000;
            if (difference1 > 45) {
                final Context activity = this;
                // The advertising id lookup blocks on Google Play services, so it runs on a
                // background thread. reportInstall sits in the same try, so if the lookup throws,
                // no report is sent.
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(InstallAdActivity.this);
                            if (adInfo != null) {
                                String advertisingId = adInfo.getId();
                            }
                            // Status "4" with an empty package name is posted to the task server;
                            // Volley delivers the reply on the main thread.
                            reportInstall(activity, "4", userId, authToken, "");

                        } catch (IOException e) {
                            // Unrecoverable error connecting to Google Play services (e.g.,
                            // the old version of the service doesn't support getting AdvertisingId).
                        } catch (GooglePlayServicesRepairableException e) {
                        } catch (GooglePlayServicesNotAvailableException e) {
                        }

                    }
                });

            } else {
                // A return within 45 seconds takes the same background lookup and report path.
                final Context activity = this;
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(InstallAdActivity.this);
                            if (adInfo != null) {
                                String advertisingId = adInfo.getId();
                            }

                            reportInstall(activity, "4", userId, authToken, "");
                        } catch (IOException e) {
                            // Unrecoverable error connecting to Google Play services (e.g.,
                            // the old version of the service doesn't support getting AdvertisingId).
                        } catch (GooglePlayServicesRepairableException e) {
                        } catch (GooglePlayServicesNotAvailableException e) {
                        }
                    }
                });

            }

            // Clearing the marker right after queuing the report keeps later resumes from
            // reporting the same click again, even if the request fails.
            SharedPreferences.Editor editor = pref.edit();
            editor.putLong("timestampforclick", 0);
            editor.putString("from_coming", "");
            editor.commit();
        }
        // Every resume records its time under "timestamp", separate from the click time under
        // "timestampforclick".
        long timeStamp1 = System.currentTimeMillis();
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong("timestamp", timeStamp1);
        editor.commit();
        // Caches the advertising id under "advrt_id" in the "my" preferences file, off the main
        // thread for the same blocking reason as above.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(InstallAdActivity.this);
                    String advertisingId = null;
                    if (adInfo != null) {
                        advertisingId = adInfo.getId();
                    }

                    // keep the advertising id in the preferences
                    SharedPreferences pref = getSharedPreferences("my", 0);
                    SharedPreferences.Editor editor = pref.edit();
                    // advertisingId stays null when adInfo is null, and putString with null
                    // removes the key instead of storing a value.
                    editor.putString("advrt_id", advertisingId);
                    editor.commit();

                } catch (IOException e) {
                    // Unrecoverable error connecting to Google Play services (e.g.,
                    // the old version of the service doesn't support getting AdvertisingId).
                } catch (GooglePlayServicesRepairableException e) {
                } catch (GooglePlayServicesNotAvailableException e) {
                }
            }
        });
    }

    /**
     * Posts a task status change to changeTaskStatusUrl and acts on the JSON "code" in the reply.
     * Every parsed reply clears "Ad_Details" and shows the server message. Codes "1" and any code
     * other than "101" or "102" also finish this activity, and "102" also clears the "My"
     * credentials. The final parameters are captured by the anonymous listener and request
     * classes.
     */
    public void reportInstall(final Context context, final String status, final String userId, final String authToken, final String instalabbb) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                ApiEndpoints.changeTaskStatusUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(final String response) {

                try {

                    // Both "code" and "message" must be present. Otherwise getString throws
                    // JSONException, no preference is cleared, and the parser's message is shown
                    // instead.
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    if (code.equals("1")) {


                        SharedPreferences pref = context.getSharedPreferences("Ad_Details", 0);
                        SharedPreferences.Editor editor = pref.edit();
                        editor.clear();
                        editor.commit();

                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        // finish() here acts on the enclosing activity, not on the context
                        // argument.
                        finish();

                    } else if (code.equals("101")) {
                        SharedPreferences pref = context.getSharedPreferences("Ad_Details", 0);
                        SharedPreferences.Editor editor = pref.edit();
                        editor.clear();
                        editor.commit();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    } else if (code.equals("102")) {
                        SharedPreferences pref = context.getSharedPreferences("Ad_Details", 0);
                        SharedPreferences.Editor editor2 = pref.edit();
                        editor2.clear();
                        editor2.commit();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        // Code "102" also wipes the "My" file holding user_id and AuthToken, so
                        // the next initViews reads empty strings for both.
                        SharedPreferences mypref = context.getSharedPreferences("My", 0);
                        SharedPreferences.Editor editor = mypref.edit();
                        editor.clear();
                        editor.commit();
                    } else {


                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        SharedPreferences pref = context.getSharedPreferences("Ad_Details", 0);
                        SharedPreferences.Editor editor1 = pref.edit();
                        editor1.clear();
                        editor1.commit();
                        finish();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();

                }
            }
        },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Network and HTTP failures leave "Ad_Details" untouched, but onResume has
                        // already cleared the click marker, so the same click is not reported
                        // again.
                        Toast.makeText(context, error.getMessage(), Toast.LENGTH_LONG).show();
                        error.printStackTrace();
                    }
                }) {

            // Volley calls this when it builds the request body, so the timestamp and server key
            // are computed at send time rather than when reportInstall is called.
            @Override
            protected Map<String, String> getParams() {
                // The value comes from a preference file and key both named "task_key", and is
                // empty when absent.
                SharedPreferences prefuser = context.getSharedPreferences("task_key", 0);
                String user_Id = prefuser.getString("task_key", "");
                Map<String, String> params = new HashMap<>();
                params.put("task_key", user_Id);
                params.put("user_id", userId);
                String timeStamp1 = AppUtils.currentTimestamp();
                params.put("timestamp", timeStamp1);
                // The server key is built from this same timestamp, so the two values must be sent
                // together in one request.
                String server_key11 = AppUtils.buildServerKey(context, timeStamp1);
                params.put("server_key", server_key11);
                params.put("AuthToken", authToken);
                params.put("status", status);
                params.put("installedPackageName", instalabbb);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                // Every request carries the fixed API token header from ApiEndpoints.
                headers.put("Token", ApiEndpoints.apiToken);
                return headers;
            }
        };


        // Reuses the activity's queue across reports and creates it only on the first call.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context);
        // 50 s for the first attempt, with Volley's default retry count of 1 and backoff
        // multiplier of 1. After a timeout, the retry's timeout grows by timeout × multiplier: 50
        // + 50 × 1 = 100 s.
        int socketTimeout = 50 * 1000;// 50 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);
    }


    /**
     * Posts a package name to insertDownloadUrl and handles the reply much like reportInstall. The
     * user_id and AuthToken it sends are read through AppUtils.getPref when the body is built.
     * Code "1" only shows the message, "101" and "102" clear preferences, and other codes also
     * finish the activity.
     */
    public void reportPackageInstalled(final Context context, final String packageName, final String userId, final String authToken) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                ApiEndpoints.insertDownloadUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(final String response) {


                try {

                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    // This reply's message key is "Message" with a capital M, unlike
                    // reportInstall's "message". A missing key throws JSONException, which is only
                    // logged here, with no toast and no preference change.
                    String message = jsonObject.getString("Message");
                    // Code "1" only shows the message; it neither clears preferences nor finishes
                    // the activity.
                    if (code.equals("1")) {

                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();

                    } else if (code.equals("101")) {
                        SharedPreferences pref = context.getSharedPreferences("Ad_Details", 0);
                        SharedPreferences.Editor editor = pref.edit();
                        editor.clear();
                        editor.commit();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    } else if (code.equals("102")) {
                        SharedPreferences pref = context.getSharedPreferences("Ad_Details", 0);
                        SharedPreferences.Editor editor2 = pref.edit();
                        editor2 .clear();
                        editor2.commit();
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        SharedPreferences mypref = context.getSharedPreferences("My", 0);
                        SharedPreferences.Editor editor = mypref.edit();
                        editor.clear();
                        editor.commit();


                    } else {

                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                        SharedPreferences pref = context.getSharedPreferences("Ad_Details", 0);
                        SharedPreferences.Editor editor = pref.edit();
                        editor.clear();
                        editor.commit();
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Failures are only logged; there is no toast and no preference change.
                        error.printStackTrace();

                    }
                }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put("package_name", packageName);
                String user_id = AppUtils.getPref(context, "user_id");
                String authToken = AppUtils.getPref(context, "AuthToken");
                params.put("user_id", user_id);
                // As in reportInstall, the server key is derived from the timestamp taken at send
                // time.
                String timeStamp = AppUtils.currentTimestamp();
                params.put("timestamp", timeStamp);
                String serverKey = AppUtils.buildServerKey(context, timeStamp);
                params.put("server_key", serverKey);
                params.put("AuthToken", authToken);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Token", ApiEndpoints.apiToken);
                return headers;
            }
        };


        // A new queue is created for each call, separate from the requestQueue field. The policy
        // allows one retry with multiplier 1.0, so the first attempt waits 50 s and the retry 50 +
        // 50 × 1.0 = 100 s.
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50 * 1000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * The order matters. The interstitial is created before initViews, and initViews must run
     * before the adUnitId and fullscreenAdUnitIdPref checks because it fills both from
     * preferences.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_ad);

        fullscreenAdHandler = new AuthCheck();

        interstitialAd = new InterstitialAd(this);
        initViews();

        // Without a stored banner unit id no AdView is created, and the five frames stay empty.
        if (adUnitId != null && !adUnitId.equals("")) {
            setupBannerAds();
        }

        // Without a fullscreen unit id the interstitial gets none, and loadInterstitialAd checks
        // for a unit id before loading.
        if (fullscreenAdUnitIdPref != null && !fullscreenAdUnitIdPref.equals("")) {
            interstitialAd.setAdUnitId(fullscreenAdUnitIdPref);
        }

        // Closing the interstitial ends the activity, which completes the back press that showed
        // it.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                finish();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdLeftApplication() {
                // Leaving the app from the interstitial is passed to AuthCheck.send with this
                // activity.
                fullscreenAdHandler.send(InstallAdActivity.this);
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLoaded() {
            }
        });
    }

    /**
     * Called from onResume, after onCreate has created the interstitial; each call sends a new ad
     * request.
     */
    private void loadInterstitialAd() {
        if (interstitialAd != null && interstitialAd.getAdUnitId() != null) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Builds five smart banners, one per frame, all with adUnitId. Each banner's onAdOpened
     * listener records the click in "Ad_Details" for onResume to report. Only the top banner also
     * shows the custom toast when it loads; the other listener callbacks only call the base class.
     */
    private void setupBannerAds() {

        topBannerAdView = new AdView(this);
        topBannerAdView.setAdSize(AdSize.SMART_BANNER);
        topBannerAdView.setAdUnitId(adUnitId);

        // bannerFrame1 to bannerFrame5 are looked up in initViews, which must run before this
        // method or addView fails on a null frame.
        bannerFrame1.addView(topBannerAdView);

        topAdRequest = new AdRequest.Builder().build();
        topBannerAdView.loadAd(topAdRequest);

        topBannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();

            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                // Records the open time and markers that onResume reads on return. commit writes
                // synchronously, so the values are stored before the user leaves for the ad.
                long timeStamp1 = System.currentTimeMillis();


                SharedPreferences pref = getSharedPreferences("Ad_Details", 0);
                SharedPreferences.Editor editor = pref.edit();
                editor.putLong("timestampforclick", timeStamp1);
                editor.putString("from_coming", "click");
                editor.putString("from_instAllApp", "install");
                editor.putString("type", "google");
                editor.commit();

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                // Shows the toast view inflated in initViews, centred vertically, each time the
                // top banner reports a load.
                Toast toast = new Toast(getApplicationContext());
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(toastView);
                toast.show();

            }
        });

        // Same setup and click recording as the top banner, placed in bannerFrame2, without the
        // toast.
        secondBannerAdView = new AdView(this);
        secondBannerAdView.setAdSize(AdSize.SMART_BANNER);
        secondBannerAdView.setAdUnitId(adUnitId);

        bannerFrame2.addView(secondBannerAdView);

        secondAdRequest = new AdRequest.Builder().build();
        secondBannerAdView.loadAd(secondAdRequest);

        secondBannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();

            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                long timeStamp1 = System.currentTimeMillis();
                SharedPreferences pref = getSharedPreferences("Ad_Details", 0);
                SharedPreferences.Editor editor = pref.edit();
                editor.putLong("timestampforclick", timeStamp1);
                editor.putString("from_coming", "click");
                editor.putString("from_instAllApp", "install");
                editor.putString("type", "google");
                editor.commit();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

            }
        });

        // Same setup and click recording, placed in bannerFrame3.
        thirdBannerAdView = new AdView(this);
        thirdBannerAdView.setAdSize(AdSize.SMART_BANNER);
        thirdBannerAdView.setAdUnitId(adUnitId);

        bannerFrame3.addView(thirdBannerAdView);

        thirdAdRequest = new AdRequest.Builder().build();
        thirdBannerAdView.loadAd(thirdAdRequest);

        thirdBannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();

            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();

                long timeStamp1 = System.currentTimeMillis();
                SharedPreferences pref = getSharedPreferences("Ad_Details", 0);
                SharedPreferences.Editor editor = pref.edit();
                editor.putLong("timestampforclick", timeStamp1);
                editor.putString("from_coming", "click");
                editor.putString("from_instAllApp", "install");
                editor.putString("type", "google");
                editor.commit();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

            }
        });

        // Same setup and click recording, placed in bannerFrame4.
        fourthBannerAdView = new AdView(this);
        fourthBannerAdView.setAdSize(AdSize.SMART_BANNER);
        fourthBannerAdView.setAdUnitId(adUnitId);

        bannerFrame4.addView(fourthBannerAdView);

        fourthAdRequest = new AdRequest.Builder().build();
        fourthBannerAdView.loadAd(fourthAdRequest);

        fourthBannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();

            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();

                long timeStamp1 = System.currentTimeMillis();
                SharedPreferences pref = getSharedPreferences("Ad_Details", 0);
                SharedPreferences.Editor editor = pref.edit();
                editor.putLong("timestampforclick", timeStamp1);
                editor.putString("from_coming", "click");
                editor.putString("from_instAllApp", "install");
                editor.putString("type", "google");
                editor.commit();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

            }
        });


        // Same setup and click recording, placed in bannerFrame5.
        fifthBannerAdView = new AdView(this);
        fifthBannerAdView.setAdSize(AdSize.SMART_BANNER);
        fifthBannerAdView.setAdUnitId(adUnitId);

        bannerFrame5.addView(fifthBannerAdView);

        fifthAdRequest = new AdRequest.Builder().build();
        fifthBannerAdView.loadAd(fifthAdRequest);

        fifthBannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();

            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();

                long timeStamp1 = System.currentTimeMillis();
                SharedPreferences pref = getSharedPreferences("Ad_Details", 0);
                SharedPreferences.Editor editor = pref.edit();
                editor.putLong("timestampforclick", timeStamp1);
                editor.putString("from_coming", "click");
                editor.putString("from_instAllApp", "install");
                editor.putString("type", "google");
                editor.commit();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

            }
        });
    }

    /**
     * Finds the views, reads the stored ad unit ids and credentials, and prepares the toast view.
     * It must run after setContentView, because every findViewById here searches the activity
     * layout.
     */
    private void initViews() {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast_layout_root, (ViewGroup) findViewById(R.id.toast_layout_root));

        // set a message
        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText("Ads पे क्लिक करो और अप्प्स इनस्टॉल करो |");

        // Kept for the top banner's onAdLoaded toast.
        toastView = layout;

        // "MyPref" holds the ad unit ids. A missing key yields null, which onCreate treats the
        // same as an empty id.
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        bannerAdUnitIdPref = sharedPreferences.getString("banner", null);
        fullscreenAdUnitIdPref = sharedPreferences.getString("fullscreen", null);
        bannerFrame1 = (FrameLayout) findViewById(R.id.frame1);
        bannerFrame2 = (FrameLayout) findViewById(R.id.frame2);
        bannerFrame3 = (FrameLayout) findViewById(R.id.frame3);

        bannerFrame4 = (FrameLayout) findViewById(R.id.frame4);
        bannerFrame5 = (FrameLayout) findViewById(R.id.frame5);


        backImage = (ImageView) findViewById(R.id.img_back);
        titleText = (TextView) findViewById(R.id.tool_title);
        titleText.setText(getResources().getString(R.string.install_ghost));
        // The toolbar back image follows the same interstitial-first path as the system back
        // button.
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // "My" holds the user credentials, which both report handlers clear on code "102".
        SharedPreferences userPreferences = getSharedPreferences("My", 0);

        userId = userPreferences.getString("user_id", "");
        authToken = userPreferences.getString("AuthToken", "");

        secondsCountText = (TextView) findViewById(R.id.txt_secounds_count);
        googleBannerFrame = (FrameLayout) findViewById(R.id.frame_google_banner);
        googleNativeFrame = (FrameLayout) findViewById(R.id.Frame_google_native);
        bannerContainer = (LinearLayout) findViewById(R.id.banner_container);

        // The banner unit id is copied last; onCreate reads adUnitId right after this method
        // returns.
        adUnitId = bannerAdUnitIdPref;
        adType = getIntent().getStringExtra("ad_type");
    }
}
