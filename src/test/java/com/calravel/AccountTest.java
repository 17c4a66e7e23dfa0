/*
 * Drives the account screens under Robolectric against the ApiServer that setUp starts before each
 * test. The first test goes from login to sign-up, to the code screen, then back to login. Each
 * next screen is built from the intent the previous one started, and the test checks the stored
 * prefs and passed extras. The second test gives the code screen an empty code and then a wrong
 * one, and checks that it neither moves on nor creates the user.
 */
package com.calravel;

import static com.calravel.AppTestSupport.nextStarted;
import static com.calravel.AppTestSupport.startServer;
import static com.calravel.AppTestSupport.type;
import static com.calravel.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.calravel.ActivityNew.FirstPageActivity;
import com.calravel.Other.LoginActivity;
import com.calravel.Other.SignupActivity;
import com.calravel.Other.VerificationCodeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;

/** Sign up, verify the mailed code, log in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() {
        startServer();
    }

    @Test
    public void signUpVerifyAndLogIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.txt_signup).performClick();
        // Building each screen from the intent its predecessor started means the extras under test
        // are the ones the app really passed.
        Intent toSignup = nextStarted(login);
        assertEquals(SignupActivity.class.getName(), toSignup.getComponent().getClassName());

        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class, toSignup).setup().get();
        type(signup, R.id.edt_signup_name, "Asha");
        type(signup, R.id.edt_signup_email, "asha@example.com");
        type(signup, R.id.edt_signup_mobile, "9876500001");
        type(signup, R.id.edt_signup_password, "pass123");
        signup.findViewById(R.id.btn_signup).performClick();
        Intent toVerify = nextStarted(signup);
        assertEquals(VerificationCodeActivity.class.getName(), toVerify.getComponent().getClassName());
        assertEquals("asha@example.com", toVerify.getStringExtra("email"));

        VerificationCodeActivity verify = Robolectric.buildActivity(VerificationCodeActivity.class, toVerify).setup().get();
        // The code typed is the one ApiServer recorded for this email, so the test needs no fixed
        // code.
        type(verify, R.id.edtOtp, ApiServer.lastCode("asha@example.com"));
        verify.findViewById(R.id.imgsubmit).performClick();
        Intent toLogin = nextStarted(verify);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // A correct code must both return to login and leave the account on the server.
        assertNotNull(ApiServer.users.get("asha@example.com"));

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        type(again, R.id.edt_login_email, "asha@example.com");
        type(again, R.id.edt_login_password, "pass123");
        again.findViewById(R.id.btn_login).performClick();
        Intent toFirstPage = nextStarted(again);
        assertEquals(FirstPageActivity.class.getName(), toFirstPage.getComponent().getClassName());
        SharedPreferences my = again.getSharedPreferences("My", 0);
        // Login must store exactly the id and token the server holds, and pass that same id on to
        // FirstPageActivity.
        assertEquals(ApiServer.users.get("asha@example.com").id, my.getString("user_id", null));
        assertEquals(ApiServer.users.get("asha@example.com").authToken, my.getString("AuthToken", null));
        assertEquals(my.getString("user_id", null), toFirstPage.getStringExtra("user_id"));
    }

    @Test
    public void emptyAndWrongCodesStayOnTheScreen() {
        // Extras are built by hand in the shape the sign-up screen sends, so this test needs no
        // sign-up request.
        Intent intent = new Intent().putExtra("name", "Ravi").putExtra("email", "ravi@example.com")
                .putExtra("mobile", "9876500002").putExtra("password", "pass123").putExtra("refered_by", "")
                .putExtra("otpid", "0");
        VerificationCodeActivity verify = Robolectric.buildActivity(VerificationCodeActivity.class, intent).setup().get();
        // With the field empty the submit shows the inline error, and the assertion runs straight
        // after the click.
        verify.findViewById(R.id.imgsubmit).performClick();
        assertEquals("Enter Code", ((EditText) verify.findViewById(R.id.edtOtp)).getError().toString());

        type(verify, R.id.edtOtp, "000000");
        verify.findViewById(R.id.imgsubmit).performClick();
        // The toast depends on the server's reply, so the test waits for it before reading the
        // text.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Wrong verification code", ShadowToast.getTextOfLatestToast());
        // A wrong code must start no activity and leave no account for this email on the server.
        assertNull(shadowOf(verify).getNextStartedActivity());
        assertNull(ApiServer.users.get("ravi@example.com"));
    }
}
