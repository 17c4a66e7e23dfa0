/*
 * Collects name, email, mobile, password and an optional referral code, and checks the required
 * fields in order. Once they pass, sendOtp posts all five to the send-OTP endpoint. On code "1"
 * the entered values and the server's otpid are passed to VerificationCodeActivity as extras, so
 * that screen receives everything typed here. Any other code toasts the server's text. This form
 * is not finished, so it stays underneath the code screen.
 */
package com.calravel.Other;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-up form. Posts the details so the server mails a code; on code "1" opens
 * VerificationCodeActivity with the details and the server's otpid as extras.
 */
public class SignupActivity extends AppCompatActivity {
    ProgressDialog progressDialog;
    EditText nameInput, emailInput, mobileInput, passwordInput, referralInput;
    Button signupButton;
    /**
     * Set on each click and read later by both getParams and the success listener, so they must
     * still hold the submitted values when the reply arrives.
     */
    String name, email, mobile, password, referredBy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading");
        progressDialog.setCancelable(false);

        nameInput = findViewById(R.id.edt_signup_name);
        emailInput = findViewById(R.id.edt_signup_email);
        mobileInput = findViewById(R.id.edt_signup_mobile);
        passwordInput = findViewById(R.id.edt_signup_password);
        referralInput = findViewById(R.id.edt_signup_referral);
        signupButton = findViewById(R.id.btn_signup);

        signupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name = nameInput.getText().toString().trim();
                email = emailInput.getText().toString().trim();
                mobile = mobileInput.getText().toString().trim();
                password = passwordInput.getText().toString();
                // The referral code is optional; every other field must be filled in.
                referredBy = referralInput.getText().toString().trim();
                // Checks stop at the first empty required field, so only one error shows at a
                // time. For example, with both name and email empty, only the name is flagged.
                if (name.length() < 1) {
                    showError(nameInput, "Enter Name");
                } else if (email.length() < 1) {
                    showError(emailInput, "Enter Email");
                } else if (mobile.length() < 1) {
                    showError(mobileInput, "Enter Mobile Number");
                } else if (password.length() < 1) {
                    showError(passwordInput, "Enter Password");
                } else {
                    sendOtp();
                }
            }
        });
    }

    /**
     * Focusing first makes the field's error popup appear next to it at once.
     */
    private void showError(EditText field, String error) {
        field.requestFocus();
        field.setError(error);
    }

    /**
     * Shows the blocking dialog and posts the form. The reply decides whether the code screen
     * opens or a toast explains the refusal.
     */
    void sendOtp() {
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiEndpoints.sendEmailOtpUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.cancel();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            // This endpoint's error text is read from the capitalised "Message"
                            // key. When it is absent optString yields "" and the toast is blank.
                            String message = jsonObject.optString("Message");
                            if (code.equals("1")) {
                                Intent intent = new Intent(SignupActivity.this, VerificationCodeActivity.class);
                                intent.putExtra("name", name);
                                intent.putExtra("email", email);
                                intent.putExtra("mobile", mobile);
                                intent.putExtra("password", password);
                                // Extra keys mirror the form parameter names, including the
                                // spelling "refered_by".
                                intent.putExtra("refered_by", referredBy);
                                // getString throws when "otpid" is missing, which drops into the
                                // catch and starts no screen.
                                intent.putExtra("otpid", jsonObject.getString("otpid"));
                                // No finish() here, so going back from the code screen returns to
                                // this form with its fields still filled.
                                startActivity(intent);
                            } else {
                                Toast.makeText(SignupActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.cancel();
                        // Any Volley failure, including a timeout or an error status, gets this
                        // one message.
                        Toast.makeText(getApplicationContext(), "Please Connect to the Internet And Try Again..", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("name", name);
                params.put("email", email);
                params.put("mobile", mobile);
                params.put("password", password);
                // An empty referral is sent as "" rather than left out of the body.
                params.put("refered_by", referredBy);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Token", ApiEndpoints.apiToken);
                return headers;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        // Same policy as login: a 50 000 ms first try, then one retry at 100 000 ms, about 150 s
        // in all before the error toast.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }
}
