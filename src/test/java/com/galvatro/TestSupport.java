package com.galvatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galvatro.gospeltrumpet.R;
import com.galvatro.object.Profile;
import com.galvatro.stubserver.StubServer;
import com.galvatro.utils.SharedPref;
import com.galvatro.webservice.ApiService;
import com.galvatro.webservice.RestClient;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

/** Shared steps of the tests: the stand-in API server, accounts, SharedPref, screens and lists. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the server once per JVM; call before any class reads RestClient. */
    public static synchronized String startServer() {
        String url = System.getProperty("api.base.url");
        if (url == null) {
            url = StubServer.start();
            System.setProperty("api.base.url", url);
        }
        return url;
    }

    /** Runs the main looper until the condition holds, for at most 10 seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met within 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    public interface Step {
        void run() throws Exception;
    }

    /** Runs the step while the API answers HTTP 500, with no JSON, to the endpoints named (ApiService paths). */
    public static void failing(Step step, String... endpoints) throws Exception {
        OkHttpClient client = new OkHttpClient();
        client.interceptors().add(chain -> {
            Request r = chain.request();
            for (String e : endpoints) {
                if (r.urlString().endsWith(e)) {
                    return new Response.Builder().request(r).protocol(Protocol.HTTP_1_1).code(500)
                            .body(ResponseBody.create(MediaType.parse("text/plain"), "Internal Server Error")).build();
                }
            }
            return chain.proceed(r);
        });
        ApiService api = RestClient.REST_CLIENT;
        RestClient.REST_CLIENT = new Retrofit.Builder().baseUrl(RestClient.baseURL)
                .addConverterFactory(GsonConverterFactory.create()).client(client).build().create(ApiService.class);
        try {
            step.run();
        } finally {
            RestClient.REST_CLIENT = api;
        }
    }

    /** Waits until the progress HUD shown last is dismissed. */
    public static void hudDismissed() {
        android.app.Dialog hud = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        waitFor(() -> !hud.isShowing());
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts SharedPref afresh on this test's application: its singleton keeps the first context it got. */
    public static void resetPrefs() {
        try {
            Field f = SharedPref.class.getDeclaredField("singleton");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        prefs();
    }

    public static SharedPref prefs() {
        return SharedPref.with(app());
    }

    public static HashMap<String, String> map(String... kv) {
        HashMap<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    public static String email() {
        return "u" + System.nanoTime() + "@example.com";
    }

    /** Registers an account, stores its profile as signed in and adds the playlists named. */
    public static Profile register(String email, String password, String... playlists) throws IOException {
        Profile profile = RestClient.get().apiRegister(map("email", email, "password", password)).execute().body();
        prefs().save("profileData", profile);
        for (String name : playlists) {
            RestClient.get().apiAddPlaylist(map("user_id", profile.getUserData().user_id, "playlist_name", name)).execute();
        }
        return profile;
    }

    /** Registers an account that pays (billing switched to paid meanwhile), with the playlists named. */
    public static Profile subscriber(String... playlists) throws IOException {
        Profile profile = register(email(), "pw", playlists);
        StubServer.Billing unpaid = StubServer.billing;
        StubServer.billing = (kind, params) -> "sub_" + kind;
        try {
            profile.getUserData().subscription_id = RestClient.get().apiCreateSubscription(map("user_id", profile.getUserData().user_id,
                    "token", "tok", "subscription_type", "billed_yearly")).execute().body().subscription_id;
        } finally {
            StubServer.billing = unpaid;
        }
        prefs().save("profileData", profile);
        return profile;
    }

    public static Intent next() {
        return shadowOf(app()).getNextStartedActivity();
    }

    public static String nextName() {
        Intent i = next();
        return i == null ? null : i.getComponent().getClassName();
    }

    /** Waits for the next started Intent and answers its screen's name. */
    public static String awaitNext() {
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return nextName();
    }

    /** Clicks the view and answers the Intent it started. */
    public static Intent tap(View v) {
        v.performClick();
        return next();
    }

    public static String click(Activity a, int id) {
        a.findViewById(id).performClick();
        return nextName();
    }

    /** Waits for row pos of the list, brings it into view, taps it and answers the started Intent. */
    public static Intent tap(Activity a, int list, int pos) {
        RecyclerView rv = a.findViewById(list);
        waitFor(() -> rv.getAdapter().getItemCount() > pos);
        rv.scrollToPosition(pos);
        waitFor(() -> rv.findViewHolderForAdapterPosition(pos) != null);
        return tap(rv.findViewHolderForAdapterPosition(pos).itemView);
    }

    /** Asserts the Intent starts the screen and answers its "data" extra. */
    public static Serializable opens(Intent i, Class<?> screen) {
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i.getSerializableExtra("data");
    }

    /** Waits until R.id.recyclerView holds n rows and lays them all out. */
    public static RecyclerView list(Activity a, int n) {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == n);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 9000);
        return rv;
    }

    public static View row(RecyclerView rv, int pos) {
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static CharSequence error(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getError();
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }
}
