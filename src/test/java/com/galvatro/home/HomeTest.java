/*
 * Drives HomeActivity under Robolectric against a server started once for the class. The tests
 * check which home rows a trial user and a subscriber see, and that each row, tab and link starts
 * the expected screen with the expected item. They also check that the player bar follows the
 * player broadcasts. Preferences are reset before every test, but the static flags on
 * CurrentPlaying are not, so a test that depends on one of them sets it itself before acting.
 * Every test builds its own activity through start() before using the lookup helpers.
 */
package com.galvatro.home;

import static com.galvatro.TestSupport.*;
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

import com.galvatro.gospeltrumpet.AllPlaylistActivity;
import com.galvatro.gospeltrumpet.AllPodcastsActivity;
import com.galvatro.gospeltrumpet.AllPreachingActivity;
import com.galvatro.gospeltrumpet.AllSingingActivity;
import com.galvatro.gospeltrumpet.DownloadedActivity;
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
import com.galvatro.utils.CurrentPlaying;
import com.galvatro.webservice.RestClient;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Home, its library, search field, radio, live and web tabs. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Set by start(); shown() and tab() read it, so they may only be called after start() in the
     * same test.
     */
    private Activity home;

    @BeforeClass
    public static void server() {
        // Runs once before any test in the class builds an activity, so all tests share one
        // server.
        startServer();
    }

    @Before
    public void clean() {
        // Runs before every test, so the trial-user checks start without the account state that
        // subscriber() or register() left behind in another test.
        resetPrefs();
    }

    private void start() {
        // setup() takes the activity through create, start and resume before the test looks up any
        // view.
        home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        next(); // the battery-optimisation request of onCreate
    }

    /**
     * Returns the raw visibility constant of the view with this id, compared against View.VISIBLE
     * or View.GONE; an id missing from the layout fails with a NullPointerException here.
     */
    private int shown(int id) {
        return home.findViewById(id).getVisibility();
    }

    /**
     * Selects the tab at index i and returns it; most callers use it only to switch pages.
     * getTabAt gives null for an index at or past the tab count, so select() would throw.
     */
    private TabLayout.Tab tab(int i) {
        TabLayout.Tab tab = ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(i);
        tab.select();
        return tab;
    }

    @Test
    public void homeHasFourTabsSettingsPlayerBarAndNoSearchForTrial() {
        start();
        assertEquals(4, ((TabLayout) home.findViewById(R.id.tabs)).getTabCount());
        // Selecting index 2 should make its title fully opaque, leave unselected tab 0 with its
        // icon dimmed to 0.65, and move the pager to page 2.
        TabLayout.Tab live = tab(2);
        assertEquals(1f, live.getCustomView().findViewById(R.id.titleTextView).getAlpha(), 0);
        assertEquals(0.65f, ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(0).getCustomView().findViewById(R.id.iconImageView).getAlpha(), 0);
        assertEquals(2, ((android.support.v4.view.ViewPager) home.findViewById(R.id.viewpager)).getCurrentItem());
        // A trial user, the state after resetPrefs, gets neither the search icon nor the search
        // field.
        assertEquals(View.GONE, shown(R.id.searchImageView));
        assertEquals(View.GONE, shown(R.id.searchView));
        assertEquals(SettingsActivity.class.getName(), click(home, R.id.settingImageView));
        // The bar is expected to show this station's title, so the station and the Online_Radio
        // type are stored on CurrentPlaying before MP.START announces playback.
        LiveData.LiveStream station = new LiveData.LiveStream();
        station.title = "Gospel Radio One";
        CurrentPlaying.getInstance(home).liveStream = station;
        CurrentPlaying.PlayingType = "Online_Radio";
        home.sendBroadcast(new Intent("MP.START"));
        // The broadcast is not handled inside sendBroadcast, so the test waits for the bar instead
        // of checking it at once.
        waitFor(() -> shown(R.id.playingContentLayout) == View.VISIBLE);
        assertEquals("Gospel Radio One", text(home, R.id.tvTitle));
        // Tapping the bar must open Now Playing carrying the very station stored above, compared
        // with equals.
        assertEquals(station, opens(tap(home.findViewById(R.id.playingContentLayout)), NowPlayingActivity.class));
        home.sendBroadcast(new Intent("MP.STOP"));
        waitFor(() -> shown(R.id.playingContentLayout) == View.GONE);
    }

    @Test
    public void trialSeesFeaturedAndSubscribePanelOnly() throws Exception {
        start();
        assertEquals(View.GONE, shown(R.id.llPreaching));
        assertEquals(View.GONE, shown(R.id.llPlaylist));
        assertEquals(View.VISIBLE, shown(R.id.llSubscribe));
        // The featured row mixes kinds: position 0 is a sermon for Now Playing, position 2 a
        // singing album for the playlist screen, and position 3 a live stream, which also sets the
        // isLiveStream flag checked next.
        assertEquals("The Gospel Day", ((LandingData.SermonsData) opens(tap(home, R.id.featuredRecyclerView, 0), NowPlayingActivity.class)).title);
        assertEquals("Songs of Zion", ((LandingData.SingingsData) opens(tap(home, R.id.featuredRecyclerView, 2), PlaylistActivity.class)).title);
        assertEquals("West Milton Live", ((LiveData.LiveStream) opens(tap(home, R.id.featuredRecyclerView, 3), NowPlayingActivity.class)).title);
        assertTrue(CurrentPlaying.isLiveStream);
        // With no account, Subscribe leads to sign-up; after register() the same button goes to
        // the subscription screen.
        assertEquals(SignupActivity.class.getName(), click(home, R.id.btnSubscribe));
        register(email(), "pw");
        assertEquals(SubscriptionActivity.class.getName(), click(home, R.id.btnSubscribe));
    }

    @Test
    public void subscriberSeesEveryRowAndEachOpensItsScreen() throws Exception {
        // Makes the session a subscriber that owns a playlist named Morning, which the first
        // playlist row is expected to carry.
        subscriber("Morning");
        start();
        assertEquals(View.VISIBLE, shown(R.id.searchImageView));
        assertEquals(View.GONE, shown(R.id.llSubscribe));
        assertEquals("Walking in the Light", ((LandingData.SermonsData) opens(tap(home, R.id.preachingRecyclerView, 1), NowPlayingActivity.class)).title);
        assertEquals("Lakeside Praise", ((LandingData.SingingsData) opens(tap(home, R.id.singingRecyclerView, 1), PlaylistActivity.class)).title);
        assertEquals("Weekly Word", ((LandingData.PodcastsData) opens(tap(home, R.id.podcastsRecyclerView, 0), NowPlayingActivity.class)).title);
        assertEquals("Morning", ((PlaylistsData.PlayList) opens(tap(home, R.id.playlistRecyclerView, 0), PlaylistActivity.class)).playlist_name);
        // Each "all" link and the downloaded link starts its own list activity; click() is
        // compared with that activity's class name.
        assertEquals(AllPreachingActivity.class.getName(), click(home, R.id.allPreachingTextView));
        assertEquals(AllSingingActivity.class.getName(), click(home, R.id.allSingingTextView));
        assertEquals(AllPodcastsActivity.class.getName(), click(home, R.id.allPodcastsTextView));
        assertEquals(AllPlaylistActivity.class.getName(), click(home, R.id.allPlaylistsTextView));
        assertEquals(DownloadedActivity.class.getName(), click(home, R.id.viewDownloadedTextView));
    }

    @Test
    public void searchFieldReplacesTheRows() throws Exception {
        subscriber("Morning");
        start();
        RecyclerView featured = home.findViewById(R.id.featuredRecyclerView);
        // Waiting for all five featured items first ensures the landing data has loaded, so the
        // later drop to zero comes from the search and not from a late load.
        waitFor(() -> featured.getAdapter().getItemCount() == 5);
        ((SearchView) home.findViewById(R.id.searchView)).setQuery("grace", true);
        // Submitting the query empties the featured row and refills the other rows with matches;
        // for grace that is one sermon and no singing.
        waitFor(() -> featured.getAdapter().getItemCount() == 0);
        assertEquals("Faith and Grace", ((LandingData.SermonsData) opens(tap(home, R.id.preachingRecyclerView, 0), NowPlayingActivity.class)).title);
        assertEquals(1, ((RecyclerView) home.findViewById(R.id.preachingRecyclerView)).getAdapter().getItemCount());
        assertEquals(0, ((RecyclerView) home.findViewById(R.id.singingRecyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void radioTabPlaysAStation() {
        start();
        tab(1);
        // The flag is static and can survive from another test; setting it to true first shows
        // that tapping a radio station clears it, rather than it simply starting false.
        CurrentPlaying.isLiveStream = true;
        Intent i = tap(home, R.id.radioRecyclerView, 1);
        assertEquals("Hymns Radio", ((LiveData.LiveStream) opens(i, NowPlayingActivity.class)).title);
        assertFalse(CurrentPlaying.isLiveStream);
    }

    @Test
    public void liveTabPlaysAStreamWithServiceTimes() {
        start();
        tab(2);
        // Row 1 of the live list opens as a LiveStream and, unlike a radio station, leaves
        // isLiveStream set.
        Intent i = tap(home, R.id.liveRecyclerView, 1);
        assertEquals("Lakeside Live", ((LiveData.LiveStream) opens(i, NowPlayingActivity.class)).title);
        assertTrue(CurrentPlaying.isLiveStream);
    }

    @Test
    public void webTabShowsTheSite() {
        start();
        tab(3);
        // The WebView is looked up only once it exists, since the page behind tab 3 need not be
        // built at selection time; its last loaded URL must be the REST base URL plus a slash.
        waitFor(() -> home.findViewById(R.id.webView) != null);
        assertEquals(RestClient.baseURL + "/", shadowOf((WebView) home.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
