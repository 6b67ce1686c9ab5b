/*
 * Robolectric tests open each browsing screen with the extras its caller would set and wait for
 * its RecyclerView to fill from the local API server. They then tap rows and read the Intent each
 * tap starts. The server's fixed content sets the counts and titles asserted, such as five rows on
 * the preaching page. Preferences are reset before each test and the shared player is stopped
 * after it, since CurrentPlaying keeps static state. Playlist tests create their own account and
 * lists through RestClient. Failure tests send chosen endpoints to HTTP 500 through
 * TestSupport.failing.
 */
package com.galvatro.browse;

import static com.galvatro.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galvatro.gospeltrumpet.*;
import com.galvatro.object.LandingData;
import com.galvatro.object.MembersData;
import com.galvatro.object.PlayListsContent;
import com.galvatro.object.PlaylistsData;
import com.galvatro.utils.Constants;
import com.galvatro.utils.CurrentPlaying;
import com.galvatro.webservice.ApiService;
import com.galvatro.webservice.RestClient;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;

/** The browsing screens, each started with the Intent its caller builds. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    @BeforeClass
    public static void server() {
        startServer();
    }

    @Before
    public void clean() {
        resetPrefs();
    }

    @After
    public void stopPlayer() {
        // CurrentPlaying keeps its player in static fields, so a track left playing would carry
        // into the next test.
        CurrentPlaying.stopVLCPlayer();
    }

    /**
     * Extras come in key/value pairs, and the value's runtime type picks the putExtra overload, so
     * screens read them with getBooleanExtra, getStringExtra or getSerializableExtra. An odd count
     * throws ArrayIndexOutOfBoundsException.
     */
    static Activity start(Class<? extends Activity> c, Object... extras) {
        Intent intent = new Intent(app(), c);
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Boolean) intent.putExtra((String) extras[i], (Boolean) extras[i + 1]);
            else if (extras[i + 1] instanceof String) intent.putExtra((String) extras[i], (String) extras[i + 1]);
            else intent.putExtra((String) extras[i], (java.io.Serializable) extras[i + 1]);
        }
        // setup() drives create, start and resume before returning the activity.
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    @Test
    public void allPreachingShowsHeaderAndSermons() {
        Activity a = start(AllPreachingActivity.class);
        // Five rows: row 0 is a header holding links, so row 1 is the first sermon.
        RecyclerView rv = list(a, 5);
        Intent i = tap(row(rv, 1));
        assertEquals("The Gospel Day", ((LandingData.SermonsData) opens(i, NowPlayingActivity.class)).title);
        // Clicks on views inside the header row reach those views, not the row itself.
        i = tap(row(rv, 0).findViewById(R.id.viewOrdainedMinistersLayout));
        opens(i, MembersActivity.class);
        assertEquals("Ordained Ministers", i.getStringExtra("TYPE"));
        // The locations link marks its Intent sermon=true; the singing page's link sets it false.
        assertTrue(tap(row(rv, 0).findViewById(R.id.viewLocationsLayout)).getBooleanExtra("sermon", false));
    }

    @Test
    public void allSingingOpensAlbumAndLocations() {
        Activity a = start(AllSingingActivity.class);
        RecyclerView rv = list(a, 5);
        // Row 2 is the second album, after the header.
        Intent i = tap(row(rv, 2));
        assertEquals("Lakeside Praise", ((LandingData.SingingsData) opens(i, PlaylistActivity.class)).title);
        i = tap(row(rv, 0).findViewById(R.id.viewLocationsLayout));
        opens(i, LocationsActivity.class);
        // The default is true, so a pass proves the extra was really set to false.
        assertFalse(i.getBooleanExtra("sermon", true));
    }

    @Test
    public void allPodcastsOpenNowPlaying() {
        Activity a = start(AllPodcastsActivity.class);
        RecyclerView rv = list(a, 2);
        assertEquals("Voices of Faith", text(row(rv, 1), R.id.tvTitle));
        Intent i = tap(row(rv, 1));
        // Row 1 yields the podcast whose id is "2".
        assertEquals("2", ((LandingData.PodcastsData) opens(i, NowPlayingActivity.class)).id);
    }

    @Test
    public void locationsOpenMeetings() {
        // The sermon flag passes through to the meeting screen unchanged.
        Activity a = start(LocationsActivity.class, "sermon", true);
        RecyclerView rv = list(a, 3);
        Intent i = tap(row(rv, 1));
        opens(i, MeetingActivity.class);
        assertEquals("2", i.getStringExtra("id"));
        assertEquals("Lakeside", i.getStringExtra("title"));
        // The start of the image URL depends on where the server runs, so only its ending is
        // checked.
        assertTrue(i.getStringExtra("image").endsWith("/img/location2.png"));
        assertTrue(i.getBooleanExtra("sermon", false));
    }

    @Test
    public void meetingsAndMessageDatesOpenFilteredLists() {
        // Location 1 with sermon=true lists four rows, meetings and then message dates. Each opens
        // FilteredPreachingActivity, but with different extras.
        Activity a = start(MeetingActivity.class, "id", "1", "image", "pic", "title", "West Milton", "sermon", true);
        RecyclerView rv = list(a, 4);
        Intent i = tap(row(rv, 1));
        opens(i, FilteredPreachingActivity.class);
        assertEquals("2", i.getStringExtra("meeting_id"));
        assertEquals("West Milton Easter Meeting", i.getStringExtra("title"));
        assertEquals("pic", i.getStringExtra("image"));
        i = tap(row(rv, 2));
        opens(i, FilteredPreachingActivity.class);
        // A date row passes the date and the location id instead of a meeting id.
        assertEquals("2023-09-10", i.getStringExtra("message_date"));
        assertEquals("1", i.getStringExtra("location_id"));

        // With sermon=false the same location shows one row, and it opens the singing list.
        a = start(MeetingActivity.class, "id", "1", "title", "West Milton", "sermon", false);
        opens(tap(row(list(a, 1), 0)), FilteredSingingActivity.class);

        // Location 3 has nothing, so the list stays empty and coming_soon replaces it.
        a = start(MeetingActivity.class, "id", "3", "title", "Riverside", "sermon", true);
        list(a, 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.coming_soon).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.recyclerView).getVisibility());
    }

    @Test
    public void sermonsOfMeetingAndOfDate() {
        // Meeting 1 has two sermons; the track count in the header and each row's duration come
        // from the reply.
        Activity a = start(FilteredPreachingActivity.class, "meeting_id", "1", "title", "West Milton September Meeting");
        RecyclerView rv = list(a, 2);
        assertEquals("2 tracks", text(a, R.id.tvTitle));
        assertEquals("42:10", text(row(rv, 0), R.id.tvDuration));
        Intent i = tap(row(rv, 1));
        assertEquals("Walking in the Light", ((LandingData.SermonsData) opens(i, NowPlayingActivity.class)).title);

        // Filtering by date and location instead of meeting narrows the list to one sermon.
        a = start(FilteredPreachingActivity.class, "message_date", "2024-03-31", "location_id", "1");
        assertEquals("The Living Word", text(row(list(a, 1), 0), R.id.tvTitle));
    }

    @Test
    public void membersAndTheirSermons() {
        Activity a = start(MembersActivity.class, "TYPE", "Apostles");
        Intent i = tap(row(list(a, 2), 0));
        // The tapped member itself travels as the Serializable "data" extra.
        MembersData.MemberData member = (MembersData.MemberData) opens(i, FilteredPreachingActivity1.class);
        assertEquals("Apostle John Miller", member.name);

        // The Intent from the tap builds the next screen, as the app would start it.
        a = Robolectric.buildActivity(FilteredPreachingActivity1.class, i).setup().get();
        list(a, 2);
        // This member has two sermons, so coming_soon stays hidden; the second ordained minister
        // has none and coming_soon shows.
        assertEquals("2 tracks", text(a, R.id.tvCreation));
        assertEquals(View.GONE, a.findViewById(R.id.coming_soon).getVisibility());

        i = tap(row(list(start(MembersActivity.class, "TYPE", "Ordained Ministers"), 2), 1));
        a = Robolectric.buildActivity(FilteredPreachingActivity1.class, i).setup().get();
        list(a, 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.coming_soon).getVisibility());
    }

    @Test
    public void singingsOfMeetingOpenAlbum() {
        Activity a = start(FilteredSingingActivity.class, "meeting_id", "1", "title", "West Milton September Meeting");
        RecyclerView rv = list(a, 2);
        assertEquals("2 tracks", text(a, R.id.tvTitle));
        Intent i = tap(row(rv, 0));
        assertEquals("Songs of Zion", ((LandingData.SingingsData) opens(i, PlaylistActivity.class)).title);
    }

    @Test
    public void singingAlbumPlaysTappedTrack() {
        LandingData.SingingsData singing = new LandingData.SingingsData();
        singing.id = "1";
        // Only the id is set; the album's tracks and its title come from the server by that id.
        Activity a = start(PlaylistActivity.class, "data", singing);
        RecyclerView rv = list(a, 2);
        assertEquals("2 tracks", text(a, R.id.tvTrackCount));
        assertEquals("03:48", text(row(rv, 1), R.id.tvDuration));
        // index 0 of another album was playing: the first track here must still start
        CurrentPlaying.singingsData = new LandingData.SingingsData();
        CurrentPlaying.currentIndex = 0;
        row(rv, 0).performClick();
        // The player bar appears once playback starts, and the album loaded here replaces the
        // stale one.
        waitFor(() -> a.findViewById(R.id.playingContentLayout).getVisibility() == View.VISIBLE);
        assertEquals("Amazing Grace", text(a, R.id.tvTitle1));
        assertEquals("Songs of Zion", CurrentPlaying.singingsData.title);
        assertTrue(CurrentPlaying.getInstance(a).isPlaying());
        // a playlist entry plays meanwhile: the first track here starts again
        PlayListsContent.PlayListContent entry = new PlayListsContent.PlayListContent();
        entry.title = "Entry";
        entry.url = "http://127.0.0.1/media/x.mp3";
        CurrentPlaying.stopVLCPlayer();
        // The type and entry are set before playWithType so the bar switches to "Entry".
        CurrentPlaying.PlayingType = Constants.Strings.Playlist.toString();
        CurrentPlaying.getInstance(a).playData = entry;
        CurrentPlaying.getInstance(a).playWithType(1);
        waitFor(() -> "Entry".equals(text(a, R.id.tvTitle1)));
        row(rv, 0).performClick();
        waitFor(() -> "Amazing Grace".equals(text(a, R.id.tvTitle1)));
        // once stopped, the same track plays again
        a.sendBroadcast(new Intent("MP.STOP"));
        // Waiting for the player field to clear makes sure the tap below starts from a stopped
        // state.
        waitFor(() -> CurrentPlaying.vlcPlayer == null);
        row(rv, 0).performClick();
        waitFor(CurrentPlaying.getInstance(a)::isPlaying);
    }

    @Test
    public void allPlaylistsOpenPlaylist() throws Exception {
        // Two playlists in creation order, so row 1 is "Evening".
        register(email(), "pw", "Morning", "Evening");
        Activity a = start(AllPlaylistActivity.class);
        Intent i = tap(row(list(a, 2), 1));
        assertEquals("Evening", ((PlaylistsData.PlayList) opens(i, PlaylistActivity.class)).playlist_name);
    }

    @Test
    public void userPlaylistPlaysRenamesRemovesAndDeletes() throws Exception {
        // The user_id map is reused to read the playlists straight from the API after each screen
        // action.
        HashMap<String, String> p = map("user_id", register(email(), "pw", "Morning", "Evening").getUserData().user_id);
        PlaylistsData.PlayList playList = playlists(p).get(1);
        // Only the title changes between the two adds, so the list shows "First" then "Second". c
        // keeps playlist_id for contents() later.
        HashMap<String, String> c = map("playlist_id", playList.id, "artists", "1", "url", "http://127.0.0.1/media/x.mp3");
        for (String title : new String[]{"First", "Second"}) {
            c.put("title", title);
            RestClient.get().apiAddPlayListItem(c).execute();
        }
        Activity a = start(PlaylistActivity.class, "data", playList);
        RecyclerView rv = list(a, 2);
        row(rv, 1).performClick();
        // playData is set as soon as the row is tapped, while playback starts later.
        assertEquals("Second", CurrentPlaying.getInstance(a).playData.title);
        waitFor(CurrentPlaying.getInstance(a)::isPlaying);

        TextView edit = a.findViewById(R.id.tvEdit);
        // The first tap enters edit mode and relabels the button; the second confirms the rename.
        edit.performClick();
        assertEquals("Confirm Changes", edit.getText().toString());
        type(a, R.id.etName, "Night");
        edit.performClick();
        waitFor(() -> "Night".equals(playlists(p).get(1).playlist_name));

        // Edit mode again. list() lays the rows out anew so row 0's remove control exists before
        // it is tapped.
        edit.performClick();
        row(list(a, 2), 0).findViewById(R.id.acceptImageView).performClick();
        // The removal reaches the server and the adapter alike.
        waitFor(() -> contents(c).size() == 1);
        assertEquals(1, rv.getAdapter().getItemCount());

        // Deleting the playlist closes the screen and leaves one playlist on the server.
        a.findViewById(R.id.tvDelete).performClick();
        waitFor(a::isFinishing);
        assertEquals(1, playlists(p).size());
    }

    @Test
    public void listsCloseTheirProgressAndStayEmptyWhenTheServerFails() throws Exception {
        // Each screen is started while its list endpoint answers 500. hudDismissed waits for that
        // screen's progress dialog to close, so a dialog left open fails the test after ten
        // seconds.
        failing(() -> {
            start(AllPreachingActivity.class);
            hudDismissed();
            start(AllSingingActivity.class);
            hudDismissed();
            start(AllPodcastsActivity.class);
            hudDismissed();
            start(LocationsActivity.class, "sermon", true);
            hudDismissed();
            start(MembersActivity.class, "TYPE", "Apostles");
            hudDismissed();
            start(FilteredPreachingActivity.class, "meeting_id", "1");
            hudDismissed();
            // The search screen is made visible and a query is submitted, which calls the failing
            // SEARCH endpoint.
            Activity a = Robolectric.buildActivity(SearchActivity.class).setup().visible().get();
            ((android.widget.SearchView) a.findViewById(R.id.searchView)).setQuery("of", true);
            hudDismissed();
        }, ApiService.ALL_SERMONS, ApiService.ALL_SINGINGS, ApiService.ALL_PODCASTS, ApiService.ALL_LOCATIONS,
                ApiService.ALL_MEMBERSBYTYPE, ApiService.SEARCH);
    }

    @Test
    public void sermonRowWithoutArtistsIsBlankAndOpensNothing() {
        Activity a = start(AllPreachingActivity.class);
        RecyclerView rv = list(a, 5);
        // The adapter is driven directly, binding different positions into one holder.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) rv.getAdapter();
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(rv, adapter.getItemViewType(1));
        adapter.onBindViewHolder(holder, 1);
        assertEquals("The Gospel Day", text(holder.itemView, R.id.tvTitle));
        ((com.galvatro.adapter.PreachingAdapter) adapter).items.get(1).artists.clear();
        adapter.onBindViewHolder(holder, 2);
        // A sermon without artists binds an empty title, and a click on it starts nothing.
        assertEquals("", text(holder.itemView, R.id.tvTitle));
        holder.itemView.performClick();
        assertEquals(null, next());
    }

    @Test
    public void playlistScreensShowAnErrorWhenTheServerFails() throws Exception {
        HashMap<String, String> p = map("user_id", register(email(), "pw", "Morning").getUserData().user_id);
        PlaylistsData.PlayList playList = playlists(p).get(0);
        LandingData.SingingsData singing = new LandingData.SingingsData();
        singing.id = "1";
        // Both PlaylistActivity modes run: a PlayList loads its content and a SingingsData loads
        // one album, and each must close its progress dialog on a 500.
        failing(() -> {
            start(AllPlaylistActivity.class);
            hudDismissed();
            start(PlaylistActivity.class, "data", playList);
            hudDismissed();
            start(PlaylistActivity.class, "data", singing);
            hudDismissed();
        }, ApiService.PLAYLIST, ApiService.ALL_PLAYLIST_CONTENT, ApiService.ONE_SINGING);

        // Started outside failing, so the playlist loads normally and only rename and delete fail.
        Activity a = start(PlaylistActivity.class, "data", playList);
        failing(() -> {
            TextView edit = a.findViewById(R.id.tvEdit);
            edit.performClick();
            type(a, R.id.etName, "Night");
            edit.performClick();
            waitFor(() -> "Error occured!".equals(ShadowToast.getTextOfLatestToast()));
            // Reset so the delete wait cannot match the rename's toast.
            ShadowToast.reset();
            a.findViewById(R.id.tvDelete).performClick();
            waitFor(() -> "Error occured!".equals(ShadowToast.getTextOfLatestToast()));
        }, ApiService.RENAME_PLAYLIST, ApiService.DELETE_PLAYLIST);
        assertFalse(a.isFinishing());
        // The server keeps the old name, and the screen stays open.
        assertEquals("Morning", playlists(p).get(0).playlist_name);
    }

    /**
     * Reads the user's playlists straight from the API. IOException becomes AssertionError so
     * waitFor's BooleanSupplier lambdas can call it.
     */
    static List<PlaylistsData.PlayList> playlists(HashMap<String, String> p) {
        try {
            return RestClient.get().apiPlaylist(p).execute().body().getPlaylists_data();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Does the same for a playlist's items, selected by the playlist_id in c.
     */
    static List<PlayListsContent.PlayListContent> contents(HashMap<String, String> c) {
        try {
            return RestClient.get().apiAllPlayListContent(c).execute().body().getPlaylists_content_data();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
