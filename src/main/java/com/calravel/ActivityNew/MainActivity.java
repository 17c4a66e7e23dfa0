package com.calravel.ActivityNew;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.LayoutInflater;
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
import com.calravel.BannerAds.EarningHomePageActivity;
import com.calravel.Other.LoginActivity;
import com.calravel.Other.UpdateAppActivity;
import com.calravel.R;
import com.calravel.util.ApiEndpoints;
import com.calravel.util.AppUtils;
import com.calravel.util.AuthCheck;
import com.calravel.util.BaseActivity;
import com.calravel.util.LocationTracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    public static String deviceId;
    String appVersion, userId, authToken, latitude, longitude;
    String referralCode, referralAmount;
    TextView amountText;
    TextView referCodeText;
    TextView secondsCountText;
    Toolbar toolbar;
    FrameLayout adLayout, adLayout1;
    ImageView reloadImage;
    ImageView logoutImage;
    Button profileButton, redeemButton, queryButton, offersButton, notificationButton,
            bestUsersButton, alertButton, earningButton, luckyDrawButton,
            termsButton, downloadEarnButton, joinUsButton, myTeamButton, termsConditionButton,
            helpButton, luckyClickButton, funnyVideosButton, inviteButton;
    Intent intent;
    View toastLayout;
    LocationTracker gpsTracker;
    RewardedVideoAd rewardedAd;
    public InterstitialAd interstitialAd;
    boolean isRetrying = false;
    AuthCheck adManager;
    SharedPreferences prefs;
    AlertDialog logoutDialog;
    String prefName = "My";
    private int permissionRequestCode = 1;
    ProgressDialog progressDialog;
    RequestQueue requestQueue;
    String adUnitId = "";
    String admobAppId = "";
    String bannerAdUnit = "";
    String fullScreenAdUnit = "";

    @Override
    public void onLocationPermissionResult(int requestCode) {
        setupLocation();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @SuppressLint("MissingPermission")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        adManager = new AuthCheck();
        SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", 0);
        adUnitId = pref.getString("ad_unit_id_test", null);
        admobAppId = pref.getString("admob_app_id_test", null);

        toolbar = (Toolbar) findViewById(R.id.toolbar1);
        LayoutInflater inflater = getLayoutInflater();
        toastLayout = inflater.inflate(R.layout.toast_layout_root, (ViewGroup) findViewById(R.id.toast_layout_root));
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading");
        checkAppVersion();

        TextView text = (TextView) toastLayout.findViewById(R.id.text);
        text.setText("Ads पर क्लिक करें और 30 सेकंड तक प्रतीक्षा करें");

        try {
            appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        try {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                deviceId = tm.getDeviceId(1).trim();
            } else {
                deviceId = tm.getDeviceId().trim();
            }
        } catch (Exception e) {

        }
        setupLocation();

        amountText = (TextView) findViewById(R.id.txt_amount);
        referCodeText = (TextView) findViewById(R.id.txtRefercode);
        secondsCountText = (TextView) findViewById(R.id.txt_secounds_count);
        adLayout = findViewById(R.id.ad_layout);
        adLayout1 = findViewById(R.id.ad_layout1);

        reloadImage = (ImageView) findViewById(R.id.img_reload);
        reloadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isRetrying = false;
                fetchSettings();
            }
        });
        userId = AppUtils.getPref(getApplicationContext(), "user_id");
        authToken = AppUtils.getPref(getApplicationContext(), "AuthToken");

        toolbar.setTitleTextColor(Color.WHITE);

        profileButton = (Button) findViewById(R.id.lay_MyProfile);
        redeemButton = (Button) findViewById(R.id.lay_redeem);
        logoutImage = (ImageView) findViewById(R.id.img_logout);
        notificationButton = (Button) findViewById(R.id.lnr_notification);
        queryButton = (Button) findViewById(R.id.lnr_query);
        offersButton = (Button) findViewById(R.id.btn_offers);
        bestUsersButton = (Button) findViewById(R.id.btn_best_users);
        alertButton = (Button) findViewById(R.id.btn_alert);
        earningButton = (Button) findViewById(R.id.btn_Earning);
        luckyDrawButton = (Button) findViewById(R.id.btn_luckydraw);
        termsButton = (Button) findViewById(R.id.btn_tc);
        downloadEarnButton = (Button) findViewById(R.id.btn_downloadearn);
        joinUsButton = (Button) findViewById(R.id.btn_joinUs);
        myTeamButton = (Button) findViewById(R.id.btn_my_Team);
        termsConditionButton = (Button) findViewById(R.id.btn_terms_condition);
        helpButton = (Button) findViewById(R.id.btn_help);
        luckyClickButton = (Button) findViewById(R.id.btn_lucky_click);
        funnyVideosButton = (Button) findViewById(R.id.btn_funny_videos);
        inviteButton = (Button) findViewById(R.id.btn_Invite);

        profileButton.setOnClickListener(this);
        joinUsButton.setOnClickListener(this);
        logoutImage.setOnClickListener(this);
        luckyDrawButton.setOnClickListener(this);
        redeemButton.setOnClickListener(this);
        inviteButton.setOnClickListener(this);
        myTeamButton.setOnClickListener(this);
        funnyVideosButton.setOnClickListener(this);
        luckyClickButton.setOnClickListener(this);
        termsConditionButton.setOnClickListener(this);
        notificationButton.setOnClickListener(this);
        queryButton.setOnClickListener(this);
        termsButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        bestUsersButton.setOnClickListener(this);
        offersButton.setOnClickListener(this);
        downloadEarnButton.setOnClickListener(this);
        earningButton.setOnClickListener(this);
        alertButton.setOnClickListener(this);

        registerDevice();
    }

    private void setupLocation() {
        gpsTracker = new LocationTracker(this);
        if (isLocationPermissionGranted()) {
            if (gpsTracker.isLocationEnabled()) {
                latitude = String.valueOf(gpsTracker.getLatitude());
                longitude = String.valueOf(gpsTracker.getLongitude());
            } else {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(MainActivity.this);
                builder.setTitle(R.string.GPSAlertDialogTitle);
                builder.setMessage(R.string.GPSAlertDialogMessage);
                builder.setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                        paramDialogInterface.dismiss();
                        finishAffinity();

                    }
                });
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                builder.show();
            }
        } else {
            super.requestAppPermissions(
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                    R.string.runtime_permissions_txt,
                    permissionRequestCode
            );
        }
    }

    public boolean isLocationPermissionGranted() {
        return checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void registerDevice() {
        StringRequest postRequest = new StringRequest(Request.Method.POST, ApiEndpoints.storeGcmNoUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            String code = object.getString("code");
                            String message = object.getString("message");

                            if (code.equals("0")) {
                                fetchSettings();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }

        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                String refreshedToken = getApplicationContext().getSharedPreferences("ah_firebase", 0).getString("regId", null);
                prefs = getApplicationContext().getSharedPreferences(prefName, 0);
                String user_id = prefs.getString("user_id", "");
                try {
                    PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    appVersion = pInfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                AdvertisingIdClient.Info adInfo = null;
                try {
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                }
                params.put("user_id", user_id);
                params.put("gcm_no", refreshedToken);
                params.put("app_ver", appVersion);
                params.put("g_id", adInfo.getId());
                params.put("lat", latitude);
                params.put("long", longitude);
                params.put("device_name", Build.MODEL);
                String prf_user_id = AppUtils.getPref(getApplicationContext(), "user_id");
                String authToken = AppUtils.getPref(getApplicationContext(), "AuthToken");
                params.put("user_id", prf_user_id);
                String timeStamp = AppUtils.currentTimestamp();
                params.put("timestamp", timeStamp);
                String serverKey = AppUtils.buildServerKey(MainActivity.this, timeStamp);
                params.put("server_key", serverKey);
                params.put("AuthToken", authToken);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Token", ApiEndpoints.apiToken);
                return headers;
            }
        };
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getApplicationContext());
        postRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        requestQueue.add(postRequest);
    }

    private void fetchSettings() {
        progressDialog.setCancelable(false);
        progressDialog.show();
        StringRequest postRequest = new StringRequest(Request.Method.POST, ApiEndpoints.profileUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            String code = object.getString("code");
                            String message = object.getString("status");
                            if (code.equals("1")) {
                                String notification = object.getString("Notice");
                                if (!notification.equals("")) {
                                    final Dialog dialog = new Dialog(MainActivity.this);
                                    dialog.setContentView(R.layout.noticationalert);
                                    Button ok = dialog.findViewById(R.id.ok);
                                    TextView text = dialog.findViewById(R.id.notification);
                                    text.setText(notification);
                                    ok.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.show();
                                }
                                fullScreenAdUnit = object.getString("full_screen");
                                bannerAdUnit = object.getString("banner");
                                adUnitId = object.getString("ad_unit_id_test");
                                admobAppId = object.getString("admob_app_id_test");

                                SharedPreferences preferences;
                                SharedPreferences.Editor edit;
                                preferences = getApplicationContext().getSharedPreferences("MyPref", 0);
                                edit = preferences.edit();
                                edit.putString("banner", bannerAdUnit);
                                edit.putString("fullscreen", fullScreenAdUnit);
                                edit.putString("admob_app_id_test", admobAppId);
                                edit.putString("ad_unit_id_test", adUnitId);
                                edit.commit();
                                loadInterstitialAd(adUnitId, admobAppId);
                                JSONArray listArrayObj = object.getJSONArray("list");
                                JSONObject objectLatest = listArrayObj.getJSONObject(0);

                                referralCode = objectLatest.getString("referral_code");
                                referCodeText.setText("Referral Code  = " + referralCode);

                                Float walletAmount = Float.valueOf(objectLatest.getString("wallet"));
                                amountText.setText(new DecimalFormat("##.##").format(walletAmount) + " Rs");

                                JSONArray amountArrayObj = object.getJSONArray("amount");
                                JSONObject obj = amountArrayObj.getJSONObject(0);

                                referralAmount = obj.getString("referral_amount");
                                inviteButton.setText("INVITE & EARN " + referralAmount + " Rs");
                                progressDialog.dismiss();
                                loadBannerAd(bannerAdUnit, fullScreenAdUnit, adUnitId, admobAppId);
                            } else if (code.equals("0")) {
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                                progressDialog.dismiss();
                            } else if (code.equals("101")) {
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                                progressDialog.dismiss();
                            } else if (code.equals("102")) {
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                                SharedPreferences.Editor editor = MainActivity.this.getSharedPreferences("My", 0).edit();
                                // Remove everything and give blank space
                                editor.clear();
                                editor.commit();
                                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finishAffinity();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }

                    }

                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getApplicationContext(), "Please connect to internet connection and try again later", Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    }
                }

        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                String prf_user_id = AppUtils.getPref(getApplicationContext(), "user_id");
                String authToken = AppUtils.getPref(getApplicationContext(), "AuthToken");
                params.put("user_id", prf_user_id);
                String timeStamp = AppUtils.currentTimestamp();
                params.put("timestamp", timeStamp);
                String serverKey = AppUtils.buildServerKey(MainActivity.this, timeStamp);
                params.put("server_key", serverKey);
                params.put("AuthToken", authToken);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Token", ApiEndpoints.apiToken);
                return headers;
            }
        };
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(MainActivity.this);
        postRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        requestQueue.add(postRequest);
    }

    private void loadInterstitialAd(final String adUnitId, final String admobAppId) {
        if (adUnitId != null && !adUnitId.isEmpty()) {
            if (rewardedAd == null) {
                MobileAds.initialize(getApplicationContext(), admobAppId);
                rewardedAd = MobileAds.getRewardedVideoAdInstance(MainActivity.this);
                rewardedAd.loadAd(adUnitId, new AdRequest.Builder().build());
            } else {
                rewardedAd.loadAd(adUnitId, new AdRequest.Builder().build());
            }
        }

        if (fullScreenAdUnit != null && !fullScreenAdUnit.isEmpty()) {
            if (interstitialAd != null) {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            } else if (interstitialAd == null) {
                interstitialAd = new InterstitialAd(MainActivity.this);
                interstitialAd.setAdUnitId(fullScreenAdUnit);
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
            }
        }
    }

    private void loadBannerAd(final String bannerAdUnit, final String fullScreenAdUnit, final String adUnitId, final String admobAppId) {
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(MainActivity.this);
            interstitialAd.setAdUnitId(fullScreenAdUnit);
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
        final AdView bannerView = new AdView(this);
        bannerView.setAdSize(AdSize.SMART_BANNER);
        bannerView.setAdUnitId(bannerAdUnit);
        adLayout.removeAllViews();
        adLayout.addView(bannerView);
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerView.loadAd(adRequest);
        bannerView.setAdListener(new AdListener() {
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
                adManager.send(MainActivity.this);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Calendar c = Calendar.getInstance();
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy / MM / dd ");
                String currentTime = dateFormat.format(c.getTime());

                // Remember the date of the latest ad click
                SharedPreferences.Editor edit = getSharedPreferences("Click_Details", 0).edit();
                edit.putString("timestampforclick", currentTime);
                edit.putString("click", "click");
                edit.commit();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadInterstitialAd(adUnitId, admobAppId);
        registerDevice();
        fetchSettings();

    }

    @Override
    public void onBackPressed() {
        intent = null;
        showInterstitialThenOpen(intent);
    }

    private void showLogoutDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);
        View mView = getLayoutInflater().inflate(R.layout.custom_dialog_logout, null);
        alertDialog.setView(mView);
        Button yesLogout = (Button) mView.findViewById(R.id.btnyes);
        Button cancel = (Button) mView.findViewById(R.id.btnno);
        alertDialog.setCancelable(false);
        logoutDialog = alertDialog.create();
        logoutDialog.setCanceledOnTouchOutside(true);
        logoutDialog.show();
        yesLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor editor = MainActivity.this.getSharedPreferences("My", 0).edit();
                // Remove everything and give blank space
                editor.clear();
                editor.commit();
                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                startActivity(intent);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                finishAffinity();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logoutDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_MyProfile:
                intent = new Intent(MainActivity.this, MyEarningActivity.class);
                showRewardedAdThenOpen(intent);
                break;
//Redeem button
            case R.id.lay_redeem:
                intent = new Intent(MainActivity.this, RedeemActivity.class);
                showRewardedAdThenOpen(intent);
                break;
            case R.id.img_logout:
                showLogoutDialog();
                break;
            case R.id.lnr_notification:
                intent = new Intent(MainActivity.this, NotificationActivity.class);
                showInterstitialThenOpen(intent);
                break;
            case R.id.btn_Earning:
                intent = new Intent(MainActivity.this, EarningHomePageActivity.class);
                showRewardedAdThenOpen(intent);
                break;
            case R.id.btn_tc:
                intent = new Intent(MainActivity.this, MyEarningActivity.class);
                showRewardedAdThenOpen(intent);
                break;
            case R.id.btn_Invite:
                if (referralCode == null) break;
                String playStoreLink = "https://play.google.com/store/apps/details?" + "id=" + getPackageName() + "&referrer=" + Html.fromHtml(referralCode.toString());
                String shareBody = "Open it in Google Play Store to Download the Application " + "\n\n" + playStoreLink;
                intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "Open it in Google Play Store to Download the Application");
                intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(intent, "Share via"));
                break;
            case R.id.lnr_query:
                intent = new Intent(MainActivity.this, QueryActivity.class);
                showRewardedAdThenOpen(intent);
                break;
            case R.id.btn_help:
                intent = new Intent(MainActivity.this, AlertActivity.class);
                showRewardedAdThenOpen(intent);
                break;
            case R.id.btn_terms_condition:
                intent = new Intent(MainActivity.this, TermsAndCondition.class);
                showInterstitialThenOpen(intent);
                break;
            case R.id.btn_my_Team:
                intent = new Intent(MainActivity.this, MyTeamActivity.class);
                showInterstitialThenOpen(intent);
                break;
        }
    }

    private void showRewardedAdThenOpen(final Intent intent) {
        if (rewardedAd != null && rewardedAd.isLoaded()) {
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
                    if (intent == null) {
                        finishAffinity();
                    } else {
                        startActivity(intent);
                    }
                }

                @Override
                public void onRewarded(RewardItem rewardItem) {
                }

                @Override
                public void onRewardedVideoAdLeftApplication() {
                    adManager.send(MainActivity.this);
                }

                @Override
                public void onRewardedVideoAdFailedToLoad(int i) {
                }
            });
        } else {
            if (intent == null) {
                finishAffinity();
            } else {
                startActivity(intent);
            }
        }
    }

    private void showInterstitialThenOpen(final Intent intent) {
        if (interstitialAd == null || !interstitialAd.isLoaded()) {
            if (intent == null) {
                finishAffinity();
            } else {
                startActivity(intent);
            }
        } else {
            interstitialAd.show();
        }
        if (interstitialAd != null) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    if (intent == null) {
                        finishAffinity();
                    } else {
                        startActivity(intent);
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }
            });
        }
    }

    private void checkAppVersion() {
        progressDialog.show();
        StringRequest postRequest = new StringRequest(Request.Method.POST, ApiEndpoints.checkUpdateUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            String code = object.getString("code");
                            String message = object.getString("message");
                            if (code.equals("1")) {
                                progressDialog.cancel();
                            } else if (code.equals("2")) {
                                progressDialog.cancel();
                                Intent intent = new Intent(MainActivity.this, UpdateAppActivity.class);
                                startActivity(intent);
                                MainActivity.this.finish();
                            } else if (code.equals("4")) {
                                progressDialog.cancel();
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                            } else if (code.equals("4")) {
                                progressDialog.cancel();
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                            } else if (code.equals("102")) {
                                progressDialog.cancel();
                                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                                SharedPreferences.Editor editor = MainActivity.this.getSharedPreferences("My", 0).edit();
                                // Remove everything and give blank space
                                editor.clear();
                                editor.commit();
                                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finishAffinity();
                            }

                        } catch (JSONException e) {
                            progressDialog.cancel();
                            e.printStackTrace();
                        }

                    }

                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.cancel();
                        error.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Please Connect to the Internet And Try Again..", Toast.LENGTH_SHORT).show();
                    }
                }

        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                try {
                    PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    appVersion = pInfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                params.put("appversion", appVersion);
                String prf_user_id = AppUtils.getPref(getApplicationContext(), "user_id");
                String authToken = AppUtils.getPref(getApplicationContext(), "AuthToken");
                params.put("user_id", prf_user_id);
                String timeStamp = AppUtils.currentTimestamp();
                params.put("timestamp", timeStamp);
                String serverKey = AppUtils.buildServerKey(MainActivity.this, timeStamp);
                params.put("server_key", serverKey);
                params.put("AuthToken", authToken);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Token", ApiEndpoints.apiToken);
                return headers;
            }
        };
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getApplicationContext());
        postRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        requestQueue.add(postRequest);
    }
}
