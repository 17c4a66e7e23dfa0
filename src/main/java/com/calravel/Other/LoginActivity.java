/*
 * Logs a user in. The button checks both fields locally, then login() posts them with Volley and
 * handles the JSON reply in the listeners. On success the id and token are written before the next
 * screen starts, and the login screen is finished. Any other code shows the server's message in a
 * toast, and a network failure shows a fixed connectivity message. The entered values live in
 * fields because the request's getParams reads them when Volley builds the body, not when the
 * click runs.
 */
package com.calravel.Other;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.calravel.ActivityNew.FirstPageActivity;
import com.calravel.R;
import com.calravel.util.ApiEndpoints;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher. Posts the email and password; on code "1" stores user_id and AuthToken in prefs
 * "My" and opens FirstPageActivity. The sign-up link opens SignupActivity.
 */
public class LoginActivity extends AppCompatActivity {
    /**
     * Not cancellable, so the user cannot press login again while a request is pending. Both the
     * success and error listeners cancel it.
     */
    ProgressDialog progressDialog;
    EditText emailInput, passwordInput;
    Button loginButton;
    TextView signupLink;
    /**
     * Overwritten on each valid click and read later by getParams, so a request always carries the
     * most recent submission.
     */
    String email, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading");
        progressDialog.setCancelable(false);

        emailInput = findViewById(R.id.edt_login_email);
        passwordInput = findViewById(R.id.edt_login_password);
        loginButton = findViewById(R.id.btn_login);
        signupLink = findViewById(R.id.txt_signup);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email is trimmed but the password is not, so leading or trailing spaces in a
                // password are sent as typed.
                email = emailInput.getText().toString().trim();
                password = passwordInput.getText().toString();
                // Empty fields never reach the server: the field is focused and shows an inline
                // error instead.
                if (email.length() < 1) {
                    emailInput.requestFocus();
                    emailInput.setError("Enter Email");
                } else if (password.length() < 1) {
                    passwordInput.requestFocus();
                    passwordInput.setError("Enter Password");
                } else {
                    login();
                }
            }
        });

        signupLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, SignupActivity.class));
            }
        });
    }

    void login() {
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiEndpoints.loginUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before parsing, so the dialog also closes when the reply is
                        // not valid JSON.
                        progressDialog.cancel();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A reply without "code", or a success reply without "user_id" or
                            // "AuthToken", throws here and ends in the catch below. That catch
                            // only prints the stack trace and leaves the user on this screen.
                            String code = jsonObject.getString("code");
                            // The lower-case "message" key is read, and optString gives "" when it
                            // is absent, in which case the toast shows empty text.
                            String message = jsonObject.optString("message");
                            if (code.equals("1")) {
                                String userId = jsonObject.getString("user_id");
                                SharedPreferences.Editor editor = getSharedPreferences("My", MODE_PRIVATE).edit();
                                editor.putString("user_id", userId);
                                editor.putString("AuthToken", jsonObject.getString("AuthToken"));
                                // commit writes synchronously, so the id and token are stored
                                // before FirstPageActivity is started.
                                editor.commit();
                                Intent intent = new Intent(LoginActivity.this, FirstPageActivity.class);
                                intent.putExtra("user_id", userId);
                                startActivity(intent);
                                // Removes the login screen from the back stack, so back from the
                                // first page does not return here.
                                finish();
                            } else {
                                Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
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
                        // Every Volley error, whether a timeout, no connection or a non-success
                        // HTTP status, shows this same message.
                        Toast.makeText(getApplicationContext(), "Please Connect to the Internet And Try Again..", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("email", email);
                params.put("password", password);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // The fixed app token goes in a "Token" header. The user's credentials travel in
                // the form body from getParams.
                headers.put("Token", ApiEndpoints.apiToken);
                return headers;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        // 50 000 ms timeout, 1 retry, multiplier 1.0: the retry's timeout grows to 50 000 + 50 000
        // × 1.0 = 100 000 ms, so a silent server can hold the dialog about 150 s before the error
        // listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        requestQueue.add(stringRequest);
    }
}
