// Stand-in for Firebase instance id, used because the real library is not available here.
// This is NOT the real library: it only provides the members this app uses, with plain
// behaviour (no network, no real push service).
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    /** Started as the push service does when it has a new token: calls onTokenRefresh(). */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onTokenRefresh() {
    }
}
