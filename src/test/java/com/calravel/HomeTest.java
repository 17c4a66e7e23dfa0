/*
 * Drives FirstPageActivity and MainActivity under Robolectric against the ApiServer backend. Each
 * test first signs a fresh user up and in through logIn, so the screens find a stored user_id and
 * AuthToken, and builds them with that user's id as an extra. waitFor idles the main looper while
 * the HTTP replies arrive, so checks on views, toasts, dialogs and started intents run only after
 * the awaited reply has landed. Tests that change shared statics (ApiServer.LATEST_APP_VERSION,
 * ApiEndpoints.profileUrl) restore them in finally. shownAd tells an ad apart from other dialogs
 * by its single TextView reading "Ad".
 */
package com.calravel;

import static com.calravel.AppTestSupport.logIn;
import static com.calravel.AppTestSupport.nextStarted;
import static com.calravel.AppTestSupport.storeAdUnits;
import static com.calravel.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.calravel.ActivityNew.AlertActivity;
import com.calravel.ActivityNew.FirstPageActivity;
import com.calravel.ActivityNew.MainActivity;
import com.calravel.ActivityNew.MyEarningActivity;
import com.calravel.ActivityNew.MyTeamActivity;
import com.calravel.ActivityNew.NotificationActivity;
import com.calravel.ActivityNew.QueryActivity;
import com.calravel.ActivityNew.RedeemActivity;
import com.calravel.ActivityNew.TermsAndCondition;
import com.calravel.BannerAds.EarningHomePageActivity;
import com.calravel.Other.LoginActivity;
import com.calravel.Other.UpdateAppActivity;
import com.calravel.util.ApiEndpoints;
import com.calravel.util.MyFirebaseInstanceIDService;
import com.google.android.gms.ads.AdView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

/** The notice page, home, log out, the version check (update app) and ad clicks outside a task. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void noticeShowsTheRulesAndShowAdsOpensHome() throws Exception {
        // An empty referral code is sent as refered_by, so this user has no referrer.
        ApiServer.User me = logIn("");
        FirstPageActivity notice = start(FirstPageActivity.class, me);
        WebView rules = notice.findViewById(R.id.webview_notification);
        // The rules come from a server reply, so the check waits until the WebView has been given
        // data at all.
        waitFor(() -> shadowOf(rules).getLastLoadData() != null);
        assertTrue(shadowOf(rules).getLastLoadData().data.startsWith("<h3>Rules</h3>"));

        // No ad units are stored in this test, unlike the next one, and the tap must start
        // MainActivity and pass the same user_id on.
        notice.findViewById(R.id.btn_show_ads).performClick();
        Intent toHome = nextStarted(notice);
        assertEquals(MainActivity.class.getName(), toHome.getComponent().getClassName());
        assertEquals(me.id, toHome.getStringExtra("user_id"));
    }

    @Test
    public void showAdsShowsTheLoadedAdsBeforeHome() throws Exception {
        ApiServer.User me = logIn("");
        // Writes the banner, fullscreen and rewarded unit ids into "MyPref", so the notice screen
        // has ads to load before home.
        storeAdUnits();
        FirstPageActivity notice = start(FirstPageActivity.class, me);
        notice.findViewById(R.id.btn_show_ads).performClick();
        Dialog rewarded = shownAd();
        assertNotNull(rewarded);
        rewarded.dismiss();
        // Idling after the dismiss runs the posted work that follows it, which here shows the
        // interstitial.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog interstitial = shownAd();
        assertNotNull(interstitial);
        // Home must not start while the interstitial is still showing; only dismissing it leads
        // on.
        assertNull(shadowOf(notice).getNextStartedActivity());
        interstitial.dismiss();
        assertEquals(MainActivity.class.getName(), nextStarted(notice).getComponent().getClassName());
    }

    @Test
    public void homeShowsTheAccountAndEachButtonOpensItsScreen() throws Exception {
        ApiServer.User me = logIn("");
        // The wallet is set on the server's record before home loads, so the profile reply carries
        // 12.5 and the screen shows "12.5 Rs".
        me.wallet = 12.5;
        MainActivity main = home(me);
        assertEquals("12.5 Rs", text(main, R.id.txt_amount));
        assertEquals("Referral Code  = " + me.referralCode, text(main, R.id.txtRefercode));
        assertEquals("INVITE & EARN 5 Rs", text(main, R.id.btn_Invite));
        // The latest dialog at this point is the notice that home shows, and its ok button must
        // close it.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) notice.findViewById(R.id.notification)).getText().toString()
                .startsWith("Complete today's tasks"));
        notice.findViewById(R.id.ok).performClick();
        assertFalse(notice.isShowing());
        // storeAdUnits is not called in this test, so these values must have been written by home
        // from the profile reply.
        SharedPreferences units = main.getSharedPreferences("MyPref", 0);
        assertEquals("banner-unit-1", units.getString("banner", null));
        assertEquals("fullscreen-unit-1", units.getString("fullscreen", null));
        assertEquals("rewarded-unit-1", units.getString("ad_unit_id_test", null));
        assertEquals("admob-app-1", units.getString("admob_app_id_test", null));

        // buttons[i] pairs with screens[i]; lay_MyProfile and btn_tc both lead to
        // MyEarningActivity.
        int[] buttons = {R.id.lay_MyProfile, R.id.btn_tc, R.id.lay_redeem, R.id.lnr_notification,
                R.id.btn_Earning, R.id.lnr_query, R.id.btn_help, R.id.btn_terms_condition, R.id.btn_my_Team};
        List<Class<?>> screens = Arrays.asList(MyEarningActivity.class, MyEarningActivity.class,
                RedeemActivity.class, NotificationActivity.class, EarningHomePageActivity.class,
                QueryActivity.class, AlertActivity.class, TermsAndCondition.class, MyTeamActivity.class);
        int adsShown = 0;
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            // A button may or may not show an ad first; when one shows, no screen may start until
            // it is dismissed.
            Dialog ad = shownAd();
            if (ad != null) {
                adsShown++;
                assertNull(shadowOf(main).getNextStartedActivity());
                ad.dismiss();
            }
            assertEquals(screens.get(i).getName(), nextStarted(main).getComponent().getClassName());
        }
        // The rewarded ad before My Profile and the interstitial before News; once shown, neither is
        // loaded again until the next resume, so the other buttons open their screens at once.
        assertEquals(2, adsShown);
        assertFalse(main.isFinishing());
    }

    @Test
    public void homeRegistersTheDeviceWithThePushToken() throws Exception {
        // Running the push-token service first stores a regId in "ah_firebase", which home then
        // sends when it registers the device.
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 1);
        ApiServer.User me = logIn("");
        home(me);
        String token = RuntimeEnvironment.getApplication().getSharedPreferences("ah_firebase", 0).getString("regId", null);
        assertNotNull(token);
        // The registration is its own request, so the test waits until the server's device record
        // holds the token as gcm_no.
        waitFor(() -> token.equals(me.device.get("gcm_no")));
        assertEquals("1.0", me.device.get("app_ver"));
        assertFalse(me.device.get("device_name").isEmpty());
    }

    @Test
    public void logOutAsksThenClearsTheLogin() throws Exception {
        ApiServer.User me = logIn("");
        MainActivity main = home(me);
        // First round answers no: the dialog closes, the stored AuthToken stays and nothing
        // starts.
        main.findViewById(R.id.img_logout).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.btnno).performClick();
        assertFalse(ask.isShowing());
        assertEquals(me.authToken, main.getSharedPreferences("My", 0).getString("AuthToken", null));
        assertNull(shadowOf(main).getNextStartedActivity());

        // Second round answers yes: LoginActivity starts, the whole "My" preferences file is
        // emptied and home finishes.
        main.findViewById(R.id.img_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnyes).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertTrue(main.getSharedPreferences("My", 0).getAll().isEmpty());
        assertTrue(main.isFinishing());
    }

    @Test
    public void oldVersionOpensUpdateWhichOpensTheStore() throws Exception {
        ApiServer.User me = logIn("");
        String latest = ApiServer.LATEST_APP_VERSION;
        Intent toUpdate;
        // The app reports "1.0" as app_ver, so a latest version of "1.1" makes it count as old and
        // home forwards to UpdateAppActivity.
        ApiServer.LATEST_APP_VERSION = "1.1";
        try {
            MainActivity main = start(MainActivity.class, me);
            toUpdate = nextStarted(main);
            assertEquals(UpdateAppActivity.class.getName(), toUpdate.getComponent().getClassName());
            assertTrue(main.isFinishing());
            waitFor(() -> text(main, R.id.txt_amount).endsWith(" Rs")); // its profile reply lands here
        } finally {
            ApiServer.LATEST_APP_VERSION = latest;
        }
        // The update screen is built from the intent home sent, so it gets whatever extras home
        // passed.
        UpdateAppActivity update = Robolectric.buildActivity(UpdateAppActivity.class, toUpdate).setup().get();
        update.findViewById(R.id.btn_update_app).performClick();
        Intent store = nextStarted(update);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.calravel", store.getDataString());
    }

    @Test
    public void adTapsOutsideATaskAreCounted() throws Exception {
        ApiServer.User me = logIn("");
        MainActivity main = home(me);
        ViewGroup adLayout = main.findViewById(R.id.ad_layout);
        // The test expects the AdView to be the last child of ad_layout.
        View banner = adLayout.getChildAt(adLayout.getChildCount() - 1);
        assertTrue(banner instanceof AdView);
        banner.performClick();
        // Each ad tap is reported to the server and counted in me.clicks; the banner tap also
        // writes "click" into "Click_Details".
        waitFor(() -> me.clicks == 1);
        assertEquals("click", main.getSharedPreferences("Click_Details", 0).getString("click", null));

        main.findViewById(R.id.lay_redeem).performClick();
        // The redeem button shows the rewarded ad first; tapping its content is the second counted
        // click, and dismissing it lets RedeemActivity start.
        Dialog rewarded = shownAd();
        ((ViewGroup) rewarded.findViewById(android.R.id.content)).getChildAt(0).performClick();
        waitFor(() -> me.clicks == 2);
        rewarded.dismiss();
        assertEquals(RedeemActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void resumingNoticeOrHomeKeepsOneBannerEachAndOneRequestQueue() throws Exception {
        ApiServer.User me = logIn("");
        storeAdUnits();
        ActivityController<FirstPageActivity> notice =
                Robolectric.buildActivity(FirstPageActivity.class, new Intent().putExtra("user_id", me.id)).setup();
        // One pause and resume on the notice must leave exactly one view in each of its two ad
        // frames, not a second one added on resume.
        notice.pause().resume();
        assertEquals(1, ((ViewGroup) notice.get().findViewById(R.id.frame_ad_layout)).getChildCount());
        assertEquals(1, ((ViewGroup) notice.get().findViewById(R.id.frame_ad_layouttop)).getChildCount());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<MainActivity> home =
                Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("user_id", me.id)).setup();
        ViewGroup adLayout = home.get().findViewById(R.id.ad_layout);
        waitFor(() -> adLayout.getChildCount() == 1);
        // Counts Volley dispatcher threads before the resumes; a new request queue per resume
        // would start more of them and change the count.
        long dispatchers = volleyDispatchers();
        for (int i = 0; i < 2; i++) {
            home.pause().resume();
            // Each resume shows a loading dialog for its profile request, and waiting for it to
            // close keeps the resumes from overlapping.
            Dialog loading = ShadowDialog.getLatestDialog();
            waitFor(() -> !loading.isShowing()); // this resume's profile reply has landed
        }
        assertEquals(1, adLayout.getChildCount());
        assertEquals(dispatchers, volleyDispatchers());
    }

    @Test
    public void homeWhoseProfileFailsClosesTheDialogAndInviteWaits() throws Exception {
        ApiServer.User me = logIn("");
        String profileUrl = ApiEndpoints.profileUrl;
        // Points the profile request at an "offline" path on the server so it fails and the app
        // shows its offline toast.
        ApiEndpoints.profileUrl = ApiEndpoints.baseUrl + "offline";
        try {
            MainActivity main = start(MainActivity.class, me);
            String offline = "Please connect to internet connection and try again later";
            waitFor(() -> offline.equals(ShadowToast.getTextOfLatestToast()));
            // Clearing the toasts makes the wait after the reload see a new toast, not the first
            // one.
            ShadowToast.reset();
            main.findViewById(R.id.img_reload).performClick();
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            waitFor(() -> offline.equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(loading.isShowing());

            // No profile has loaded, so the invite tap must start nothing.
            main.findViewById(R.id.btn_Invite).performClick();
            assertNull(shadowOf(main).getNextStartedActivity());
        } finally {
            ApiEndpoints.profileUrl = profileUrl;
        }
    }

    private static long volleyDispatchers() {
        // Counts every live NetworkDispatcher thread in the process, across all request queues.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /** Opens the screen for the user, who has let the app read the location before. */
    private static <T extends Activity> T start(Class<T> screen, ApiServer.User user) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // setup() creates, starts and resumes the activity with the user's id as the user_id
        // extra.
        return Robolectric.buildActivity(screen, new Intent().putExtra("user_id", user.id)).setup().get();
    }

    /** MainActivity as FirstPageActivity starts it, once the profile reply is shown and its ads loaded. */
    private static MainActivity home(ApiServer.User user) {
        MainActivity main = start(MainActivity.class, user);
        // txt_amount ends in " Rs" only once the profile reply is shown; the extra idle then runs
        // the work that reply posted, such as loading the ads.
        waitFor(() -> text(main, R.id.txt_amount).endsWith(" Rs"));
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The ads stand-in's dialog (a TextView "Ad") when one is showing, else null. */
    private static Dialog shownAd() {
        // The latest dialog may already be dismissed or be some other dialog, so both showing and
        // content are checked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        // The first child of android.R.id.content is the view the dialog was given as its content.
        View content = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        return content instanceof TextView && "Ad".equals(((TextView) content).getText().toString()) ? dialog : null;
    }
}
