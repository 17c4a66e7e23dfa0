/*
 * Shows server news items as a list under two banner ads, and adds a full-screen ad on exit.
 * onCreate only sets the layout, creates adHelper and calls initViews. initViews binds the views,
 * builds the dialog, reads ad unit ids from the "MyPref" preferences, sets up the ads and finally
 * calls loadNews. loadNews posts the stored user id, auth token, a timestamp and a key derived
 * from it, then fills newsItems with TokenRecord entries for NewsAdapter or shows the no-data
 * text. onResume loads the interstitial and onBackPressed shows it when ready; the activity
 * finishes either directly or when the ad closes.
 */
package com.calravel.ActivityNew;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.calravel.R;
import com.calravel.adapter.NewsAdapter;
import com.calravel.model.TokenRecord;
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

public class NotificationActivity extends AppCompatActivity {
    RecyclerView newsList;
    TextView titleView,noDataView;
    /**
     * Created once in initViews and cleared before each refill, so the adapter is never handed
     * duplicates from earlier responses.
     */
    ArrayList<TokenRecord> newsItems;
    ProgressDialog loadingDialog;
    ImageView backButton;
    /*Ads*/
    private FrameLayout adLayout,adLayoutTop;
    /**
     * Its send() is called whenever a banner or the interstitial reports the user left the app
     * through an ad.
     */
    AuthCheck adHelper;
    public InterstitialAd interstitialAd;
    String tabLabel="My";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        adHelper=new AuthCheck();
        initViews();
    }

    private void initViews() {
        // Created before loadNews runs, since the success branch calls clear() on it.
        newsItems=new ArrayList<>();
        newsList=(RecyclerView)findViewById(R.id.rcv_news);
        newsList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Built here, before loadNews at the end of this method calls show() on it.
        loadingDialog=new ProgressDialog(NotificationActivity.this);
        loadingDialog.setMessage("Loading");
        // Not cancelable, so only a handled response code, a parse failure or the error listener
        // closes it.
        loadingDialog.setCancelable(false);
        titleView=(TextView)findViewById(R.id.tool_title);
        titleView.setText(NotificationActivity.this.getResources().getString(R.string.alert));
        backButton=(ImageView)findViewById(R.id.img_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        noDataView=(TextView)findViewById(R.id.nodata);

        /*Get ad unit id*/
        SharedPreferences sharedpreferences = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        String bannerId = sharedpreferences.getString("banner", null);
        // Both default to null when the preference is missing; ids are applied and ads loaded only
        // when non-null and non-empty.
        String fullscreenId = sharedpreferences.getString("fullscreen", null);
        /*Ad unit*/
        interstitialAd=new InterstitialAd(this);
        // Without an id, onResume skips loading the interstitial and back simply finishes.
        if(fullscreenId!=null && !fullscreenId.isEmpty()){
            interstitialAd.setAdUnitId(fullscreenId);
        }
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {
                adHelper.send(NotificationActivity.this);
            }

            @Override
            public void onAdClosed() {
                // Completes the back press after the user dismisses the full-screen ad.
                finish();
            }
        });
        adLayout=(FrameLayout)findViewById(R.id.frame_ad_layout);
        adLayoutTop=(FrameLayout)findViewById(R.id.frame_ad_layouttop);/*layout for top ad*/
        /*Banner ad*/
        AdView adView=new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        if(bannerId != null && !bannerId.isEmpty()){
            adView.setAdUnitId(bannerId);
        }
        // The view is added even without an id; only loadAd is skipped.
        adLayout.addView(adView);
        if (bannerId != null && !bannerId.isEmpty()) {
            adView.loadAd(new AdRequest.Builder().build());
        }
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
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
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                adHelper.send(NotificationActivity.this);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
        /*Top banner ad*/
        AdView adViewTop=new AdView(this);
        adViewTop.setAdSize(AdSize.SMART_BANNER);
        if(bannerId != null && !bannerId.isEmpty()){
            adViewTop.setAdUnitId(bannerId);
        }
        adLayoutTop.addView(adViewTop);
        if (bannerId != null && !bannerId.isEmpty()) {
            adViewTop.loadAd(new AdRequest.Builder().build());
        }
        adViewTop.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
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
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                adHelper.send(NotificationActivity.this);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
        // Runs last so that the list, dialog and no-data view it touches are already bound.
        loadNews();/*load news from server*/
    }

    private void loadNews() {
        // No network check is made first here; when offline, the error listener reports the
        // failure and closes the dialog.
        loadingDialog.show();
        StringRequest stringRequest=new StringRequest(1, ApiEndpoints.allNewsUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try{
                    // Resets to the list view first so that a no-data state from an earlier reply
                    // does not carry into this one.
                    noDataView.setVisibility(View.GONE);
                    newsList.setVisibility(View.VISIBLE);
                    JSONObject jsonObject=new JSONObject(response);
                    // A missing code, message, list or item field throws JSONException and ends in
                    // the catch, which only closes the dialog.
                    String code=jsonObject.getString("code");
                    String message=jsonObject.getString("message");
                    if(code.equals("1")){
                        newsItems.clear();
                        JSONArray newsArray=jsonObject.getJSONArray("list");
                        for(int i=0;i<newsArray.length();i++){
                            TokenRecord news=new TokenRecord();
                            JSONObject newsObj=newsArray.getJSONObject(i);
                            // Each item keeps just its id and news text; an empty list array
                            // yields an empty adapter rather than the no-data text.
                            news.setId(newsObj.getString("id"));
                            news.setNews(newsObj.getString("news"));
                            newsItems.add(news);
                        }
                        // The adapter gets the application context, not the activity.
                        NewsAdapter newsAdapter=new NewsAdapter(getApplicationContext(),newsItems);
                        newsList.setAdapter(newsAdapter);
                        loadingDialog.dismiss();
                    }
                    else if(code.equals("2")){
                        loadingDialog.dismiss();
                        newsList.setVisibility(View.GONE);
                        noDataView.setVisibility(View.VISIBLE);
                    }
                    else if(code.equals("101")){
                        loadingDialog.dismiss();
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }
                    else if(code.equals("102")){
                        loadingDialog.dismiss();
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }
                    else if(code.equals("10")){
                        loadingDialog.dismiss();
                        noDataView.setVisibility(View.VISIBLE);
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    loadingDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Also reached after the retry policy gives up on a slow server.
                Toast.makeText(getApplicationContext(),"please connect to internet connection and try again later!!",Toast.LENGTH_LONG).show();
                loadingDialog.dismiss();
            }
        }){

            @Override
            protected Map<String, String> getParams() {
                Map<String,String>params=new HashMap<>();
                String id= AppUtils.getPref(getApplicationContext(), "user_id");
                String accessToken= AppUtils.getPref(getApplicationContext(), "AuthToken");
                params.put("user_id",id);
                // The timestamp is read once, then both sent and fed to buildServerKey, so the two
                // fields agree.
                String timeStamp= AppUtils.currentTimestamp();
                params.put("timestamp",timeStamp);
                String key= AppUtils.buildServerKey(NotificationActivity.this,timeStamp);
                params.put("server_key",key);
                params.put("AuthToken",accessToken);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String,String>params=new HashMap<>();
                params.put("Token", ApiEndpoints.apiToken);
                return params;
            }
        };/*stringRequest*/
        // A fresh request queue is created on each call.
        RequestQueue requestQueue= Volley.newRequestQueue(getApplicationContext());
        int socketTimeOut=50000;
        // 50000 ms timeout, one retry, multiplier 1.0: at most two attempts of 50000 ms each
        // before the error listener runs.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeOut, 1, 1.0f);
        stringRequest.setRetryPolicy(retryPolicy);
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests a new interstitial on every resume when initViews set a unit id.
        if(interstitialAd != null && interstitialAd.getAdUnitId() != null){
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    public void onBackPressed() {
        // When an ad is loaded, finish happens in onAdClosed instead of here.
        if(interstitialAd != null){
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
            else {
                finish();
            }
        }else {
            finish();
        }
    }
}
