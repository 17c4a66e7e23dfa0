/*
 * Shows the signed-in user's earnings screen. onCreate binds the views, posts a profile request
 * and sets up a banner ad and an interstitial ad whose unit ids come from the "MyPref"
 * preferences. The response fills the click, install and view counters, the wallet and the redeem
 * limits; for code "102" it instead clears the "My" preferences and returns to login. Back presses
 * go through closeScreen, which shows a loaded interstitial and finishes when it closes, and
 * onResume requests a fresh interstitial each time. initViews must run before fetchEarningData and
 * setupBannerAd, because both use the views it binds, adLayout above all.
 */
package com.calravel.ActivityNew;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * walletBalance, the three redeem limits and referralCode are set only by a code "1" response.
 * Until one arrives they keep their defaults of 0, 0.0 or null.
 */
public class MyEarningActivity extends AppCompatActivity {
    EditText paytmNumberInput, mobileNumberInput, operatorNameInput, accountNumberInput, ifscCodeInput, bankNameInput, accountHolderInput, redeemAmountInput;
    LinearLayout oldPaymentLayout;
    TextView nameText, phoneText, amountText, mobileText, todayClicksText, todayViewsText, todayInstallsText, totalClicksText, totalInstallsText, totalViewsText, selfEarningText, downEarningText;
    TextView toolTitleText, noteText;
    /**
     * Parsed with Double.parseDouble from the profile's "wallet" string, so "12.50" becomes 12.5.
     */
    double walletBalance;
    /**
     * Integers read from the first object of the response's "amount" array.
     */
    int minRedeem, maxRedeem, referralAmount;
    LinearLayout historyLayout, redeemTypeLayout;
    RadioGroup typeRadioGroup;
    RadioButton prepaidRadio, postpaidRadio;
    Spinner redeemTypeSpinner;
    /**
     * Parallel lists in which the label at index i pairs with the value at index i. For example,
     * "Paytm" at index 2 pairs with "2".
     */
    ArrayList<String> redeemTypeLabels, redeemTypeValues;
    Button redeemButton;
    ImageView backButton;
    ProgressDialog progressDialog;
    /**
     * userId and authToken are read from the "My" preferences in initViews and default to empty
     * strings. The profile request reads its own copies through AppUtils.getPref.
     */
    String referralCode, userId, authToken;
    /**
     * Receives this activity when either ad reports that the user left the app.
     */
    AuthCheck adNavigator;

    /**
     * Bound in initViews. setupBannerAd adds the banner view into it, so it must not run before
     * initViews.
     */
    private FrameLayout adLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_earning);
        oldPaymentLayout = (LinearLayout) findViewById(R.id.lnr_old_payment);
        adNavigator = new AuthCheck();
        initViews();
        fetchEarningData();
        setupBannerAd();

        // Created after setupBannerAd. The unit id is set only when the "fullscreen" preference is
        // present and non-empty, and requestAd checks getAdUnitId before it loads anything.
        interstitialAd = new InterstitialAd(this);

        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("MyPref", 0); // 0 - for private mode

        String banner_id = sharedPreferences.getString("banner", null);
        String full_screen_id = sharedPreferences.getString("fullscreen", null);
        if (full_screen_id != null && !full_screen_id.isEmpty()) {
            interstitialAd.setAdUnitId(full_screen_id);
        }

        // The listener ties the interstitial into back navigation: closing the ad finishes the
        // activity, and leaving the app through it is forwarded to adNavigator.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdLeftApplication() {
                adNavigator.send(MyEarningActivity.this);

            }

            @Override
            public void onAdClosed() {
                // The interstitial is shown only from closeScreen, so closing it completes the
                // back press that was delayed.
                finish();
            }

            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdOpened() {
            }
        });

    }

    /**
     * Called from onResume, so a new interstitial is requested each time the screen comes back to
     * the foreground.
     */
    private void requestAd() {
        if (interstitialAd != null && interstitialAd.getAdUnitId() != null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);

        }
    }

    /**
     * Declared after the methods that use it. Java resolves fields anywhere in the class body, so
     * the order has no effect.
     */
    public InterstitialAd interstitialAd;

    @Override
    public void onBackPressed() {
        // Both the system back key and the toolbar back image, through its click listener, end up
        // in closeScreen.
        closeScreen();
    }

    /**
     * Ends with interstitialAd.show() when isLoaded() returns true. Otherwise, or when
     * interstitialAd is null, it ends with finish().
     */
    private void closeScreen() {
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
     * Creates a SMART_BANNER AdView and always adds it to adLayout, but requests an ad only when
     * the "banner" preference is present and non-empty.
     */
    private void setupBannerAd() {
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("MyPref", 0); // 0 - for private mode
        String banner_id = sharedPreferences.getString("banner", null);
        String full_screen_id = sharedPreferences.getString("fullscreen", null);
        String test_banner_id = sharedPreferences.getString("ad_unit_id_test", null);
        String test_interstetial_id = sharedPreferences.getString("admob_app_id_test", null);
        final AdView mAdView = new AdView(MyEarningActivity.this);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(banner_id);
        adLayout.addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // With a missing or empty id, the view stays in the layout but no request is made, so no
        // ad appears in it.
        if (banner_id != null && !banner_id.isEmpty()) {
            mAdView.loadAd(adRequest);
        }
        adLayout.setOnClickListener(null);
        mAdView.setAdListener(null);
        // Apart from the super calls, onAdLeftApplication is the only callback with behaviour of
        // its own.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                adNavigator.send(MyEarningActivity.this);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }


    /**
     * Posts to profileUrl with user_id, timestamp, server_key and AuthToken as form parameters and
     * a Token header. Volley delivers the response to the listener on the main thread.
     */
    private void fetchEarningData() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiEndpoints.profileUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject result = new JSONObject(response);

                    String code = result.getString("code");
                    String status = result.getString("status");

                    // The six counters are read before the code is checked. If any of these keys
                    // is missing, getString throws and every code branch is skipped, including the
                    // toast for codes "0", "101" and "102".
                    totalClicksText.setText(result.getString("total_clicks"));
                    totalInstallsText.setText(result.getString("total_install"));
                    totalViewsText.setText(result.getString("total_views"));

                    todayClicksText.setText(result.getString("total_clicks_today"));
                    todayInstallsText.setText(result.getString("total_install_today"));
                    todayViewsText.setText(result.getString("total_views_today"));


                    // Code "1" means success, and the first element of "list" holds the profile.
                    if (code.equals("1")) {
                        JSONArray jsonArray = result.getJSONArray("list");
                        // An empty "list" throws JSONException here, which leaves the counters set
                        // and the wallet and limits at their earlier values.
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        nameText.setText(jsonObject.getString("name"));
                        phoneText.setText(jsonObject.getString("mobile"));
                        amountText.setText(jsonObject.getString("wallet"));


                        String old_payment = result.getString("old_payment");
                        // Only the exact string "false" hides the old-payment row. Any other
                        // value, such as "120", is shown as text in selfEarningText.
                        if (old_payment.equals("false")) {
                            oldPaymentLayout.setVisibility(View.GONE);

                        } else {
                            oldPaymentLayout.setVisibility(View.VISIBLE);
                            selfEarningText.setText(old_payment);
                        }


                        mobileText.setText(jsonObject.getString("mobile"));
                        // A wallet value that is not a number throws NumberFormatException. The
                        // catch below handles it, so the fields after this line are not assigned.
                        walletBalance = Double.parseDouble(jsonObject.getString("wallet"));
                        referralCode = jsonObject.getString("referral_code");
                        JSONArray jsonArray1 = result.getJSONArray("amount");
                        JSONObject jsonObject1 = jsonArray1.getJSONObject(0);
                        // min_redeem, max_redeem and referral_amount must be plain integer
                        // strings: "50" parses, while "50.5" throws NumberFormatException, which
                        // is printed like a JSONException. The note text is set before max_redeem
                        // is parsed, so it is already shown if that parse fails.
                        minRedeem = Integer.parseInt(jsonObject1.getString("min_redeem"));
                        // With minRedeem 50 this reads "Note  - Minimum reddem amount should be
                        // greater than :50 Rs Then you can redeem."
                        String note = "Note  - Minimum reddem amount should be greater than :" + minRedeem + " Rs " + "Then you can redeem.";
                        noteText.setText(note);
                        maxRedeem = Integer.parseInt(jsonObject1.getString("max_redeem"));
                        referralAmount = Integer.parseInt(jsonObject1.getString("referral_amount"));

                    } else if (code.equals("0")) {
                        // Codes "0" and "101" only show the server's status text.
                        Toast.makeText(getApplicationContext(), status, Toast.LENGTH_LONG).show();

                    } else if (code.equals("101")) {
                        Toast.makeText(getApplicationContext(), status, Toast.LENGTH_LONG).show();

                    } else if (code.equals("102")) {
                        Toast.makeText(getApplicationContext(), status,
                                Toast.LENGTH_LONG).show();

                        // clear the stored login and return to the login screen
                        SharedPreferences settings = getSharedPreferences("My", 0);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.clear();
                        editor.commit();
                        startActivity(new Intent(MyEarningActivity.this, LoginActivity.class));
                        // finishAffinity closes this activity and the ones below it in the task,
                        // so pressing back on the login screen does not return here.
                        finishAffinity();

                    }

                } catch (JSONException | NumberFormatException e) {
                    // Both kinds of failure are only logged. Whatever views and fields were set
                    // before the failing line keep their new values.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or server error only prints an empty line, and the screen shows
                // nothing.
                System.out.println();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Built when Volley sends the request, so the timestamp is taken at send time.
                Map<String, String> params = new HashMap<String, String>();
                final String user_id = AppUtils.getPref(getApplicationContext(), "user_id");
                final String authtoken = AppUtils.getPref(getApplicationContext(), "AuthToken");

                params.put("user_id", user_id);

                final String currentTimestamp = AppUtils.currentTimestamp();

                params.put("timestamp", currentTimestamp);

                // server_key is derived from the same timestamp that is sent, so the two values
                // always match.
                params.put("server_key", AppUtils.buildServerKey(MyEarningActivity.this, currentTimestamp));
                params.put("AuthToken", authtoken);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                // The fixed API token travels as a header, while the user's AuthToken travels as a
                // form parameter.
                headers.put("Token", ApiEndpoints.apiToken);
                return headers;
            }
        };
        // A new RequestQueue is created on each call, and this method is called once, from
        // onCreate.
        RequestQueue stringRequest1 = Volley.newRequestQueue(MyEarningActivity.this);
        // Allows 50000 ms per attempt, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest1.add(stringRequest);

    }


    /**
     * Binds every view and builds the redeem type lists, and must run before any code that touches
     * these fields.
     */
    private void initViews() {
        progressDialog = new ProgressDialog(MyEarningActivity.this);
        progressDialog.setMessage("Loading");
        backButton = (ImageView) findViewById(R.id.img_back);
        nameText = (TextView) findViewById(R.id.txt_name);
        noteText = (TextView) findViewById(R.id.txttxtNote);

        todayClicksText = (TextView) findViewById(R.id.txt_today_click);
        todayViewsText = (TextView) findViewById(R.id.txt_today_view);
        todayInstallsText = (TextView) findViewById(R.id.txt_today_install);

        selfEarningText = (TextView) findViewById(R.id.txt_self_earning);
        downEarningText = (TextView) findViewById(R.id.txt_down_earning);

        historyLayout = (LinearLayout) findViewById(R.id.lnr_history);
        redeemTypeLayout = (LinearLayout) findViewById(R.id.lnr_redeem_type);

        phoneText = (TextView) findViewById(R.id.txt_phone);
        redeemAmountInput = (EditText) findViewById(R.id.edt_redeem_amount);
        amountText = (TextView) findViewById(R.id.txt_Amount_value);
        mobileText = (TextView) findViewById(R.id.txt_mobile_value);
        totalClicksText = (TextView) findViewById(R.id.txt_total_clicks);
        totalInstallsText = (TextView) findViewById(R.id.txt_total_install);
        totalViewsText = (TextView) findViewById(R.id.txt_total_view);

        paytmNumberInput = (EditText) findViewById(R.id.edt_paytm_no);
        mobileNumberInput = (EditText) findViewById(R.id.edt_mobile_number);
        operatorNameInput = (EditText) findViewById(R.id.edt_operator_name);

        accountNumberInput = (EditText) findViewById(R.id.edt_ac_no);
        ifscCodeInput = (EditText) findViewById(R.id.edt_ifsc_code);
        bankNameInput = (EditText) findViewById(R.id.edt_bank_name);
        accountHolderInput = (EditText) findViewById(R.id.edt_ac_holder_name);

        redeemButton = (Button) findViewById(R.id.btn_redeem_amount);
        typeRadioGroup = (RadioGroup) findViewById(R.id.rg_type);

        postpaidRadio = (RadioButton) findViewById(R.id.radiobuttonp_postpaid);
        prepaidRadio = (RadioButton) findViewById(R.id.radiobuttonp_prepaid);

        // The same "My" file that a code "102" response clears.
        SharedPreferences sharedPreferences = getSharedPreferences("My", Context.MODE_PRIVATE);

        userId = sharedPreferences.getString("user_id", "");
        authToken = sharedPreferences.getString("AuthToken", "");


        redeemTypeLabels = new ArrayList<>();
        redeemTypeValues = new ArrayList<>();

        // Index 0 is the placeholder "Please select type", which pairs with value "0". The real
        // types use "1" to "3".
        redeemTypeLabels.add("Please select type");
        redeemTypeLabels.add("Bank");
        redeemTypeLabels.add("Paytm");
        redeemTypeLabels.add("Mobile Recharge");

        redeemTypeValues.add("0");
        redeemTypeValues.add("1");
        redeemTypeValues.add("2");
        redeemTypeValues.add("3");

        redeemTypeSpinner = (Spinner) findViewById(R.id.spin_reddem_type);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        progressDialog.dismiss();
        toolTitleText = (TextView) findViewById(R.id.tool_title);
        adLayout = (FrameLayout) findViewById(R.id.frame_ad_layout);

        toolTitleText.setText(getResources().getString(R.string.my_earning));
        toolTitleText.setSelected(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestAd();
    }

}
