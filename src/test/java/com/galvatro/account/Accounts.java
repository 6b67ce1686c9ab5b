package com.galvatro.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.galvatro.object.Profile;
import com.galvatro.utils.SharedPref;
import com.galvatro.webservice.RestClient;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** Shared steps of the account tests. */
final class Accounts {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Points SharedPref's static preferences at this test's application. */
    static SharedPref prefs() {
        new SharedPref(app());
        return SharedPref.with(app());
    }

    static String email() {
        return "u" + System.nanoTime() + "@example.com";
    }

    /** Registers an account on the server and stores its profile as signed in. */
    static Profile register(String email, String password) throws Exception {
        HashMap<String, String> p = new HashMap<>();
        p.put("email", email);
        p.put("password", password);
        Profile profile = RestClient.get().apiRegister(p).execute().body();
        SharedPref.with(app()).save("profileData", profile);
        return profile;
    }

    static Intent next() {
        return shadowOf(app()).getNextStartedActivity();
    }

    static String nextName() {
        Intent i = next();
        return i == null ? null : i.getComponent().getClassName();
    }

    static String click(Activity a, int id) {
        a.findViewById(id).performClick();
        return nextName();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static CharSequence error(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getError();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
