package com.galvatro.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.SearchView;
import android.widget.TextView;

import com.galvatro.TestSupport;
import com.galvatro.gospeltrumpet.HomeActivity;
import com.galvatro.gospeltrumpet.NowPlayingActivity;
import com.galvatro.gospeltrumpet.PlaylistActivity;
import com.galvatro.gospeltrumpet.R;
import com.galvatro.gospeltrumpet.SettingsActivity;
import com.galvatro.gospeltrumpet.SignupActivity;
import com.galvatro.gospeltrumpet.SubscriptionActivity;
import com.galvatro.object.LandingData;
import com.galvatro.object.LiveData;
import com.galvatro.object.PlaylistsData;
import com.galvatro.object.Profile;
import com.galvatro.stubserver.StubServer;
import com.galvatro.utils.CurrentPlaying;
import com.galvatro.utils.SharedPref;
import com.galvatro.webservice.RestClient;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.HashMap;

/** Home (J5), its library (J6), search field (J7), radio (J8), live (J9) and web (J10) tabs. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private Activity home;

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    @Before
    public void prefs() {
        new SharedPref(RuntimeEnvironment.getApplication());
    }

    /** Registers an account and stores its profile; a subscriber pays with billing switched to paid and gets a playlist. */
    static Profile register(boolean subscriber) throws Exception {
        HashMap<String, String> p = new HashMap<>();
        p.put("email", "h" + System.nanoTime() + "@example.com");
        p.put("password", "secret");
        Profile profile = RestClient.get().apiRegister(p).execute().body();
        p.clear();
        p.put("user_id", profile.getUserData().user_id);
        if (subscriber) {
            StubServer.Billing unpaid = StubServer.billing;
            StubServer.billing = (kind, params) -> "sub_" + kind;
            try {
                p.put("token", "tok");
                p.put("subscription_type", "billed_yearly");
                profile.getUserData().subscription_id = RestClient.get().apiCreateSubscription(p).execute().body().subscription_id;
            } finally {
                StubServer.billing = unpaid;
            }
            p.put("playlist_name", "Morning");
            RestClient.get().apiAddPlaylist(p).execute();
        }
        SharedPref.with(RuntimeEnvironment.getApplication()).save("profileData", profile);
        return profile;
    }

    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for row pos of the list, taps it and answers the started Intent. */
    static Intent tap(Activity a, int list, int pos) {
        RecyclerView rv = a.findViewById(list);
        TestSupport.waitFor(() -> rv.getAdapter().getItemCount() > pos);
        rv.scrollToPosition(pos);
        TestSupport.waitFor(() -> rv.findViewHolderForAdapterPosition(pos) != null);
        rv.findViewHolderForAdapterPosition(pos).itemView.performClick();
        return next();
    }

    static Serializable data(Intent i, Class<?> screen) {
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i.getSerializableExtra("data");
    }

    private void start() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        next(); // the battery-optimisation request of onCreate
    }

    private int shown(int id) {
        return home.findViewById(id).getVisibility();
    }

    private TabLayout.Tab tab(int i) {
        TabLayout.Tab tab = ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(i);
        tab.select();
        return tab;
    }

    @Test
    public void homeHasFourTabsSettingsPlayerBarAndNoSearchForTrial() {
        start();
        assertEquals(4, ((TabLayout) home.findViewById(R.id.tabs)).getTabCount());
        TabLayout.Tab live = tab(2);
        assertEquals(1f, live.getCustomView().findViewById(R.id.titleTextView).getAlpha(), 0);
        assertEquals(0.65f, ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(0).getCustomView().findViewById(R.id.iconImageView).getAlpha(), 0);
        assertEquals(2, ((android.support.v4.view.ViewPager) home.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(View.GONE, shown(R.id.searchImageView));
        home.findViewById(R.id.settingImageView).performClick();
        assertEquals(SettingsActivity.class.getName(), next().getComponent().getClassName());
        LiveData.LiveStream station = new LiveData.LiveStream();
        station.title = "Gospel Radio One";
        CurrentPlaying.getInstance(home).liveStream = station;
        CurrentPlaying.PlayingType = "Online_Radio";
        home.sendBroadcast(new Intent("MP.START"));
        TestSupport.waitFor(() -> shown(R.id.playingContentLayout) == View.VISIBLE);
        assertEquals("Gospel Radio One", ((TextView) home.findViewById(R.id.tvTitle)).getText().toString());
        home.findViewById(R.id.playingContentLayout).performClick();
        assertEquals(station, data(next(), NowPlayingActivity.class));
        home.sendBroadcast(new Intent("MP.STOP"));
        TestSupport.waitFor(() -> shown(R.id.playingContentLayout) == View.GONE);
    }

    @Test
    public void trialSeesFeaturedAndSubscribePanelOnly() throws Exception {
        start();
        assertEquals(View.GONE, shown(R.id.llPreaching));
        assertEquals(View.GONE, shown(R.id.llPlaylist));
        assertEquals(View.VISIBLE, shown(R.id.llSubscribe));
        assertEquals("The Gospel Day", ((LandingData.SermonsData) data(tap(home, R.id.featuredRecyclerView, 0), NowPlayingActivity.class)).title);
        assertEquals("Songs of Zion", ((LandingData.SingingsData) data(tap(home, R.id.featuredRecyclerView, 2), PlaylistActivity.class)).title);
        assertEquals("West Milton Live", ((LiveData.LiveStream) data(tap(home, R.id.featuredRecyclerView, 3), NowPlayingActivity.class)).title);
        assertTrue(CurrentPlaying.isLiveStream);
        home.findViewById(R.id.btnSubscribe).performClick();
        assertEquals(SignupActivity.class.getName(), next().getComponent().getClassName());
        register(false);
        home.findViewById(R.id.btnSubscribe).performClick();
        assertEquals(SubscriptionActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void subscriberSeesEveryRowAndEachOpensItsScreen() throws Exception {
        register(true);
        start();
        assertEquals(View.VISIBLE, shown(R.id.searchImageView));
        assertEquals(View.GONE, shown(R.id.llSubscribe));
        assertEquals("Walking in the Light", ((LandingData.SermonsData) data(tap(home, R.id.preachingRecyclerView, 1), NowPlayingActivity.class)).title);
        assertEquals("Lakeside Praise", ((LandingData.SingingsData) data(tap(home, R.id.singingRecyclerView, 1), PlaylistActivity.class)).title);
        assertEquals("Weekly Word", ((LandingData.PodcastsData) data(tap(home, R.id.podcastsRecyclerView, 0), NowPlayingActivity.class)).title);
        assertEquals("Morning", ((PlaylistsData.PlayList) data(tap(home, R.id.playlistRecyclerView, 0), PlaylistActivity.class)).playlist_name);
    }

    @Test
    public void searchFieldReplacesTheRows() throws Exception {
        register(true);
        start();
        RecyclerView featured = home.findViewById(R.id.featuredRecyclerView);
        TestSupport.waitFor(() -> featured.getAdapter().getItemCount() == 5);
        ((SearchView) home.findViewById(R.id.searchView)).setQuery("grace", true);
        TestSupport.waitFor(() -> featured.getAdapter().getItemCount() == 0);
        assertEquals("Faith and Grace", ((LandingData.SermonsData) data(tap(home, R.id.preachingRecyclerView, 0), NowPlayingActivity.class)).title);
        assertEquals(1, ((RecyclerView) home.findViewById(R.id.preachingRecyclerView)).getAdapter().getItemCount());
        assertEquals(0, ((RecyclerView) home.findViewById(R.id.singingRecyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void radioTabPlaysAStation() {
        start();
        tab(1);
        CurrentPlaying.isLiveStream = true;
        Intent i = tap(home, R.id.radioRecyclerView, 1);
        assertEquals("Hymns Radio", ((LiveData.LiveStream) data(i, NowPlayingActivity.class)).title);
        assertFalse(CurrentPlaying.isLiveStream);
    }

    @Test
    public void liveTabPlaysAStreamWithServiceTimes() {
        start();
        tab(2);
        Intent i = tap(home, R.id.liveRecyclerView, 1);
        assertEquals("Lakeside Live", ((LiveData.LiveStream) data(i, NowPlayingActivity.class)).title);
        assertTrue(CurrentPlaying.isLiveStream);
    }

    @Test
    public void webTabShowsTheSite() {
        start();
        tab(3);
        TestSupport.waitFor(() -> home.findViewById(R.id.webView) != null);
        assertEquals(RestClient.baseURL + "/", shadowOf((WebView) home.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
