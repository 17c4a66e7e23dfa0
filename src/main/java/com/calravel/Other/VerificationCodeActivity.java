/*
 * Shows a screen where the user enters a verification code, then posts that code to a verification
 * endpoint together with sign-up details from the launching Intent and several device identifiers.
 * onCreate reads the extras, gathers the MAC address, model, manufacturer and Android ID into
 * fields, and wires the submit image to submitOtp. submitOtp shows a blocking dialog and queues a
 * Volley POST whose body is built later in getParams from those fields, the advertising id and the
 * app version. The response handler reads code and Message from the JSON reply, shows the message,
 * and on code 1 opens the login screen.
 */
package com.calravel.Other;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VerificationCodeActivity extends AppCompatActivity {
    ProgressDialog progressDialog;
    RequestQueue requestQueue;
    EditText otpInput;
    ImageView submitImage;
    /**
     * Sign-up details copied from the Intent extras by readExtras and sent as request parameters
     * of the same meaning.
     */
    String email, name, mobile, referredBy, password;
    /**
     * otp is captured from the input at click time; appVersion is filled inside getParams each
     * time the request body is built.
     */
    String otp,appVersion;
    Intent intent;
    /**
     * Device details gathered once in onCreate; macAddress is an empty string when no wlan0
     * hardware address can be read on API 18 and up.
     */
    String macAddress, deviceModel, manufacturer, deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otpverification);

        // Must run after setContentView because it also looks up views in the inflated layout.
        readExtras();
        // Below API 18 the MAC comes from WifiManager's connection info; from API 18 up it is read
        // from the wlan0 network interface instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            WifiInfo wInfo = wifiManager.getConnectionInfo();
            macAddress = wInfo.getMacAddress();
        } else {
            macAddress = getWifiMacAddress();
        }

        deviceModel = Build.MODEL;
        manufacturer = Build.MANUFACTURER;
        deviceId = Settings.Secure.getString(this.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        // These lookups repeat the ones in readExtras and yield the same views.
        otpInput = (EditText) findViewById(R.id.edtOtp);
        submitImage = (ImageView) findViewById(R.id.imgsubmit);
        submitImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otp = otpInput.getText().toString();
                // Only an empty field is rejected; any non-empty text, spaces included, is sent as
                // the code.
                if (otp.length() < 1) {
                    otpInput.requestFocus();
                    otpInput.setError("Enter Code");
                } else {
                    submitOtp();
                }

            }
        });
    }

    /**
     * Besides copying the extras, builds the non-cancelable progress dialog; each extra read here
     * is null if the launching Intent did not supply it.
     */
    void readExtras() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading");
        progressDialog.setCancelable(false);
        otpInput = findViewById(R.id.edtOtp);
        submitImage = findViewById(R.id.imgsubmit);
        intent = getIntent();
        name = intent.getStringExtra("name");
        email = intent.getStringExtra("email");
        mobile = intent.getStringExtra("mobile");
        password = intent.getStringExtra("password");
        // The extra key keeps the spelling refered_by, the same name getParams sends it under.
        referredBy = intent.getStringExtra("refered_by");
    }

    /**
     * Scans the network interfaces for one named wlan0, case-insensitively, and formats its
     * hardware address as colon-separated lowercase hex; returns an empty string if no such
     * interface exists, it has no hardware address, or enumeration throws.
     */
    public static String getWifiMacAddress() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0"))
                    continue;
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }
                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // b & 0xFF maps the signed byte to 0..255, so byte -1 prints as ff;
                    // toHexString adds no leading zero, so bytes 0x0A, 0x1B become a:1b once the
                    // trailing colon is removed.
                    res1.append(Integer.toHexString(b & 0xFF) + ":");
                }
                // Drops the trailing colon left by the loop; an empty address array skips this and
                // yields an empty string.
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * The dialog is shown before queuing so the user cannot submit again until a listener cancels
     * it; the request runs asynchronously and Volley delivers its callbacks on the main thread.
     */
    void submitOtp() {
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiEndpoints.verifyEmailOtpUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("Message");
                    // Codes 2 and 101 only show the server's message and leave the user on this
                    // screen to try again.
                    if (code.equals("2")) {
                        progressDialog.cancel();
                        Toast.makeText(VerificationCodeActivity.this, message, Toast.LENGTH_SHORT).show();
                    } else if (code.equals("1")) {
                        Toast.makeText(VerificationCodeActivity.this, message, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(VerificationCodeActivity.this, LoginActivity.class);
                        startActivity(intent);
                        progressDialog.cancel();
                        // finishAffinity closes this activity and those below it in the task, so
                        // Back from the login screen does not return to this flow.
                        finishAffinity();
                    } else if(code.equals("101")){
                        progressDialog.cancel();
                        Toast.makeText(VerificationCodeActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON or lacks code or Message lands here and only
                    // dismisses the dialog.
                    e.printStackTrace();
                    progressDialog.cancel();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Timeouts, connection failures and HTTP error statuses arrive here as a
                // VolleyError, whose toString is shown.
                Toast.makeText(VerificationCodeActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
                progressDialog.cancel();

            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                // Every request carries the shared API token in a Token header.
                headers.put("Token", ApiEndpoints.apiToken);
                return headers;

            }

            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams while building the body on its network thread, so the
                // blocking advertising-id lookup runs off the main thread.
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
                try {
                    // Reads this app's own versionName; if the lookup throws, appVersion keeps
                    // whatever value it already held.
                    PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    appVersion = pInfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                HashMap<String, String> params = new HashMap<>();
                params.put("name", name);
                params.put("email", email);
                params.put("mobile", mobile);
                params.put("password", password);
                params.put("refered_by", referredBy);
                params.put("mac_address", macAddress);
                params.put("g_id", adInfo.getId());
                // The OTP id is read straight from the otpid extra on every body build rather than
                // from a field.
                params.put("OtpId", getIntent().getStringExtra("otpid"));
                params.put("Otp", otp);
                params.put("device_id", deviceId);
                params.put("device_name", deviceModel);
                params.put("hardware", manufacturer);
                params.put("app_ver", appVersion);

                return params;
            }
        };
        // The queue is created on the first submit and reused for later ones.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        // Timeout of 5000 * 10 = 50 000 ms with one retry; a backoff multiplier of 1 grows the
        // retry's timeout by its own size, to 100 000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000 * 10, 1, 1));
        requestQueue.add(stringRequest);
    }
}
