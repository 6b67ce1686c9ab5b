package com.galvatro.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvatro.TestSupport;
import com.galvatro.gospeltrumpet.*;
import com.galvatro.object.LandingData;
import com.galvatro.object.MembersData;
import com.galvatro.object.PlayListsContent;
import com.galvatro.object.PlaylistsData;
import com.galvatro.object.Profile;
import com.galvatro.utils.CurrentPlaying;
import com.galvatro.utils.SharedPref;
import com.galvatro.webservice.RestClient;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;

/** Jobs J18-J28: the browsing screens, each started with the Intent its caller builds. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    @After
    public void stopPlayer() {
        CurrentPlaying.stopVLCPlayer();
    }

    static Activity start(Class<? extends Activity> c, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), c);
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Boolean) intent.putExtra((String) extras[i], (Boolean) extras[i + 1]);
            else if (extras[i + 1] instanceof String) intent.putExtra((String) extras[i], (String) extras[i + 1]);
            else intent.putExtra((String) extras[i], (java.io.Serializable) extras[i + 1]);
        }
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** Waits until the list holds n rows and lays them all out. */
    static RecyclerView list(Activity a, int n) {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        TestSupport.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == n);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 9000);
        return rv;
    }

    static View row(RecyclerView rv, int position) {
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Clicks the view and answers the Intent the screen started. */
    static Intent tap(Activity a, View v) {
        v.performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    static void assertOpens(Intent i, Class<?> c) {
        assertEquals(c.getName(), i.getComponent().getClassName());
    }

    @Test
    public void allPreachingShowsHeaderAndSermons() {
        Activity a = start(AllPreachingActivity.class);
        RecyclerView rv = list(a, 5);
        Intent i = tap(a, row(rv, 1));
        assertOpens(i, NowPlayingActivity.class);
        assertEquals("The Gospel Day", ((LandingData.SermonsData) i.getSerializableExtra("data")).title);
        i = tap(a, row(rv, 0).findViewById(R.id.viewOrdainedMinistersLayout));
        assertOpens(i, MembersActivity.class);
        assertEquals("Ordained Ministers", i.getStringExtra("TYPE"));
        assertTrue(tap(a, row(rv, 0).findViewById(R.id.viewLocationsLayout)).getBooleanExtra("sermon", false));
    }

    @Test
    public void allSingingOpensAlbumAndLocations() {
        Activity a = start(AllSingingActivity.class);
        RecyclerView rv = list(a, 4);
        Intent i = tap(a, row(rv, 2));
        assertOpens(i, PlaylistActivity.class);
        assertEquals("Lakeside Praise", ((LandingData.SingingsData) i.getSerializableExtra("data")).title);
        i = tap(a, row(rv, 0).findViewById(R.id.viewLocationsLayout));
        assertOpens(i, LocationsActivity.class);
        assertFalse(i.getBooleanExtra("sermon", true));
    }

    @Test
    public void allPodcastsOpenNowPlaying() {
        Activity a = start(AllPodcastsActivity.class);
        RecyclerView rv = list(a, 2);
        assertEquals("Voices of Faith", text(row(rv, 1), R.id.tvTitle));
        Intent i = tap(a, row(rv, 1));
        assertOpens(i, NowPlayingActivity.class);
        assertEquals("2", ((LandingData.PodcastsData) i.getSerializableExtra("data")).id);
    }

    @Test
    public void locationsOpenMeetings() {
        Activity a = start(LocationsActivity.class, "sermon", true);
        RecyclerView rv = list(a, 2);
        Intent i = tap(a, row(rv, 1));
        assertOpens(i, MeetingActivity.class);
        assertEquals("2", i.getStringExtra("id"));
        assertEquals("Lakeside", i.getStringExtra("title"));
        assertTrue(i.getStringExtra("image").endsWith("/img/location2.png"));
        assertTrue(i.getBooleanExtra("sermon", false));
    }

    @Test
    public void meetingsAndMessageDatesOpenFilteredLists() {
        Activity a = start(MeetingActivity.class, "id", "1", "image", "pic", "title", "West Milton", "sermon", true);
        RecyclerView rv = list(a, 4);
        Intent i = tap(a, row(rv, 1));
        assertOpens(i, FilteredPreachingActivity.class);
        assertEquals("2", i.getStringExtra("meeting_id"));
        assertEquals("West Milton Easter Meeting", i.getStringExtra("title"));
        assertEquals("pic", i.getStringExtra("image"));
        i = tap(a, row(rv, 2));
        assertOpens(i, FilteredPreachingActivity.class);
        assertEquals("2023-09-10", i.getStringExtra("message_date"));
        assertEquals("1", i.getStringExtra("location_id"));

        a = start(MeetingActivity.class, "id", "1", "title", "West Milton", "sermon", false);
        assertOpens(tap(a, row(list(a, 1), 0)), FilteredSingingActivity.class);

        a = start(MeetingActivity.class, "id", "99", "title", "Nowhere", "sermon", true);
        list(a, 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.coming_soon).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.recyclerView).getVisibility());
    }

    @Test
    public void sermonsOfMeetingAndOfDate() {
        Activity a = start(FilteredPreachingActivity.class, "meeting_id", "1", "title", "West Milton September Meeting");
        RecyclerView rv = list(a, 2);
        assertEquals("2 tracks", text(a.getWindow().getDecorView(), R.id.tvTitle));
        assertEquals("42:10", text(row(rv, 0), R.id.tvDuration));
        Intent i = tap(a, row(rv, 1));
        assertOpens(i, NowPlayingActivity.class);
        assertEquals("Walking in the Light", ((LandingData.SermonsData) i.getSerializableExtra("data")).title);

        a = start(FilteredPreachingActivity.class, "message_date", "2024-03-31", "location_id", "1");
        assertEquals("The Living Word", text(row(list(a, 1), 0), R.id.tvTitle));
    }

    @Test
    public void membersAndTheirSermons() {
        Activity a = start(MembersActivity.class, "TYPE", "Apostles");
        Intent i = tap(a, row(list(a, 2), 0));
        assertOpens(i, FilteredPreachingActivity1.class);
        MembersData.MemberData member = (MembersData.MemberData) i.getSerializableExtra("data");
        assertEquals("Apostle John Miller", member.name);

        a = Robolectric.buildActivity(FilteredPreachingActivity1.class, i).setup().get();
        list(a, 2);
        assertEquals("2 tracks", text(a.getWindow().getDecorView(), R.id.tvCreation));
        assertEquals(View.GONE, a.findViewById(R.id.coming_soon).getVisibility());

        member.id = "5";
        a = start(FilteredPreachingActivity1.class, "data", member);
        list(a, 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.coming_soon).getVisibility());
    }

    @Test
    public void singingsOfMeetingOpenAlbum() {
        Activity a = start(FilteredSingingActivity.class, "meeting_id", "1", "title", "West Milton September Meeting");
        RecyclerView rv = list(a, 2);
        assertEquals("2 tracks", text(a.getWindow().getDecorView(), R.id.tvTitle));
        Intent i = tap(a, row(rv, 0));
        assertOpens(i, PlaylistActivity.class);
        assertEquals("Songs of Zion", ((LandingData.SingingsData) i.getSerializableExtra("data")).title);
    }

    @Test
    public void singingAlbumPlaysTappedTrack() {
        LandingData.SingingsData singing = new LandingData.SingingsData();
        singing.id = "1";
        Activity a = start(PlaylistActivity.class, "data", singing);
        RecyclerView rv = list(a, 2);
        assertEquals("2 tracks", text(a.getWindow().getDecorView(), R.id.tvTrackCount));
        assertEquals("03:48", text(row(rv, 1), R.id.tvDuration));
        // index 0 of another album was playing: the first track here must still start
        CurrentPlaying.singingsData = new LandingData.SingingsData();
        CurrentPlaying.currentIndex = 0;
        row(rv, 0).performClick();
        TestSupport.waitFor(() -> a.findViewById(R.id.playingContentLayout).getVisibility() == View.VISIBLE);
        assertEquals("Amazing Grace", text(a.getWindow().getDecorView(), R.id.tvTitle1));
        assertEquals("Songs of Zion", CurrentPlaying.singingsData.title);
        assertTrue(CurrentPlaying.getInstance(a).isPlaying());
    }

    /** A new user, stored as the app stores it, with the playlists Morning and Evening; answers {user_id}. */
    static HashMap<String, String> userWithPlaylists() throws Exception {
        HashMap<String, String> p = new HashMap<>();
        p.put("email", "browse" + System.nanoTime() + "@example.com");
        p.put("password", "secret");
        Profile profile = RestClient.get().apiRegister(p).execute().body();
        SharedPref.with(RuntimeEnvironment.getApplication()).save("profileData", profile);
        p.clear();
        p.put("user_id", profile.getUserData().user_id);
        for (String name : new String[]{"Morning", "Evening"}) {
            p.put("playlist_name", name);
            RestClient.get().apiAddPlaylist(p).execute();
        }
        p.remove("playlist_name");
        return p;
    }

    @Test
    public void allPlaylistsOpenPlaylist() throws Exception {
        userWithPlaylists();
        Activity a = start(AllPlaylistActivity.class);
        Intent i = tap(a, row(list(a, 2), 1));
        assertOpens(i, PlaylistActivity.class);
        assertEquals("Evening", ((PlaylistsData.PlayList) i.getSerializableExtra("data")).playlist_name);
    }

    @Test
    public void userPlaylistPlaysRenamesRemovesAndDeletes() throws Exception {
        HashMap<String, String> p = userWithPlaylists();
        PlaylistsData.PlayList playList = playlists(p).get(1);
        HashMap<String, String> c = new HashMap<>();
        c.put("playlist_id", playList.id);
        c.put("artists", "1");
        c.put("url", "http://127.0.0.1/media/x.mp3");
        for (String title : new String[]{"First", "Second"}) {
            c.put("title", title);
            RestClient.get().apiAddPlayListItem(c).execute();
        }
        Activity a = start(PlaylistActivity.class, "data", playList);
        RecyclerView rv = list(a, 2);
        row(rv, 1).performClick();
        assertEquals("Second", CurrentPlaying.getInstance(a).playData.title);
        assertTrue(CurrentPlaying.getInstance(a).isPlaying());

        TextView edit = a.findViewById(R.id.tvEdit);
        edit.performClick();
        assertEquals("Confirm Changes", edit.getText().toString());
        ((EditText) a.findViewById(R.id.etName)).setText("Night");
        edit.performClick();
        TestSupport.waitFor(() -> "Night".equals(playlists(p).get(1).playlist_name));

        edit.performClick();
        row(list(a, 2), 0).findViewById(R.id.acceptImageView).performClick();
        TestSupport.waitFor(() -> contents(c).size() == 1);
        assertEquals(1, rv.getAdapter().getItemCount());

        a.findViewById(R.id.tvDelete).performClick();
        TestSupport.waitFor(a::isFinishing);
        assertEquals(1, playlists(p).size());
    }

    static List<PlaylistsData.PlayList> playlists(HashMap<String, String> p) {
        try {
            return RestClient.get().apiPlaylist(p).execute().body().getPlaylists_data();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    static List<PlayListsContent.PlayListContent> contents(HashMap<String, String> c) {
        try {
            return RestClient.get().apiAllPlayListContent(c).execute().body().getPlaylists_content_data();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
