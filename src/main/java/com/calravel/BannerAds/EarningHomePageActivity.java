package com.calravel.BannerAds;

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

import com.calravel.R;
import com.calravel.util.AuthCheck;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;

public class EarningHomePageActivity extends AppCompatActivity {

    TextView titleText;
    ImageView backButton;
    CardView cardGhost;

    FrameLayout adFrame, adFrameTop, adFrame1, adFrameTop1;
    RewardedVideoAd adLoader;
    public InterstitialAd interstitialAd, fullscreenAd;

    Intent ghostIntent;

    View toastView;

    AuthCheck rewardTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earning_home_page);

        rewardTracker = new AuthCheck();

        //To Show Toast
        LayoutInflater inflater = getLayoutInflater();
        toastView = inflater.inflate(R.layout.toast_layout_root, (ViewGroup)findViewById(R.id.toast_layout_root));
        TextView toastTitle = (TextView)toastView.findViewById(R.id.text);
        toastTitle.setText("Ads पर क्लिक करें और 30 सेकंड तक प्रतीक्षा करें");

        SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        prefs.getString("banner", null);
        String fullscreenAdUnitId = prefs.getString("fullscreen", null);
        String testAdUnitId = prefs.getString("ad_unit_id_test", null);
        String testAppId = prefs.getString("admob_app_id_test", null);
        initAdsFromPrefs(testAdUnitId, testAppId, fullscreenAdUnitId);

        if (interstitialAd == null) {

            // Create the InterstitialAd and set the adUnitId.
            interstitialAd = new InterstitialAd(this);
            // Defining the interstitialAd unit ID.
            interstitialAd.setAdUnitId(fullscreenAdUnitId);
            // Create ad request.
            if (fullscreenAdUnitId != null) {
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
            interstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {

                        finish();


                }

                @Override
                public void onAdFailedToLoad(int errorCode) {


                }

                @Override
                public void onAdLeftApplication() {

                    rewardTracker.send(EarningHomePageActivity.this);



                }

                @Override
                public void onAdOpened() {


                }

                @Override
                public void onAdLoaded() {


                }
            });

        }

        backButton = (ImageView)findViewById(R.id.img_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        titleText = (TextView)findViewById(R.id.tool_title);
        titleText.setText(getResources().getString(R.string.earning));
        titleText.setSelected(true);

        cardGhost = (CardView)findViewById(R.id.card_ghost);
        cardGhost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ghostIntent = new Intent(EarningHomePageActivity.this, GhostHomeActivity.class);
                startActivity(ghostIntent);
            }
        });

        adFrame = (FrameLayout) findViewById(R.id.frame_ad_layout);
        adFrameTop = (FrameLayout) findViewById(R.id.frame_ad_layouttop);
        adFrame1 = (FrameLayout) findViewById(R.id.frame_ad_layout1);
        adFrameTop1 = (FrameLayout) findViewById(R.id.frame_ad_layouttop1);
        loadBannerAds();

    }

    private void loadBannerAds() {
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        String bannerAdUnitId = prefs.getString("banner", null);
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(bannerAdUnitId);
        adFrame.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        if (bannerAdUnitId != null) {
            adView.loadAd(adRequest);
        }

        adView.setAdListener(new AdListener() {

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

                rewardTracker.send(EarningHomePageActivity.this);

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
        adViewTop.setAdSize(AdSize.SMART_BANNER);
        adViewTop.setAdUnitId(bannerAdUnitId);
        adFrameTop.addView(adViewTop);
        AdRequest adRequestTop = new AdRequest.Builder().build();
        if (bannerAdUnitId != null) {
            adViewTop.loadAd(adRequestTop);
        }


        adViewTop.setAdListener(new AdListener() {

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

                rewardTracker.send(EarningHomePageActivity.this);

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

        AdView adView1 = new AdView(this);
        adView1.setAdSize(AdSize.SMART_BANNER);
        adView1.setAdUnitId(bannerAdUnitId);
        adFrame1.addView(adView1);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        if (bannerAdUnitId != null) {
            adView1.loadAd(adRequest1);
        }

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

                rewardTracker.send(EarningHomePageActivity.this);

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

        AdView adViewTop1 = new AdView(this);
        adViewTop1.setAdSize(AdSize.SMART_BANNER);
        adViewTop1.setAdUnitId(bannerAdUnitId);
        adFrameTop1.addView(adViewTop1);
        AdRequest adRequestTop1 = new AdRequest.Builder().build();
        if (bannerAdUnitId != null) {
            adViewTop1.loadAd(adRequestTop1);
        }


        adViewTop1.setAdListener(new AdListener() {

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

                rewardTracker.send(EarningHomePageActivity.this);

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

    private void initAdsFromPrefs(String testAdUnitId, String testAppId, String unitId) {

        if (testAdUnitId != null && !testAdUnitId.isEmpty() && adLoader == null) {

            MobileAds.initialize(getApplicationContext(), testAppId);
            adLoader = MobileAds.getRewardedVideoAdInstance(EarningHomePageActivity.this);
            adLoader.loadAd(testAdUnitId, new AdRequest.Builder().build());

        }

        if (fullscreenAd == null) {

            fullscreenAd = new InterstitialAd(this);
            fullscreenAd.setAdUnitId(unitId);
            // Create ad request.
            if (unitId != null) {
                fullscreenAd.loadAd(new AdRequest.Builder().build());
            }
        }

    }

}
