/*
 * Tests the redeem screen, its history tab and the redirect it makes when a special task is
 * pending, against the in-process ApiServer. The helpers openRedeem, submit and submitAndWait
 * share one pattern: build a fresh screen, wait until both the method spinner and the description
 * have arrived, fill the form, press submit and, for a valid request, wait for the screen to
 * finish. Validation failures are checked through the latest toast and by counting shown dialogs,
 * since a request that passes validation shows an upload dialog. The last test drives the rewarded
 * and interstitial ads through the dialogs they show.
 */
package com.calravel;

import static com.calravel.AppTestSupport.assertPaytmRedeemKept;
import static com.calravel.AppTestSupport.logIn;
import static com.calravel.AppTestSupport.nextStarted;
import static com.calravel.AppTestSupport.storeAdUnits;
import static com.calravel.AppTestSupport.type;
import static com.calravel.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.calravel.ActivityNew.IndividualTaskActivity;
import com.calravel.ActivityNew.RedeemActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

/** Redeem, redeem history, and the special task RedeemActivity sends to. */
@RunWith(RobolectricTestRunner.class)
public class RedeemTest {

    @Test
    public void paytmRequestIsKeptAndLowersTheWallet() throws Exception {
        ApiServer.User user = logIn("");
        // A wallet of 100 leaves room for the 40 redeemed below and lets the remainder, 60, be
        // checked.
        user.wallet = 100;
        RedeemActivity redeem = openRedeem();
        Spinner methods = redeem.findViewById(R.id.spin_reddem_type);
        // The spinner holds four entries; only indexes 1 to 3 are methods, so submit is always
        // given 1, 2 or 3.
        assertEquals("Paytm", methods.getAdapter().getItem(1));
        assertEquals("Bank", methods.getAdapter().getItem(2));
        assertEquals("Mobile Recharge", methods.getAdapter().getItem(3));

        submit(redeem, 1, "40", R.id.edt_paytm_no, "9876543210");
        waitFor(redeem::isFinishing);
        // The wallet falls from 100 to 60 once the request of 40 is kept.
        assertPaytmRedeemKept(user, "9876543210", "40.00", 60.0);
    }

    @Test
    public void emptyOrOutOfRangeAmountsToastAndSendNothing() throws Exception {
        ApiServer.User user = logIn("");
        user.wallet = 30;
        RedeemActivity redeem = openRedeem();
        // The dialog count is taken first, so that a request slipping past validation, which would
        // show the upload dialog, is caught by comparing counts at the end.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // With both fields empty the number is reported first, so the number check runs before the
        // amount check.
        submit(redeem, 1, "", R.id.edt_paytm_no, "");
        assertEquals("Enter paytm no", ShadowToast.getTextOfLatestToast());
        submit(redeem, 1, "", R.id.edt_paytm_no, "9876543210");
        assertEquals("Enter Redeem amount", ShadowToast.getTextOfLatestToast());
        for (String amount : new String[] {"31", "9", "99999999999"}) { // above the wallet, below the minimum, too long for an int
            // The toast is reset on each pass so an earlier identical toast cannot satisfy the
            // assertion when a later amount shows none.
            ShadowToast.reset();
            submit(redeem, 1, amount, R.id.edt_paytm_no, "9876543210");
            assertEquals("Enter valid redeem amount", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size()); // no upload dialog
        // With a wallet of 600 the amount of 500 is within the balance, so its refusal comes from
        // the upper limit and not from the wallet.
        user.wallet = 600;
        RedeemActivity rich = openRedeem();
        dialogs = ShadowDialog.getShownDialogs().size();
        ShadowToast.reset();
        submit(rich, 1, "500", R.id.edt_paytm_no, "9876543210"); // the maximum itself is refused
        assertEquals("Enter valid redeem amount", ShadowToast.getTextOfLatestToast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size()); // no upload dialog
        // No request is stored and the wallet keeps its 600 after every refused submission.
        assertTrue(user.redeems.isEmpty());
        assertEquals(600.0, user.wallet, 0.001);
    }

    @Test
    public void historyTabShowsEachRequestWithItsMethodFields() throws Exception {
        ApiServer.User user = logIn("");
        // A wallet of 300 covers all three requests, 20 + 30 + 15 = 65.
        user.wallet = 300;
        // Each call opens a fresh screen because a successful submit finishes the one it used.
        submitAndWait(1, "20", R.id.edt_paytm_no, "9876543210");
        submitAndWait(2, "30", R.id.edt_ac_no, "12345678", R.id.edt_ifsc_code, "SBIN0001234",
                R.id.edt_ac_holder_name, "Asha Rao", R.id.edt_bank_name, "State Bank");
        submitAndWait(3, "15", R.id.edt_mobile_number, "9123456780", R.id.edt_operator_name, "Jio");
        assertEquals(3, user.redeems.size());

        RedeemActivity redeem = openRedeem();
        redeem.findViewById(R.id.btn_redeem_history).performClick();
        ListView history = redeem.findViewById(R.id.rec_redeem_history);
        // The history list fills only after its request answers, so the adapter is awaited before
        // rows are read.
        waitFor(() -> history.getAdapter() != null);
        assertEquals(3, history.getAdapter().getCount());
        // Rows come newest first: index 0 is the 15 submitted last, index 2 the 20 submitted
        // first.
        View recharge = history.getAdapter().getView(0, null, history); // newest first
        assertRow(recharge, "15.00", R.id.crd_mobile_number, "9123456780", R.id.crd_operator, "Jio");
        // Each row hides the fields of the other methods; one hidden field per row is checked.
        assertEquals(View.GONE, recharge.findViewById(R.id.crd_paytm_number).getVisibility());
        View bank = history.getAdapter().getView(1, null, history);
        assertRow(bank, "30.00", R.id.crd_ac_number, "12345678", R.id.crd_ifsc_code, "SBIN0001234",
                R.id.crd_name, "Asha Rao", R.id.crd_bank_name, "State Bank");
        assertEquals(View.GONE, bank.findViewById(R.id.crd_mobile_number).getVisibility());
        View paytm = history.getAdapter().getView(2, null, history);
        assertRow(paytm, "20.00", R.id.crd_paytm_number, "9876543210");
        assertEquals(View.GONE, paytm.findViewById(R.id.crd_bank_name).getVisibility());
    }

    @Test
    public void pendingSpecialTaskOpensIndividualTask() throws Exception {
        ApiServer.User user = logIn("");
        // With the server record's taskStatus set to "1", opening the redeem screen starts
        // IndividualTaskActivity and finishes itself.
        user.taskStatus = "1";
        RedeemActivity redeem = Robolectric.buildActivity(RedeemActivity.class).setup().get();
        Intent next = nextStarted(redeem);
        assertEquals(IndividualTaskActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(redeem.isFinishing());
        waitFor(() -> described(redeem)); // its later requests still run; let them answer here
        // The task screen is built from the started intent, so it receives whatever extras the
        // redeem screen put on it.
        IndividualTaskActivity task = Robolectric.buildActivity(IndividualTaskActivity.class, next).setup().get();
        assertEquals("Special task: share your referral code with 3 friends, then redeem.",
                ((TextView) task.findViewById(R.id.txt_task)).getText().toString());
    }

    @Test
    public void backAfterATabsAdShowsTheAdThenCloses() throws Exception {
        logIn("");
        storeAdUnits();
        // The controller is kept so the screen can later be paused and resumed.
        ActivityController<RedeemActivity> controller = Robolectric.buildActivity(RedeemActivity.class).setup();
        RedeemActivity redeem = controller.get();
        // Waiting for the description makes sure the screen's requests have all answered before
        // the request tab is used.
        waitFor(() -> described(redeem));
        redeem.findViewById(R.id.btn_Redeem_request).performClick();
        closeLatestAd(); // the rewarded ad, then the interstitial it shows
        closeLatestAd();
        // Closing both ads from the tab leaves the screen open.
        assertFalse(redeem.isFinishing());

        controller.pause().resume(); // back from elsewhere: the ads load again
        // Idling runs the ad loads posted to the main looper on resume, so an ad is ready when
        // back is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        redeem.onBackPressed();
        closeLatestAd();
        // After back, closing the ad it showed is what finishes the screen.
        assertTrue(redeem.isFinishing());
    }

    /**
     * Fails if the latest dialog is not showing, then dismisses it and idles the main looper so
     * the close callbacks run before the next step.
     */
    private static void closeLatestAd() {
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        ad.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** RedeemActivity as lay_redeem opens it, once the methods and the description have come. */
    private static RedeemActivity openRedeem() {
        // Built with setup(), so the screen is created, started and resumed before its views are
        // read.
        RedeemActivity redeem = Robolectric.buildActivity(RedeemActivity.class).setup().get();
        Spinner methods = redeem.findViewById(R.id.spin_reddem_type);
        // Both the spinner adapter and the description come from separate requests; waiting on
        // both keeps a test from submitting before the methods exist.
        waitFor(() -> methods.getAdapter() != null && described(redeem));
        // Four entries are expected, so a missing method fails here rather than later inside a
        // test.
        assertEquals(4, methods.getAdapter().getCount());
        return redeem;
    }

    /** Chooses the method, fills the amount and the (id, text) fields, and presses submit. */
    private static void submit(RedeemActivity redeem, int method, String amount, Object... fields) {
        ((Spinner) redeem.findViewById(R.id.spin_reddem_type)).setSelection(method);
        // The spinner selection is set before typing, so the fields of the chosen method are the
        // ones in use when text is typed into them.
        type(redeem, R.id.edt_redeem_amount, amount);
        // The varargs are read in pairs of view id and text; an odd count throws
        // ArrayIndexOutOfBoundsException and a wrong type throws ClassCastException.
        for (int i = 0; i < fields.length; i += 2) {
            type(redeem, (Integer) fields[i], (String) fields[i + 1]);
        }
        redeem.findViewById(R.id.btn_redeem_amount).performClick();
    }

    /**
     * Opens a fresh screen, submits, and waits for it to finish, which only a submission that
     * passes validation does.
     */
    private static void submitAndWait(int method, String amount, Object... fields) {
        RedeemActivity redeem = openRedeem();
        submit(redeem, method, amount, fields);
        waitFor(redeem::isFinishing);
    }

    /** The special-task text has come (the last of the screen's requests to answer). */
    private static boolean described(RedeemActivity redeem) {
        // The description is the last of the screen's requests to answer, so a non-empty text
        // means the screen is fully loaded.
        return ((TextView) redeem.findViewById(R.id.txt_description)).length() > 0;
    }

    /** The row shows the amount, "Pending", and each (id, text) field. */
    private static void assertRow(View row, String amount, Object... fields) {
        // Every request made in these tests is new, so each row is expected to show the status
        // "Pending" beside its amount with two decimals.
        assertEquals(amount, ((TextView) row.findViewById(R.id.crd_amount)).getText().toString());
        assertEquals("Pending", ((TextView) row.findViewById(R.id.crd_status)).getText().toString());
        // Fields are read in (id, text) pairs like submit's, and each given field must be both
        // filled and visible.
        for (int i = 0; i < fields.length; i += 2) {
            TextView field = row.findViewById((Integer) fields[i]);
            assertEquals(fields[i + 1], field.getText().toString());
            assertEquals(View.VISIBLE, field.getVisibility());
        }
    }
}
