package com.galvatro.home;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.SearchView;

import com.galvatro.TestSupport;
import com.galvatro.gospeltrumpet.NowPlayingActivity;
import com.galvatro.gospeltrumpet.PlaylistActivity;
import com.galvatro.gospeltrumpet.R;
import com.galvatro.gospeltrumpet.SearchActivity;
import com.galvatro.object.LandingData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The search screen (J36): results of four kinds, each opening its screen. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    @Test
    public void resultsOfFourKindsOpenTheirScreens() {
        Activity a = Robolectric.buildActivity(SearchActivity.class).setup().visible().get();
        ((SearchView) a.findViewById(R.id.searchView)).setQuery("of", true);
        TestSupport.waitFor(() -> ((RecyclerView) a.findViewById(R.id.recycleView)).getAdapter() != null);
        assertEquals(7, ((RecyclerView) a.findViewById(R.id.recycleView)).getAdapter().getItemCount());
        assertEquals("The Gospel Day", ((LandingData.SermonsData) HomeTest.data(HomeTest.tap(a, R.id.recycleView, 0), NowPlayingActivity.class)).title);
        assertEquals("Songs of Zion", ((LandingData.SingingsData) HomeTest.data(HomeTest.tap(a, R.id.recycleView, 2), PlaylistActivity.class)).title);
        assertEquals("Voices of Faith", ((LandingData.PodcastsData) HomeTest.data(HomeTest.tap(a, R.id.recycleView, 5), NowPlayingActivity.class)).title);
        assertEquals("Rock of Ages", ((LandingData.TrackData) HomeTest.data(HomeTest.tap(a, R.id.recycleView, 6), NowPlayingActivity.class)).track_title);
    }
}
