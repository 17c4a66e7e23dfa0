/*
 * Shows the terms and conditions as HTML in a WebView, fetched with a POST to the terms endpoint,
 * under a toolbar titled from R.string.terms. The request sends no body parameters or extra
 * headers, and it reads the HTML from the first object of the reply's "list" array. Ads work as on
 * the referral screen: the interstitial is requested on each resume, shown on system back if
 * loaded, and finishes the activity when it closes. The toolbar arrow calls finish() directly, so
 * it bypasses the interstitial.
 */
package com.calravel.ActivityNew;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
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
import com.calravel.R;
import com.calravel.util.ApiEndpoints;
import com.calravel.util.AuthCheck;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONException;
import org.json.JSONObject;

public class TermsAndCondition extends AppCompatActivity {
    ProgressDialog progressDialog;
    WebView aboutWebView;
    ImageView imgBack;
    TextView toolTitle;


    /**
     * Created in onCreate after loadTerms is queued; the response arrives asynchronously, so this
     * order does not affect the request.
     */
    public InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        adHelper = new AuthCheck();

        getLayoutInflater();


        SharedPreferences sharedPreferences1 = getApplicationContext().getSharedPreferences
                ("MyPref",
                        Context.MODE_PRIVATE);
        sharedPreferences1.getString
                ("banner", null);
        String fullscreenAdUnitId = sharedPreferences1.getString
                ("fullscreen", null);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading");
        progressDialog.dismiss();
        imgBack = (ImageView) findViewById(R.id.img_back);
        toolTitle = (TextView) findViewById(R.id.tool_title);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes at once, unlike system back, which may show the interstitial first.
                finish();
            }
        });

        toolTitle.setText(getResources().getString(R.string.terms));
        aboutWebView = (WebView) findViewById(R.id.about_us);
        loadTerms();


        interstitialAd = new InterstitialAd(this);
        // When no "fullscreen" id is stored the unit id stays unset, and onResume then skips
        // loading.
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
                // Leaving the app through the interstitial is reported through adHelper.send with
                // this activity.
                adHelper.send(TermsAndCondition.this);
            }

            @Override
            public void onAdClosed() {
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (interstitialAd != null && interstitialAd.getAdUnitId() != null) {
            // Requested on every resume, so a fresh ad replaces one already shown or expired.
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Fills the WebView from the server's reply; failures only show a toast or print a stack
     * trace, so the WebView stays empty.
     */
    private void loadTerms() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiEndpoints.termsUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // Only the first element of "list" is read; an empty array or a
                            // missing "term_condition" throws JSONException and nothing is loaded.
                            JSONObject jsonObject1 = jsonObject.getJSONArray("list").getJSONObject
                                    (0);
                            String about = jsonObject1.getString("term_condition");
                            // The value is treated as a full HTML document and decoded as UTF-8.
                            aboutWebView.loadData(about, "text/html", "utf-8");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Shown for any Volley error, including a timeout after the 50-second
                        // limit set below.
                        Toast.makeText(getApplicationContext(),
                                "Please Connect to the Internet And Try Again..", Toast.LENGTH_SHORT).show();
                    }
                });

        RequestQueue queue = Volley.newRequestQueue(TermsAndCondition.this);
        // Same 50 000 ms timeout and default retry settings as the referral request.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);

    }


    /**
     * Assigned at the top of onCreate, before the interstitial listener that calls it is
     * registered.
     */
    AuthCheck adHelper;

    /**
     * When interstitialAd.isLoaded() is true, show() is called and the listener's onAdClosed()
     * finishes the activity later. Otherwise the activity finishes immediately.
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
