/*
 * Turns the "type" and "ad_type" extras into a title and an instruction string resource and shows
 * them. titleFor and instructionFor are static lookups from those two strings to resource ids and
 * touch no views, so they can run without the activity. A type outside "1" to "4", or no type at
 * all, falls back to the default title and the unknown-task text.
 */
package com.calravel.ActivityNew;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calravel.R;

/**
 * Explains how to do a task. GhostHomeActivity's info buttons pass "type" ("1" click, "2" install,
 * "3" view, "4" page) and, for the banner and full-screen cards, "ad_type" ("banner" or
 * "fullscreen"); the other cards pass no ad_type.
 */
public class InformationActivity extends AppCompatActivity {
    TextView titleText, instructionText;
    Button backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);

        titleText = findViewById(R.id.txt_info_title);
        instructionText = findViewById(R.id.txt_info_text);
        backButton = findViewById(R.id.btn_info_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        String type = getIntent().getStringExtra("type");
        String adType = getIntent().getStringExtra("ad_type");
        titleText.setText(titleFor(type));
        instructionText.setText(instructionFor(type, adType));
    }

    /**
     * Each equals is called on the literal, so a null type cannot throw and simply gets
     * info_title_default.
     */
    static int titleFor(String type) {
        if ("1".equals(type)) {
            return R.string.info_title_click;
        } else if ("2".equals(type)) {
            return R.string.info_title_install;
        } else if ("3".equals(type)) {
            return R.string.info_title_view;
        } else if ("4".equals(type)) {
            return R.string.info_title_page;
        }
        return R.string.info_title_default;
    }

    /**
     * Types "1" to "3" each have three texts, tested banner first, then fullscreen, else plain, so
     * a missing or unknown ad_type gets the plain text. Type "4" ignores ad_type. For example
     * ("2", "fullscreen") gives info_install_fullscreen, and ("4", "banner") gives info_page.
     */
    static int instructionFor(String type, String adType) {
        boolean banner = "banner".equals(adType);
        boolean fullscreen = "fullscreen".equals(adType);
        if ("1".equals(type)) {
            return banner ? R.string.info_click_banner
                    : fullscreen ? R.string.info_click_fullscreen : R.string.info_click;
        } else if ("2".equals(type)) {
            return banner ? R.string.info_install_banner
                    : fullscreen ? R.string.info_install_fullscreen : R.string.info_install;
        } else if ("3".equals(type)) {
            return banner ? R.string.info_view_banner
                    : fullscreen ? R.string.info_view_fullscreen : R.string.info_view;
        } else if ("4".equals(type)) {
            return R.string.info_page;
        }
        return R.string.info_unknown;
    }
}
