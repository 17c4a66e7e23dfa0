/*
 * Shows the signed-in user's earnings profile and lets them request a payout of part of their
 * wallet balance. On create it wires the views, sets up a banner and an interstitial ad, and posts
 * a profile request whose response fills the statistics and sets walletAmount, minRedeem and
 * maxRedeem. The redeem button runs validateRedeem, which reads the form for the payout method
 * picked in the spinner and calls requestRedeem only if every check passes. Both requests send the
 * same auth fields and handle the same response codes, with 102 clearing saved login data and
 * returning to LoginActivity.
 */
package com.calravel.ActivityNew;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calravel.R;
import com.calravel.Other.LoginActivity;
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

public class MyProfileActivity extends AppCompatActivity {

    ImageView backButton;
    ProgressDialog progressDialog;
    TextView nameText;
    /**
     * Filled from the form inside validateRedeem and read later by requestRedeem's getParams.
     * Fields the chosen method does not read keep their earlier value, and a null one is sent as
     * the text "null" because of the ""+ concatenation.
     */
    String redeemAmount,bankName,accountNumber,ifscCode,accountHolder,paytmNo,operatorName,referralCode,mobileNumber,mobileType;
    LinearLayout redeemTypeLayout,historyLayout,oldPaymentLayout;
    TextView walletText,totalClicksText,totalViewsText,totalInstallsText,mobileValueText,phoneText;
    EditText paytmInput,mobileInput,operatorInput,accountInput,ifscInput,bankInput,holderInput,redeemAmountInput;
    private FrameLayout adLayout;
    Button redeemButton;
    AuthCheck adHelper;
    ArrayList<String>redeemTypes,typeValues;
    TextView todayInstallsText,todayViewsText,todayClicksText,toolTitleText,noteText,selfEarningText,downEarningText;
    /**
     * redeemMethod holds the typeValues entry for the spinner position, "0" to "3". userId and
     * authToken are read from the "My" preferences in initViews.
     */
    String redeemMethod,userId,authToken;
    /**
     * Zero until the profile response is parsed. Until then any positive amount fails the
     * wallet-balance check in validateRedeem.
     */
    double walletAmount;
    Spinner redeemTypeSpinner;
    /**
     * Set from the profile response's "amount" array and zero before it arrives. validateRedeem
     * uses minRedeem and maxRedeem as the allowed range.
     */
    int referralAmount,minRedeem,maxRedeem;
    public InterstitialAd interstitialAd;
    RadioGroup typeGroup;
    RadioButton prepaidButton,postpaidButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        // Created before any ad listener can fire, because both listeners call adHelper.send.
        adHelper=new AuthCheck();
        // Looked up here, outside initViews, but still before loadProfile, whose response shows or
        // hides it.
        oldPaymentLayout=(LinearLayout)findViewById(R.id.lnr_old_payment);
        // initViews must run before loadAds, because loadAds adds the banner to adLayout, which is
        // found in initViews.
        initViews();
        loadAds();
        loadProfile();
    }

    private void loadAds () {
        // Ad unit ids come from the "MyPref" preferences file, which is not the "My" file that
        // holds login data. Either id is null when never stored.
        SharedPreferences pref=getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        String banner=pref.getString("banner",null);
        String fullscreen=pref.getString("fullscreen",null);


        interstitialAd=new InterstitialAd(this);
        // The unit id is set only when one is stored. onResume checks getAdUnitId before loading,
        // so with no id the interstitial is never requested.
        if (fullscreen!=null&&!fullscreen.isEmpty()) {
            interstitialAd.setAdUnitId(fullscreen);
        }
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // onBackPressed shows the loaded interstitial instead of finishing, so closing the
                // ad is what completes the back navigation.
                finish();
            }

            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdLeftApplication() {
                // Called when a tap on the ad takes the user out of the app. The banner listener
                // below makes the same call.
                adHelper.send(MyProfileActivity.this);
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLoaded() {
            }
        });

        AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        // The banner view is always added to the layout, but it requests an ad only when a
        // non-empty unit id exists.
        mAdView.setAdUnitId(banner);
        adLayout.addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        if (banner!=null&&!banner.isEmpty()) {
            mAdView.loadAd(adRequest);
        }
        mAdView.setAdListener(new AdListener() {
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
                adHelper.send(MyProfileActivity.this);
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

    private void validateRedeem() {
        // In each branch the checks run in order, and the first one that fails shows its toast and
        // stops. Amount limits are checked only after the text fields are non-empty. For example,
        // with wallet 250, min 100 and max 500: 300 fails the wallet check, 50 fails the minimum,
        // and 200 passes. An amount equal to maxRedeem is rejected, because the test is >=. The
        // placeholder value "0" matches no branch, so the click does nothing.
        if (redeemMethod.equals("1"))
        {

            paytmNo=paytmInput.getText().toString();
            redeemAmount=redeemAmountInput.getText().toString();

            if (paytmNo.equals("")) {
                Toast.makeText(getApplicationContext(),"Enter paytm no",Toast.LENGTH_LONG).show();
            }
            else if (redeemAmount.equals("")) {
                Toast.makeText(getApplicationContext(),"Enter Redeem amount",Toast.LENGTH_LONG).show();
            }
            else if (Double.parseDouble(redeemAmount)>walletAmount) {
                Toast.makeText(getApplicationContext(),"Enter valid redeem amount",Toast.LENGTH_LONG).show();
            }
            else if (Double.parseDouble(redeemAmount)>=maxRedeem) {
                Toast.makeText(getApplicationContext(),"Enter valid redeem amount",Toast.LENGTH_LONG).show();
            }
            else if (Double.parseDouble(redeemAmount)<minRedeem) {
                Toast.makeText(getApplicationContext(),"Enter valid redeem amount",Toast.LENGTH_LONG).show();
            }
            else
            {
                requestRedeem();
            }
        }
        else if (redeemMethod.equals("2"))
        {
            // Bank payout (method 2) needs five fields. The account number is checked first, then
            // the amount, then the remaining bank details.
            redeemAmount=redeemAmountInput.getText().toString();
            bankName=bankInput.getText().toString();
            ifscCode=ifscInput.getText().toString();
            accountHolder=holderInput.getText().toString();
            accountNumber=accountInput.getText().toString();


            if (accountNumber.equals("")) {
                Toast.makeText(getApplicationContext(),"Enter A/C no",Toast.LENGTH_LONG).show();
            }
            else if (redeemAmount.equals("")) {
                Toast.makeText(getApplicationContext(),"Enter Redeem amount",Toast.LENGTH_LONG).show();
            }
            else if (ifscCode.equals("")) {
                Toast.makeText(getApplicationContext(),"Enter IFSC code",Toast.LENGTH_LONG).show();
            }
            else if (accountHolder.equals("")) {
                Toast.makeText(getApplicationContext(),"Enter account holder name",Toast.LENGTH_LONG).show();
            }
            else if (bankName.equals("")) {
                Toast.makeText(getApplicationContext(),"Enter bank name ",Toast.LENGTH_LONG).show();
            }
            else if (Double.parseDouble(redeemAmount)>walletAmount) {
                Toast.makeText(getApplicationContext(),"Enter valid redeem amount",Toast.LENGTH_LONG).show();
            }
            else if (Double.parseDouble(redeemAmount)>=maxRedeem) {
                Toast.makeText(getApplicationContext(),"Enter valid redeem amount",Toast.LENGTH_LONG).show();
            }
            else if (Double.parseDouble(redeemAmount)<minRedeem) {
                Toast.makeText(getApplicationContext(),"Enter valid redeem amount",Toast.LENGTH_LONG).show();
            }
            else {

                requestRedeem();
            }
        }
        else if (redeemMethod.equals("3"))
        {
            redeemAmount=redeemAmountInput.getText().toString();
            mobileNumber=mobileInput.getText().toString();
            operatorName=operatorInput.getText().toString();

            // Postpaid maps to "2" and prepaid to "1". If neither button is checked, mobileType
            // keeps its previous value, which is null on the first try.
            if (postpaidButton.isChecked()) {
                mobileType="2";
            }
            else if (prepaidButton.isChecked()) {
                mobileType="1";
            }
            if (mobileNumber.equals("")) {
                Toast.makeText(getApplicationContext(),"Enter mobile no",Toast.LENGTH_LONG).show();
            }
            else if (redeemAmount.equals("")) {
                Toast.makeText(getApplicationContext(),"Enter Redeem amount",Toast.LENGTH_LONG).show();
            }
            else if (operatorName.equals("")) {
                Toast.makeText(getApplicationContext(),"Enter operator",Toast.LENGTH_LONG).show();
            }

            else if (Double.parseDouble(redeemAmount)>walletAmount) {
                Toast.makeText(getApplicationContext(),"Enter valid redeem amount",Toast.LENGTH_LONG).show();
            }
            else if (Double.parseDouble(redeemAmount)>=maxRedeem) {
                Toast.makeText(getApplicationContext(),"Enter valid redeem amount",Toast.LENGTH_LONG).show();
            }
            else if (Double.parseDouble(redeemAmount)<minRedeem) {
                Toast.makeText(getApplicationContext(),"Enter valid redeem amount",Toast.LENGTH_LONG).show();
            }
            else {

                requestRedeem();
            }
        }

    }

    private void requestRedeem() {
        // The reply is JSON with "code" and "status". The status text is shown for codes 1, 0, 101
        // and 102. Only code 1, a successful request, closes this screen.
        StringRequest stringRequest=new StringRequest(Request.Method.POST, ApiEndpoints.redeemAmountUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    String code=jsonObject.getString("code");
                    String msg=jsonObject.getString("status");
                    if (code.equals("1"))
                    {
                        Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_LONG).show();
                        finish();
                    }
                    else if (code.equals("0"))
                    {
                        Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_LONG).show();

                    }

                    else if (code.equals("101"))
                    {
                        Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_LONG).show();

                    }

                    else if (code.equals("102"))
                    {
                        Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_LONG).show();
                        // Code 102 clears the whole "My" preferences file, opens LoginActivity,
                        // and calls finishAffinity so the screens below this one in the task are
                        // closed too.
                        SharedPreferences.Editor editText=getSharedPreferences("My",MODE_PRIVATE).edit();
                        editText.clear();
                        editText.commit();
                        startActivity(new Intent(MyProfileActivity.this,LoginActivity.class));
                        finishAffinity();

                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged, so the user sees no message.
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Shows the Volley error message, which can be null for some failures.
                Toast.makeText(getApplicationContext(),error.getMessage(),Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params=new HashMap<String, String>();
                // Every payout field is always sent. The server is left to choose the ones that
                // fit redeem_method_id.
                params.put("redeem_method_id",""+redeemMethod);
                params.put("amount",""+redeemAmount);
                params.put("paytm_no",""+paytmNo);
                params.put("mobile",""+mobileNumber);
                params.put("operator",""+operatorName);
                params.put("bank_name",""+bankName);
                params.put("ifsc",""+ifscCode);
                params.put("ac_number",""+accountNumber);
                params.put("ac_holder_name",""+accountHolder);
                params.put("wallet_amount",""+walletAmount);
                params.put("mobile_type",""+mobileType);

                // The auth values are read when Volley builds the body, not when the request is
                // queued.
                String user_id=AppUtils.getPref(getApplicationContext(),"user_id");
                String lastToken=AppUtils.getPref(getApplicationContext(),"AuthToken");
                params.put("user_id",user_id);
                // The timestamp is read once, and that same value is both sent and passed to
                // buildServerKey, so the key matches the timestamp in the body.
                String timestamp = AppUtils.currentTimestamp();
                params.put("timestamp", timestamp);
                params.put("server_key", AppUtils.buildServerKey(MyProfileActivity.this, timestamp));
                params.put("AuthToken",lastToken);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                // Sent as a header, separate from the per-user AuthToken in the body.
                params.put("Token", ApiEndpoints.apiToken);
                return params;
            }

        };

        // Each call builds its own request queue. The retry policy allows a 50-second timeout and
        // one retry, and the 1.0 backoff multiplier keeps the timeout unchanged on that retry.
        RequestQueue requestQueue=Volley.newRequestQueue(getApplicationContext());
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1,
                1.0F));
        requestQueue.add(stringRequest);
    }

    private void loadProfile() {

        // Uses the same auth parameters and code handling as requestRedeem. Its reply also carries
        // the limits and balance that validateRedeem depends on.
        StringRequest stringRequest=new StringRequest(Request.Method.POST, ApiEndpoints.profileUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    String code=jsonObject.getString("code");
                    String msg=jsonObject.getString("status");
                    // The six counters are set before the code is checked, so they update for any
                    // reply that carries them. A missing key throws JSONException and skips
                    // everything after it.
                    totalClicksText.setText(jsonObject.getString("total_clicks"));
                    totalInstallsText.setText(jsonObject.getString("total_install"));
                    totalViewsText.setText(jsonObject.getString("total_views"));
                    todayClicksText.setText(jsonObject.getString("total_clicks_today"));
                    todayInstallsText.setText(jsonObject.getString("total_install_today"));
                    todayViewsText.setText(jsonObject.getString("total_views_today"));

                    if (code.equals("1"))
                    {
                        JSONArray jsonArray=jsonObject.getJSONArray("list");
                        // Only the first entry of "list" is read, and it supplies the name, phone,
                        // wallet and referral code.
                        JSONObject obj=jsonArray.getJSONObject(0);
                        nameText.setText(obj.getString("name"));
                        phoneText.setText(obj.getString("mobile"));
                        walletText.setText(obj.getString("wallet"));
                        mobileValueText.setText(obj.getString("mobile"));
                        // The wallet string is both shown as text and parsed to a number. A
                        // non-numeric value throws NumberFormatException, which the catch below
                        // handles, leaving the limits unset.
                        walletAmount=Double.parseDouble(obj.getString("wallet"));
                        referralCode=obj.getString("referral_code");
                        downEarningText.setText(jsonObject.getString("down_earning"));

                        String old_payment=jsonObject.getString("old_payment");
                        // The exact text "false" hides the old-payment row. Any other value makes
                        // the row visible and shows that value as text.
                        if(old_payment.equals("false")){
                            oldPaymentLayout.setVisibility(View.GONE);
                        }else {
                            oldPaymentLayout.setVisibility(View.VISIBLE);
                            selfEarningText.setText(old_payment);
                        }

                        JSONArray jsonArray2=jsonObject.getJSONArray("amount");
                        JSONObject obj2=jsonArray2.getJSONObject(0);
                        // The limits come from the first entry of "amount". If min_redeem is 100,
                        // the note shows 100 and validateRedeem rejects amounts below 100.
                        minRedeem=Integer.parseInt(obj2.getString("min_redeem"));
                        String netNoteText="Note  - Minimum reddem amount should be greater than :"+minRedeem+" Rs Then you can redeem.";
                        noteText.setText(netNoteText);
                        maxRedeem=Integer.parseInt(obj2.getString("max_redeem"));
                        referralAmount=Integer.parseInt(obj2.getString("referral_amount"));

                    }
                    else if (code.equals("0"))
                    {
                        Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_LONG).show();

                    }

                    else if (code.equals("101"))
                    {
                        Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_LONG).show();

                    }

                    else if (code.equals("102"))
                    {
                        Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_LONG).show();
                        SharedPreferences.Editor editText=getSharedPreferences("My",MODE_PRIVATE).edit();
                        editText.clear();
                        editText.commit();
                        startActivity(new Intent(MyProfileActivity.this,LoginActivity.class));
                        finishAffinity();

                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only prints an empty line. The wallet and limits stay at zero,
                // so every redeem attempt then fails validation.
                System.out.println();
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> params=new HashMap<String, String>();

                String user_id=AppUtils.getPref(getApplicationContext(),"user_id");
                String lastToken=AppUtils.getPref(getApplicationContext(),"AuthToken");
                params.put("user_id",user_id);
                String timestamp = AppUtils.currentTimestamp();
                params.put("timestamp", timestamp);
                params.put("server_key", AppUtils.buildServerKey(MyProfileActivity.this, timestamp));
                params.put("AuthToken",lastToken);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Token", ApiEndpoints.apiToken);
                return params;
            }

        };

        RequestQueue requestQueue=Volley.newRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1,
                1.0F));
        requestQueue.add(stringRequest);
    }

    private void initViews() {
        // The dialog is dismissed right after setup and never shown anywhere in this class.
        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("Loading");
        backButton=(ImageView)findViewById(R.id.img_back);
        nameText=(TextView)findViewById(R.id.txt_name);
        noteText=(TextView)findViewById(R.id.txttxtNote);
        selfEarningText=(TextView)findViewById(R.id.txt_self_earning);
        downEarningText=(TextView)findViewById(R.id.txt_down_earning);

        progressDialog.dismiss();
        toolTitleText=(TextView)findViewById(R.id.tool_title);
        adLayout=(FrameLayout)findViewById(R.id.frame_ad_layout);
        toolTitleText.setText(getResources().getString(R.string.my_profile));
        toolTitleText.setSelected(true);

        todayClicksText=(TextView)findViewById(R.id.txt_today_click);
        todayViewsText=(TextView)findViewById(R.id.txt_today_view);
        todayInstallsText=(TextView)findViewById(R.id.txt_today_install);

        historyLayout=(LinearLayout)findViewById(R.id.lnr_history);
        redeemTypeLayout=(LinearLayout)findViewById(R.id.lnr_redeem_type);
        phoneText=(TextView)findViewById(R.id.txt_phone);
        redeemAmountInput=(EditText)findViewById(R.id.edt_redeem_amount);
        walletText=(TextView)findViewById(R.id.txt_Amount_value);
        mobileValueText=(TextView)findViewById(R.id.txt_mobile_value);
        totalClicksText=(TextView)findViewById(R.id.txt_total_clicks);
        totalInstallsText=(TextView)findViewById(R.id.txt_total_install);
        totalViewsText=(TextView)findViewById(R.id.txt_total_view);

        paytmInput=(EditText)findViewById(R.id.edt_paytm_no);
        mobileInput=(EditText)findViewById(R.id.edt_mobile_number);
        operatorInput=(EditText)findViewById(R.id.edt_operator_name);
        accountInput=(EditText)findViewById(R.id.edt_ac_no);
        ifscInput=(EditText)findViewById(R.id.edt_ifsc_code);
        bankInput=(EditText)findViewById(R.id.edt_bank_name);
        holderInput=(EditText)findViewById(R.id.edt_ac_holder_name);
        redeemButton=(Button)findViewById(R.id.btn_redeem_amount);

        typeGroup=(RadioGroup)findViewById(R.id.rg_type);
        postpaidButton=(RadioButton)findViewById(R.id.radiobuttonp_postpaid);
        prepaidButton=(RadioButton)findViewById(R.id.radiobuttonp_prepaid);


        // These values are read into fields, but both requests read user_id and AuthToken again
        // through AppUtils.getPref.
        SharedPreferences pref=getSharedPreferences("My", Context.MODE_PRIVATE);
        userId=pref.getString("user_id","");
        authToken=pref.getString("AuthToken","");

        redeemTypes=new ArrayList<>();
        typeValues=new ArrayList<>();

        // redeemTypes and typeValues are parallel lists, so a spinner position indexes both.
        // Picking "Bank" at position 2 sets redeemMethod to "2", which selects the bank branch in
        // validateRedeem.
        redeemTypes.add("Please select type");
        redeemTypes.add("Paytm");
        redeemTypes.add("Bank");
        redeemTypes.add("Mobile Recharge");

        typeValues.add("0");
        typeValues.add("1");
        typeValues.add("2");
        typeValues.add("3");

        redeemTypeSpinner=(Spinner)findViewById(R.id.spin_reddem_type);
        redeemTypeSpinner.setAdapter(new ArrayAdapter<>(this, R.layout.list_item, R.id.product_name, redeemTypes));
        redeemTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // The Spinner reports its initial selection too, so redeemMethod becomes "0" once
                // the spinner has laid out.
                redeemMethod = typeValues.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        redeemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless validation passes. requestRedeem is reached only through
                // this check.
                validateRedeem();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // If the interstitial is loaded, it is shown and the activity finishes later, in
        // onAdClosed. Otherwise the activity finishes at once.
        if (interstitialAd!=null) {

            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
            else {
                finish();
            }
        }
        else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new interstitial load starts on every resume, including the first after onCreate. This
        // requires that a unit id was set in loadAds.
        if (interstitialAd!=null && interstitialAd.getAdUnitId()!=null) {
            AdRequest adRequest=new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }

}
