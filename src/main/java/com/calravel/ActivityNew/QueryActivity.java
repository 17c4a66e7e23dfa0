/*
 * A support screen with two tabs: one holds a form (request type spinner plus question text) that
 * posts a question, the other fetches the user's earlier questions with their answers and lists
 * them. sendQuestion and loadQuestions share one ProgressDialog and one lazily created Volley
 * queue. Each request posts the stored user id and auth token, a fresh timestamp and a server key
 * built from that timestamp, plus a Token header. Ads are set up in setupViews from ids kept in
 * shared preferences: two banners load at once, while the interstitial and rewarded ads are loaded
 * in onResume and shown on tab clicks or on back. Which interstitial listener is set decides
 * whether closing that ad ends the screen: the one from setupViews finishes, and showAd swaps it
 * for one that does not.
 */
package com.calravel.ActivityNew;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.calravel.R;
import com.calravel.adapter.QuestionHistoryAdapter;
import com.calravel.util.ApiEndpoints;
import com.calravel.util.AppUtils;
import com.calravel.util.AuthCheck;
import com.calravel.model.RewardRecord;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are filled in setupViews, which onCreate runs once, so click handlers, request callbacks
 * and ad callbacks can rely on them only after onCreate.
 */
public class QueryActivity extends AppCompatActivity{
    //Variables
    ImageView backButton;
    TextView toolTitle;
    /**
     * Snapshot of the input taken on each submit click; sendQuestion receives it as a parameter,
     * so later edits do not change a request already queued.
     */
    String questionText;
    EditText questionInput;
    Button submitButton;
    Spinner requestTypeSpinner;
    ProgressDialog progressDialog;
    /**
     * Null until the first request, then reused by sendQuestion and loadQuestions.
     */
    RequestQueue requestQueue;
    /**
     * Set together by the spinner listener from the same position; the code is only used to reject
     * the placeholder "0", while the name is what sendQuestion posts as ques_type.
     */
    String selectedTypeName,selectedTypeCode;
    /**
     * Parallel lists where index i of one pairs with index i of the other, so any new type must be
     * added to both at the same position.
     */
    List<String> typeCodes,typeNames;
    RecyclerView historyList;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Replaced by a new list on every successful history load, then handed to a new adapter.
     */
    ArrayList<RewardRecord> queryList;
    TextView applicationsTab,offersTab;
    /**
     * Made visible only when the history request answers with code "10".
     */
    TextView noDataView;

    //Ad Variables
    AuthCheck adHelper;
    /**
     * Rewarded ad instance taken from MobileAds in setupViews; loadAds loads it only when
     * adUnitIdTest is non-empty.
     */
    RewardedVideoAd rewardAd;
    /**
     * Created in setupViews, so it is non-null for the rest of the activity's life; showAd
     * replaces its listener.
     */
    public InterstitialAd interstitialAd;
    private FrameLayout frameAdLayout,frameAdLayoutTop;
    /**
     * Each of these four ids is overwritten in setupViews with the stored preference value, which
     * is null when its key is absent.
     */
    String adUnitIdTest = "";
    String adMobAppIdTest = "";
    String bannerAdId = "";
    String fullscreenAdId = "";

    View toastLayout;
    String defaultLabel = "My";

    //End : Ad Variables

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query);
        // Created before setupViews attaches the ad listeners that call adHelper.send.
        adHelper = new AuthCheck();
        // onResume runs after this and calls loadAds, which needs the ad objects built here.
        setupViews();

    }

    /**
     * Runs once from onCreate. The ad ids must be read from preferences before the interstitial
     * and banners get unit ids, and the interstitial must exist before loadAds runs in onResume.
     */
    private void setupViews(){
        //Create Toast Layout
        toastLayout =getLayoutInflater().inflate(R.layout.toast_layout_root, (ViewGroup) findViewById(R.id.toast_layout_root));
        TextView text = (TextView) toastLayout.findViewById(R.id.text);
        text.setText("Ads पर क्लिक करें और 30 सेकंड तक प्रतीक्षा करें");
        //Get ad values from storage
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("MyPref",MODE_PRIVATE);
        bannerAdId = preferences.getString("banner",null);
        fullscreenAdId = preferences.getString("fullscreen",null);
        adUnitIdTest = preferences.getString("ad_unit_id_test",null);
        adMobAppIdTest = preferences.getString("admob_app_id_test",null);
        interstitialAd = new InterstitialAd(this);
        // The SDK is initialized with the stored app id before the rewarded instance is requested
        // from it.
        MobileAds.initialize(getApplicationContext(), adMobAppIdTest);
        rewardAd = MobileAds.getRewardedVideoAdInstance(this);
        // Without a stored non-empty id, setAdUnitId is skipped, and so is loadAds()'s loadAd.
        if(fullscreenAdId !=null && !fullscreenAdId.isEmpty()){
            interstitialAd.setAdUnitId(fullscreenAdId);
        }
        // This listener lasts only until showAd() replaces it on the first tab click. The
        // replacement's onAdClosed() does not finish the activity.
        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
                // Closing the interstitial ends the screen; this is how a back press that showed
                // the ad in onBackPressed finishes while this listener is still set.
                QueryActivity.this.finish();
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdLeftApplication() {
                // Leaving the app from the interstitial, for example by tapping it, passes this
                // activity to adHelper.send.
                QueryActivity.this.adHelper.send(QueryActivity.this);

            }
        });
        frameAdLayout = findViewById(R.id.frame_ad_layout);
        frameAdLayoutTop = findViewById(R.id.frame_ad_layouttop);
        toolTitle = (TextView) findViewById(R.id.tool_title);
        toolTitle.setText(getResources().getString(R.string.Query));
        backButton = (ImageView) findViewById(R.id.img_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes at once, unlike the system back key, which goes through onBackPressed
                // and may show an interstitial first.
                finish();
            }
        });
        submitButton = (Button) findViewById(R.id.btn_request);
        questionInput = (EditText) findViewById(R.id.edt_question);
        //Configure Spinner
        requestTypeSpinner = (Spinner) findViewById(R.id.spin_requesttype);
        // Entry 0 is a placeholder that the submit check rejects, so a real type must be picked
        // first.
        typeCodes = new ArrayList<String>();
        typeNames = new ArrayList<String>();
        //Add items to list
        typeCodes.add("0");
        typeNames.add("Select Type");
        typeCodes.add("1");
        typeNames.add("OTP");
        typeCodes.add("2");
        typeNames.add("Recharge");
        typeCodes.add("3");
        typeNames.add("Referal Code");
        typeCodes.add("4");
        typeNames.add("Registration");
        typeCodes.add("5");
        typeNames.add("Login ");
        typeCodes.add("6");
        typeNames.add("Password");
        typeCodes.add("7");
        typeNames.add("Balance");
        typeCodes.add("8");
        typeNames.add("Other");
        //Config progress dialog
        progressDialog = new ProgressDialog(QueryActivity.this);
        progressDialog.setMessage("Sending Question");
        // Not cancelable, so it stays up until a response or error callback cancels or dismisses
        // it; each request method sets its own message before showing it.
        progressDialog.setCancelable(false);
        //Attach adapter
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(getApplicationContext(),R.layout.list_item,R.id.product_name,typeNames);
        requestTypeSpinner.setAdapter(typeAdapter);
        requestTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Example: choosing position 3 sets the name "Referal Code" and the code "3".
                selectedTypeName = typeNames.get(position);
                selectedTypeCode = typeCodes.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        //Config question history
        historyList = (RecyclerView) findViewById(R.id.rec_history);
        applicationsTab = (TextView) findViewById(R.id.txt_applications);
        offersTab = (TextView) findViewById(R.id.txt_offers);
        // use a linear layout manager
        layoutManager = new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false);
        // The list gets its own vertical LinearLayoutManager created here.
        historyList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        noDataView = (TextView)findViewById(R.id.nodata);
        //Config Click listeners
        applicationsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Form tab: shows the input, spinner and submit button, hides the history and the
                // no-data text, highlights this tab and dims the other, then tries to show an ad.
                noDataView.setVisibility(View.GONE);
                submitButton.setVisibility(View.VISIBLE);
                questionInput.setVisibility(View.VISIBLE);
                requestTypeSpinner.setVisibility(View.VISIBLE);
                applicationsTab.setTextColor(Color.WHITE);
                applicationsTab.setBackgroundResource(R.drawable.withbackground);
                offersTab.setBackgroundResource(R.drawable.withoutbackground);
                offersTab.setTextColor(Color.parseColor("#E31E27"));
                historyList.setVisibility(View.GONE);
                showAd();
            }
        });
        offersTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // History tab: hides the form, shows the list, and asks the server for the history
                // on every click before trying an ad.
                submitButton.setVisibility(View.GONE);
                historyList.setVisibility(View.VISIBLE);
                questionInput.setVisibility(View.GONE);
                requestTypeSpinner.setVisibility(View.GONE);
                offersTab.setTextColor(Color.WHITE);
                offersTab.setBackgroundResource(R.drawable.withbackground);
                applicationsTab.setBackgroundResource(R.drawable.withoutbackground);
                applicationsTab.setTextColor(Color.parseColor("#E31E27"));
                //get history list
                loadQuestions();
                // Called right after the request is queued, so an ad may appear while the progress
                // dialog is still up.
                showAd();
            }
        });
        //Send Question
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time; only the exact empty string is rejected, so text made only
                // of spaces is posted.
                questionText = questionInput.getText().toString();
                // The type is checked before the text, so with both missing only "Select type" is
                // shown.
                if(selectedTypeCode.equals("0")){
                    Toast.makeText(QueryActivity.this.getApplicationContext(),"Select type",Toast.LENGTH_SHORT).show();
                }else if (questionText.equals("")){
                    Toast.makeText(QueryActivity.this.getApplicationContext(),"Enter quesion",Toast.LENGTH_SHORT).show();
                }else{
                    // Posts the type's display name, for example "Recharge", not its code "2".
                    sendQuestion(selectedTypeName,questionText);
                }
            }
        });
        // Both banners use the same unit id. Only the top banner's onAdLeftApplication() calls
        // adHelper.send.
        final AdView bannerView = new AdView(this);
        bannerView.setAdSize(AdSize.SMART_BANNER);
        // Without a stored non-empty id, setAdUnitId and loadAd are skipped.
        if(bannerAdId != null && !bannerAdId.isEmpty()){
            bannerView.setAdUnitId(bannerAdId);
        }
        // Added to its frame whether or not an id was stored; without an id it stays empty.
        frameAdLayout.addView(bannerView);
        if (bannerAdId != null && !bannerAdId.isEmpty()) {
            bannerView.loadAd(new AdRequest.Builder().build());
        }
        // Every override here only calls AdListener's default, so this banner starts nothing of
        // its own.
        bannerView.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }
        });
        final AdView bannerViewTop = new AdView(this);
        bannerViewTop.setAdSize(AdSize.SMART_BANNER);
        if(bannerAdId != null && !bannerAdId.isEmpty()){
            bannerViewTop.setAdUnitId(bannerAdId);
        }
        frameAdLayoutTop.addView(bannerViewTop);
        if (bannerAdId != null && !bannerAdId.isEmpty()) {
            bannerViewTop.loadAd(new AdRequest.Builder().build());
        }
        bannerViewTop.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                QueryActivity.this.adHelper.send(QueryActivity.this);
            }
        });
    }

    /**
     * Posts one question. Every code closes the dialog. "1" also clears the input, and "102" logs
     * the user out.
     */
    private void sendQuestion(final String questionType,final String question){
        //Activate progress dialog
        progressDialog.setMessage("Sending query");
        // Shown before the request is queued; each response branch, the JSONException handler and
        // the error listener close it, so it cannot stay up after a reply.
        progressDialog.show();
        StringRequest stringRequest1 = new StringRequest(Request.Method.POST,
                ApiEndpoints.sendQuestionUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try{

                    JSONObject jsonObject = new JSONObject(response);
                    // Both fields are required: getString throws JSONException when either is
                    // absent, which goes to the catch, closes the dialog and shows no toast.
                    final String code = jsonObject.getString("code");
                    final String message = jsonObject.getString("message");
                    // Codes "2", "3", "4" and any unlisted code behave alike: close the dialog and
                    // toast the server's message; only "1" uses a fixed text.
                    if(code.equals("1")){
                        progressDialog.cancel();
                        questionInput.setText("");
                        Toast.makeText(QueryActivity.this.getApplicationContext(),"Your query is submitted",Toast.LENGTH_LONG).show();
                    }else if(code.equals("2")){
                        progressDialog.cancel();
                        Toast.makeText(QueryActivity.this.getApplicationContext(),message,Toast.LENGTH_LONG).show();
                    }else if(code.equals("3")){
                        progressDialog.cancel();
                        Toast.makeText(QueryActivity.this.getApplicationContext(),message,Toast.LENGTH_LONG).show();
                    }else if(code.equals("4")){
                        progressDialog.cancel();
                        Toast.makeText(QueryActivity.this.getApplicationContext(),message,Toast.LENGTH_LONG).show();
                    }else if(code.equals("102")){
                        // Logout runs first, then the dialog closes and the server's message is
                        // toasted.
                        AppUtils.logout(QueryActivity.this);
                        progressDialog.cancel();
                        Toast.makeText(QueryActivity.this.getApplicationContext(),message,Toast.LENGTH_LONG).show();
                    }else{
                        progressDialog.cancel();
                        Toast.makeText(QueryActivity.this.getApplicationContext(),message,Toast.LENGTH_LONG).show();
                    }
                }catch (JSONException e){
                    //Close progress dialog
                    progressDialog.cancel();
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressDialog.cancel();
                //Notify problem
                error.printStackTrace();
                // Any Volley failure, whether a timeout, no connection or an error status, shows
                // this same connection message.
                Toast.makeText(QueryActivity.this.getApplicationContext(), "Please Connect to the Internet And Try Again..", Toast.LENGTH_SHORT).show();

            }
        }){
            @Override
            protected Map<String, String> getParams()
            {
                // Built when Volley sends the request, so user_id and AuthToken are read from
                // preferences at that moment.
                Map<String, String> params = new HashMap<String, String>();
                final String userid = AppUtils.getPref(QueryActivity.this.getApplicationContext(),"user_id");
                final String userToken = AppUtils.getPref(QueryActivity.this.getApplicationContext(),"AuthToken");

                params.put("user_id", userid);
                // The one timestamp read here is both posted and passed to buildServerKey, so the
                // two fields always match.
                String timestamp = AppUtils.currentTimestamp();
                params.put("timestamp",timestamp);
                params.put("server_key", AppUtils.buildServerKey(QueryActivity.this,timestamp));
                params.put("AuthToken",userToken);
                params.put("question",question);
                params.put("ques_type",questionType);

                return params;
            }
            @Override
            public Map<String, String> getHeaders() {
                // Each request carries the fixed Token header from ApiEndpoints.
                Map<String, String> headers = new HashMap<String, String>();

                headers.put("Token",ApiEndpoints.apiToken);
                return headers;
            }

        };

        // Built on the application context on first use and shared with loadQuestions.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getApplicationContext());

        // Under Volley's DefaultRetryPolicy this allows a 50000 ms first try and one retry whose
        // timeout grows by 50000 × 1.0 to 100000 ms, so the error listener can take about 150 s to
        // fire.
        stringRequest1.setRetryPolicy(new DefaultRetryPolicy(50000,1,1.0F));
        requestQueue.add(stringRequest1);
    }

    /**
     * Fetches the user's past questions with the same auth fields as sendQuestion, without
     * question and ques_type, and shows them in historyList.
     */
    private void loadQuestions(){
        //Activate progress dialog
        progressDialog.setMessage("Loading Questions");
        progressDialog.show();
        StringRequest stringRequest1 = new StringRequest(Request.Method.POST,
                ApiEndpoints.questionHistoryUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try{

                    // Reset to the list view before parsing, so a previous no-data state is
                    // cleared by every response that reaches this point.
                    historyList.setVisibility(View.VISIBLE);
                    noDataView.setVisibility(View.GONE);
                    JSONObject jsonObject = new JSONObject(response);
                    final String code = jsonObject.getString("code");
                    final String message = jsonObject.getString("message");
                    if(code.equals("1")){
                        // Code "1" needs a "list" array whose every element has answer, id,
                        // question and ques_type; a field missing in any element aborts the whole
                        // load through the catch, and the previous adapter stays in place.
                        JSONArray jsonArray = jsonObject.getJSONArray("list");
                        queryList = new ArrayList<RewardRecord>();
                        RewardRecord questionItem;
                        // Example: a list of three objects yields three RewardRecord items in the
                        // same order, which the adapter shows top to bottom.
                        for(int index = 0; index < jsonArray.length(); index++){
                            //Get each current
                            questionItem = new RewardRecord();
                            JSONObject currentObject = jsonArray.getJSONObject(index);
                            String reply = currentObject.getString("answer");
                            String queryId = currentObject.getString("id");
                            String question = currentObject.getString("question");
                            String questType = currentObject.getString("ques_type");
                            //Set items
                            questionItem.setReply(reply);
                            questionItem.setId(queryId);
                            questionItem.setQuestion(question);
                            questionItem.setType(questType);
                            //Add item to list
                            queryList.add(questionItem);
                        }
                        //Set adapter on recycler view
                        QuestionHistoryAdapter adapter = new QuestionHistoryAdapter(getApplicationContext(),queryList);
                        historyList.setAdapter(adapter);
                        //Close progress dialog
                        progressDialog.dismiss();
                    }else if(code.equals("2")){
                        progressDialog.cancel();
                        Toast.makeText(QueryActivity.this.getApplicationContext(),message,Toast.LENGTH_LONG).show();
                    }else if(code.equals("3")){
                        progressDialog.cancel();
                        Toast.makeText(QueryActivity.this.getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    }else if(code.equals("102")){
                        // Unlike sendQuestion, the dialog closes before logout here.
                        progressDialog.cancel();
                        AppUtils.logout(QueryActivity.this);
                        Toast.makeText(getApplicationContext(),message,Toast.LENGTH_LONG).show();
                    }else if(code.equals("101")){
                        // Code "101" is handled like "2" and "3": close the dialog and toast the
                        // server's message.
                        progressDialog.cancel();
                        Toast.makeText(getApplicationContext(),message,Toast.LENGTH_LONG).show();
                    }
                    else if(code.equals("10")){
                        // Code "10" swaps the list for the no-data text without a toast.
                        progressDialog.cancel();
                       historyList.setVisibility(View.GONE);
                       noDataView.setVisibility(View.VISIBLE);
                    }
                }catch (JSONException e){
                    //Close progress dialog
                    progressDialog.cancel();
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressDialog.cancel();
                //Notify problem
                error.printStackTrace();
                // Same connection message as in sendQuestion for any Volley failure.
                Toast.makeText(QueryActivity.this.getApplicationContext(), "Please Connect to the Internet And Try Again..", Toast.LENGTH_SHORT).show();

            }
        }){
            @Override
            protected Map<String, String> getParams()
            {
                // Same auth fields and timestamp pairing as sendQuestion's params.
                Map<String, String> params = new HashMap<String, String>();
                final String userid = AppUtils.getPref(QueryActivity.this.getApplicationContext(),"user_id");
                final String userToken = AppUtils.getPref(QueryActivity.this.getApplicationContext(),"AuthToken");

                params.put("user_id", userid);
                String timestamp = AppUtils.currentTimestamp();
                params.put("timestamp",timestamp);
                params.put("server_key", AppUtils.buildServerKey(QueryActivity.this,timestamp));
                params.put("AuthToken",userToken);

                return params;
            }
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();

                headers.put("Token",ApiEndpoints.apiToken);
                return headers;
            }

        };

        // Same lazy queue and retry policy as sendQuestion, so either request may be the one that
        // creates the queue.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getApplicationContext());

        stringRequest1.setRetryPolicy(new DefaultRetryPolicy(50000,1,1.0F));
        requestQueue.add(stringRequest1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including after a full-screen ad closes, so a
        // shown ad is loaded again for the next tab click or back press.
        loadAds();
    }

    /**
     * When interstitialAd.isLoaded() is true, back does not finish here. show() is called instead,
     * and closing is left to the current listener's onAdClosed(), which finishes only while the
     * listener from setupViews is still set.
     */
    @Override
    public void onBackPressed() {
        // Without a loaded interstitial, back finishes the screen at once.
        if (interstitialAd != null) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                QueryActivity.this.finish();
            }
        }else{
            QueryActivity.this.finish();
        }
    }

    /**
     * Uses the rewarded ad when rewardAd.isLoaded() is true and otherwise interstitialAd. In both
     * cases the interstitial listener is replaced afterwards.
     */
    private void showAd(){
        // The rewarded ad takes priority; its listener is attached right after show() is called.
        if(rewardAd != null && rewardAd.isLoaded()){
            rewardAd.show();
            rewardAd.setRewardedVideoAdListener( new RewardedVideoAdListener() {
                @Override
                public void onRewarded(RewardItem rewardItem) {

                }

                @Override
                public void onRewardedVideoAdLoaded() {

                }

                @Override
                public void onRewardedVideoAdFailedToLoad(int i) {

                }

                @Override
                public void onRewardedVideoAdOpened() {

                }

                @Override
                public void onRewardedVideoStarted() {

                }

                @Override
                public void onRewardedVideoAdClosed() {
                    // When the rewarded video closes, an interstitial that is already loaded is
                    // shown straight after it.
                    if (interstitialAd.isLoaded()) {
                        if(interstitialAd != null){
                            interstitialAd.show();
                        }
                    }
                }

                @Override
                public void onRewardedVideoAdLeftApplication() {
                    // Leaving the app from the rewarded video passes the activity to
                    // adHelper.send, as the first interstitial listener and the top banner do.
                    QueryActivity.this.adHelper.send(QueryActivity.this);
                }
            });
        }else{
            // With no rewarded ad ready, an interstitial is shown only if already loaded;
            // otherwise the tab click shows nothing.
            if (interstitialAd.isLoaded()) {
                if(interstitialAd != null){
                    interstitialAd.show();
                }
            }
        }
        // Replace the initial listener, which finished the activity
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
     * Called only from onResume, so it always runs after setupViews has built both ad objects.
     */
    private void loadAds(){
        // The rewarded load needs a non-empty id, the interstitial load an id set on it.
        if(adUnitIdTest != null && !adUnitIdTest.isEmpty() && rewardAd != null) {
            // adUnitIdTest serves as the rewarded ad's unit id, with a fresh default request each
            // time.
            rewardAd.loadAd(adUnitIdTest,
                    new AdRequest.Builder().build());
        }
        if(interstitialAd != null && interstitialAd.getAdUnitId() != null){
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }
}
