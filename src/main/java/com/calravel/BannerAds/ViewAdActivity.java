/*
 * Shows five banner ads and starts a 40-second countdown when the first banner loads, then reports
 * the outcome to a server. initViews must run before loadBannerAds because it reads the banner and
 * fullscreen unit ids from the "MyPref" preferences and looks up the frames the banners go into.
 * The first banner's listener records an ad open in the "Ad_Details" preferences and starts the
 * shared timer. onPause, onResume, onBackPressed and onDestroy cancel or restart that timer.
 * sendAdStatus posts a status code: "3" when the countdown ends, or "4" when onResume finds a
 * recorded open. Based on the server's reply it clears state, closes the screen or sends the user
 * to login.
 */
package com.calravel.BannerAds;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.calravel.Other.LoginActivity;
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

public class ViewAdActivity extends AppCompatActivity {

    LinearLayout bannerContainer;
    FrameLayout nativeAdFrame;
    ImageView backButton;
    Button clickButton, secondClickButton;
    TextView toolTitle, countdownText;
    /**
     * Read from the "My" preferences in initViews; sendAdStatus reads its own user id and token
     * through AppUtils instead.
     */
    String userId, authToken;
    /**
     * adFrame1 to adFrame5 each receive one of the banners built in loadBannerAds.
     */
    FrameLayout adFrame1, adFrame2, adFrame3, adFrame4, adFrame5, googleBannerFrame, secondGoogleBannerFrame;
    AdView adView1, adView2, adView3, adView4, adView5;
    AdRequest adRequest1, adRequest2, adRequest3, adRequest4, adRequest5;
    /**
     * Created in initViews even when the fullscreen unit id is null. onResume loads it only when
     * an id is set, and onBackPressed shows it only once it has loaded.
     */
    public InterstitialAd interstitialAd;
    View toastView;
    /**
     * Copied from the "banner" entry of "MyPref"; when it is null or empty, onCreate loads no
     * banners.
     */
    String bannerAdUnitId;
    /**
     * Null until the first banner loads. After that the same instance is cancelled on pause, back
     * and destroy, and started again on resume.
     */
    CountDownTimer countDownTimer;
    AuthCheck adHelper;
    RequestQueue queue;
    /**
     * Set from the "ad_type" intent extra in initViews.
     */
    String adType;

    @Override
    public void onResume() {
        super.onResume();

        // getAdUnitId() is null when "MyPref" has no "fullscreen" entry, and then no load is
        // attempted.
        if (interstitialAd != null && interstitialAd.getAdUnitId() != null) {
            interstitialAd.loadAd(new AdRequest.Builder().build()); //Reload Ad
        }

        // onPause cancelled the countdown; it starts again here from the full 40 seconds.
        if (countDownTimer != null) {
            countDownTimer.start();
        }
        SharedPreferences preferences = getSharedPreferences("Ad_Details", MODE_PRIVATE);

        // The first banner's onAdOpened sets from_coming to "click", so the block below runs only
        // on the first resume after that banner was opened.
        String status = preferences.getString("from_coming", "");
        preferences.getString("from_instAllApp", "");

        // Defaults to 0 when no open was recorded.
        long clickTs = preferences.getLong("timestampforclick", 0);
        if (status.equals("click")) {
            long diff = System.currentTimeMillis() - clickTs;
            // Integer division truncates: a gap of 45999 ms gives 45 seconds, which fails the
            // check below, while 46000 ms gives 46.
            long seconds = diff / 1000;
            if (seconds > 45) {
                // The advertising id lookup blocks, so it runs on AsyncTask's background executor.
                // If one of the caught exceptions is thrown, sendAdStatus("4") is skipped and
                // nothing is reported.
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(ViewAdActivity.this);

                            if (adInfo != null) {
                                adInfo.getId();
                            }
                            sendAdStatus("4");
                        } catch (IOException | GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
                        }
                    }
                });
            } else {
                // Same background lookup and status "4" report, for an open 45 seconds ago or
                // less.
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(ViewAdActivity.this);

                            if (adInfo != null) {
                                adInfo.getId();
                            }
                            sendAdStatus("4");
                        } catch (IOException | GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
                        }
                    }
                });
            }
            // Clearing the open time and the from_coming flag stops a later resume from reporting
            // the same open again.
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("timestampforclick", 0);
            editor.putString("from_coming", "");
            editor.commit();
        }

        // Each resume stores its time under "timestamp" in "Ad_Details".
        long currentTimestamp = System.currentTimeMillis();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("timestamp", currentTimestamp);
        editor.commit();

        // Looks up the advertising id in the background and stores it as "advrt_id". A null info
        // object stores null, and a caught exception stores nothing.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(ViewAdActivity.this);
                    String advrtId = null;
                    if (adInfo != null) {
                        advrtId = adInfo.getId();
                    }

                    SharedPreferences preferences = getSharedPreferences("my", 0);
                    SharedPreferences.Editor edit = preferences.edit();
                    edit.putString("advrt_id", advrtId);
                    edit.commit();
                } catch (IOException | GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
                }
            }
        });

    }

    /**
     * Posts the given status, the task key and the user credentials to the task status endpoint.
     * onResume calls it from a background thread and the timer's onFinish calls it on the main
     * thread; in both cases Volley delivers onResponse on the main thread.
     */
    private void sendAdStatus(final String status) {

        StringRequest changeTaskStatusReq = new StringRequest(Request.Method.POST, ApiEndpoints.changeTaskStatusUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A reply that is not JSON, or that lacks "code" or "message", throws
                    // JSONException. That exception is only printed, so the screen stays open and
                    // "Ad_Details" is kept.
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");

                    // Code "1", like any code not listed below, clears "Ad_Details", shows the
                    // message and closes this screen.
                    if (code.equals("1")) {

                        SharedPreferences sharedPreferences = getSharedPreferences("Ad_Details", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.clear();
                        editor.commit();
                        Toast.makeText(ViewAdActivity.this, message, Toast.LENGTH_LONG).show();
                        finish();
                    } else if (code.equals("101")) {

                        // For "101" the state is cleared and the message shown, but the screen
                        // stays open.
                        SharedPreferences sharedPreferences = getSharedPreferences("Ad_Details", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.clear();
                        editor.commit();
                        Toast.makeText(ViewAdActivity.this.getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    } else if (code.equals("102")) {

                        SharedPreferences sharedPreferences = getSharedPreferences("Ad_Details", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.clear();
                        editor.commit();
                        Toast.makeText(ViewAdActivity.this.getApplicationContext(), message, Toast.LENGTH_LONG).show();

                        // Clearing "My" removes the user_id and AuthToken that initViews reads.
                        // finishAffinity then closes every activity in this task so that the login
                        // screen is left on its own.
                        SharedPreferences preferences = getSharedPreferences("My", 0);
                        SharedPreferences.Editor edit3 = preferences.edit();
                        edit3.clear();
                        edit3.commit();

                        Intent intent = new Intent(ViewAdActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finishAffinity();

                    } else {
                        SharedPreferences sharedPreferences = getSharedPreferences("Ad_Details", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.clear();
                        editor.commit();
                        Toast.makeText(ViewAdActivity.this, message, Toast.LENGTH_LONG).show();
                        finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }, new Response.ErrorListener() {
            // A network error or timeout is only printed; no state changes and the screen stays as
            // it is.
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                SharedPreferences sharedPreferences = getSharedPreferences("task_key", 0);

                // An empty key is sent if none was stored.
                String taskKey = sharedPreferences.getString("task_key", "");
                params.put("task_key", taskKey);
                params.put("status", status);

                String uid = AppUtils.getPref(getApplicationContext(), "user_id");
                String token = AppUtils.getPref(getApplicationContext(), "AuthToken");
                params.put("user_id", uid);

                // The same timestamp is sent as a parameter and passed to buildServerKey, so the
                // key and the sent time belong together.
                String timeStamp = AppUtils.currentTimestamp();
                params.put("timestamp", timeStamp);

                String serverkey = AppUtils.buildServerKey(ViewAdActivity.this, timeStamp);
                params.put("server_key", serverkey);

                params.put("AuthToken", token);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                // Every request carries the shared API token in a "Token" header.
                Map<String, String> mHeaders = new HashMap<>();
                mHeaders.put("Token", ApiEndpoints.apiToken);
                return mHeaders;
            }
        };

        // The queue is created once and reused for later reports from this screen.
        if (queue == null) queue = Volley.newRequestQueue(this);
        // A 50-second timeout with one retry. With a multiplier of 1.0, Volley adds the current
        // timeout again for the retry, so the second attempt waits up to 100 seconds.
        changeTaskStatusReq.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        queue.add(changeTaskStatusReq);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_view_ad);
        adHelper = new AuthCheck();
        // initViews must come first because it sets bannerAdUnitId and the ad frames that
        // loadBannerAds uses.
        initViews();
        if (!(bannerAdUnitId == null) && !(bannerAdUnitId.equals("")))
            loadBannerAds();

    }

    private void loadBannerAds() {

        // Each of the five smart banners uses the same unit id and goes into its own frame. Only
        // this first one gets a listener, so only it records opens and starts the countdown.
        adView1 = new AdView(this);
        adView1.setAdSize(AdSize.SMART_BANNER);
        adView1.setAdUnitId(bannerAdUnitId);
        adFrame1.addView(adView1);
        adRequest1 = new AdRequest.Builder().build();
        adView1.loadAd(adRequest1);
        adView1.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();

                // Opening this banner records the time, from_coming "click" and two further flags
                // for the next onResume. Of these, only the time and from_coming are acted on in
                // this class.
                long timestamp = System.currentTimeMillis();
                SharedPreferences preferences = getSharedPreferences("Ad_Details", MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();

                editor.putLong("timestampforclick", timestamp);
                editor.putString("from_coming", "click");
                editor.putString("from_instAllApp", "install");
                editor.putString("ad_status", "");
                editor.commit();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                // onAdLoaded can run again when the banner reloads; the null check limits the
                // toast and countdown to the first load.
                if (countDownTimer == null) {

                    // 40 seconds in steps of 1 second, for example 40000 ms in total with a tick
                    // every 1000 ms.
                    countDownTimer = new CountDownTimer(40 * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Shows whole seconds left, truncated: 39500 ms left shows "39".
                            countdownText.setText((millisUntilFinished / 1000) + "");
                        }

                        @Override
                        public void onFinish() {
                            // Reports "3" once the full 40 seconds have run. Cancelling in onPause
                            // holds this call until onResume starts the countdown again, and
                            // cancelling in onDestroy prevents it.
                            countDownTimer.cancel();
                            // Reports "3" once the full 40 seconds have run. Cancelling in onPause
                            // holds this call until onResume starts the countdown again; cancelling
                            // in onDestroy prevents it.
                            sendAdStatus("3");
                        }
                    };
                    // toastView was inflated in initViews, and its text uses the same 40 seconds
                    // as the timer.
                    Toast toast = new Toast(getApplicationContext());
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setView(toastView);
                    toast.show();
                    countDownTimer.start();
                }
            }
        });

        // Banners two to five load the same unit without listeners, so their opens and loads
        // change no state here.
        adView2 = new AdView(this);
        adView2.setAdSize(AdSize.SMART_BANNER);
        adView2.setAdUnitId(bannerAdUnitId);
        adFrame2.addView(adView2);
        adRequest2 = new AdRequest.Builder().build();
        adView2.loadAd(adRequest2);

        adView3 = new AdView(this);
        adView3.setAdSize(AdSize.SMART_BANNER);
        adView3.setAdUnitId(bannerAdUnitId);
        adFrame3.addView(adView3);
        adRequest3 = new AdRequest.Builder().build();
        adView3.loadAd(adRequest3);

        adView4 = new AdView(this);
        adView4.setAdSize(AdSize.SMART_BANNER);
        adView4.setAdUnitId(bannerAdUnitId);
        adFrame4.addView(adView4);
        adRequest4 = new AdRequest.Builder().build();
        adView4.loadAd(adRequest4);

        adView5 = new AdView(this);
        adView5.setAdSize(AdSize.SMART_BANNER);
        adView5.setAdUnitId(bannerAdUnitId);
        adFrame5.addView(adView5);
        adRequest5 = new AdRequest.Builder().build();
        adView5.loadAd(adRequest5);

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // The number is blanked while paused; the first tick after onResume writes it again.
            countdownText.setText("");
        }
    }

    @Override
    public void onBackPressed() {

        // Back closes the screen directly unless an interstitial has loaded. On those direct paths
        // the timer is cancelled first, so onFinish cannot report "3" after leaving.
        if (interstitialAd != null) {
            // When this returns true, back shows the interstitial instead of closing. The screen
            // then closes through the listener's onAdClosed().
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                finish();
            }
        } else {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            finish();
        }
    }

    private void initViews() {

        adFrame1 = (FrameLayout) findViewById(R.id.frame1);
        adFrame2 = (FrameLayout) findViewById(R.id.frame2);
        adFrame3 = (FrameLayout) findViewById(R.id.frame3);
        adFrame4 = (FrameLayout) findViewById(R.id.frame4);
        adFrame5 = (FrameLayout) findViewById(R.id.frame5);

        LayoutInflater inflater = getLayoutInflater();
        // The inflated view is kept for the countdown toast shown when the first banner loads.
        toastView = inflater.inflate(R.layout.toast_layout_root,
                (ViewGroup) findViewById(R.id.toast_layout_root));
        TextView text = (TextView) toastView.findViewById(R.id.text);
        // The message is built around 40, the same length as the countdown.
        text.setText("" + 40 + " सेकंड तक प्रतीक्षा करें");

        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        // Either key may be missing and then reads as null. A null banner key makes onCreate skip
        // the banners.
        String banner_ad_key = sharedPreferences.getString("banner", null);
        String fullScreen_ad_key = sharedPreferences.getString("fullscreen", null);

        //intialized fullscreen ad
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(fullScreen_ad_key);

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
                // Leaving the app from the interstitial passes this activity to AuthCheck.send.
                adHelper.send(ViewAdActivity.this);
            }

            @Override
            public void onAdClosed() {

                // Closing the interstitial shown from onBackPressed ends the screen here.
                finish();

            }
        });

        clickButton = (Button) findViewById(R.id.btn_click);
        secondClickButton = (Button) findViewById(R.id.btn_click1);
        // Both buttons get no click listener, so tapping them does nothing on this screen.
        clickButton.setOnClickListener(null);
        secondClickButton.setOnClickListener(null);

        backButton = (ImageView) findViewById(R.id.img_back);
        toolTitle = (TextView) findViewById(R.id.tool_title);
        toolTitle.setText(getResources().getString(R.string.view_ghost));
        // The toolbar back image finishes the screen directly, without the interstitial check or
        // timer cancel in onBackPressed; onDestroy still cancels the timer.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        SharedPreferences sharedPreferences1 = getSharedPreferences("My", MODE_PRIVATE);
        userId = sharedPreferences1.getString("user_id", "");
        authToken = sharedPreferences1.getString("AuthToken", "");

        countdownText = (TextView) findViewById(R.id.txt_secounds_count);
        googleBannerFrame = (FrameLayout) findViewById(R.id.frame_google_banner);
        secondGoogleBannerFrame = (FrameLayout) findViewById(R.id.frame_ggole_banner);

        bannerAdUnitId = banner_ad_key;
        adType = getIntent().getStringExtra("ad_type");
        nativeAdFrame = (FrameLayout) findViewById(R.id.Frame_google_native);
        bannerContainer = (LinearLayout) findViewById(R.id.banner_container);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (countDownTimer != null) {
            // Cancelling here stops a running countdown from firing onFinish, and its network
            // report, after the screen is gone.
            countDownTimer.cancel();
        }
    }


}
