/*
 * Shows the update screen. Its one button opens this app's store listing, built from the running
 * package name with the market: scheme.
 */
package com.calravel.Other;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.calravel.R;

/**
 * Shown when the version check answers code 2: tells the user to update and opens the app's
 * store page.
 */
public class UpdateAppActivity extends AppCompatActivity {
    Button updateButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_app);

        updateButton = findViewById(R.id.btn_update_app);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStorePage();
            }
        });
    }

    void openStorePage() {
        String packageName = getPackageName();
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }
}
