/*
 * Opens the news, support query, help, terms and my-team screens under Robolectric, with the user
 * from logIn stored in "My" preferences. A screen is reached either from home through
 * openFromHome, which waits for the profile reply, closes the ad and builds the started screen
 * from its intent, or built on its own. List rows are read through rowText, which waits until the
 * RecyclerView has an adapter and a laid-out row at that position; server replies are awaited
 * through toasts or a loading dialog closing. Tests that repoint ApiEndpoints URLs or the api
 * token restore them in finally so later tests use the defaults.
 */
package com.calravel;

import static com.calravel.AppTestSupport.logIn;
import static com.calravel.AppTestSupport.nextStarted;
import static com.calravel.AppTestSupport.type;
import static com.calravel.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import com.calravel.ActivityNew.AlertActivity;
import com.calravel.ActivityNew.MainActivity;
import com.calravel.ActivityNew.MyTeamActivity;
import com.calravel.ActivityNew.NotificationActivity;
import com.calravel.ActivityNew.QueryActivity;
import com.calravel.ActivityNew.TermsAndCondition;
import com.calravel.util.ApiEndpoints;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

/** News, support query, help, terms, my team. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    /**
     * On the home screen (location allowed, as on a set-up device), once its profile has loaded
     * the ads, taps a button, closes the ad it shows and starts the screen that opens.
     */
    private static <T extends Activity> T openFromHome(int button, Class<T> screen) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // Home is built without a user_id extra here, unlike in HomeTest.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView referralCode = main.findViewById(R.id.txtRefercode);
        // The referral code text appears only once the profile reply is shown; the idle after it
        // runs the work that reply posted.
        waitFor(() -> referralCode.getText().toString().startsWith("Referral Code"));
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(button).performClick();
        // Dismisses the latest dialog, whichever it is, before waiting for the screen the button
        // starts.
        ShadowDialog.getLatestDialog().dismiss();
        Intent next = nextStarted(main);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Building from the captured intent hands the screen whatever extras home put in it.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The text of a view in the list's row at the position, once the list shows it. */
    private static String rowText(RecyclerView list, int position, int id) {
        View[] row = new View[1];
        // findViewByPosition returns null until the row has been laid out, so the lookup is
        // retried inside waitFor.
        waitFor(() -> list.getAdapter() != null && (row[0] = list.getLayoutManager().findViewByPosition(position)) != null);
        return ((TextView) row[0].findViewById(id)).getText().toString();
    }

    private static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void notificationsListTheServersNews() throws Exception {
        logIn("");
        NotificationActivity news = openFromHome(R.id.lnr_notification, NotificationActivity.class);
        RecyclerView list = news.findViewById(R.id.rcv_news);
        // The news arrives in the order the server lists it: row 1 is the payment note and row 0
        // the welcome text.
        assertEquals("Redeem requests are paid within 3 working days.", rowText(list, 1, R.id.txt_news));
        assertTrue(rowText(list, 0, R.id.txt_news).startsWith("Welcome to Calravel!"));
        assertEquals(View.GONE, news.findViewById(R.id.nodata).getVisibility());
    }

    @Test
    public void notificationsWithAStaleLoginOnlyToast() throws Exception {
        logIn("");
        SharedPreferences my = RuntimeEnvironment.getApplication().getSharedPreferences("My", 0);
        // The stored token is replaced with one the server will not accept; the screen must only
        // toast, keeping the token and starting no activity.
        my.edit().putString("AuthToken", "stale").commit();
        NotificationActivity news = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        waitForToast("Session expired, please login again");
        assertEquals("stale", my.getString("AuthToken", null));
        assertNull(shadowOf(news).getNextStartedActivity());
    }

    @Test
    public void aQueryIsStoredAndListedAsWaiting() throws Exception {
        ApiServer.User user = logIn("");
        QueryActivity query = openFromHome(R.id.lnr_query, QueryActivity.class);
        type(query, R.id.edt_question, "My recharge did not arrive");
        ((Spinner) query.findViewById(R.id.spin_requesttype)).setSelection(2);
        query.findViewById(R.id.btn_request).performClick();
        waitForToast("Your query is submitted");
        assertEquals(1, user.questions.size());
        Map<String, String> stored = user.questions.get(0);
        assertEquals("My recharge did not arrive", stored.get("question"));
        assertEquals("Recharge", stored.get("ques_type"));
        // The question is stored with an empty answer, and the history shows the waiting text in
        // its place.
        assertEquals("", stored.get("answer"));
        assertEquals("", ((TextView) query.findViewById(R.id.edt_question)).getText().toString());

        // txt_offers switches the screen to the history of the user's queries.
        query.findViewById(R.id.txt_offers).performClick();
        RecyclerView history = query.findViewById(R.id.rec_history);
        assertEquals("My recharge did not arrive", rowText(history, 0, R.id.txt_question));
        assertEquals("Recharge", rowText(history, 0, R.id.txt_q_type));
        assertEquals("Please wait while our representative are reach to you.", rowText(history, 0, R.id.txt_answer));
    }

    @Test
    public void aQueryNeedsATypeAndTextAndAnEmptyHistoryShowsNoData() throws Exception {
        ApiServer.User user = logIn("");
        QueryActivity query = Robolectric.buildActivity(QueryActivity.class).setup().get();
        Spinner types = query.findViewById(R.id.spin_requesttype);
        type(query, R.id.edt_question, "Where is my money?");
        query.findViewById(R.id.btn_request).performClick();
        // With no type chosen, the type check fails first, even though the text is filled in.
        assertEquals("Select type", ShadowToast.getTextOfLatestToast());

        // With a type chosen (position 7), an empty question fails on the screen itself.
        types.setSelection(7);
        type(query, R.id.edt_question, "");
        query.findViewById(R.id.btn_request).performClick();
        assertEquals("Enter quesion", ShadowToast.getTextOfLatestToast());

        // Whitespace-only text gets past the screen's check and is rejected by the server, so the
        // toast must be awaited and nothing is stored.
        type(query, R.id.edt_question, "   ");
        query.findViewById(R.id.btn_request).performClick();
        waitForToast("Enter your question");
        assertTrue(user.questions.isEmpty());

        query.findViewById(R.id.txt_offers).performClick();
        // With no stored queries, the history shows nodata and hides the list.
        waitFor(() -> query.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, query.findViewById(R.id.rec_history).getVisibility());
    }

    @Test
    public void aQueryAnsweredWithAWrongAppTokenClosesTheDialog() throws Exception {
        ApiServer.User user = logIn("");
        QueryActivity query = Robolectric.buildActivity(QueryActivity.class).setup().get();
        ((Spinner) query.findViewById(R.id.spin_requesttype)).setSelection(2);
        type(query, R.id.edt_question, "My recharge did not arrive");
        String token = ApiEndpoints.apiToken;
        // With a wrong api token the server answers "Invalid request token"; the sending dialog
        // must still close and nothing is stored.
        ApiEndpoints.apiToken = "wrong-token";
        try {
            query.findViewById(R.id.btn_request).performClick();
            Dialog sending = ShadowDialog.getLatestDialog();
            waitForToast("Invalid request token");
            assertFalse(sending.isShowing());
            assertTrue(user.questions.isEmpty());
        } finally {
            ApiEndpoints.apiToken = token;
        }
    }

    @Test
    public void aFailedOrMalformedReplyClosesTheLoadingDialog() throws Exception {
        logIn("");
        String alertUrl = ApiEndpoints.alertUrl;
        String teamListUrl = ApiEndpoints.teamListUrl;
        String allNewsUrl = ApiEndpoints.allNewsUrl;
        ApiEndpoints.alertUrl = ApiEndpoints.baseUrl + "offline"; // the request fails
        ApiEndpoints.teamListUrl = ApiEndpoints.termsUrl; // replies without the list's keys
        ApiEndpoints.allNewsUrl = ApiEndpoints.termsUrl;
        try {
            for (Class<? extends Activity> screen : Arrays.asList(AlertActivity.class, MyTeamActivity.class, NotificationActivity.class)) {
                // The count of dialogs shown before building is the index of the one this screen
                // shows next, its loading dialog.
                int shown = ShadowDialog.getShownDialogs().size();
                Robolectric.buildActivity(screen).setup();
                Dialog loading = ShadowDialog.getShownDialogs().get(shown);
                assertTrue(loading instanceof ProgressDialog);
                // Whether the request failed or the reply lacked the list's keys, the loading
                // dialog must close.
                waitFor(() -> !loading.isShowing());
            }
        } finally {
            ApiEndpoints.alertUrl = alertUrl;
            ApiEndpoints.teamListUrl = teamListUrl;
            ApiEndpoints.allNewsUrl = allNewsUrl;
        }
    }

    @Test
    public void helpShowsTheServersAlert() throws Exception {
        logIn("");
        AlertActivity help = openFromHome(R.id.btn_help, AlertActivity.class);
        WebView page = help.findViewById(R.id.about_us);
        waitFor(() -> shadowOf(page).getLastLoadData() != null);
        assertTrue(shadowOf(page).getLastLoadData().data.startsWith("<h3>Help</h3>"));
        // The help reply is loaded into the WebView as HTML data.
        assertEquals("text/html", shadowOf(page).getLastLoadData().mimeType);
    }

    @Test
    public void helpWithAWrongAppTokenToastsAndStays() throws Exception {
        logIn("");
        String token = ApiEndpoints.apiToken;
        ApiEndpoints.apiToken = "wrong-token";
        try {
            AlertActivity help = Robolectric.buildActivity(AlertActivity.class).setup().get();
            waitForToast("Invalid request token");
            // With the rejected token no data may reach the WebView.
            assertNull(shadowOf((WebView) help.findViewById(R.id.about_us)).getLastLoadData());
            assertNull(shadowOf(help).getNextStartedActivity());
        } finally {
            ApiEndpoints.apiToken = token;
        }
    }

    @Test
    public void termsShowTheServersTerms() throws Exception {
        logIn("");
        TermsAndCondition terms = openFromHome(R.id.btn_terms_condition, TermsAndCondition.class);
        WebView page = terms.findViewById(R.id.about_us);
        waitFor(() -> shadowOf(page).getLastLoadData() != null);
        assertTrue(shadowOf(page).getLastLoadData().data.startsWith("<h3>Terms and conditions</h3>"));
    }

    @Test
    public void myTeamListsWhoSignedUpWithMyCodeAndDialsThem() throws Exception {
        ApiServer.User me = logIn("");
        // The friend signs up with my referral code, which adds 5 to my wallet.
        ApiServer.User friend = logIn(me.referralCode);
        assertEquals(5.0, me.wallet, 0.001);

        // The stored login is now the friend's, the last one logIn wrote, and nobody used the
        // friend's code, so the list stays empty and nodata shows.
        MyTeamActivity friendsTeam = Robolectric.buildActivity(MyTeamActivity.class).setup().get();
        waitFor(() -> friendsTeam.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);

        // Stores my login again so the team screen lists the friend.
        RuntimeEnvironment.getApplication().getSharedPreferences("My", 0).edit()
                .putString("user_id", me.id).putString("AuthToken", me.authToken).commit();
        MyTeamActivity team = openFromHome(R.id.btn_my_Team, MyTeamActivity.class);
        RecyclerView list = team.findViewById(R.id.rec_team);
        assertEquals("Name : " + friend.name, rowText(list, 0, R.id.txt_name));
        assertEquals("Mobile No : " + friend.mobile, rowText(list, 0, R.id.txt_referral_code));
        assertEquals(1, list.getAdapter().getItemCount());

        // With CALL_PHONE granted, tapping the member's row starts ACTION_CALL to the member's
        // mobile number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        list.getLayoutManager().findViewByPosition(0).performClick();
        Intent call = shadowOf(team).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + friend.mobile, call.getDataString());
    }
}
