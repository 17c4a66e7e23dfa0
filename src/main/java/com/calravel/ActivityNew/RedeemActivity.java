/*
 * Lets a signed-in user cash out their wallet balance through a method picked from a server list,
 * and shows their earlier payout requests, with banner, interstitial and rewarded ads around the
 * screen. onCreate sets up the ad objects and calls initViews, then loadWalletInfo starts a chain:
 * its success handler stores the wallet and the min/max limits, then calls loadRedeemMethods
 * (which fills the spinner and decides which inputs to show) and loadDescription.
 * submitRedeemRequest copies the visible inputs into fields, checks them, and calls
 * uploadRedeemRequest; its getParams reads those fields plus the image text that onActivityResult
 * prepared from a camera or gallery result. Every request posts user_id, AuthToken, timestamp and
 * server_key with a Token header. A response code of "102" ends the session: the loaders clear the
 * "My" preferences and open LoginActivity, and the upload calls AppUtils.logout.
 */
package com.calravel.ActivityNew;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.calravel.Other.LoginActivity;
import com.calravel.R;
import com.calravel.adapter.PayoutCardAdapter;
import com.calravel.model.CredentialRecord;
import com.calravel.model.KeyValueRecord;
import com.calravel.model.ProfileRecord;
import com.calravel.util.ApiEndpoints;
import com.calravel.util.AppUtils;
import com.calravel.util.AuthCheck;
import com.squareup.picasso.Picasso;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form state lives in fields shared across callbacks: the submit path writes the String fields,
 * and the upload request's getParams reads them later, when Volley builds the request body.
 */
public class RedeemActivity extends AppCompatActivity{

    /**
     * Created in initViews and replaced by a new instance in uploadRedeemRequest. The loaders show
     * and dismiss whichever instance the field holds at that moment.
     */
    ProgressDialog progressDialog;
    ImageView backImage;
    TextView toolbarTitle;
    /**
     * Filled from the "My" preferences in initViews, with "" as the default. The request bodies
     * fetch user_id and AuthToken again through AppUtils.getPref.
     */
    String userId,authToken;
    Button redeemTabButton,historyTabButton;
    ListView historyList;
    LinearLayout redeemRequestLayout;
    LinearLayout redeemTypeLayout;
    EditText redeemAmountInput;
    EditText paytmInput;
    EditText mobileInput;
    EditText operatorInput;
    EditText accountNumberInput;
    EditText ifscInput;
    EditText bankNameInput;
    EditText holderNameInput;
    RadioButton postpaidButton,prepaidButton;
    RadioGroup typeGroup;
    /**
     * Parsed from the profile's "wallet" string and 0.0 until that response arrives. It is both
     * the upper bound in the amount checks and the wallet_amount value sent with a payout.
     */
    double walletAmount;
    /**
     * Parsed from the first entry of the profile's "amount" array, and 0 until then. An amount
     * passes when min <= amount < max: with min 10 and max 500, 10 and 499 pass, while 9 and 500
     * are rejected.
     */
    int minRedeemAmount,maxRedeemAmount;
    int referralAmount;
    Button submitButton;
    /**
     * redeemMethodId is set by the spinner listener. The other Strings stay null until a submit
     * branch assigns them, and each keeps its value across attempts, even after the user switches
     * to another method.
     */
    String redeemMethodId,redeemAmount,paytmNumber,mobileNumber,operatorName,bankName,ifscCode,accountHolderName,accountNumber,mobileType;
    TextView noteText;
    /**
     * Parallel lists: the spinner row at position i shows methodNames.get(i), and its id is
     * methodIds.get(i). Index 0 is a placeholder whose id is "0".
     */
    ArrayList<String> methodNames;
    ArrayList<String> methodIds;
    Spinner redeemTypeSpinner;
    public String storageDir;
    /**
     * One instance is shared by the back button and both tab buttons, and each of those paths
     * installs its own listener before or after showing it.
     */
    public InterstitialAd interstitialAd;
    /**
     * Keeps the onCreate listener, whose onAdClosed finishes the screen, so that onBackPressed can
     * reinstall it after showInterstitialAd has replaced it.
     */
    AdListener closingAdListener;
    /**
     * Rebuilt from scratch on each successful history response and handed to a new
     * PayoutCardAdapter.
     */
    ArrayList<ProfileRecord> redeemRequests;
    AuthCheck adHelper;
    /**
     * Obtained once in onCreate. loadBannerAd requests content for it on every onResume, and
     * showInterstitialAd shows it only when isLoaded() is true.
     */
    RewardedVideoAd rewardedAd ;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem);

        adHelper = new AuthCheck();
        LayoutInflater inflater;

        inflater = getLayoutInflater();
        // The toast view is inflated against the activity's own toast_layout_root view when one
        // exists, and it is kept in the toastLayout field.
        toastLayout = inflater.inflate(R.layout.toast_layout_root,
                (ViewGroup) findViewById(R.id.toast_layout_root));
        TextView text = (TextView) toastLayout.findViewById(R.id.text);
        text.setText("Ads पर क्लिक करें और 30 सेकंड तक प्रतीक्षा करें");

        // Ad ids come from the "MyPref" preferences and are null when a key is missing. The checks
        // below treat null and "" the same way, by skipping the id.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", 0);
        bannerAdUnitId=pref.getString("banner", null);
        fullscreenAdUnitId=pref.getString("fullscreen", null);
        adUnitIdTest=pref.getString("ad_unit_id_test", null);
        admobAppIdTest=pref.getString("admob_app_id_test", null);
        // Created before initViews, because the tab listeners set up there call
        // showInterstitialAd, which dereferences this field.
        interstitialAd=new InterstitialAd(this);

        // The app id passed here is the value read from "ad_unit_id_test" sibling key
        // "admob_app_id_test"; a missing key passes null.
        MobileAds.initialize(getApplicationContext(), admobAppIdTest);
        rewardedAd = MobileAds.getRewardedVideoAdInstance(this);

        // With no unit id set, getAdUnitId() stays null, and loadBannerAd then skips loading the
        // interstitial. isLoaded() therefore stays false, and the back button falls through to
        // finish().
        if (fullscreenAdUnitId != null && !fullscreenAdUnitId.isEmpty()){
            interstitialAd.setAdUnitId(fullscreenAdUnitId);
        }
        // The assignment inside the call stores the same listener object in closingAdListener, so
        // onBackPressed can reinstall it later.
        interstitialAd.setAdListener(closingAdListener = new AdListener() {
            public void onAdLoaded() {
            }

            public void onAdFailedToLoad(int n) {
            }

            public void onAdOpened() {
            }

            // Reached when a tap on the interstitial opens another app. The same adHelper.send
            // call appears in the banner and rewarded listeners.
            public void onAdLeftApplication() {
                adHelper.send(RedeemActivity.this);

            }

            // Closes the screen, so after this interstitial's onAdClosed() the activity ends.
            public void onAdClosed() {
                finish();

            }
        });


        // initViews assigns submitButton and progressDialog, and it reads bannerAdUnitId, which
        // was set above. It must therefore run after the preference reads and before the next
        // lines use those views.
        initViews();
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRedeemRequest();
            }
        });
        if(progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }
        // Starts the network chain. The method list and the description are requested only after
        // this profile response succeeds.
        loadWalletInfo();
    }


    /**
     * Branches on the id chosen in the spinner. Within a branch, the first empty field gets its
     * own toast and stops the check, then the amount is checked against wallet, max and min, in
     * that order, and only a fully passing input reaches uploadRedeemRequest. An id of "0", or any
     * id outside "1" to "4", matches no branch, and the tap does nothing.
     */
    private void submitRedeemRequest() {
        // imageFile is assigned in onActivityResult after a camera or gallery result, and this
        // takes its text form.
        String videoValue=String.valueOf(imageFile);

        // Method "1" reads only the amount and the paytm number. bankName, ifscCode and the other
        // fields keep whatever earlier attempts stored, and getParams sends them along.
        if (redeemMethodId.equals("1")){
            paytmNumber=paytmInput.getText().toString();
            redeemAmount=redeemAmountInput.getText().toString();
            if (paytmNumber.equals("")){
                Toast.makeText(getApplicationContext(),"Enter paytm no",Toast.LENGTH_LONG).show();
            }
            else if (redeemAmount.equals(""))
            {
                Toast.makeText(getApplicationContext(),"Enter Redeem amount",Toast.LENGTH_LONG).show();

            }
            else if (videoValue == null)
            {
                Toast.makeText(getApplicationContext(),"Please complete task and attached image",Toast.LENGTH_LONG).show();
            }
            else
            {

                // The amount field takes digits only; parsed as a double, an over-long number
                // is simply above the wallet.
                double redeemAmountValue=Double.parseDouble(redeemAmount);
                // Compared as doubles, so a wallet of 120.75 allows 120
                // but not 121.
                if (redeemAmountValue > walletAmount){
                    Toast.makeText(getApplicationContext(),"Enter valid redeem amount",Toast.LENGTH_LONG).show();
                }
                else if (redeemAmountValue >= maxRedeemAmount){
                    Toast.makeText(getApplicationContext(),"Enter valid redeem amount",Toast.LENGTH_LONG).show();

                }
                else if (redeemAmountValue < minRedeemAmount){
                    Toast.makeText(getApplicationContext(),"Enter valid redeem amount",Toast.LENGTH_LONG).show();

                }
                else
                {
                    // The fields assigned at the top of this branch are what getParams will send.
                    uploadRedeemRequest();
                }
            }
        }
        else if ((redeemMethodId.equals("2"))){
            redeemAmount=redeemAmountInput.getText().toString();
            bankName=bankNameInput.getText().toString();
            ifscCode=ifscInput.getText().toString();
            accountHolderName=holderNameInput.getText().toString();
            accountNumber=accountNumberInput.getText().toString();
            if (accountNumber.equals("")){
                Toast.makeText(getApplicationContext(),"Enter A/C no",Toast.LENGTH_LONG).show();
            }
            else if (redeemAmount.equals(""))
            {
                Toast.makeText(getApplicationContext(),"Enter Redeem amount",Toast.LENGTH_LONG).show();

            }
            else if (ifscCode.equals(""))
            {
                Toast.makeText(getApplicationContext(),"Enter IFSC code",Toast.LENGTH_LONG).show();

            }
            else if (accountHolderName.equals(""))
            {
                Toast.makeText(getApplicationContext(),"Enter account holder name",Toast.LENGTH_LONG).show();

            }
            else if (bankName.equals(""))
            {
                Toast.makeText(getApplicationContext(),"Enter bank name ",Toast.LENGTH_LONG).show();
            }
            else if (videoValue == null)
            {
                Toast.makeText(getApplicationContext(),"Please complete task and attached image",Toast.LENGTH_LONG).show();
            }
            else
            {
                // Applies the same three amount checks as method "1". A text like "12a" cannot
                // come from a numeric field, but any non-number here would make parseDouble throw,
                // and nothing in this method catches it.
                double redeemAmountValue=Double.parseDouble(redeemAmount);
                if (redeemAmountValue > walletAmount){
                    Toast.makeText(getApplicationContext(),"Enter valid redeem amount",Toast.LENGTH_LONG).show();
                }
                else if (redeemAmountValue >= maxRedeemAmount){
                    Toast.makeText(getApplicationContext(),"Enter valid redeem amount",Toast.LENGTH_LONG).show();

                }
                else if (redeemAmountValue < minRedeemAmount){
                    Toast.makeText(getApplicationContext(),"Enter valid redeem amount",Toast.LENGTH_LONG).show();

                }
                else
                {
                    uploadRedeemRequest();
                }


            }



        }
        else if (redeemMethodId.equals("3")){
            redeemAmount=redeemAmountInput.getText().toString();
            mobileNumber=mobileInput.getText().toString();
            operatorName=operatorInput.getText().toString();

            // Postpaid maps to "2" and prepaid to "1". With neither radio checked, mobileType
            // keeps its previous value, which is null on a first attempt and is then sent as the
            // text "null".
            if (postpaidButton.isChecked()){
                mobileType="2";
            }
            else if (prepaidButton.isChecked()){
                mobileType="1";
            }
            if (mobileNumber.equals("")){
                Toast.makeText(getApplicationContext(),"Enter mobile no",Toast.LENGTH_LONG).show();
            }
            else if (redeemAmount.equals(""))
            {
                Toast.makeText(getApplicationContext(),"Enter Redeem amount",Toast.LENGTH_LONG).show();

            }

            else if (operatorName.equals(""))
            {
                Toast.makeText(getApplicationContext(),"Enter operator",Toast.LENGTH_LONG).show();
            }
            else if (videoValue == null)
            {
                Toast.makeText(getApplicationContext(),"Please complete task and attached image",Toast.LENGTH_LONG).show();
            }
            else
            {
                double redeemAmountValue=Double.parseDouble(redeemAmount);
                if (redeemAmountValue > walletAmount){
                    Toast.makeText(getApplicationContext(),"Enter valid redeem amount",Toast.LENGTH_LONG).show();
                }
                else if (redeemAmountValue >= maxRedeemAmount){
                    Toast.makeText(getApplicationContext(),"Enter valid redeem amount",Toast.LENGTH_LONG).show();

                }
                else if (redeemAmountValue < minRedeemAmount){
                    Toast.makeText(getApplicationContext(),"Enter valid redeem amount",Toast.LENGTH_LONG).show();

                }
                else
                {
                    uploadRedeemRequest();
                }


            }


        }
        else if (redeemMethodId.equals("4")){
            redeemAmount=redeemAmountInput.getText().toString();
            mobileNumber=mobileInput.getText().toString();
            operatorName=operatorInput.getText().toString();

            if (postpaidButton.isChecked()){
                mobileType="2";
            }
            else if (prepaidButton.isChecked()){
                mobileType="1";
            }
            if (mobileNumber.equals("")){
                Toast.makeText(getApplicationContext(),"Enter mobile no",Toast.LENGTH_LONG).show();
            }
            else if (redeemAmount.equals(""))
            {
                Toast.makeText(getApplicationContext(),"Enter Redeem amount",Toast.LENGTH_LONG).show();

            }

            else if (operatorName.equals(""))
            {
                Toast.makeText(getApplicationContext(),"Enter operator",Toast.LENGTH_LONG).show();
            }
            else if (videoValue == null)
            {
                Toast.makeText(getApplicationContext(),"Please complete task and attached image",Toast.LENGTH_LONG).show();
            }
            else
            {
                double redeemAmountValue=Double.parseDouble(redeemAmount);
                if (redeemAmountValue > walletAmount){
                    Toast.makeText(getApplicationContext(),"Enter valid redeem amount",Toast.LENGTH_LONG).show();
                }
                else if (redeemAmountValue >= maxRedeemAmount){
                    Toast.makeText(getApplicationContext(),"Enter valid redeem amount",Toast.LENGTH_LONG).show();

                }
                else if (redeemAmountValue < minRedeemAmount){
                    Toast.makeText(getApplicationContext(),"Enter valid redeem amount",Toast.LENGTH_LONG).show();

                }
                else
                {
                    uploadRedeemRequest();
                }


            }


        }
    }

    /**
     * Resets the spinner lists to a single placeholder, then posts for the server's method list,
     * and builds the spinner adapter only when the code is "1". The selection listener below is
     * attached right away, before the response arrives, and only when the wallet has reached the
     * minimum.
     */
    private void loadRedeemMethods() {

        // Drops the four default entries that initViews added, so the spinner shows only the
        // placeholder plus the server's methods.
        methodNames.clear();
        methodIds.clear();
        methodNames.add("Select Redeem Type");
        methodIds.add("0");



        // Expects JSON of the form {code, status, list:[{method, id}, ...]}. A missing key throws
        // JSONException, which is only printed, and the spinner then keeps no adapter.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiEndpoints.redeemMethodsUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            String code=jsonObject.getString("code");
                            String message=jsonObject.getString("status");
                            // Any code other than "1", "0", "101" or "102" is silently ignored.
                            if (code.equals("1")){
                                JSONArray dateArray=jsonObject.getJSONArray("list");
                                for (int i=0;i<dateArray.length();i++){
                                    JSONObject singleObject=dateArray.getJSONObject(i);
                                    methodNames.add(singleObject.getString("method"));
                                    methodIds.add(singleObject.getString("id"));
                                }
                                // The adapter is built over methodNames itself, so a spinner
                                // position still indexes methodIds directly.
                                ArrayAdapter<String> typeAdapter= new ArrayAdapter<>(getApplicationContext(),R.layout.list_item,R.id.product_name, methodNames );
                                redeemTypeSpinner.setAdapter(typeAdapter);

                            }


                            else if (code.equals("0")){
                                Toast.makeText(getApplicationContext(),message,Toast.LENGTH_LONG).show();

                            }
                            else if (code.equals("101")){
                                Toast.makeText(getApplicationContext(),message,Toast.LENGTH_LONG).show();
                            }
                            else if (code.equals("102")) {
                                Toast.makeText(getApplicationContext(), message,Toast.LENGTH_LONG).show();

                                SharedPreferences pref = getSharedPreferences("My", MODE_PRIVATE);
                                Editor editor = pref.edit();
                                editor.clear();
                                editor.commit(); // commit changes

                                Intent intent = new Intent(RedeemActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finishAffinity();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();

                        }



                    }


                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getApplicationContext(), "Please Connect to the Internet And Try Again..", Toast.LENGTH_SHORT).show();

                    }
                }) {


            // Volley calls this when it builds the body. The same timestamp string goes into both
            // the timestamp field and AppUtils.buildServerKey, so the two always match within one
            // request.
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
               String userId = AppUtils.getPref(getApplicationContext(), "user_id");
                String token = AppUtils.getPref(getApplicationContext(), "AuthToken");
                params.put("user_id",userId);
                String timestamp = AppUtils.currentTimestamp();
                params.put("timestamp", timestamp);
                String apiServerKey = AppUtils.buildServerKey(RedeemActivity.this, timestamp);
                params.put("server_key", apiServerKey);
                params.put("AuthToken",token);
                return params;
            }

            // Every request in this class sends the same constant Token header in addition to the
            // body credentials.
            public Map<String, String> getHeaders() {
                Map<String, String> map = new HashMap<>();
                map.put("Token", ApiEndpoints.apiToken);
                return map;
            }
        };
        // Each call creates its own request queue instead of sharing one.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        // DefaultRetryPolicy adds timeout × multiplier on each retry. The single retry therefore
        // waits 100000 ms after the first 50000 ms, so a dead connection can take about 150 s to
        // reach the error listener.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        requestQueue.add(stringRequest);

        // Runs right after the request is queued, and uses the walletAmount that loadWalletInfo
        // has just set. With a wallet of 8.5 and a minimum of 10, no listener is attached and
        // redeemMethodId is never set on this path.
        if (walletAmount >= minRedeemAmount){
            redeemTypeLayout.setVisibility(View.VISIBLE);
            redeemTypeSpinner.setVisibility(View.VISIBLE);


            redeemTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                    // Because the placeholder sits at index 0 in both lists, position 0 yields
                    // "0", and the server's first method is at position 1.
                    redeemMethodId=methodIds.get(position);
                    // The placeholder hides every input and the image preview, and clears
                    // imageAttached. The non-placeholder branches below leave uploadedImage as it
                    // was.
                    if (redeemMethodId.equals("0")){
                        redeemAmountInput.setVisibility(View.GONE);
                        bankNameInput.setVisibility(View.GONE);
                        holderNameInput.setVisibility(View.GONE);
                        accountNumberInput.setVisibility(View.GONE);
                        ifscInput.setVisibility(View.GONE);
                        paytmInput.setVisibility(View.GONE);
                        mobileInput.setVisibility(View.GONE);
                        typeGroup.setVisibility(View.GONE);
                        operatorInput.setVisibility(View.GONE);
                        submitButton.setVisibility(View.GONE);
                        uploadImageButton.setVisibility(View.GONE);
                        descriptionText.setVisibility(View.GONE);
                        uploadedImage.setVisibility(View.GONE);
                        imageAttached = false;
                    }

                    else if (redeemMethodId.equals("2")){
                        uploadImageButton.setVisibility(View.GONE);
                        descriptionText.setVisibility(View.VISIBLE);
                        redeemAmountInput.setVisibility(View.VISIBLE);
                        bankNameInput.setVisibility(View.VISIBLE);
                        holderNameInput.setVisibility(View.VISIBLE);
                        accountNumberInput.setVisibility(View.VISIBLE);
                        ifscInput.setVisibility(View.VISIBLE);
                        paytmInput.setVisibility(View.GONE);
                        mobileInput.setVisibility(View.GONE);
                        operatorInput.setVisibility(View.GONE);
                        submitButton.setVisibility(View.VISIBLE);
                        typeGroup.setVisibility(View.GONE);

                    }
                    else if (redeemMethodId.equals("1")){
                        redeemAmountInput.setVisibility(View.VISIBLE);
                        bankNameInput.setVisibility(View.GONE);
                        uploadImageButton.setVisibility(View.GONE);
                        descriptionText.setVisibility(View.VISIBLE);
                        holderNameInput.setVisibility(View.GONE);
                        accountNumberInput.setVisibility(View.GONE);
                        ifscInput.setVisibility(View.GONE);
                        paytmInput.setVisibility(View.VISIBLE);
                        mobileInput.setVisibility(View.GONE);
                        operatorInput.setVisibility(View.GONE);
                        typeGroup.setVisibility(View.GONE);
                        submitButton.setVisibility(View.VISIBLE);
                    }
                    else if (redeemMethodId.equals("3")){
                        redeemAmountInput.setVisibility(View.VISIBLE);
                        bankNameInput.setVisibility(View.GONE);
                        holderNameInput.setVisibility(View.GONE);
                        accountNumberInput.setVisibility(View.GONE);
                        ifscInput.setVisibility(View.GONE);
                        paytmInput.setVisibility(View.GONE);
                        mobileInput.setVisibility(View.VISIBLE);
                        operatorInput.setVisibility(View.VISIBLE);
                        typeGroup.setVisibility(View.VISIBLE);
                        uploadImageButton.setVisibility(View.GONE);
                        descriptionText.setVisibility(View.VISIBLE);
                        submitButton.setVisibility(View.VISIBLE);
                    }
                    else if (redeemMethodId.equals("4")){
                        redeemAmountInput.setVisibility(View.VISIBLE);
                        bankNameInput.setVisibility(View.GONE);
                        holderNameInput.setVisibility(View.GONE);
                        accountNumberInput.setVisibility(View.GONE);
                        ifscInput.setVisibility(View.GONE);
                        paytmInput.setVisibility(View.GONE);
                        mobileInput.setVisibility(View.VISIBLE);
                        operatorInput.setVisibility(View.VISIBLE);
                        typeGroup.setVisibility(View.VISIBLE);
                        uploadImageButton.setVisibility(View.GONE);
                        descriptionText.setVisibility(View.VISIBLE);
                        submitButton.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
    }

    /**
     * Posts for the user's profile. On code "1" it stores the wallet, may hand off to a pending
     * task, parses the three limits, and only then calls loadRedeemMethods and loadDescription.
     * That order matters, because loadRedeemMethods compares walletAmount with minRedeemAmount as
     * soon as it is called.
     */
    private void loadWalletInfo() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiEndpoints.profileUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            String code=jsonObject.getString("code");
                            String message=jsonObject.getString("status");
                            if (code.equals("1")){
                                JSONArray dateArray=jsonObject.getJSONArray("list");
                                JSONObject singleObject=dateArray.getJSONObject(0);
                                // The wallet arrives as a string such as "120.75". Text that is
                                // not a number throws NumberFormatException, and the catch below
                                // handles it before the limits are parsed or the loaders run.
                                walletAmount=Double.parseDouble(singleObject.getString("wallet"));

                                String task=singleObject.getString("task");
                                String task_status=singleObject.getString("task_status");
                                // When task_status is "1", the user is sent to
                                // IndividualTaskActivity with the task text. finish() does not
                                // stop this method, so the limits are still parsed and both
                                // loaders still start.
                                if (task_status.equals("1")){
                                    Intent intent = new Intent(RedeemActivity.this, IndividualTaskActivity.class);
                                    intent.putExtra("task", task);
                                    startActivity(intent);

                                    if(progressDialog.isShowing())
                                    {
                                        progressDialog.dismiss();
                                    }


                                    finish();

                                }

                                // The limits come from the first element of a separate top-level
                                // "amount" array, not from the "list" entry.
                                JSONArray redeemArray=jsonObject.getJSONArray("amount");
                                JSONObject redeemObject=redeemArray.getJSONObject(0);
                                // The limits must be whole-number strings. Integer.parseInt throws
                                // NumberFormatException for text like "10.5", which the catch below
                                // prints like a JSONException.
                                minRedeemAmount=Integer.parseInt(redeemObject.getString("min_redeem"));
                                // Shows the minimum as an integer, for example "greater than :10
                                // Rs".
                                noteText.setText("Note  - Minimum reddem amount should be greater than :"+minRedeemAmount+" Rs Then you can redeem.");
                                maxRedeemAmount=Integer.parseInt(redeemObject.getString("max_redeem"));
                                referralAmount=Integer.parseInt(redeemObject.getString("referral_amount"));


                                // Reached only when all three limits parsed; any failure before
                                // this line skips both calls.
                                loadRedeemMethods();
                                loadDescription();

                            }
                            else if (code.equals("0")){
                                Toast.makeText(getApplicationContext(),message,Toast.LENGTH_LONG).show();

                            }
                            else if (code.equals("101")){
                                Toast.makeText(getApplicationContext(),message,Toast.LENGTH_LONG).show();
                            }
                            else if (code.equals("102")) {
                                Toast.makeText(getApplicationContext(), message,Toast.LENGTH_LONG).show();

                                SharedPreferences pref = getSharedPreferences("My", MODE_PRIVATE);
                                Editor editor = pref.edit();
                                editor.clear();
                                editor.commit(); // commit changes

                                Intent intent = new Intent(RedeemActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finishAffinity();
                            }


                        } catch (JSONException | NumberFormatException e) {
                            e.printStackTrace();
                        }



                    }


                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure only prints an empty line. The form stays hidden
                        // because loadRedeemMethods is never reached, and nothing retries the
                        // request.
                        System.out.println();
                    }
                }) {


            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                String userId = AppUtils.getPref(getApplicationContext(), "user_id");
                String token = AppUtils.getPref(getApplicationContext(), "AuthToken");
                params.put("user_id",userId);
                String timestamp = AppUtils.currentTimestamp();
                params.put("timestamp", timestamp);
                String apiServerKey = AppUtils.buildServerKey(RedeemActivity.this, timestamp);
                params.put("server_key", apiServerKey);
                params.put("AuthToken",token);
                return params;
            }

            public Map<String, String> getHeaders() {
                Map<String, String> map = new HashMap<>();
                map.put("Token", ApiEndpoints.apiToken);
                return map;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        requestQueue.add(stringRequest);


    }

    /**
     * Shows the dialog, then fetches the first "list" entry's description into descriptionText.
     * The dialog is dismissed on code "1" and cancelled on code "0" or a parse failure; codes
     * "101" and "102" and the network error path leave it as it is.
     */
    private void loadDescription() {
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiEndpoints.specialTaskUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            String code=jsonObject.getString("code");
                            String status=jsonObject.getString("status");
                            if (code.equals("1")){
                                JSONArray dateArray=jsonObject.getJSONArray("list");
                                JSONObject singleObject=dateArray.getJSONObject(0);

                                // The description view is shown or hidden by the spinner branches;
                                // this only sets its text.
                                descriptionText.setText(singleObject.getString("description"));

                                if(progressDialog.isShowing())
                                {
                                    progressDialog.dismiss();
                                }

                            }
                            else if (code.equals("102")) {
                                Toast.makeText(getApplicationContext(), status, Toast.LENGTH_SHORT).show();
                                SharedPreferences pref = getSharedPreferences("My", MODE_PRIVATE);
                                Editor editor = pref.edit();
                                editor.clear();
                                editor.commit(); // commit changes
                                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                finishAffinity();
                            } else if (code.equals("101")) {
                                Toast.makeText(getApplicationContext(), status, Toast.LENGTH_SHORT).show();
                            } else if (code.equals("0")) {
                                Toast.makeText(getApplicationContext(), status, Toast.LENGTH_SHORT).show();
                                progressDialog.cancel();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.cancel();
                        }



                    }


                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getApplicationContext(), "Please Connect to the Internet And Try Again..", Toast.LENGTH_SHORT).show();

                    }
                }) {


            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                String userId = AppUtils.getPref(getApplicationContext(), "user_id");
                String token = AppUtils.getPref(getApplicationContext(), "AuthToken");
                params.put("user_id",userId);
                String timestamp = AppUtils.currentTimestamp();
                params.put("timestamp", timestamp);
                String apiServerKey = AppUtils.buildServerKey(RedeemActivity.this, timestamp);
                params.put("server_key", apiServerKey);
                params.put("AuthToken",token);
                return params;
            }

            public Map<String, String> getHeaders() {
                Map<String, String> map = new HashMap<>();
                map.put("Token", ApiEndpoints.apiToken);
                return map;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }


    /**
     * Binds every view and creates progressDialog, sets storageDir, wires the two tab buttons and
     * the back arrow, seeds the spinner lists, and builds the banner ad. onCreate relies on this
     * running before it touches submitButton and progressDialog.
     */
    private void initViews() {


        descriptionText=(TextView)findViewById(R.id.txt_description);
        uploadedImage=(ImageView) findViewById(R.id.img_upload_image);
        closeImage=(ImageView) findViewById(R.id.img_cancel);
        uploadImageButton=(Button) findViewById(R.id.btn_upload_image);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading");
        // The folder under the external storage root where the camera file is expected (request
        // 102) and where gallery picks are copied (request 103).
        storageDir=Environment.getExternalStorageDirectory()+"/PTJ 2.0";

        // Hides the preview and clears imageAttached. imageFile and imageBase64 keep the removed
        // image, so submitRedeemRequest and getParams still see it.
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uploadedImage.setVisibility(View.GONE);
                imageAttached = false;
                uploadImageButton.setVisibility(View.GONE);
            }
        });

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy / MM / dd ");

        redeemRequestLayout = (LinearLayout) findViewById(R.id.lnr_redeem_request);
        historyList=(ListView) findViewById(R.id.rec_redeem_history);
        redeemTabButton = (Button) findViewById(R.id.btn_Redeem_request);
        historyTabButton = (Button) findViewById(R.id.btn_redeem_history);
        // Shows the form, hides the history list, swaps the two buttons' colours and backgrounds
        // so the active tab is marked, then tries to show an ad.
        redeemTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                historyList.setVisibility(View.GONE);
                redeemRequestLayout.setVisibility(View.VISIBLE);
                redeemTabButton.setTextColor(Color.parseColor("#E31E27"));
                historyTabButton.setTextColor(Color.parseColor("#FFFFFF"));
                redeemTabButton.setBackgroundResource(R.drawable.withoutbackground);
                historyTabButton.setBackgroundResource(R.drawable.withbackground);
                showInterstitialAd();
            }
        });

        // Each press re-requests the history from the server, even when the list is already
        // showing.
        historyTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showInterstitialAd();
                redeemTabButton.setTextColor(Color.parseColor("#FFFFFF"));
                historyTabButton.setTextColor(Color.parseColor("#E31E27"));
                historyTabButton.setBackgroundResource(R.drawable.withoutbackground);
                redeemTabButton.setBackgroundResource(R.drawable.withbackground);
                historyList.setVisibility(View.VISIBLE);
                redeemRequestLayout.setVisibility(View.GONE);
                loadRedeemHistory();
            }

        });
        backImage = (ImageView) findViewById(R.id.img_back);
        noteText=(TextView) findViewById(R.id.txttxtNote);

        redeemTypeLayout = (LinearLayout) findViewById(R.id.lnr_redeem_type);
        redeemAmountInput = (EditText) findViewById(R.id.edt_redeem_amount);
        mobileValueText=(TextView) findViewById(R.id.txt_mobile_value);
        paytmInput = (EditText) findViewById(R.id.edt_paytm_no);
        mobileInput = (EditText) findViewById(R.id.edt_mobile_number);
        operatorInput = (EditText) findViewById(R.id.edt_operator_name);
        accountNumberInput = (EditText) findViewById(R.id.edt_ac_no);
        ifscInput = (EditText) findViewById(R.id.edt_ifsc_code);
        bankNameInput = (EditText) findViewById(R.id.edt_bank_name);
        holderNameInput = (EditText) findViewById(R.id.edt_ac_holder_name);
        submitButton = (Button) findViewById(R.id.btn_redeem_amount);
        typeGroup=(RadioGroup) findViewById(R.id.rg_type);
        postpaidButton=(RadioButton) findViewById(R.id.radiobuttonp_postpaid);
        prepaidButton=(RadioButton) findViewById(R.id.radiobuttonp_prepaid);



        // Reads the same "My" preferences that the "102" branches clear.
        SharedPreferences pref = getSharedPreferences("My", MODE_PRIVATE);
        userId = pref.getString("user_id", "");
        authToken = pref.getString("AuthToken", "");

        // Seeds four entries, but loadRedeemMethods clears both lists before the spinner ever
        // receives an adapter.
        methodNames=new ArrayList<>();
        methodIds=new ArrayList<>();
        methodNames.add("Please select type");
        methodNames.add("Bank");
        methodNames.add("Paytm");
        methodNames.add("Mobile Recharge");
        methodIds.add("0");
        methodIds.add("1");
        methodIds.add("2");
        methodIds.add("3");

        redeemTypeSpinner=(Spinner) findViewById(R.id.spin_reddem_type);

        backImage.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v) {
                finish();
            }
        });
        toolbarTitle =(TextView) findViewById(R.id.tool_title);
        adContainer = (FrameLayout)findViewById(R.id.frame_ad_layout);

        toolbarTitle.setText(getResources().getString(R.string.redeem));
        toolbarTitle.setSelected(true);
        SharedPreferences pref1 = getApplicationContext().getSharedPreferences("MyPref", 0);
        // The banner is built in code and added to frame_ad_layout. bannerAdUnitId was set in
        // onCreate before initViews ran; calling initViews earlier would leave it at its ""
        // initializer and skip the load.
        AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        if (bannerAdUnitId != null && !bannerAdUnitId.isEmpty()){
            mAdView.setAdUnitId(bannerAdUnitId);
        }
        adContainer.addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        if (bannerAdUnitId != null && !bannerAdUnitId.isEmpty()){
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
                adHelper.send(RedeemActivity.this);
            }

            // Opening the banner stores today's date in the form "yyyy / MM / dd " and the flag
            // "click" in the "Click_Details" preferences, which onResume reads back.
            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy / MM / dd ");
                String timeStamp =sdf.format(calendar.getTime());
                SharedPreferences preferences = getSharedPreferences("Click_Details", 0);
                Editor editor = preferences.edit();
                editor.putString("timestampforclick", timeStamp);
                editor.putString("click", "click");
                editor.commit();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
    }
    /**
     * Shows the dialog and posts for past requests. On code "1" it maps each entry into a new
     * ProfileRecord and replaces the list adapter. Codes "0" and parse failures cancel the dialog.
     */
    private void loadRedeemHistory() {
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiEndpoints.redeemHistoryUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            String code=jsonObject.getString("code");
                            String status=jsonObject.getString("status");
                            if (code.equals("1")){
                                historyList.setVisibility(View.VISIBLE);
                                JSONArray jsonArray=jsonObject.getJSONArray("list");
                                redeemRequests=new ArrayList<>();
                                for (int i=0;i<jsonArray.length();i++){
                                    // Each JSON key goes into a fixed numbered slot: first holds
                                    // redeem_method_id, second id, third amount, fourth paytm_no,
                                    // fifth mobile, sixth operator, seventh bank_name, eighth
                                    // ifsc, ninth ac_holder_name, tenth ac_number, eleventh
                                    // status. PayoutCardAdapter has to read the same slots.
                                    ProfileRecord form = new ProfileRecord();
                                    JSONObject jsonObject2=jsonArray.getJSONObject(i);
                                    // getString throws JSONException when any key is absent from
                                    // any entry. That drops the whole list, and the catch cancels
                                    // the dialog.
                                    form.setNinthValue(jsonObject2.getString("ac_holder_name"));
                                    form.setTenthValue(jsonObject2.getString("ac_number"));
                                    form.setThirdValue(jsonObject2.getString("amount"));
                                    form.setFirstValue(jsonObject2.getString("redeem_method_id"));
                                    form.setSeventhValue(jsonObject2.getString("bank_name"));
                                    form.setFifthValue(jsonObject2.getString("mobile"));
                                    form.setEleventhValue(jsonObject2.getString("status"));
                                    form.setSecondValue(jsonObject2.getString("id"));
                                    form.setEighthValue(jsonObject2.getString("ifsc"));
                                    form.setSixthValue(jsonObject2.getString("operator"));
                                    form.setFourthValue(jsonObject2.getString("paytm_no"));
                                    redeemRequests.add(form);


                                }

                                PayoutCardAdapter redeemAdapter = new PayoutCardAdapter(RedeemActivity.this, redeemRequests);
                                historyList.setAdapter(redeemAdapter);

                if(progressDialog.isShowing())
                {
                    progressDialog.dismiss();
                }
                            } else if (code.equals("102")) {
                                Toast.makeText(getApplicationContext(), status, Toast.LENGTH_SHORT).show();
                                SharedPreferences pref = getSharedPreferences("My", MODE_PRIVATE);
                                Editor editor = pref.edit();
                                editor.clear();
                                editor.commit(); // commit changes
                                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                finishAffinity();
                            } else if (code.equals("101")) {
                                Toast.makeText(getApplicationContext(), status, Toast.LENGTH_SHORT).show();
                            } else if (code.equals("0")) {
                                Toast.makeText(getApplicationContext(), status, Toast.LENGTH_SHORT).show();
                                progressDialog.cancel();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.cancel();
                        }



                    }


                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getApplicationContext(), "Please Connect to the Internet And Try Again..", Toast.LENGTH_SHORT).show();

                    }
                }) {


            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                String userId = AppUtils.getPref(getApplicationContext(), "user_id");
                String token = AppUtils.getPref(getApplicationContext(), "AuthToken");
                params.put("user_id",userId);
                String timestamp = AppUtils.currentTimestamp();
                params.put("timestamp", timestamp);
                String apiServerKey = AppUtils.buildServerKey(RedeemActivity.this, timestamp);
                params.put("server_key", apiServerKey);
                params.put("AuthToken",token);
                return params;
            }

            public Map<String, String> getHeaders() {
                Map<String, String> map = new HashMap<>();
                map.put("Token", ApiEndpoints.apiToken);
                return map;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        requestQueue.add(stringRequest);

    }




    // 102: image captured into storageDir, 103: image picked from the gallery
    public KeyValueRecord prepareImageHolder(int requestCode, boolean addCompressedToUI) {
        // Stays null for a request code other than 102 or 103, and also when a step below throws,
        // since the catch only prints the exception.
        KeyValueRecord nameValueRecord = null;
        try {
            if (requestCode == 102) {
                nameValueRecord = new KeyValueRecord();
                // The camera result is looked up by name as storageDir + "/" + imageFileName; with
                // the initial "" name this is the folder itself.
                File image = new File(storageDir + "/" + imageFileName);
                if (image.getName() == null) {
                    return null;
                }
                // Records the absolute path only when the file exists, otherwise "". Only the
                // second value is set on this path.
                String imagePath = image.exists() ? image.getAbsolutePath() : "";
                nameValueRecord.setSecondValue(imagePath);
            } else if (requestCode == 103) {
                // Gallery result: resolves the picked Uri to a file path, copies that file into
                // storageDir under the same name, and records both the name and the path of the
                // copy.
                String realPath = getRealPathFromUri();
                File image = new File(realPath);
                String imagePath = copyFile(realPath, image.getName(), storageDir + "/");
                nameValueRecord = new KeyValueRecord();
                nameValueRecord.setSecondValue(imagePath);
                nameValueRecord.setFirstValue(image.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nameValueRecord;
    }

    /**
     * Streams the file in 1024-byte chunks and creates the target folder first if needed. It
     * returns outputPath + inputFile even when the copy failed, because exceptions are only
     * logged.
     */
    private String copyFile(String inputPath, String inputFile, String outputPath) {
        InputStream in;
        OutputStream out;
        try {

            //create output directory if it doesn't exist
            File dir = new File(outputPath);
            // mkdirs also creates missing parent folders, so a fresh storageDir is created whole.
            if (!dir.exists()) {
                dir.mkdirs();
            }

            in = new FileInputStream(inputPath);
            out = new FileOutputStream(outputPath + inputFile);

            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.flush();
            out.close();
        } catch (FileNotFoundException fnfe) {
            Log.e("tag", fnfe.getMessage());
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        }
        return outputPath + inputFile;
    }

    /**
     * Needs selectedImageUri to be set first. When the resolver returns no cursor, it falls back
     * to the Uri's own path; otherwise it reads the DATA column of the first row.
     */
    private String getRealPathFromUri() {
        Cursor cursor = getApplicationContext().getContentResolver().query(selectedImageUri, null, null, null, null);
        String realPath;
        if (cursor == null) {
            realPath = selectedImageUri.getPath();
        } else {
            cursor.moveToFirst();
            // getColumnIndex returns -1 when the DATA column is absent, and getString is then
            // called with -1.
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            realPath = cursor.getString(idx);
            cursor.close();
        }
        return realPath;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 102 is the camera result and 103 the gallery result. resultCode is not consulted, so a
        // cancelled camera still runs this branch against whatever file is already in storageDir.
        if (requestCode == 102) {
            try {
                // A null record from prepareImageHolder makes the next line throw, and the outer
                // catch ends the branch with no preview shown.
                KeyValueRecord nameValueRecord = prepareImageHolder(requestCode, true);
                File file = new File(nameValueRecord.getSecondValue());
                CredentialRecord imageObject = new CredentialRecord();
                imageObject.setFirstValue(file.getName())  ;
                imageObject.setSecondValue(file.getPath());
                // imageFile is what submitRedeemRequest checks and what Picasso previews below.
                imageFile = new File(file.getPath()) ;
                uploadedImage.setVisibility(View.VISIBLE);
                imageAttached = true;
                Uri imageUri = Uri.fromFile(new File(nameValueRecord.getSecondValue()));
                Bitmap bitmapImage = null;
                try {
                    bitmapImage = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Re-encodes the decoded bitmap as JPEG at quality 100, so the bytes sent are a
                // fresh encoding, not the original file. If getBitmap failed, bitmapImage is null,
                // compress throws, and imageBase64 keeps its previous value.
                bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                byte[] image = stream.toByteArray();
                // Base64.DEFAULT adds a line break every 76 output characters: a 3,000,000-byte
                // JPEG becomes 4,000,000 characters plus about 52,632 newlines.
                imageBase64 = Base64.encodeToString(image, Base64.DEFAULT); // Create a base64 string, this string is sent to API.


                Picasso.with(this).load(imageFile).into(uploadedImage);
                uploadImageButton.setVisibility(View.GONE);


            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 103) {
            try {
                // A cancelled gallery pick delivers no Intent, so the user is told nothing was
                // selected and the previous image stays attached.
                if (data == null) {
                    Toast.makeText(getApplicationContext(), "No image selected.", Toast.LENGTH_SHORT).show();
                } else {
                    // Must be assigned before prepareImageHolder, because getRealPathFromUri reads
                    // this field.
                    selectedImageUri = data.getData();
                    KeyValueRecord nameValueRecord = prepareImageHolder(requestCode, true);
                    CredentialRecord image = new CredentialRecord();
                    image.setFirstValue(nameValueRecord.getFirstValue());
                    image.setSecondValue(nameValueRecord.getSecondValue());
                    // Points at the copy inside storageDir, not at the gallery original.
                    imageFile = new File(nameValueRecord.getSecondValue());
                    Uri imageUri = Uri.fromFile(new File(nameValueRecord.getSecondValue()));
                    Bitmap bitmapImage = null;
                    try {
                        bitmapImage = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    byte[] imageArray = stream.toByteArray();
                    imageBase64 = Base64.encodeToString(imageArray, Base64.DEFAULT); // Create a base64 string, this string is sent to API.
                    uploadedImage.setVisibility(View.VISIBLE);
                    imageAttached = true;

                    Picasso.with(this).load(imageFile).into(uploadedImage);
                    uploadImageButton.setVisibility(View.GONE);
                }
            } catch (Exception e) {

            }
        }
    }


    /**
     * imageFile and imageBase64 are written together in onActivityResult and read later by
     * submitRedeemRequest and by the upload body.
     */
    File imageFile;
    String imageBase64;
    /**
     * Replaces progressDialog with a new "Uploading" dialog, then posts the payout. Code "1" shows
     * the server's status and finishes the screen; codes "2", "3", "4" and "101" only toast it;
     * "102" logs out through AppUtils.
     */
    private void uploadRedeemRequest() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Uploading, please wait...");
        progressDialog.show();


        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiEndpoints.redeemAmountUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            String code=jsonObject.getString("code");

                            // This check is a separate if, not part of the else-if chain, so after
                            // code "1" the chain below still runs; none of its cases match "1".
                            if(code.equals("1"))
                            {
                                Toast.makeText(getApplicationContext(),jsonObject.getString("status"),Toast.LENGTH_SHORT).show();
                                finish();

                            }
                            if (code.equals("3")){
                                Toast.makeText(getApplicationContext(),jsonObject.getString("status"),Toast.LENGTH_SHORT).show();
                            }
                            else if(code.equals("2"))
                            {
                                Toast.makeText(getApplicationContext(),jsonObject.getString("status"),Toast.LENGTH_SHORT).show();

                            }
                            else if(code.equals("4"))
                            {
                                Toast.makeText(getApplicationContext(),jsonObject.getString("status"),Toast.LENGTH_SHORT).show();

                            }
                            else if (code.equals("102")){
                                // Unlike the loaders, this path hands the session reset to
                                // AppUtils.logout instead of clearing the preferences inline.
                                AppUtils.logout(RedeemActivity.this);
                                Toast.makeText(getApplicationContext(),jsonObject.getString("status"),Toast.LENGTH_SHORT).show();
                            }
                            else if (code.equals("101"))
                            {
                                Toast.makeText(getApplicationContext(),jsonObject.getString("status"),Toast.LENGTH_SHORT).show();
                            }

                            // Runs after every parsed response, whatever its code, so the dialog
                            // closes even on "1" after finish() has been called.
                            if(progressDialog.isShowing())
                            {
                                progressDialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if(progressDialog.isShowing())
                            {
                                progressDialog.dismiss();
                            }
                        }



                    }


                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Please connect to internet connection and try again later", Toast.LENGTH_SHORT).show();
                    }
                }) {


            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Every value is prefixed with "", so a field that is still null is sent as the
                // four-letter text "null".
                params.put("image",""+imageBase64);
                String userId = AppUtils.getPref(getApplicationContext(), "user_id");
                String token = AppUtils.getPref(getApplicationContext(), "AuthToken");
                params.put("AuthToken", token);
                params.put("user_id", userId);
                String timestamp = AppUtils.currentTimestamp();
                params.put("timestamp", timestamp);
                String apiServerKey = AppUtils.buildServerKey(RedeemActivity.this, timestamp);
                params.put("server_key", apiServerKey);
                params.put("redeem_method_id",""+redeemMethodId);
                params.put("amount",""+redeemAmount);
                params.put("paytm_no",""+paytmNumber);
                params.put("mobile",""+mobileNumber);
                params.put("operator",""+operatorName);
                params.put("bank_name",""+bankName);
                params.put("ifsc",""+ifscCode);
                params.put("ac_number",""+accountNumber);
                params.put("ac_holder_name",""+accountHolderName);
                // A double becomes text such as "120.75", and a whole number such as 120 is sent
                // as "120.0".
                params.put("wallet_amount",""+walletAmount);
                params.put("mobile_type",""+mobileType);

                return params;
            }

            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Token", ApiEndpoints.apiToken);
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }

    /**
     * Back shows the interstitial when interstitialAd.isLoaded() is true, with the listener that
     * closes the screen (a tab's ad replaces it). Otherwise the screen simply closes.
     */
    @Override public void onBackPressed() {
        if (interstitialAd != null) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.setAdListener(closingAdListener);
                interstitialAd.show();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Prefers rewardedAd when it reports ready. After its onRewardedVideoAdClosed(), the
     * interstitial is shown if that one is ready. When rewardedAd is not ready, the interstitial
     * is tried directly.
     */
    private void showInterstitialAd(){

        // Uses the rewarded video first. The interstitial is shown only from that video's close
        // callback, so the user never gets both at once.
        if (rewardedAd != null && rewardedAd.isLoaded()){
            rewardedAd.show();
            rewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                @Override
                public void onRewardedVideoAdLoaded() {

                }

                @Override
                public void onRewardedVideoAdOpened() {

                }

                @Override
                public void onRewardedVideoStarted() {

                }

                @Override
                public void onRewardedVideoAdClosed() {
                    if(interstitialAd.isLoaded())
                    {
                        if(interstitialAd != null){
                            interstitialAd.show();
                        }
                    }

                }

                @Override
                public void onRewarded(RewardItem reward) {

                }

                @Override
                public void onRewardedVideoAdLeftApplication() {
                    // A tap that leaves the app during the rewarded video is reported through
                    // adHelper, as the banner and interstitial listeners do.
                    adHelper.send(RedeemActivity.this);

                }

                @Override
                public void onRewardedVideoAdFailedToLoad(int i) {

                }
            });

        }
        else {
            // Only reached when no rewarded video is ready; an interstitial that has not finished
            // loading is skipped with no retry.
            if(interstitialAd.isLoaded())
            {
                if(interstitialAd != null){
                    interstitialAd.show();
                }
            }
        }

        // Installed after the show calls above, so an interstitial opened from a tab closes into
        // this listener, which does nothing, and the screen stays open.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
    }

    /**
     * Requests new content for the rewarded video, using adUnitIdTest as its unit id, and for the
     * interstitial when that has a unit id. Called from onResume, so the ads are reloaded every
     * time the screen returns to the foreground.
     */
    private void loadBannerAd(String adUnitIdTest,String admobAppIdTest) {
        if (adUnitIdTest != null && !adUnitIdTest.isEmpty() && rewardedAd != null){
            rewardedAd.loadAd(adUnitIdTest, new AdRequest.Builder().build());
        }
        if (interstitialAd != null && interstitialAd.getAdUnitId() != null){
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate on first start, so the ids read from the preferences are already in
        // place.
        loadBannerAd(adUnitIdTest,admobAppIdTest);
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy / MM / dd ");
        String timeStamp =sdf.format(calendar.getTime());
        SharedPreferences preferencesclick = getSharedPreferences("Click_Details", 0);
        String date=preferencesclick.getString("timestampforclick","");
        String clickStatus=preferencesclick.getString("click","");


    }
    /**
     * Field initializers run before onCreate, so these are "" until onCreate overwrites them with
     * the preference values, which may be null.
     */
    String adUnitIdTest = "";
    String admobAppIdTest = "";
    String bannerAdUnitId = "";
    String fullscreenAdUnitId = "";
    TextView mobileValueText;
    /**
     * True while a preview is shown. It is set by onActivityResult and cleared by the close button
     * and by the placeholder selection.
     */
    boolean imageAttached = false;
    final String imageExtension = ".jpg";
    /**
     * Name of the camera file inside storageDir that prepareImageHolder looks for with request
     * 102.
     */
    String imageFileName = "";
    /**
     * Set from the gallery result Intent just before getRealPathFromUri reads it.
     */
    Uri selectedImageUri;
    ImageView uploadedImage, closeImage;
    Button uploadImageButton;
    TextView descriptionText;
    View toastLayout;
    private FrameLayout adContainer;


}
