/*
 * Drives the profile-area screens under Robolectric against the in-process ApiServer. Each test
 * logs in, sets fields on the returned server user record, builds a screen, then waits until the
 * screen's requests have filled its views before asserting. The earning test builds the screen
 * twice: the first instance only serves to tap the banner so the server counts a click, and the
 * second reads the counts set after that tap. The redeem test walks the amount checks before a
 * valid submission, and the last test reads a web page and the referral code from the server.
 */
package com.calravel;

import static com.calravel.AppTestSupport.assertPaytmRedeemKept;
import static com.calravel.AppTestSupport.logIn;
import static com.calravel.AppTestSupport.storeAdUnits;
import static com.calravel.AppTestSupport.type;
import static com.calravel.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.calravel.ActivityNew.AboutUsActivity;
import com.calravel.ActivityNew.MyEarningActivity;
import com.calravel.ActivityNew.MyProfileActivity;
import com.calravel.ActivityNew.ReferandEarnActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

/** My earning (with a counted ad click outside a task), my profile, about us, refer and earn. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void myEarningShowsProfileAndServerCounts() throws Exception {
        ApiServer.User user = logIn("");
        // Ad unit ids are stored so the banner in frame_ad_layout loads; a tap on a banner that
        // has not loaded calls no listener and nothing would be counted.
        storeAdUnits();
        MyEarningActivity first = Robolectric.buildActivity(MyEarningActivity.class).setup().get();
        // The name arriving shows the profile request has answered, so the screen is fully set up
        // before the banner is tapped.
        waitFor(() -> text(first, R.id.txt_name).equals(user.name));
        ((FrameLayout) first.findViewById(R.id.frame_ad_layout)).getChildAt(0).performClick();
        waitFor(() -> user.clicks == 1); // the banner tap is counted through AuthCheck
        // These counts are written to the server record only now, so the second screen must fetch
        // them fresh; clicks stays at 1 from the tap, which is why both click fields below read
        // "1".
        user.installs = 4;
        user.installsToday = 2;
        user.views = 9;
        user.viewsToday = 3;
        user.wallet = 12.5;

        MyEarningActivity earning = Robolectric.buildActivity(MyEarningActivity.class).setup().get();
        // The install total is the field waited on, as the sign that the counts answer has reached
        // this second screen.
        waitFor(() -> text(earning, R.id.txt_total_install).equals("4"));
        assertEquals(user.name, text(earning, R.id.txt_name));
        assertEquals(user.mobile, text(earning, R.id.txt_phone));
        // A wallet of 12.5 is shown with two decimals, "12.50".
        assertEquals("12.50", text(earning, R.id.txt_Amount_value));
        assertEquals("1", text(earning, R.id.txt_total_clicks));
        assertEquals("1", text(earning, R.id.txt_today_click));
        assertEquals("2", text(earning, R.id.txt_today_install));
        assertEquals("9", text(earning, R.id.txt_total_view));
        assertEquals("3", text(earning, R.id.txt_today_view));
    }

    @Test
    public void myProfileRedeemFormSubmitsToPaytm() throws Exception {
        ApiServer.User user = logIn("");
        user.wallet = 50;
        MyProfileActivity profile = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        // A wallet of 50 shows as "50.00"; waiting for it means the profile answer has arrived
        // before the form is used.
        waitFor(() -> text(profile, R.id.txt_Amount_value).equals("50.00"));
        Spinner methods = profile.findViewById(R.id.spin_reddem_type);
        // Index 1 of the method spinner is checked before it is selected, so the number field
        // typed next belongs to that method.
        assertEquals("Paytm", methods.getAdapter().getItem(1));
        methods.setSelection(1);
        type(profile, R.id.edt_paytm_no, "9876543210");
        profile.findViewById(R.id.btn_redeem_amount).performClick();
        assertEquals("Enter Redeem amount", ShadowToast.getTextOfLatestToast());
        // Eleven digits exceed Integer.MAX_VALUE (2147483647), so the amount cannot be parsed as
        // an int and gets the same toast as an amount out of range.
        type(profile, R.id.edt_redeem_amount, "99999999999"); // too long for an int
        profile.findViewById(R.id.btn_redeem_amount).performClick();
        assertEquals("Enter valid redeem amount", ShadowToast.getTextOfLatestToast());

        type(profile, R.id.edt_redeem_amount, "25");
        profile.findViewById(R.id.btn_redeem_amount).performClick();
        // The screen finishing is the sign that the request was accepted and sent.
        waitFor(profile::isFinishing);
        // The wallet drops from 50 to 25 after redeeming 25.
        assertPaytmRedeemKept(user, "9876543210", "25.00", 25.0);
    }

    @Test
    public void aboutUsAndReferAndEarnShowServerContent() throws Exception {
        ApiServer.User user = logIn("");
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        WebView page = about.findViewById(R.id.about_us);
        // The WebView is loaded asynchronously, so the test polls the shadow's last loaded data
        // before reading it.
        waitFor(() -> shadowOf(page).getLastLoadData() != null);
        assertTrue(shadowOf(page).getLastLoadData().data
                .contains("Calravel pays you for watching, clicking and installing ads."));

        ReferandEarnActivity refer = Robolectric.buildActivity(ReferandEarnActivity.class).setup().get();
        // The label keeps two spaces before "="; the comparison depends on that exact spacing.
        waitFor(() -> text(refer, R.id.txtRefercode).equals("Referral Code  = " + user.referralCode));
        assertEquals("Referral Amount = 5 Rs.", text(refer, R.id.txtAmount));
    }

    /**
     * Casts the found view to TextView, so an id missing from the layout or naming a non-text view
     * fails the test with an exception rather than an assertion.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
