/*
 * Robolectric tests cover the settings, account, password-change and about screens against the
 * local API server, with preferences reset before each test. They check what each control stores
 * in SharedPref, which screen each click starts, and how account actions change the saved
 * "profileData" profile. The last test makes change-password, cancel-subscription and logout
 * answer HTTP 500. It then checks that the stored account is unchanged and the screen stays open.
 */
package com.galvatro.account;

import static com.galvatro.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.Switch;

import com.galvatro.gospeltrumpet.*;
import com.galvatro.object.Profile;
import com.galvatro.webservice.ApiService;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsAccountTest {

    @BeforeClass
    public static void server() {
        startServer();
    }

    @Before
    public void clean() {
        resetPrefs();
    }

    @Test
    public void settingsPersistSwitchesAndRestartOnThemeChange() {
        SettingsActivity s = Robolectric.setupActivity(SettingsActivity.class);
        // With no registered profile the account row is hidden; accountShowsEmailAndLogsOut sees
        // it visible after register.
        assertEquals(View.GONE, s.findViewById(R.id.accountSubscriptionLayout).getVisibility());
        s.findViewById(R.id.swWifi).performClick();
        s.findViewById(R.id.swData).performClick();
        // Each switch click writes its key as true at once, with no separate save step.
        assertTrue(prefs().getBoolean("wifi", false) && prefs().getBoolean("data", false));
        assertEquals(DonateActivity.class.getName(), click(s, R.id.llDonate));
        assertEquals(WebActivity.class.getName(), click(s, R.id.llAbout));

        // The theme switch restarts the screen by starting a new SettingsActivity and finishing
        // the current one.
        assertEquals(SettingsActivity.class.getName(), click(s, R.id.swTheme));
        assertTrue(prefs().getBoolean("dark", false) && s.isFinishing());
        SettingsActivity dark = Robolectric.setupActivity(SettingsActivity.class);
        TypedValue name = new TypedValue();
        // The restarted screen takes its theme from the "dark" preference, read here through the
        // themename attribute.
        dark.getTheme().resolveAttribute(R.attr.themename, name, true);
        assertEquals("DarkTheme", name.string);
        // The Wi-Fi choice survives the restart because it was stored.
        assertTrue(((Switch) dark.findViewById(R.id.swWifi)).isChecked());
        assertFalse(dark.isFinishing());
        // Building the dark screen starts no further restart.
        assertNull(next());
    }

    @Test
    public void aboutShowsSitePage() {
        WebActivity w = Robolectric.setupActivity(WebActivity.class);
        // About loads the server's /about page.
        assertEquals(startServer() + "/about",
                shadowOf((WebView) w.findViewById(R.id.webView)).getLastLoadedUrl());
        w.findViewById(R.id.backImageView).performClick();
        assertTrue(w.isFinishing());
    }

    @Test
    public void accountShowsEmailAndLogsOut() throws Exception {
        String email = email();
        register(email, "pw");
        SettingsActivity s = Robolectric.setupActivity(SettingsActivity.class);
        assertEquals(View.VISIBLE, s.findViewById(R.id.accountSubscriptionLayout).getVisibility());
        // A signed-in user can also reach download management.
        assertEquals(ManageDownloadsActivity.class.getName(), click(s, R.id.manageDownloadsLayout));
        assertEquals(AccountSettingsActivity.class.getName(), click(s, R.id.accountSubscriptionLayout));

        AccountSettingsActivity a = Robolectric.setupActivity(AccountSettingsActivity.class);
        assertEquals(email, text(a, R.id.tvEmail));
        assertEquals("Subscribe", text(a, R.id.tvSubscription));
        assertEquals(SubscriptionActivity.class.getName(), click(a, R.id.llSubscription));
        assertEquals(ChangepwdActivity.class.getName(), click(a, R.id.llChangepwd));
        // subscriber registers a separate paying account and saves it over the stored profile, so
        // the recreated screen reads that account.
        subscriber();
        a = Robolectric.setupActivity(AccountSettingsActivity.class);
        assertEquals("Cancel Subscription", text(a, R.id.tvSubscription));
        a.findViewById(R.id.llSubscription).performClick();
        // The cancel reply arrives later, so the test waits until the stored is_canceled becomes
        // "1".
        waitFor(() -> "1".equals(prefs().getObject("profileData", Profile.class).getUserData().is_canceled));
        a.findViewById(R.id.llLogout).performClick();
        // Logout returns to the welcome screen and clears the registration.
        assertEquals(MainActivity.class.getName(), awaitNext());
        assertFalse(prefs().isRegister());
    }

    @Test
    public void changePasswordChecksFieldsAndShowsServerMessage() throws Exception {
        register(email(), "old");
        ChangepwdActivity c = Robolectric.setupActivity(ChangepwdActivity.class);
        // Only the confirm field is filled: both empty passwords fail, and "x" does not match the
        // empty new password.
        type(c, R.id.etPassword2, "x");
        c.findViewById(R.id.btnChange).performClick();
        assertEquals("Please enter current password", error(c, R.id.etCurrent));
        assertEquals("Please enter new password", error(c, R.id.etPassword));
        assertEquals("Password is not matched", error(c, R.id.etPassword2));

        type(c, R.id.etCurrent, "bad");
        type(c, R.id.etPassword, "new");
        type(c, R.id.etPassword2, "new");
        c.findViewById(R.id.btnChange).performClick();
        // The server refuses the wrong current password, and its message appears as a toast.
        waitFor(() -> "The current password is wrong".equals(ShadowToast.getTextOfLatestToast()));
        // Only the current password changes; the new and confirm fields still hold "new".
        type(c, R.id.etCurrent, "old");
        c.findViewById(R.id.btnChange).performClick();
        waitFor(() -> "Password changed".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void accountStepsShowAnErrorWhenTheServerFails() throws Exception {
        // A paying account, so the subscription row offers cancellation and logout has a signed-in
        // user.
        subscriber();
        ChangepwdActivity c = Robolectric.setupActivity(ChangepwdActivity.class);
        type(c, R.id.etCurrent, "pw");
        type(c, R.id.etPassword, "new");
        type(c, R.id.etPassword2, "new");
        AccountSettingsActivity a = Robolectric.setupActivity(AccountSettingsActivity.class);
        failing(() -> {
            // Each click's request gets a 500. The toast is reset before each click so every wait
            // sees that click's own message.
            for (View step : new View[]{c.findViewById(R.id.btnChange), a.findViewById(R.id.llSubscription), a.findViewById(R.id.llLogout)}) {
                ShadowToast.reset();
                step.performClick();
                waitFor(() -> "Error occured!".equals(ShadowToast.getTextOfLatestToast()));
            }
        }, ApiService.USER_CHANGE_PASSWORD, ApiService.USER_CANCEL_SUBSCRIPTION, ApiService.USER_LOGOUT);
        // After the failures the screen stays open, the user stays registered and the profile is
        // not marked canceled.
        assertFalse(a.isFinishing());
        assertTrue(prefs().isRegister());
        assertNull(prefs().getObject("profileData", Profile.class).getUserData().is_canceled);
    }
}
