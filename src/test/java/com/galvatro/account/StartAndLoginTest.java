/*
 * Robolectric tests cover the welcome, sign-up, login and reset-password screens against the local
 * API server, with preferences reset first. They check field validation messages and which screen
 * each path opens. They also check that a new or logged-in profile is stored under "profileData".
 * Server refusals show up as toasts or as an info text. Emails are typed in upper case with spaces
 * to show that such entries still match the account.
 */
package com.galvatro.account;

import static com.galvatro.TestSupport.*;
import static org.junit.Assert.*;

import com.galvatro.gospeltrumpet.*;
import com.galvatro.object.Profile;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

    @BeforeClass
    public static void server() {
        startServer();
    }

    @Before
    public void clean() {
        resetPrefs();
    }

    @Test
    public void welcomeOffersLoginSignupTrialAndSkipsWhenSignedIn() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertEquals(LoginActivity.class.getName(), click(main, R.id.loginTextView));
        assertEquals(SignupActivity.class.getName(), click(main, R.id.signupTextView));
        assertEquals(HomeActivity.class.getName(), click(main, R.id.trialTextView));
        // The trial path opens Home but keeps the welcome screen alive.
        assertFalse(main.isFinishing());

        register(email(), "pw");
        // Only create() runs: with a registered profile the welcome screen forwards to Home and
        // finishes while being created.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).create().get();
        assertEquals(HomeActivity.class.getName(), nextName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void signupChecksFieldsStoresProfileAndShowsRefusal() {
        SignupActivity s = Robolectric.setupActivity(SignupActivity.class);
        // Only the repeat field is filled, so it also mismatches the empty password.
        type(s, R.id.etRepassword, "x");
        s.findViewById(R.id.continueTextView).performClick();
        assertEquals("First name is required", error(s, R.id.etFristname));
        assertEquals("Last name is required", error(s, R.id.etLastname));
        assertEquals("Email is required", error(s, R.id.etEmail));
        assertEquals("Password is required", error(s, R.id.etPassword));
        assertEquals("Password is not matched", error(s, R.id.etRepassword));
        assertNull(next());

        String email = email();
        type(s, R.id.etFristname, "Ann");
        type(s, R.id.etLastname, "Lee");
        // Leading space and upper case; the stored email checked below is the plain lower-case
        // address.
        type(s, R.id.etEmail, " " + email.toUpperCase());
        type(s, R.id.etPassword, "secret");
        type(s, R.id.etRepassword, "secret");
        s.findViewById(R.id.continueTextView).performClick();
        assertEquals(SubscriptionActivity.class.getName(), awaitNext());
        assertEquals(email, prefs().getObject("profileData", Profile.class).getUserData().getEmail());
        // A new account has no subscription, so it counts as trial, and sign-up goes on to
        // SubscriptionActivity.
        assertTrue(prefs().isTrial());

        // The same fields submitted again hit the duplicate-email refusal, shown as a toast with
        // no new screen.
        s.findViewById(R.id.continueTextView).performClick();
        waitFor(() -> "This email is already registered".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(next());
    }

    @Test
    public void loginRefusesWrongPasswordThenOpensHome() throws Exception {
        String email = email();
        register(email, "right");
        // Clears the stored profile so the login itself must save it again.
        prefs().removeAll();
        LoginActivity l = Robolectric.setupActivity(LoginActivity.class);
        assertEquals(ResetPasswordActivity.class.getName(), click(l, R.id.forgotTextView));
        type(l, R.id.etEmail, " " + email.toUpperCase() + " ");
        type(l, R.id.etPassword, "wrong");
        l.findViewById(R.id.loginTextView).performClick();
        // A wrong password is reported in the tvInfo text, not a toast, and stores nothing.
        waitFor(() -> text(l, R.id.tvInfo).equals("Invalid email or password"));
        assertFalse(prefs().isRegister());

        type(l, R.id.etPassword, "right");
        l.findViewById(R.id.loginTextView).performClick();
        assertEquals(HomeActivity.class.getName(), awaitNext());
        assertEquals(email, prefs().getObject("profileData", Profile.class).getUserData().getEmail());
    }

    @Test
    public void resetPasswordNeedsEmailAndShowsServerMessage() throws Exception {
        String email = email();
        register(email, "pw");
        ResetPasswordActivity r = Robolectric.setupActivity(ResetPasswordActivity.class);
        r.findViewById(R.id.sendTextView).performClick();
        assertEquals("Email is required", error(r, R.id.etEmail));

        type(r, R.id.etEmail, email.toUpperCase());
        r.findViewById(R.id.sendTextView).performClick();
        // The upper-case entry still matches, and the reply names the lower-case address.
        waitFor(() -> ("A link to reset your password was sent to " + email).equals(ShadowToast.getTextOfLatestToast()));
        // A fresh, unregistered address gets the refusal message.
        type(r, R.id.etEmail, email());
        r.findViewById(R.id.sendTextView).performClick();
        waitFor(() -> "No account with this email".equals(ShadowToast.getTextOfLatestToast()));
    }
}
