/*
 * Shows the signed-in user's referral code and referral amount, which it fetches with a POST to
 * the profile endpoint, and lets the user share a Play Store link that carries the code as the
 * referrer. The response's "code" field picks the outcome: "1" fills the two text views, "0" and
 * "101" show the server's status text, and "102" clears the saved login and returns to the login
 * screen. The screen also hosts a bottom banner, a top banner and an interstitial. The
 * interstitial is loaded on each resume and shown on back, and its close callback is what finishes
 * the activity.
 */
package com.calravel.ActivityNew;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class ReferandEarnActivity extends AppCompatActivity {
    ProgressDialog progressDialog;
    ImageView imgBack, imgShare;
    /**
     * referralCode stays null until a response with code "1" arrives, so the share button does
     * nothing before then or after a failed request.
     */
    String userId, authToken, referralCode, referralAmount;
    TextView toolTitle, amountText;
    TextView referCodeText;
    /**
     * Name of the preferences file that holds the login data; the code "102" branch clears the
     * same "My" file by its literal name.
     */
    String prefsName = "My";

    View toastView;

    private FrameLayout frameAdLayout, frameAdLayoutTop;

    public InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_earn);

        // Assigned before any ad listener can fire, because every onAdLeftApplication callback
        // below calls adHelper.send.
        adHelper = new AuthCheck();
        SharedPreferences preferences = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading");
        // Non-cancelable, so the user cannot dismiss it; each parse path and the error listener
        // dismiss it themselves.
        progressDialog.setCancelable(false);

        LayoutInflater toastInflater = getLayoutInflater();
        // Inflates the custom toast layout and sets its fixed message; the result is kept in the
        // toastView field.
        toastView = toastInflater.inflate(R.layout.toast_layout_root,
                (ViewGroup) findViewById(R.id.toast_layout_root));
        TextView toastText = (TextView) toastView.findViewById(R.id.text);
        toastText.setText("Ads पर क्लिक करें और 30 सेकंड तक प्रतीक्षा करें");


        // Ad unit ids come from a separate "MyPref" file, not from "My", so clearing the login
        // data on code "102" leaves them in place.
        SharedPreferences sharedPreferences1 = getApplicationContext().getSharedPreferences
                ("MyPref",
                        Context.MODE_PRIVATE);
        String bannerAdUnitId = sharedPreferences1.getString
                ("banner", null);
        String fullscreenAdUnitId = sharedPreferences1.getString
                ("fullscreen", null);


        interstitialAd = new InterstitialAd(this);
        // With no stored id the unit id is never set, and onResume's getAdUnitId() null check then
        // skips loading.
        if (fullscreenAdUnitId != null && !fullscreenAdUnitId.isEmpty())
            interstitialAd.setAdUnitId(fullscreenAdUnitId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                //no ad
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
                // Opening an ad's destination outside the app is reported through adHelper.send
                // with this activity; both banners do the same.
                adHelper.send(ReferandEarnActivity.this);
            }

            // The activity finishes from the interstitial listener's onAdClosed(), so when
            // onBackPressed calls show() the screen closes through this callback.
            @Override
            public void onAdClosed() {
                finish();
            }
        });

        frameAdLayout = (FrameLayout) findViewById(R.id.frame_ad_layout);
        frameAdLayoutTop = (FrameLayout) findViewById(R.id.frame_ad_layouttop);

        // The banner is added to the bottom frame even without a unit id, but loadAd runs only
        // when an id is present, so the frame stays empty.
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        if (bannerAdUnitId != null && !bannerAdUnitId.isEmpty())
            adView.setAdUnitId(bannerAdUnitId);
        frameAdLayout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        if (bannerAdUnitId != null && !bannerAdUnitId.isEmpty()) {
            adView.loadAd(adRequest);
        }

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
                adHelper.send(ReferandEarnActivity.this);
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


        //Banner Top
        AdView adViewTop = new AdView(this);
        // Second banner in the top frame, built the same way as the bottom one and using the same
        // "banner" unit id.
        adViewTop.setAdSize(AdSize.SMART_BANNER);
        if (bannerAdUnitId != null && !bannerAdUnitId.isEmpty())
            adViewTop.setAdUnitId(bannerAdUnitId);
        frameAdLayoutTop.addView(adViewTop);
        AdRequest adRequestTop = new AdRequest.Builder().build();
        if (bannerAdUnitId != null && !bannerAdUnitId.isEmpty()) {
            adViewTop.loadAd(adRequestTop);
        }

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
                adHelper.send(ReferandEarnActivity.this);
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


        // Read with an empty-string default. getParams declares locals with the same names, which
        // shadow these fields and read the values again through AppUtils.getPref.
        userId = preferences.getString("user_id", "");
        authToken = preferences.getString("AuthToken", "");
        imgBack = (ImageView) findViewById(R.id.img_back);
        imgShare = (ImageView) findViewById(R.id.imgShare);
        toolTitle = (TextView) findViewById(R.id.tool_title);
        amountText = (TextView) findViewById(R.id.txtAmount);
        referCodeText = (TextView) findViewById(R.id.txtRefercode);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes through onBackPressed rather than finish(), so the toolbar arrow can also
                // trigger the interstitial.
                onBackPressed();
            }
        });

        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to share until the referral code has been loaded
                if (referralCode == null) {
                    return;
                }
                // Html.fromHtml decodes HTML entities before the code is appended as the referrer
                // value, so "&amp;" would become "&".
                String appPackageURL = "https://play.google.com/store/apps/details?id=" + getPackageName() + "&referrer=" + Html.fromHtml(referralCode.toString());
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "(Open it in Google Play Store to Download the Application)");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, appPackageURL);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }
        });

        toolTitle.setText(getResources().getString(R.string.share));

        // Runs once per activity creation; returning from the share chooser does not reload the
        // referral data.
        loadReferralData();
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (interstitialAd != null && interstitialAd.getAdUnitId() != null) {
            // A new interstitial is requested on each resume, so one is usually ready by the time
            // the user presses back.
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }


    /**
     * Sends a POST to the profile endpoint with signed parameters and updates the screen from the
     * JSON reply on Volley's callback. The dialog shown first stays up until one of the branches
     * below dismisses it.
     */
    private void loadReferralData() {
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiEndpoints.profileUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws JSONException when "code" or "status" is missing,
                            // and the catch below then dismisses the dialog and leaves the views
                            // unchanged.
                            String code = jsonObject.getString("code");
                            String status = jsonObject.getString("status");


                            if (code.equals("1")) {

                                // The referral code is the "referral_code" of the first object in
                                // the "list" array.
                                JSONObject jproduct = jsonObject.getJSONArray("list").getJSONObject(0);
                                referralCode = jproduct.getString("referral_code");
                                referCodeText.setText("Referral Code  = " + referralCode);

                                // The amount comes from the first object in a separate "amount"
                                // array; a value of "50" displays as "Referral Amount = 50 Rs.".
                                jproduct = jsonObject.getJSONArray("amount").getJSONObject(0);
                                referralAmount = jproduct.getString("referral_amount");

                                amountText.setText("Referral Amount = " + referralAmount + " Rs.");

                                progressDialog.dismiss();
                            } else if (code.equals("0")) {
                                Toast.makeText(getApplicationContext(),
                                        status, Toast.LENGTH_LONG).show();
                                progressDialog.dismiss();
                            } else if (code.equals("101")) {

                                Toast.makeText(getApplicationContext(),
                                        status, Toast.LENGTH_LONG).show();
                                progressDialog.dismiss();
                            } else if (code.equals("102")) {
                                progressDialog.dismiss();
                                Toast.makeText(getApplicationContext(),
                                        status, Toast.LENGTH_LONG).show();
                                SharedPreferences sharedPreferences = getSharedPreferences
                                        ("My", MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.clear();
                                // commit() writes synchronously, so the cleared login data is on
                                // disk before LoginActivity starts.
                                editor.commit();
                                Intent logoutIntent = new Intent(ReferandEarnActivity.this, LoginActivity.class);
                                startActivity(logoutIntent);
                                // finishAffinity closes this task's activities, so back from the
                                // login screen cannot return to a signed-in screen.
                                finishAffinity();
                            }
                        } catch (JSONException e) {
                            progressDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network error or timeout the dialog simply closes; the code stays
                        // null and the text views keep their layout text.
                        progressDialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                String userId = AppUtils.getPref(getApplicationContext(), "user_id");
                String authToken = AppUtils.getPref(getApplicationContext(), "AuthToken");
                params.put("user_id", userId);
                String timeStamp = AppUtils.currentTimestamp();
                params.put("timestamp", timeStamp);
                // The server key is built from the same timestamp sent alongside it, so both
                // values must come from this single currentTimestamp() call.
                String serverKey = AppUtils.buildServerKey(ReferandEarnActivity.this, timeStamp);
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

        // A new request queue is created on each call rather than shared.
        RequestQueue queue = Volley.newRequestQueue(ReferandEarnActivity.this);
        // Allows 50 000 ms per attempt, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);

    }

    /**
     * Declared here but assigned at the start of onCreate, before any listener that uses it is
     * registered.
     */
    AuthCheck adHelper;

    /**
     * When interstitialAd.isLoaded() is true, show() is called and the activity stays open until
     * the listener's onAdClosed() calls finish(). Otherwise the activity finishes immediately.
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

}
