package com.calravel.fullscreenAds;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewFullScreenAdActivity extends AppCompatActivity {

    public InterstitialAd fullScreenAd;
    Button showAdsButton;
    TextView titleView;
    View toastView;
    SharedPreferences prefs;
    String fullScreenAdUnitId, bannerAdUnitId;
    private FrameLayout adLayout, adLayoutTop;
    AuthCheck adHelper;
    RequestQueue queue;

    String userId, authToken;

    ImageView backImage;

    @Override
    public void onResume() {
        super.onResume();
        loadAd();
        SharedPreferences sharedPreferences = getSharedPreferences("Ad_Details", MODE_PRIVATE);
        String addComefrom = sharedPreferences.getString("from_coming", "");
        long timestamp = sharedPreferences.getLong("timestampforviewfull", 0);
        if (addComefrom.equals("view")) {
            long timeDifferenceView = (System.currentTimeMillis() - timestamp) / 1000;
            if (timeDifferenceView > 40) {
                reportAdStatus("23");
            }

            SharedPreferences.Editor adEditor = getSharedPreferences("Ad_Details", MODE_PRIVATE).edit();
            adEditor.clear();
            adEditor.commit();
        } else if (addComefrom.equals("click")) {
            reportAdStatus("24");
            SharedPreferences.Editor adEditor = getSharedPreferences("Ad_Details", MODE_PRIVATE).edit();
            adEditor.clear();
            adEditor.commit();

        }
    }

    private void reportAdStatus(final String taskStatus) {
        StringRequest changeTaskStateStr = new StringRequest(Request.Method.POST, ApiEndpoints.changeTaskStatusUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject resp = new JSONObject(response);
                            String code = resp.getString("code");
                            String message = resp.getString("message");

                            if (code.equals("1")) {
                                Toast.makeText(ViewFullScreenAdActivity.this, message, Toast.LENGTH_LONG).show();
                                SharedPreferences.Editor adEditor = getSharedPreferences("Ad_Details", MODE_PRIVATE).edit();
                                adEditor.clear();
                                adEditor.commit();
                                finish();
                            } else if (code.equals("101")) {
                                SharedPreferences.Editor adEditor = getSharedPreferences("Ad_Details", MODE_PRIVATE).edit();
                                adEditor.clear();
                                adEditor.commit();
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                            } else if (code.equals("102")) {
                                SharedPreferences.Editor adEditor = getSharedPreferences("Ad_Details", MODE_PRIVATE).edit();
                                adEditor.clear();
                                adEditor.commit();
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                                SharedPreferences.Editor editor = getSharedPreferences("My", MODE_PRIVATE).edit();
                                editor.clear();
                                editor.commit();
                                startActivity(new Intent(ViewFullScreenAdActivity.this, LoginActivity.class));
                                finishAffinity();
                            } else {
                                Toast.makeText(ViewFullScreenAdActivity.this, message, Toast.LENGTH_LONG).show();
                                SharedPreferences.Editor adEditor = getSharedPreferences("Ad_Details", MODE_PRIVATE).edit();
                                adEditor.clear();
                                adEditor.commit();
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
        })

        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                String pref_task_key = getSharedPreferences("task_key", MODE_PRIVATE).getString("task_key", "");

                params.put("task_key", pref_task_key);

                /** Setting the Task variable which is to be posted */
                params.put("status", taskStatus);
                /** Assigning user_id of current user in params and passing it in request */
                String pref_userId = AppUtils.getPref(getApplicationContext(), "user_id");
                String pref_authToken = AppUtils.getPref(getApplicationContext(), "AuthToken");
                params.put("user_id", pref_userId);
                String ct = AppUtils.currentTimestamp();
                params.put("timestamp", ct);
                String server_key = AppUtils.buildServerKey(ViewFullScreenAdActivity.this, ct);
                params.put("server_key", server_key);
                params.put("AuthToken", pref_authToken);
                return params;
            }

            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Token", ApiEndpoints.apiToken);
                return headers;
            }
        };

        if (queue == null) queue = Volley.newRequestQueue(this);
        changeTaskStateStr.setRetryPolicy((new DefaultRetryPolicy(50000, 1, 1.0f)));
        queue.add(changeTaskStateStr);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_full_screen_ad);
        adHelper = new AuthCheck();

        //Toast
        toastView = getLayoutInflater().inflate(R.layout.toast_layout_root,
                (ViewGroup) findViewById(R.id.toast_layout_root));
        TextView text = (TextView) toastView.findViewById(R.id.text);
        text.setText("40 सेकंड तक प्रतीक्षा करें");

        SharedPreferences sharedPreferences=getSharedPreferences("My",MODE_PRIVATE);
        userId=sharedPreferences.getString("user_id","");
        authToken=sharedPreferences.getString("AuthToken","");

        backImage = (ImageView) findViewById(R.id.img_back);
        titleView = (TextView) findViewById(R.id.tool_title);
        titleView.setText(getResources().getString(R.string.view_monkey));
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        prefs = getApplicationContext().getSharedPreferences("MyPref", 0);
        bannerAdUnitId = prefs.getString("banner", null);

        bannerAdUnitId = prefs.getString("banner", null);

        fullScreenAdUnitId = prefs.getString("fullscreen", null);
        if (bannerAdUnitId != null && !bannerAdUnitId.isEmpty()) {
            // when we have ad unit.
            setupBannerAds();
        }

        showAdsButton = (Button) findViewById(R.id.btn_show_ads);


        // Full screen Ads

        if (fullScreenAdUnitId != null && !fullScreenAdUnitId.isEmpty()) {
            fullScreenAd = new InterstitialAd(this);
            fullScreenAd.setAdUnitId(fullScreenAdUnitId);
        }
        showAdsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast toast;
                if (fullScreenAd == null) {
                    Toast.makeText(getApplicationContext(), "Please wait while ghost is loading..",
                            Toast.LENGTH_LONG).show();
                } else if (fullScreenAd.isLoaded()) // returns true if ad is loaded
                {
                    fullScreenAd.show();
                    toast = new Toast(getApplicationContext());
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setView(toastView);
                    toast.show();
                } else {
                    Toast.makeText(getApplicationContext(), "Please wait while ghost is loading..",
                            Toast.LENGTH_LONG).show();
                }
            }
        });
        if (fullScreenAd == null) {
            return;
        }
        fullScreenAd.setAdListener(new AdListener() {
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
                long tsLong = System.currentTimeMillis();
                SharedPreferences.Editor adEditor = getSharedPreferences("Ad_Details", MODE_PRIVATE).edit();
                adEditor.putLong("timestampforviewfull", tsLong);
                adEditor.putString("from_coming", "click");
                adEditor.putString("from_instAllApp", "install");
                adEditor.commit();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                long tsLong = System.currentTimeMillis();
                SharedPreferences.Editor adEditor = getSharedPreferences("Ad_Details", MODE_PRIVATE).edit();
                adEditor.putLong("timestampforviewfull", tsLong);
                adEditor.putString("from_coming", "view");
                adEditor.putString("from_instAllApp", "install");
                adEditor.commit();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

            }
        });
    }

    private void loadAd() {
        if (fullScreenAd != null)
            fullScreenAd.loadAd(new AdRequest.Builder().build());

    }


    @Override
    public void onBackPressed() {

        if (fullScreenAd != null) {
            // finish activity when ad won't load
            if (fullScreenAd.isLoaded()) // returns true if ad is loaded
            {
                fullScreenAd.show();
            } else {
                SharedPreferences.Editor adEditor = getSharedPreferences("Ad_Details", MODE_PRIVATE).edit();
                adEditor.clear();
                adEditor.commit();
                finish();
            }
        } else {
            SharedPreferences.Editor adEditor = getSharedPreferences("Ad_Details", MODE_PRIVATE).edit();
            adEditor.clear();
            adEditor.commit();
            finish();
        }
    }


    private void setupBannerAds() {

        adLayout = (FrameLayout) findViewById(R.id.frame_ad_layout);
        adLayoutTop = (FrameLayout) findViewById(R.id.frame_ad_layouttop);

        // Added Admob Bottom Ads
        AdView adView = new AdView(this);

        // set the ad size
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(bannerAdUnitId);
        adLayout.addView(adView);

        adView.loadAd(new AdRequest.Builder().build());

        adView.setAdListener(new AdListener() {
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
                adHelper.send(ViewFullScreenAdActivity.this);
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
        AdView adViewTop = new AdView(this);
        // set the ad size
        adViewTop.setAdSize(AdSize.SMART_BANNER);
        adViewTop.setAdUnitId(bannerAdUnitId);
        adLayoutTop.addView(adViewTop);

        adViewTop.loadAd(new AdRequest.Builder().build());


        adViewTop.setAdListener(new AdListener() {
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
                adHelper.send(ViewFullScreenAdActivity.this);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
