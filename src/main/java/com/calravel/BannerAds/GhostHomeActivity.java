package com.calravel.BannerAds;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calravel.R;
import com.calravel.ActivityNew.InformationActivity;
import com.calravel.Other.LoginActivity;
import com.calravel.util.AuthCheck;
import com.calravel.fullscreenAds.ClickFullScreenAdActivity;
import com.calravel.fullscreenAds.InstallFullScreenAdActivity;
import com.calravel.fullscreenAds.ViewFullScreenAdActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GhostHomeActivity extends AppCompatActivity implements View.OnClickListener {
    TextView clickCountText;
    TextView installCountText;
    TextView viewCountText;
    TextView fullscreenClickCountText, fullscreenInstallCountText, fullscreenViewCountText;
    ImageView backButton;
    FrameLayout bannerAdLayout, topBannerAdLayout;
    ProgressDialog loadingDialog;
    TextView toolbarTitle;
    CardView clickCard, viewCard, installCard, fullscreenClickCard, fullscreenViewCard, fullscreenInstallCard;
    CardView moreEarningCard;
    TextView clickInfoButton;
    TextView installInfoButton;
    TextView viewInfoButton;
    TextView fullscreenInstallInfoButton, fullscreenViewInfoButton;
    TextView fullscreenClickInfoButton;
    String userId, authToken;
    View toastView;
    Intent nextIntent;
    String adType;
    TextView  totalClickAmountText, totalViewAmountText, totalInstallAmountText, totalPageAmountText, pageText;
    TextView totalFullscreenViewAmountText, totalFullscreenClickAmountText, totalFullscreenInstallAmountText;


    //interstitial ad watch
    InterstitialAd interstitialAd;
    AuthCheck interstitialAdHelper;
    RequestQueue requestQueue;

    //banner ads
    String adKey,fullscreenAdKey;

    //click
    String clickTotalCount, clickRemainCount;
    //install
    String installTotalCount, installRemainCount;
    //view
    String impressionTotalCount, impressionRemainCount;

    int impressionThreshold, impressionRemainValue; // threshold is half the total
    int clickTotalValue, impressionTotalValue,installTotalValue;

    //fullscreen
    // fullscreenclick
    String fullscreenClickTotalCount, fullscreenClickRemainCount;
    // fullscreeninstall
    String fullscreenInstallTotalCount, fullscreenInstallRemainCount;
    // fullscreenview
    String fullscreenImpressionTotalCount, fullscreenImpressionRemainCount;

    int fullscreenImpressionThreshold, fullscreenImpressionRemainValue; // threshold is half the total
    int fullscreenClickTotalValue, fullscreenImpressionTotalValue,fullscreenInstallTotalValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ghost_home);

        //interstitial ads
        interstitialAd = new InterstitialAd(this);
        interstitialAdHelper = new AuthCheck();

        initViews();
        setupBannerAds();

        fetchTaskData();

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (nextIntent == null) {
                    finish();
                } else {
                    startActivity(nextIntent);
                }
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                interstitialAdHelper.send(GhostHomeActivity.this);

            }
        });
    }

    private void loadInterstitial() {
        if (interstitialAd != null && interstitialAd.getAdUnitId() != null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }

    private void setupBannerAds() {

        SharedPreferences prefs = getApplicationContext().getSharedPreferences(
                "MyPref", 0); // 0 - for private mode
        adKey = prefs.getString("banner", null);
        fullscreenAdKey = prefs.getString("fullscreen", null);
        if(fullscreenAdKey != null && !fullscreenAdKey.isEmpty()) {
            interstitialAd.setAdUnitId(fullscreenAdKey);
        }

        AdView adView = new AdView(GhostHomeActivity.this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(adKey);
        bannerAdLayout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        if (adKey != null) {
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
                interstitialAdHelper.send(GhostHomeActivity.this);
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


        AdView topadView = new AdView(GhostHomeActivity.this);
        topadView.setAdSize(AdSize.SMART_BANNER);
        topadView.setAdUnitId(adKey);
        topBannerAdLayout.addView(topadView);
        AdRequest topadRequest = new AdRequest.Builder().build();
        if (adKey != null) {
            topadView.loadAd(topadRequest);
        }
        topadView.setAdListener(new AdListener() {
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
                interstitialAdHelper.send(GhostHomeActivity.this);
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

    private void initViews() {
        LayoutInflater inflater = getLayoutInflater();
        toastView = inflater.inflate(R.layout.toast_layout_root, (ViewGroup) findViewById(R.id.toast_layout_root));
        TextView text = (TextView) toastView.findViewById(R.id.text);
        text.setText("Ads पर क्लिक करें और 30 सेकंड तक प्रतीक्षा करें");

        SharedPreferences prefs = getSharedPreferences("My", 0);
        userId = prefs.getString("user_id", "");
        authToken = prefs.getString("AuthToken", "");
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Loading");
        loadingDialog.setCancelable(false);
        loadingDialog.dismiss();

        backButton = (ImageView) findViewById(R.id.img_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        toolbarTitle = (TextView) findViewById(R.id.tool_title);
        toolbarTitle.setText(getResources().getString(R.string.ghost));
        toolbarTitle.setSelected(true);

        viewCountText = (TextView) findViewById(R.id.txt_view);
        installCountText = (TextView) findViewById(R.id.txt_install);
        clickCountText = (TextView) findViewById(R.id.txt_click);

        fullscreenClickCountText = (TextView) findViewById(R.id.txt_click_full_screen);
        fullscreenInstallCountText = (TextView) findViewById(R.id.txt_install_full_screen);
        fullscreenViewCountText = (TextView) findViewById(R.id.txt_view_full_screen);


        bannerAdLayout = (FrameLayout) findViewById(R.id.frame_ad_layout);
        topBannerAdLayout = (FrameLayout) findViewById(R.id.frame_ad_layouttop);

        clickInfoButton = (TextView) findViewById(R.id.img_info_click);
        viewInfoButton = (TextView) findViewById(R.id.img_info_view);
        installInfoButton = (TextView) findViewById(R.id.img_info_install);
        fullscreenClickInfoButton = (TextView) findViewById(R.id.img_info_clickMobi);
        fullscreenViewInfoButton = (TextView) findViewById(R.id.img_info_viewMobi);
        fullscreenInstallInfoButton = (TextView) findViewById(R.id.img_info_installMobi);


        totalClickAmountText = (TextView) findViewById(R.id.txt_Total_amount_click);
        totalViewAmountText = (TextView) findViewById(R.id.txt_Total_amount_view);
        totalInstallAmountText = (TextView) findViewById(R.id.txt_Total_amount_install);
        totalPageAmountText = (TextView) findViewById(R.id.txt_Total_amount_page);


        totalFullscreenViewAmountText = (TextView) findViewById(R.id.txt_Total_amount_view_fullscreen);
        totalFullscreenClickAmountText = (TextView) findViewById(R.id.txt_Total_amount_Click__fullscreen);
        totalFullscreenInstallAmountText = (TextView) findViewById(R.id.txt_Total_amount_install_fullscreen);
        totalPageAmountText = (TextView) findViewById(R.id.txt_Total_amount_page);


        pageText = (TextView) findViewById(R.id.txt_page);

        clickCard = (CardView) findViewById(R.id.card_click);
        moreEarningCard = (CardView) findViewById(R.id.card_more_earning);
        installCard = (CardView) findViewById(R.id.card_install);
        viewCard = (CardView) findViewById(R.id.card_view);

        fullscreenClickCard = (CardView) findViewById(R.id.card_click_full_screen);
        fullscreenInstallCard = (CardView) findViewById(R.id.card_install_full_screen);
        fullscreenViewCard = (CardView) findViewById(R.id.card_view_full_screen);

        clickInfoButton.setOnClickListener(this);
        viewInfoButton.setOnClickListener(this);
        installInfoButton.setOnClickListener(this);

        fullscreenClickInfoButton.setOnClickListener(this);
        fullscreenViewInfoButton.setOnClickListener(this);
        fullscreenInstallInfoButton.setOnClickListener(this);

        moreEarningCard.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        nextIntent = null;
        launchOrFinish(nextIntent);
    }

    private void launchOrFinish(Intent intent) {
         if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else if(intent == null){
            finish();
        } else {
            startActivity(intent);
        }
    }

    private void fetchTaskData() {
        loadingDialog.show();
        StringRequest request = new StringRequest(1, com.calravel.util.ApiEndpoints.taskByIdUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseObject = new JSONObject(response);
                    String code = responseObject.getString("code");
                    String message = responseObject.getString("Message");

                    if (code.equals("1")) {

                        //click
                        clickTotalCount = responseObject.getString("click_total_count");
                        clickRemainCount = responseObject.getString("click_remain_count");

                        //install
                        installTotalCount = responseObject.getString("install_total_count");
                        installRemainCount = responseObject.getString("install_remain_count");

                        //view
                        impressionTotalCount = responseObject.getString("impression_total_count");
                        impressionRemainCount = responseObject.getString("impression_remain_count");


                        //fullscreenclick
                        fullscreenClickTotalCount = responseObject.getString("fullscreen_click_total_count");
                        fullscreenClickRemainCount = responseObject.getString("fullscreen_click_remain_count");

                        //fullscreeninstall
                        fullscreenInstallTotalCount = responseObject.getString("fullscreen_install_total_count");
                        fullscreenInstallRemainCount = responseObject.getString("fullscreen_install_remain_count");

                        //fullscreenview
                        fullscreenImpressionTotalCount = responseObject.getString("fullscreen_impression_total_count");
                        fullscreenImpressionRemainCount = responseObject.getString("fullscreen_impression_remain_count");

                        adType = responseObject.getString("key_type");

                        String task_key = responseObject.getString("task_key");
                        SharedPreferences.Editor editor = getSharedPreferences("task_key", 0).edit();
                        editor.putString("task_key", task_key);
                        editor.commit();

                        impressionRemainValue = Integer.parseInt(impressionRemainCount);
                        fullscreenImpressionRemainValue = Integer.parseInt(fullscreenImpressionRemainCount);

                        clickCountText.setText(clickRemainCount);
                        viewCountText.setText(impressionRemainCount);
                        installCountText.setText(installRemainCount);
                        fullscreenClickCountText.setText(fullscreenClickRemainCount);
                        fullscreenViewCountText.setText(fullscreenImpressionRemainCount);
                        fullscreenInstallCountText.setText(fullscreenInstallRemainCount);

                        JSONArray taskArray = responseObject.getJSONArray("name");
                        for (int i = 0; i < taskArray.length(); i++) {
                            JSONObject tasksObject = taskArray.getJSONObject(i);
                            String taskName = tasksObject.getString("task_name");
                            Float rewardAmount = Float.parseFloat(tasksObject.getString("amount"));
                            //click
                            clickTotalValue = Integer.parseInt(clickTotalCount);
                            //view
                            impressionTotalValue = Integer.parseInt(impressionTotalCount);
                            //install
                            installTotalValue= Integer.parseInt(installTotalCount);

                            //fullscreenclick
                            fullscreenClickTotalValue = Integer.parseInt(fullscreenClickTotalCount);
                            //fullscreenview
                            fullscreenImpressionTotalValue = Integer.parseInt(fullscreenImpressionTotalCount);
                            //fullscreenintsall
                            fullscreenInstallTotalValue = Integer.parseInt(fullscreenInstallTotalCount);


                            // banner add
                            impressionThreshold = impressionTotalValue/2;
                            //full screen add
                            fullscreenImpressionThreshold = fullscreenImpressionTotalValue/2;

                            // total amount per task type
                            if (taskName.equals("Click")){
                                Float clickTotalAmount = rewardAmount*clickTotalValue;
                                totalFullscreenClickAmountText.setText(new DecimalFormat("##.###").format(rewardAmount*fullscreenClickTotalValue)  + " Rs");
                                totalClickAmountText.setText(  new DecimalFormat("##.###").format(clickTotalAmount)  + " Rs");
                            } else if (taskName.equals("Install")) {
                                Float installTotalAmount = rewardAmount*installTotalValue;
                                totalFullscreenInstallAmountText.setText(new DecimalFormat("##.###").format(rewardAmount*fullscreenInstallTotalValue) + " Rs");
                                totalInstallAmountText.setText( new DecimalFormat("##.###").format(installTotalAmount)  + " Rs");
                            } else if (taskName.equals("View")) {
                                Float viewTotalAmount = rewardAmount*impressionTotalValue;
                                totalFullscreenViewAmountText.setText(new DecimalFormat("##.###").format(rewardAmount*fullscreenImpressionTotalValue) + " Rs");
                                totalViewAmountText.setText(new DecimalFormat("##.###").format(viewTotalAmount)  + " Rs");
                            }
                        }



                        loadingDialog.dismiss();

                        clickCard.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!clickRemainCount.equals("0")) {
                                    if (impressionRemainValue > impressionThreshold){
                                        AlertDialog.Builder dialog = new AlertDialog.Builder(GhostHomeActivity.this);
                                        dialog.setMessage("Please Complete "+impressionThreshold + " VIEW GHOST task first!");
                                        dialog.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();

                                            }
                                        });
                                        AlertDialog alertDialog = dialog.create();
                                        alertDialog.show();
                                    }else {
                                        nextIntent = new Intent(GhostHomeActivity.this, ClickAdActivity.class);
                                        nextIntent.putExtra("key", adKey);
                                        nextIntent.putExtra("type", "1");
                                        nextIntent.putExtra("ad_type", adType);
                                        launchOrFinish(nextIntent);
                                    }
                                }
                            }
                        });

                        installCard.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!installRemainCount.equals("0")) {
                                    if (impressionRemainValue > impressionThreshold){
                                        AlertDialog.Builder dialog = new AlertDialog.Builder(GhostHomeActivity.this);
                                        dialog.setMessage("Please Complete "+impressionThreshold + " VIEW GHOST task first!");
                                        dialog.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();

                                            }
                                        });
                                        AlertDialog alertDialog = dialog.create();
                                        alertDialog.show();
                                    }else {
                                        nextIntent = new Intent(GhostHomeActivity.this, InstallAdActivity.class);
                                        nextIntent.putExtra("key", adKey);
                                        nextIntent.putExtra("type", "2");
                                        nextIntent.putExtra("ad_type", adType);
                                        launchOrFinish(nextIntent);
                                    }
                                }
                            }
                        });

                        viewCard.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!impressionRemainCount.equals("0")) {
                                    nextIntent = new Intent(GhostHomeActivity.this, ViewAdActivity.class);
                                    nextIntent.putExtra("key", adKey);
                                    nextIntent.putExtra("type", "3");
                                    nextIntent.putExtra("ad_type", adType);
                                    launchOrFinish(nextIntent);
                                }
                            }
                        });


                        fullscreenClickCard.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!fullscreenClickRemainCount.equals("0")) {
                                    if (fullscreenImpressionRemainValue > fullscreenImpressionThreshold){
                                        AlertDialog.Builder dialog = new AlertDialog.Builder(GhostHomeActivity.this);
                                        dialog.setMessage("Please Complete "+fullscreenImpressionThreshold + " VIEW Fullscreen GHOST task first!");
                                        dialog.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();

                                            }
                                        });
                                        AlertDialog alertDialog = dialog.create();
                                        alertDialog.show();
                                    }else {
                                        nextIntent = new Intent(GhostHomeActivity.this, ClickFullScreenAdActivity.class);
                                        nextIntent.putExtra("key", fullscreenAdKey);
                                        nextIntent.putExtra("type", "1");
                                        nextIntent.putExtra("ad_type", adType);
                                        launchOrFinish(nextIntent);
                                    }
                                }
                            }
                        });

                        fullscreenInstallCard.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!fullscreenInstallRemainCount.equals("0")) {
                                    if (fullscreenImpressionRemainValue > fullscreenImpressionThreshold){
                                        AlertDialog.Builder dialog = new AlertDialog.Builder(GhostHomeActivity.this);
                                        dialog.setMessage("Please Complete "+fullscreenImpressionThreshold + " VIEW FULLSCREEN GHOST task first!");
                                        dialog.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();

                                            }
                                        });
                                        AlertDialog alertDialog = dialog.create();
                                        alertDialog.show();
                                    }else {
                                        nextIntent = new Intent(GhostHomeActivity.this, InstallFullScreenAdActivity.class);
                                        nextIntent.putExtra("key", fullscreenAdKey);
                                        nextIntent.putExtra("type", "2");
                                        nextIntent.putExtra("ad_type", adType);
                                        launchOrFinish(nextIntent);
                                    }
                                }
                            }
                        });

                        fullscreenViewCard.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!fullscreenImpressionRemainCount.equals("0")) {
                                    nextIntent = new Intent(GhostHomeActivity.this, ViewFullScreenAdActivity.class);
                                    nextIntent.putExtra("key", fullscreenAdKey);
                                    nextIntent.putExtra("type", "3");
                                    nextIntent.putExtra("ad_type", adType);
                                    launchOrFinish(nextIntent);
                                }
                            }
                        });



                    } else if (code.equals("102")) {
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                        SharedPreferences.Editor editor = getSharedPreferences("My", 0).edit();
                        editor.clear();
                        editor.commit();
                        startActivity(new Intent(GhostHomeActivity.this, LoginActivity.class));
                        finishAffinity();

                    } else {
                        loadingDialog.dismiss();
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingDialog.dismiss();

                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
                loadingDialog.dismiss();
                Toast.makeText(getApplicationContext(), volleyError.getMessage(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                String user_id = com.calravel.util.AppUtils.getPref(getApplicationContext(), "user_id");
                String AuthToken = com.calravel.util.AppUtils.getPref(getApplicationContext(), "AuthToken");
                params.put("user_id", user_id);
                String timestamp = com.calravel.util.AppUtils.currentTimestamp();
                params.put("timestamp", timestamp);
                String serverKey = com.calravel.util.AppUtils.buildServerKey(GhostHomeActivity.this, timestamp);
                params.put("server_key", serverKey);
                params.put("AuthToken", AuthToken);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> header = new HashMap<>();
                header.put("Token", com.calravel.util.ApiEndpoints.apiToken);
                return header;
            }
        };

        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        request.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0F));
        requestQueue.add(request);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadInterstitial();
        fetchTaskData();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.info_fb_native_view: {
                Intent intent = new Intent(GhostHomeActivity.this, InformationActivity.class);
                intent.putExtra("type", "3");
                startActivity(intent);
                break;
            }

            case R.id.info_fb_native_install: {
                Intent intent = new Intent(GhostHomeActivity.this, InformationActivity.class);
                intent.putExtra("type", "2");
                startActivity(intent);
                break;
            }

            case R.id.info_fb_native_click: {
                Intent intent = new Intent(GhostHomeActivity.this, InformationActivity.class);
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            }
            case R.id.img_info_viewfb:
                Intent intent = new Intent(GhostHomeActivity.this, InformationActivity.class);
                intent.putExtra("type", "3");
                startActivity(intent);
                break;
            case R.id.img_info_installfb:
                Intent intent1 = new Intent(GhostHomeActivity.this, InformationActivity.class);
                intent1.putExtra("type", "2");
                startActivity(intent1);
                break;
            case R.id.img_info_fb:
                Intent intent2 = new Intent(GhostHomeActivity.this, InformationActivity.class);
                intent2.putExtra("type", "1");
                startActivity(intent2);
                break;
            case R.id.img_info_view:
                Intent intent31 = new Intent(GhostHomeActivity.this, InformationActivity.class);
                intent31.putExtra("type", "3");
                intent31.putExtra("ad_type", "banner");
                startActivity(intent31);
                break;
            case R.id.img_info_install:
                Intent intent4 = new Intent(GhostHomeActivity.this, InformationActivity.class);
                intent4.putExtra("type", "2");
                intent4.putExtra("ad_type", "banner");
                startActivity(intent4);
                break;

            case R.id.img_info_click:
                Intent intent5 = new Intent(GhostHomeActivity.this, InformationActivity.class);
                intent5.putExtra("type", "1");
                intent5.putExtra("ad_type", "banner");
                startActivity(intent5);
                break;
            case R.id.img_info_viewMobi:
                Intent intent6 = new Intent(GhostHomeActivity.this, InformationActivity.class);
                intent6.putExtra("type", "3");
                intent6.putExtra("ad_type", "fullscreen");
                startActivity(intent6);
                break;
            case R.id.img_info_installMobi:
                Intent intent7 = new Intent(GhostHomeActivity.this, InformationActivity.class);
                intent7.putExtra("type", "2");
                intent7.putExtra("ad_type", "fullscreen");
                startActivity(intent7);
                break;

            case R.id.img_info_clickMobi:
                Intent intent8 = new Intent(GhostHomeActivity.this, InformationActivity.class);
                intent8.putExtra("type", "1");
                intent8.putExtra("ad_type", "fullscreen");
                startActivity(intent8);
                break;
            case R.id.img_info_page:
                Intent intent9 = new Intent(GhostHomeActivity.this, InformationActivity.class);
                intent9.putExtra("type", "4");
                startActivity(intent9);
                break;

            default:
                break;
        }
    }
}
