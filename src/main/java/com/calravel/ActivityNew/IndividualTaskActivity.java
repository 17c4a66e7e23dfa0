/*
 * Shows the text passed in the launching intent's "task" extra, with an empty text when the extra
 * is missing, and goes back on its one button.
 */
package com.calravel.ActivityNew;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calravel.R;

/**
 * The special task RedeemActivity opens when the redeem reply has task_status "1": shows the
 * "task" text it passes.
 */
public class IndividualTaskActivity extends AppCompatActivity {
    TextView taskText;
    Button backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_individual_task);

        taskText = findViewById(R.id.txt_task);
        backButton = findViewById(R.id.btn_task_back);
        String task = getIntent().getStringExtra("task");
        taskText.setText(task == null ? "" : task);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the system back key, so by default the screen finishes and the one below
                // it shows again.
                onBackPressed();
            }
        });
    }
}
