package com.calravel.BannerAds;

import android.content.Intent;
import android.content.SharedPreferences;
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

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ClickAdActivity extends AppCompatActivity {

    AdView adView1, adView2, adView3, adView4, adView5;
    FrameLayout adFrame1, adFrame2, adFrame3, adFrame4, adFrame5;
    AdRequest adRequest1, adRequest2, adRequest3, adRequest4, adRequest5;
    public InterstitialAd interstitialAd;

    View toastView;
    String adUnitId, adType, fullscreenAdUnitId, bannerAdUnitId;

    ImageView backButton;
    TextView titleText;

    TextView countdownText;
    FrameLayout googleBannerFrame, nativeAdFrame;
    LinearLayout bannerContainer;
    String userId, authToken;

    AuthCheck rewardTracker;
    RequestQueue requestQueue;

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

    @Override
    public void onResume() {
        super.onResume();

        if (interstitialAd!= null && interstitialAd.getAdUnitId() != null) {

            loadInterstitial();

        }

        SharedPreferences sharedPreferences = this.getSharedPreferences("Ad_Details", MODE_PRIVATE);

        String value = sharedPreferences.getString("from_coming", "");

        long timevalue_new = sharedPreferences.getLong("timestampforclick", 0);

        if (value.equals("click")) {

            long timevalue_called = System.currentTimeMillis();

            long diff = timevalue_called - timevalue_new;

            long dff = diff / 1000;

            if (dff > 40){

                reportAdStatus("1");

            }else {

                reportAdStatus("4");

            }

        }

        SharedPreferences prefs = this.getSharedPreferences("Ad_Details", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.commit();

    }

    private void reportAdStatus(final String status){

        StringRequest changeStatusRequest = new StringRequest(Request.Method.POST, ApiEndpoints.changeTaskStatusUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String changeStatusResponse) {
                        try {

                            JSONObject js = new JSONObject(changeStatusResponse);
                            String resultcode=js.getString("code");
                            String resultmessage=js.getString("message");

                            if (resultcode.equals("1")){

                                Toast.makeText(ClickAdActivity.this,resultmessage,Toast.LENGTH_LONG).show();
                                SharedPreferences prefs = getSharedPreferences("Ad_Details", MODE_PRIVATE);
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.clear();
                                editor.commit();
                                finish();

                            }else if(resultcode.equals("101")){

                                SharedPreferences prefs = getSharedPreferences("Ad_Details", MODE_PRIVATE);
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.clear();
                                editor.commit();
                                Toast.makeText(getApplicationContext(),resultmessage,Toast.LENGTH_LONG).show();

                            }else if (resultcode.equals("102")){

                                SharedPreferences prefs = getSharedPreferences("Ad_Details", MODE_PRIVATE);
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.clear();
                                editor.commit();
                                Toast.makeText(getApplicationContext(),resultmessage,Toast.LENGTH_LONG).show();

                                SharedPreferences prefs_2 = getSharedPreferences("My", MODE_PRIVATE);
                                SharedPreferences.Editor editor_2 = prefs_2.edit();
                                editor_2.clear();
                                editor_2.commit();

                                Intent intent = new Intent(ClickAdActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finishAffinity();

                            } else {

                                Toast.makeText(ClickAdActivity.this,resultmessage,Toast.LENGTH_LONG).show();
                                finish();

                            }

                        } catch (JSONException e) {

                            e.printStackTrace();

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                volleyError.printStackTrace();

            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();

                SharedPreferences prefs = ClickAdActivity.this.getSharedPreferences("task_key", 0);
                String taskKey = prefs.getString("task_key", "");

                params.put("task_key", taskKey);

                String userId = AppUtils.getPref(getApplicationContext(), "user_id");
                String authToken = AppUtils.getPref(getApplicationContext(), "AuthToken");

                params.put("user_id", userId);
                String timestamp = AppUtils.currentTimestamp();
                params.put("timestamp", timestamp);
                params.put("server_key", AppUtils.buildServerKey(ClickAdActivity.this,timestamp));
                params.put("AuthToken",authToken);
                params.put("status", status);

                return params;

            }

            @Override
            public Map<String, String> getHeaders() {

                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Token", ApiEndpoints.apiToken);
                return headers;

            }
        };

        changeStatusRequest.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                1,
                1.0f));

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(ClickAdActivity.this);

        requestQueue.add(changeStatusRequest);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_ad);

        rewardTracker = new AuthCheck();

        initViews();
        if (adUnitId != null && !adUnitId.equals("")) {
            setupBannerAds();
        }

        interstitialAd = new InterstitialAd(this);

        // Defining the interstitialAd unit ID.
        if (fullscreenAdUnitId != null && !fullscreenAdUnitId.isEmpty()){

           interstitialAd.setAdUnitId(fullscreenAdUnitId);

        }

        interstitialAd.setAdListener(new AdListener() {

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

                rewardTracker.send(ClickAdActivity.this);

            }

            @Override
            public void onAdOpened() {

                super.onAdOpened();

            }

            @Override
            public void onAdLoaded() {

                super.onAdLoaded();

            }
        });

    }



    private void loadInterstitial() {

        interstitialAd.loadAd(new AdRequest.Builder().build());

    }


    private void setupBannerAds() {

        adView1 = new AdView(this);

        adView1.setAdSize(AdSize.SMART_BANNER);

        if (adUnitId != null && !adUnitId.isEmpty()){

            adView1.setAdUnitId(adUnitId);

        }

        adFrame1.addView(adView1);
        adRequest1 = new AdRequest.Builder().build();
        adView1.loadAd(adRequest1);

        adView1.setAdListener(new AdListener() {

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

                // Remember when the ad was clicked so onResume can check the waiting time
                long timevalue_old = System.currentTimeMillis();

                SharedPreferences prefs = ClickAdActivity.this.getSharedPreferences("Ad_Details", 0);
                SharedPreferences.Editor outState = prefs.edit();

                outState.putLong("timestampforclick", timevalue_old);
                outState.putString("from_coming","click");
                outState.putString("from_instAllApp","install");
                outState.commit();

            }

            @Override
            public void onAdLoaded() {

                super.onAdLoaded();

                Toast toast = new Toast(getApplicationContext());
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(toastView);
                toast.show();

            }
        });


        adView2 = new AdView(this);

        adView2.setAdSize(AdSize.SMART_BANNER);

        if (adUnitId != null && !adUnitId.isEmpty()){

            adView2.setAdUnitId(adUnitId);

        }

        adFrame2.addView(adView2);
        adRequest2 = new AdRequest.Builder().build();
        adView2.loadAd(adRequest2);

        adView2.setAdListener(new AdListener() {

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

                long timevalue_old = System.currentTimeMillis();

                SharedPreferences prefs = ClickAdActivity.this.getSharedPreferences("Ad_Details", 0);
                SharedPreferences.Editor outState = prefs.edit();

                outState.putLong("timestampforclick", timevalue_old);
                outState.putString("from_coming","click");
                outState.putString("from_instAllApp","install");
                outState.commit();

            }

            @Override
            public void onAdLoaded() {

                super.onAdLoaded();

            }
        });

        adView3 = new AdView(this);

        adView3.setAdSize(AdSize.SMART_BANNER);

        if (adUnitId != null && !adUnitId.isEmpty()){

            adView3.setAdUnitId(adUnitId);

        }

        adFrame3.addView(adView3);
        adRequest3 = new AdRequest.Builder().build();
        adView3.loadAd(adRequest3);

        adView3.setAdListener(new AdListener() {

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

                long timevalue_old = System.currentTimeMillis();

                SharedPreferences prefs = ClickAdActivity.this.getSharedPreferences("Ad_Details", 0);
                SharedPreferences.Editor outState = prefs.edit();

                outState.putLong("timestampforclick", timevalue_old);
                outState.putString("from_coming","click");
                outState.putString("from_instAllApp","install");
                outState.commit();

            }

            @Override
            public void onAdLoaded() {

                super.onAdLoaded();

            }
        });

        adView4 = new AdView(this);

        adView4.setAdSize(AdSize.SMART_BANNER);

        if (adUnitId != null && !adUnitId.isEmpty()){

            adView4.setAdUnitId(adUnitId);

        }

        adFrame4.addView(adView4);
        adRequest4 = new AdRequest.Builder().build();
        adView4.loadAd(adRequest4);

        adView4.setAdListener(new AdListener() {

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

                long timevalue_old = System.currentTimeMillis();

                SharedPreferences prefs = ClickAdActivity.this.getSharedPreferences("Ad_Details", 0);
                SharedPreferences.Editor outState = prefs.edit();

                outState.putLong("timestampforclick", timevalue_old);
                outState.putString("from_coming","click");
                outState.putString("from_instAllApp","install");
                outState.commit();

            }

            @Override
            public void onAdLoaded() {

                super.onAdLoaded();

            }
        });

        adView5 = new AdView(this);

        adView5.setAdSize(AdSize.SMART_BANNER);

        if (adUnitId != null && !adUnitId.isEmpty()){

            adView5.setAdUnitId(adUnitId);

        }

        adFrame5.addView(adView5);
        adRequest5 = new AdRequest.Builder().build();
        adView5.loadAd(adRequest5);

        adView5.setAdListener(new AdListener() {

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

                long timevalue_old = System.currentTimeMillis();

                SharedPreferences prefs = ClickAdActivity.this.getSharedPreferences("Ad_Details", 0);
                SharedPreferences.Editor outState = prefs.edit();

                outState.putLong("timestampforclick", timevalue_old);
                outState.putString("from_coming","click");
                outState.putString("from_instAllApp","install");
                outState.commit();

            }

            @Override
            public void onAdLoaded() {

                super.onAdLoaded();

            }
        });

    }

    private void initViews() {

        //To Show Toast
        LayoutInflater inflater = getLayoutInflater();
        toastView = inflater.inflate(R.layout.toast_layout_root, (ViewGroup)findViewById(R.id.toast_layout_root));
        TextView toastTitle = (TextView)toastView.findViewById(R.id.text);
        toastTitle.setText("Ads पर क्लिक करें और 40 सेकंड तक प्रतीक्षा करें");

        SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        bannerAdUnitId = prefs.getString("banner",null);
        fullscreenAdUnitId = prefs.getString("fullscreen",null);

        adFrame1 = (FrameLayout) findViewById(R.id.frame1);
        adFrame2 = (FrameLayout) findViewById(R.id.frame2);
        adFrame3 = (FrameLayout) findViewById(R.id.frame3);
        adFrame4 = (FrameLayout) findViewById(R.id.frame4);
        adFrame5 = (FrameLayout) findViewById(R.id.frame5);

        backButton = (ImageView)findViewById(R.id.img_back);
        titleText = (TextView)findViewById(R.id.tool_title);
        titleText.setText(getResources().getString(R.string.click_ghost));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        SharedPreferences sharedPref = getSharedPreferences("My",MODE_PRIVATE);
        userId = sharedPref.getString("user_id","");
        authToken = sharedPref.getString("AuthToken","");

        countdownText = (TextView) findViewById(R.id.txt_secounds_count);
        googleBannerFrame = (FrameLayout) findViewById(R.id.frame_google_banner);
        nativeAdFrame = (FrameLayout) findViewById(R.id.Frame_google_native);
        bannerContainer = (LinearLayout) findViewById(R.id.banner_container);

        adUnitId = bannerAdUnitId;
        adType = getIntent().getStringExtra("ad_type");

    }



}
