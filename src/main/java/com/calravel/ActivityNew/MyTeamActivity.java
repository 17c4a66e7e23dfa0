/*
 * Shows the signed-in user's team as a scrolling list, with two banner ads and one full-screen ad
 * around it. onCreate reads the ad unit ids from the "MyPref" preferences and builds the ads. It
 * then calls initViews before loadTeam, because loadTeam shows the progress dialog that initViews
 * creates. loadTeam posts the stored user id, auth token, a timestamp and a key built from that
 * timestamp to the team endpoint, and turns the JSON reply into SettingsRecord rows for
 * MyTeamAdapter. Leaving the screen goes through onBackPressed, which shows the full-screen ad
 * when one is loaded and otherwise finishes; closing that ad also finishes.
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
import android.view.ViewGroup;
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
import com.calravel.adapter.MyTeamAdapter;
import com.calravel.model.SettingsRecord;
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

public class MyTeamActivity extends AppCompatActivity {
    RecyclerView teamList;
    TextView titleView,noDataView;
    /**
     * Filled only by a response with code "1"; it stays null until then and is replaced, not
     * appended to, on each such response.
     */
    ArrayList<SettingsRecord> teamMembers;
    ProgressDialog loadingDialog;
    ImageView backButton;
    /*Ads*/
    private FrameLayout adLayout,adLayoutTop;
    /**
     * Its send() is called whenever any of the three ads reports that the user left the app
     * through it.
     */
    AuthCheck adHelper;
    /**
     * Loaded in onResume and shown from onBackPressed; its close callback is what ends the
     * activity after the ad.
     */
    public InterstitialAd interstitialAd;
    String tabLabel="My";
    View toastView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_team);
        adHelper=new AuthCheck();
        // Inflates the custom toast layout into toastView and sets its text; the view is kept in a
        // field rather than shown here.
        toastView = getLayoutInflater().inflate(R.layout.toast_layout_root,(ViewGroup) findViewById(R.id.toast_layout_root));
        TextView text = (TextView) toastView.findViewById(R.id.text);
        text.setText("Ads पर क्लिक करें और 30 सेकंड तक प्रतीक्षा करें");
        /*Get ad unit id*/
        SharedPreferences sharedpreferences = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // Both ids default to null when the preference is absent, and each ad step below checks
        // for a null or empty id.
        String bannerId = sharedpreferences.getString("banner", null);
        String fullscreenId = sharedpreferences.getString("fullscreen", null);
        /*Ad unit*/
        interstitialAd=new InterstitialAd(this);
        // Without an id the interstitial has no unit id, so onResume skips loading it, and
        // onBackPressed finds it not loaded and simply finishes.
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
                adHelper.send(MyTeamActivity.this);
            }

            @Override
            public void onAdClosed() {
                // Finishing here lets the back press complete once the user dismisses the ad.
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
        // The banner view is added to its frame even without an id; only the load request is
        // skipped.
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
                adHelper.send(MyTeamActivity.this);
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
                adHelper.send(MyTeamActivity.this);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
        // initViews must come first, because loadTeam calls loadingDialog.show() and would throw
        // on a null dialog.
        initViews();
        loadTeam();

    }

    private void loadTeam() {
        // With no network nothing is requested and the list stays empty; only a toast is shown.
        if(AppUtils.isNetworkAvailable(getApplicationContext())){
            loadingDialog.show();
            // Method 1 is Volley's POST, so the map from getParams below is sent as the form body.
            StringRequest stringRequest=new StringRequest(1, ApiEndpoints.teamListUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try{
                        JSONObject jsonObject=new JSONObject(response);
                        // getString throws JSONException when a key is missing, which lands in the
                        // catch below and just closes the dialog.
                        String code=jsonObject.getString("code");
                        String message=jsonObject.getString("message");
                        if(code.equals("1")){
                            JSONArray teamArray=jsonObject.getJSONArray("list");
                            // Fields go into SettingsRecord slots in this order: name to first, id
                            // to second, email to third, mobile to fourth, and the adapter
                            // receives records with that layout. For a list of two members, two
                            // records are added in server order.
                            teamMembers=new ArrayList<>();
                            for(int i=0;i<teamArray.length();i++){
                                SettingsRecord member=new SettingsRecord();
                                JSONObject memberObj=teamArray.getJSONObject(i);
                                member.setSecondValue(memberObj.getString("id"));//id
                                member.setThirdValue(memberObj.getString("email"));//email
                                member.setFourthValue(memberObj.getString("mobile"));//mobile
                                member.setFirstValue(memberObj.getString("name"));//name
                                teamMembers.add(member);
                            }
                            MyTeamAdapter teamAdapter=new MyTeamAdapter(MyTeamActivity.this,teamMembers);
                            teamList.setAdapter(teamAdapter);
                            loadingDialog.dismiss();
                        }
                        else if(code.equals("10")){
                            noDataView.setVisibility(View.VISIBLE);
                            teamList.setVisibility(View.GONE);
                            loadingDialog.dismiss();
                        }
                        else if(code.equals("101")){
                            Toast.makeText(MyTeamActivity.this.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            loadingDialog.dismiss();
                        }
                        else if(code.equals("102")){
                            Toast.makeText(MyTeamActivity.this.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            loadingDialog.dismiss();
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
                    // Runs after the retry policy's attempts are used up or on an HTTP error, not
                    // only when offline.
                    Toast.makeText(MyTeamActivity.this.getApplicationContext(),"please connect to internet connection and try again later!!",Toast.LENGTH_LONG).show();
                    loadingDialog.dismiss();
                }
            }){

                @Override
                protected Map<String, String> getParams() {
                    Map<String,String>params=new HashMap<>();
                    String id= AppUtils.getPref(getApplicationContext(), "user_id");
                    String accessToken= AppUtils.getPref(getApplicationContext(), "AuthToken");
                    params.put("user_id",id);
                    params.put("AuthToken",accessToken);
                    // The same timestamp string is sent and also passed to buildServerKey, so
                    // timestamp and server_key always come from one value.
                    String timeStamp= AppUtils.currentTimestamp();
                    params.put("timestamp",timeStamp);
                    String key= AppUtils.buildServerKey(MyTeamActivity.this,timeStamp);
                    params.put("server_key",key);
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String,String>params=new HashMap<>();
                    // The fixed API token travels as a header, separate from the per-user
                    // AuthToken in the body.
                    params.put("Token", ApiEndpoints.apiToken);
                    return params;
                }
            };/*stringRequest*/
            // A new request queue is created on each call to loadTeam.
            RequestQueue requestQueue= Volley.newRequestQueue(getApplicationContext());
            int socketTimeOut=50000;
            // Timeout 50000 ms, one retry, backoff multiplier 1.0: the retry also waits 50000 ms,
            // so a silent server gets up to about 100 seconds before the error listener runs.
            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeOut, 1, 1.0f);
            stringRequest.setRetryPolicy(retryPolicy);
            requestQueue.add(stringRequest);
        }
        else{
            Toast.makeText(getApplicationContext(),"Please connect to internet connection and try again",Toast.LENGTH_SHORT).show();
        }
    }

    private void initViews() {
        loadingDialog=new ProgressDialog(MyTeamActivity.this);
        loadingDialog.setMessage("Loading team");
        backButton=(ImageView)findViewById(R.id.img_back);
        titleView=(TextView)findViewById(R.id.tool_title);
        titleView.setText(MyTeamActivity.this.getResources().getString(R.string.team));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Not cancelable, so the dialog stays until one of the response branches or the error
        // listener dismisses it.
        loadingDialog.setCancelable(false);
        noDataView=(TextView)findViewById(R.id.nodata);
        teamList=(RecyclerView)findViewById(R.id.rec_team);
        teamList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly while an ad is loaded; in that case finish comes from the
        // interstitial's onAdClosed.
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

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on each resume, including the first one after onCreate, so a returning user gets
        // a fresh ad; skipped when onCreate assigned no unit id.
        if(interstitialAd != null && interstitialAd.getAdUnitId() != null){
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }
}
