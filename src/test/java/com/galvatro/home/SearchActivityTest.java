/*
 * Builds SearchActivity under Robolectric against a shared test server and submits the query "of".
 * It checks that a single list holds seven mixed results: sermon, podcast and track rows open Now
 * Playing, and a singing album opens the playlist screen, each carrying its own data object.
 */
package com.galvatro.home;

import static com.galvatro.TestSupport.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.SearchView;

import com.galvatro.gospeltrumpet.NowPlayingActivity;
import com.galvatro.gospeltrumpet.PlaylistActivity;
import com.galvatro.gospeltrumpet.R;
import com.galvatro.gospeltrumpet.SearchActivity;
import com.galvatro.object.LandingData;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The search screen: results of four kinds, each opening its screen. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @BeforeClass
    public static void server() {
        startServer();
    }

    @Before
    public void clean() {
        resetPrefs();
    }

    @Test
    public void resultsOfFourKindsOpenTheirScreens() {
        Activity a = Robolectric.buildActivity(SearchActivity.class).setup().visible().get();
        ((SearchView) a.findViewById(R.id.searchView)).setQuery("of", true);
        // The adapter is attached only when results arrive, so its presence marks the search as
        // finished.
        waitFor(() -> ((RecyclerView) a.findViewById(R.id.recycleView)).getAdapter() != null);
        // Positions follow the server's order: 0 a sermon, 2 a singing album, 5 a podcast and 6 a
        // track.
        assertEquals(7, ((RecyclerView) a.findViewById(R.id.recycleView)).getAdapter().getItemCount());
        assertEquals("The Gospel Day", ((LandingData.SermonsData) opens(tap(a, R.id.recycleView, 0), NowPlayingActivity.class)).title);
        assertEquals("Songs of Zion", ((LandingData.SingingsData) opens(tap(a, R.id.recycleView, 2), PlaylistActivity.class)).title);
        assertEquals("Voices of Faith", ((LandingData.PodcastsData) opens(tap(a, R.id.recycleView, 5), NowPlayingActivity.class)).title);
        assertEquals("Rock of Ages", ((LandingData.TrackData) opens(tap(a, R.id.recycleView, 6), NowPlayingActivity.class)).track_title);
    }
}
