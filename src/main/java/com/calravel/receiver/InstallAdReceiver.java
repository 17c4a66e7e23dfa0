package com.calravel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.calravel.BannerAds.InstallAdActivity;

public class InstallAdReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        SharedPreferences sharedPreferences = context.getSharedPreferences("My", Context.MODE_PRIVATE);
        String user_id = sharedPreferences.getString("user_id", "");
        String AuthToken = sharedPreferences.getString("AuthToken", "");

        InstallAdActivity addObj = new InstallAdActivity();
        SharedPreferences ad_sharedPreferences_1 = context.getSharedPreferences("Ad_Details", Context.MODE_PRIVATE);
        String from_install_app = ad_sharedPreferences_1.getString("from_instAllApp", "");
        String type = ad_sharedPreferences_1.getString("type", "");

        String packageName = null;
        Uri data;
        if (from_install_app.equals("install")) {
            data = intent.getData();
            if (data != null) {
                packageName = data.getEncodedSchemeSpecificPart();
            }
            if (type.equals("google")) {
                addObj.reportInstall(context, "2", user_id, AuthToken, packageName);
            } else if (type.equals("facebook")) {
                addObj.reportInstall(context, "7", user_id, AuthToken, packageName);
            } else if (type.equals("fullscreen")) {
                addObj.reportInstall(context, "22", user_id, AuthToken, packageName);
            } else if (type.equals("inmobi")) {
                addObj.reportInstall(context, "10", user_id, AuthToken, packageName);
            } else if (type.equals("facebooknative")) {
                addObj.reportInstall(context, "13", user_id, AuthToken, packageName);
            }
        } else {
            int uid = intent.getExtras().getInt(Intent.EXTRA_UID);
            String[] packageNames = context.getPackageManager().getPackagesForUid(uid);

            addObj.reportPackageInstalled(context, packageNames[0], user_id, AuthToken);
            System.out.print("");
        }
    }
}
