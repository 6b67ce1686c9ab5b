/*
 * Exercises the shared player behind NowPlayingActivity under Robolectric. The tests open each
 * kind of item, step through an album, drive playback from notification actions and audio focus,
 * and check the wifi-only rule. They also cover adding items to playlists and downloading,
 * listing, playing and removing local files. Each test reloads the landing data from the test
 * server and stops the VLC player first, because CurrentPlaying keeps the player and its flags in
 * static fields across tests. Now Playing screens are opened only through play(), which destroys
 * the previous one so that a single screen holds the player at a time. Download rows are read
 * straight from DatabaseHandler.
 */
package com.galvatro.player;

import static com.galvatro.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.galvatro.gospeltrumpet.AddNewPlaylistActivity;
import com.galvatro.gospeltrumpet.AddToPlaylistActivity;
import com.galvatro.gospeltrumpet.DownloadedActivity;
import com.galvatro.gospeltrumpet.ManageDownloadsActivity;
import com.galvatro.gospeltrumpet.NowPlayingActivity;
import com.galvatro.gospeltrumpet.PlaylistActivity;
import com.galvatro.gospeltrumpet.R;
import com.galvatro.gospeltrumpet.RemoveDownloadsActivity;
import com.galvatro.gospeltrumpet.SettingsActivity;
import com.galvatro.object.DownloadItem;
import com.galvatro.object.LandingData;
import com.galvatro.object.PlayListsContent;
import com.galvatro.object.PlaylistsData;
import com.galvatro.utils.CurrentPlaying;
import com.galvatro.utils.DatabaseHandler;
import com.galvatro.webservice.ApiService;
import com.galvatro.webservice.RestClient;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

/** Now playing, notification, add to playlist and downloads. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * A fresh copy is fetched in setUp, so a test may change its objects, as the wifi test does
     * with message_date, without affecting later tests.
     */
    private LandingData landing;

    @BeforeClass
    public static void server() {
        startServer();
    }

    @Before
    public void setUp() throws Exception {
        resetPrefs();
        // The static player outlives each test; stopping it here keeps isPlaying checks from
        // seeing an earlier test's playback.
        CurrentPlaying.stopVLCPlayer();
        // The controller kept from an earlier test is dropped, not destroyed, so the first play()
        // of this test does not tear down another test's activity.
        shown = null;
        // Calls the landing endpoint synchronously with an empty parameter map and keeps only the
        // body.
        landing = RestClient.get().apiLandingData(new HashMap<>()).execute().body();
    }

    /**
     * Controller of the Now Playing screen opened last; static so the static helpers can reach it,
     * and reset to null by setUp.
     */
    private static ActivityController<NowPlayingActivity> shown;

    /** Opens Now Playing in place of the one shown before. */
    static NowPlayingActivity play(Intent i) {
        // Pause, stop and destroy follow the order in which Android takes a screen away, so the
        // old screen runs its teardown before the new one starts playing.
        if (shown != null) shown.pause().stop().destroy();
        shown = Robolectric.buildActivity(NowPlayingActivity.class, i).setup();
        return shown.get();
    }

    static NowPlayingActivity play(Serializable data, int index) {
        // The screen reads the item from the data extra and the starting position from index; for
        // an album, index 1 starts at its second track, as the downloads test relies on.
        return play(new Intent(app(), NowPlayingActivity.class).putExtra("data", data).putExtra("index", index));
    }

    /**
     * Replaces the shadow's wifi network info with a connected or disconnected one, which the
     * app's wifi-only checks then see.
     */
    static void wifi(boolean on) {
        shadowOf(app().getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    /**
     * Reads the download table afresh on each call, so waits see rows written by download work
     * that finishes later.
     */
    static List<DownloadItem> rows() {
        return new DatabaseHandler(app()).getAllDownloads();
    }

    /** Downloads the item from its Now Playing screen and waits for its row. */
    static void download(Serializable data, int index) {
        // Counting rows before the click lets the wait end on any new row, whether the table was
        // empty or not; a click that adds no row keeps the condition false.
        int before = rows().size();
        play(data, index).findViewById(R.id.imgDownload).performClick();
        waitFor(() -> rows().size() > before);
    }

    static Intent broadcast(String action) {
        List<Intent> sent = shadowOf(app()).getBroadcastIntents();
        // Walks the recorded broadcasts from newest to oldest so the latest one with this action
        // is returned; null when none was sent.
        for (int i = sent.size() - 1; i >= 0; i--) if (action.equals(sent.get(i).getAction())) return sent.get(i);
        return null;
    }

    @Test
    public void nowPlayingPlaysEachKindAndStepsThroughAnAlbum() throws Exception {
        // For a sermon the info label reads Track Info and the line below holds its formatted
        // message date; tapping the label shows the info panel and tapping the panel hides it.
        NowPlayingActivity a = play(landing.getSermonsData().get(0), 0);
        assertEquals("The Gospel Day", text(a, R.id.tvTitle));
        assertEquals("Track Info", text(a, R.id.tvServiceTime));
        assertTrue(text(a, R.id.tvServiceTimeInfo).contains("Sunday, September 10, 2023 AM"));
        a.findViewById(R.id.tvServiceTime).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.info).getVisibility());
        a.findViewById(R.id.info).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.info).getVisibility());
        // Share starts a chooser, so the shared text sits in the intent wrapped under
        // EXTRA_INTENT, hence the two-step read.
        a.findViewById(R.id.imgShare).performClick();
        assertTrue(next().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT)
                .startsWith("I'm Listening to \"The Gospel Day\" by Apostle John Miller on"));
        assertEquals("Sermon", CurrentPlaying.PlayingType);

        // Each kind sets its own PlayingType string: Podcast for a podcast and track for a search
        // result.
        a = play(landing.getPodcastsData().get(0), 0);
        assertEquals("Weekly Word", text(a, R.id.tvTitle));
        assertEquals("Podcast", CurrentPlaying.PlayingType);
        a = play(search("grace"), 0);
        assertEquals("Amazing Grace", text(a, R.id.tvTitle));
        assertEquals("track", CurrentPlaying.PlayingType);
        // Live streams and radios both open with a LiveStream object; the flag set by hand here
        // decides which one the screen treats it as: live shows service times, while the radio
        // below hides them.
        CurrentPlaying.isLiveStream = true;
        a = play(RestClient.get().apiAllLiveStreams().execute().body().getData().get(0), 0);
        assertEquals("Service Times", text(a, R.id.tvServiceTime));
        assertEquals("Services from West Milton", text(a, R.id.tvServiceTimeInfo));
        CurrentPlaying.isLiveStream = false;
        a = play(RestClient.get().apiAllOnlineRadios().execute().body().getData().get(0), 0);
        assertEquals(View.GONE, a.findViewById(R.id.tvServiceTime).getVisibility());
        a.findViewById(R.id.imgShare).performClick();
        assertTrue(next().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT)
                .startsWith("I'm Listening to \"Gospel Radio One\" Radio on"));
        assertEquals("Online_Radio", CurrentPlaying.PlayingType);
        // A single radio station has nothing to step to, so Next is disabled.
        assertFalse(a.findViewById(R.id.imgNext).isEnabled());

        // A two-track album starting at index 0: Previous is off at the first track, Next moves to
        // index 1 and the notification follows, then Next is off at the last track.
        a = play(landing.getSingingsData().get(0), 0);
        // Runs the main-looper tasks that setup posted, so the buttons reach their final state
        // before they are checked.
        shadowOf(a.getMainLooper()).idle();
        assertTrue(a.findViewById(R.id.imgPlay).isEnabled());
        assertFalse(a.findViewById(R.id.imgPrev).isEnabled());
        a.findViewById(R.id.imgNext).performClick();
        shadowOf(a.getMainLooper()).idle();
        assertEquals("Rock of Ages", text(a, R.id.tvTitle));
        assertEquals("Rock of Ages / The Gospel Choir", notified());
        assertEquals(1, CurrentPlaying.currentIndex);
        assertFalse(a.findViewById(R.id.imgNext).isEnabled());
        // MP.END at the last track leaves the title as it is, while MP.END at the first track
        // moves on to the second, so the end of the album does not wrap round.
        a.sendBroadcast(new Intent("MP.END"));
        shadowOf(a.getMainLooper()).idle();
        assertEquals("Rock of Ages", text(a, R.id.tvTitle));
        a.findViewById(R.id.imgPrev).performClick();
        shadowOf(a.getMainLooper()).idle();
        assertEquals("Amazing Grace", text(a, R.id.tvTitle));
        assertEquals("Amazing Grace / The Gospel Choir", notified());
        a.sendBroadcast(new Intent("MP.END"));
        shadowOf(a.getMainLooper()).idle();
        assertEquals("Rock of Ages", text(a, R.id.tvTitle));
        assertEquals("Rock of Ages / The Gospel Choir", notified());
        a.findViewById(R.id.imgShare).performClick();
        assertTrue(next().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT)
                .startsWith("I'm Listening to \"Rock of Ages\" by The Gospel Choir on"));
        // TITLE_CHANGED carries the new title in its title extra; broadcast() returns the latest
        // one sent.
        assertEquals("Rock of Ages", broadcast("TITLE_CHANGED").getStringExtra("title"));
        assertTrue(CurrentPlaying.vlcPlayer.isPlaying());
        // The play button toggles: the player runs before the click and is paused after it.
        a.findViewById(R.id.imgPlay).performClick();
        assertFalse(CurrentPlaying.vlcPlayer.isPlaying());
        SeekBar seek = a.findViewById(R.id.seek);
        // The listener is called directly with fromUser true; progress 90 becomes 90000 ms, so
        // progress counts seconds, and 90 seconds show as 01:30.
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 90, true);
        assertEquals(90000, CurrentPlaying.vlcPlayer.getTime());
        assertEquals("01:30", text(a, R.id.tvCurrentTime));
    }

    @Test
    public void notificationActionsDriveTheSharedPlayer() {
        // The player notification has id 1 and three actions: Previous at 0, play/pause at 1 and
        // next at 2, as the steps below use them.
        NowPlayingActivity a = play(landing.getSingingsData().get(0), 0);
        shadowOf(a.getMainLooper()).idle();
        NotificationManager nm = app().getSystemService(NotificationManager.class);
        Notification n = shadowOf(nm).getNotification(1);
        assertEquals(3, n.actions.length);
        assertEquals("Previous", n.actions[0].title);
        // send() fires the action's PendingIntent and idles the main looper, so the handling and
        // the reposted notification are done before the checks.
        send(n.actions[2]);
        assertEquals(1, CurrentPlaying.currentIndex);
        assertEquals("Rock of Ages", broadcast("TITLE_CHANGED").getStringExtra("title"));
        // The notification is read again after each action so the checks see the latest posted
        // version.
        assertEquals("Rock of Ages", shadowOf(shadowOf(nm).getNotification(1)).getContentTitle());
        send(shadowOf(nm).getNotification(1).actions[1]);
        assertFalse(CurrentPlaying.vlcPlayer.isPlaying());
        // Pausing from the notification also switches the open screen's button to the play icon.
        assertEquals(R.drawable.icon_play, shadowOf(((ImageView) a.findViewById(R.id.imgPlay)).getDrawable()).getCreatedFromResId());
        // Previous goes back to index 0 and resumes playback.
        send(shadowOf(nm).getNotification(1).actions[0]);
        assertEquals(0, CurrentPlaying.currentIndex);
        assertTrue(CurrentPlaying.vlcPlayer.isPlaying());
    }

    @Test
    public void losingAudioFocusPausesAndRegainingItPlays() throws Exception {
        // The field is private and static, so it is cleared by reflection, putting CurrentPlaying
        // back to its state before any playback; the focus request checked below then comes from
        // this test's play().
        Field listener = CurrentPlaying.class.getDeclaredField("mOnAudioFocusChangeListener");
        listener.setAccessible(true);
        listener.set(null, null); // as at start, before any playback
        play(landing.getSermonsData().get(0), 0);
        shadowOf(app().getMainLooper()).idle();
        assertTrue(CurrentPlaying.vlcPlayer.isPlaying());
        // The listener is taken from the last focus request recorded by the shadow AudioManager
        // and called directly in place of the system.
        AudioManager.OnAudioFocusChangeListener focus =
                shadowOf(app().getSystemService(AudioManager.class)).getLastAudioFocusRequest().listener;
        // A transient loss pauses, regaining focus resumes, and a permanent loss pauses again.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(CurrentPlaying.vlcPlayer.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        shadowOf(app().getMainLooper()).idle();
        assertTrue(CurrentPlaying.vlcPlayer.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(CurrentPlaying.vlcPlayer.isPlaying());
        // Either kind of loss arriving while already paused must not start playback.
        for (int loss : new int[]{AudioManager.AUDIOFOCUS_LOSS, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT}) { // while paused
            focus.onAudioFocusChange(loss);
            shadowOf(app().getMainLooper()).idle();
            assertFalse(CurrentPlaying.vlcPlayer.isPlaying());
        }
    }

    @Test
    public void wifiOnlyPlayButtonAndASermonWithoutDateStartNothingAndKeepTheScreen() {
        // With the wifi-only setting on and wifi down, opening Now Playing only shows a toast, and
        // pressing play creates no player, leaving vlcPlayer null.
        prefs().save("wifi", true);
        wifi(false);
        NowPlayingActivity a = play(landing.getSermonsData().get(0), 0);
        assertEquals("You can play & download only wifi", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.imgPlay).performClick();
        assertEquals(null, CurrentPlaying.vlcPlayer);
        wifi(true);
        // message_date is changed on the loaded landing object, which setUp reloads for the next
        // test; a null date and a date written in another form must both still open the screen
        // with the title.
        for (String date : new String[]{null, "10/09/2023"}) {
            LandingData.SermonsData sermon = landing.getSermonsData().get(0);
            sermon.message_date = date;
            assertEquals("The Gospel Day", text(play(sermon, 0), R.id.tvTitle));
        }
    }

    /** The player notification's title and text. */
    static String notified() {
        // Reads notification id 1 and joins its title and text with " / ", for a track giving its
        // title and artist.
        Notification n = shadowOf(app().getSystemService(NotificationManager.class)).getNotification(1);
        return shadowOf(n).getContentTitle() + " / " + shadowOf(n).getContentText();
    }

    static void send(Notification.Action action) {
        // A failed send becomes an AssertionError carrying the cause, so tests need not declare
        // the checked exception.
        try {
            action.actionIntent.send();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // Idling lets the intent delivered by the PendingIntent be handled before the caller
        // checks state.
        shadowOf(app().getMainLooper()).idle();
    }

    @Test
    public void addsToAPlaylistMadeOnTheWayAndPlaysTheEntry() throws Exception {
        // The subscriber's user id, and later the new playlist's id, form the parameters for the
        // direct playlist API calls below.
        HashMap<String, String> p = map("user_id", subscriber("Morning").getUserData().user_id);
        // The add-to-list button starts AddToPlaylistActivity, which is then built from the intent
        // that next() returns.
        play(landing.getSermonsData().get(1), 0).findViewById(R.id.imgAddList).performClick();
        ActivityController<AddToPlaylistActivity> c = Robolectric.buildActivity(AddToPlaylistActivity.class, next()).setup();
        // The number passed to list() is the row count expected: one playlist before adding and
        // two after.
        list(c.get(), 1);
        c.get().findViewById(R.id.addNewPlaylistLayout).performClick();
        Activity add = Robolectric.buildActivity(AddNewPlaylistActivity.class, next()).setup().get();
        // Add with an empty name shows a toast and stays open.
        add.findViewById(R.id.btnAdd).performClick();
        assertEquals("Please enter the playlist name", ShadowToast.getTextOfLatestToast());
        type(add, R.id.etName, "Evening");
        add.findViewById(R.id.btnAdd).performClick();
        waitFor(add::isFinishing);
        // Pausing and resuming the list screen brings the newly created playlist in as row 1.
        c.pause().resume();
        RecyclerView rv = list(c.get(), 2);
        assertEquals("Evening", text(row(rv, 1), R.id.titleTextView));
        // Tapping the playlist row adds the sermon to it and closes the screen.
        row(rv, 1).performClick();
        waitFor(c.get()::isFinishing);

        // Row 1 of the playlists answer is the new list; its id is added to p so the content calls
        // read that list.
        p.put("playlist_id", RestClient.get().apiPlaylist(p).execute().body().getPlaylists_data().get(1).id);
        PlayListsContent.PlayListContent entry = RestClient.get().apiAllPlayListContent(p).execute().body().getPlaylists_content_data().get(0);
        assertEquals("Walking in the Light", entry.title);
        // A playlist entry plays with PlayingType playlist and shows its artist in tvDesc.
        NowPlayingActivity a = play(entry, 0);
        assertEquals("playlist", CurrentPlaying.PlayingType);
        assertEquals("Apostle John Miller", text(a, R.id.tvDesc));

        // A searched track added to the same list keeps its media and cover paths. Tapping it in
        // PlaylistActivity starts playback, and the shared player's playData is opened to confirm
        // which track it holds.
        play(search("grace"), 0).findViewById(R.id.imgAddList).performClick();
        c = Robolectric.buildActivity(AddToPlaylistActivity.class, next()).setup();
        row(list(c.get(), 2), 1).performClick();
        waitFor(c.get()::isFinishing);
        entry = RestClient.get().apiAllPlayListContent(p).execute().body().getPlaylists_content_data().get(1);
        assertTrue(entry.url.endsWith("/media/track1.flac") && entry.cover_picture.endsWith("/img/singing1.png"));
        PlaylistsData.PlayList evening = RestClient.get().apiPlaylist(p).execute().body().getPlaylists_data().get(1);
        Activity playlist = Robolectric.buildActivity(PlaylistActivity.class, new Intent(app(), PlaylistActivity.class).putExtra("data", evening)).setup().get();
        row(list(playlist, 2), 1).performClick();
        waitFor(CurrentPlaying.getInstance(app())::isPlaying);
        assertEquals("Amazing Grace", text(play(CurrentPlaying.getInstance(app()).playData, 0), R.id.tvTitle));
    }

    /** The first track that a search finds. */
    static LandingData.TrackData search(String keyword) throws Exception {
        return RestClient.get().apiSearch(map("keyword", keyword)).execute().body().tracks_data.get(0);
    }

    @Test
    public void downloadKeepsTheWifiRuleAndSavesOnce() throws Exception {
        // Before subscribing, both download and add-to-list are disabled.
        NowPlayingActivity trial = play(landing.getSermonsData().get(0), 0);
        assertFalse(trial.findViewById(R.id.imgDownload).isEnabled());
        assertFalse(trial.findViewById(R.id.imgAddList).isEnabled());
        subscriber();
        prefs().save("wifi", true);
        wifi(false);
        NowPlayingActivity a = play(landing.getSermonsData().get(0), 0);
        // With wifi-only on and no wifi, download only shows a toast and writes nothing.
        a.findViewById(R.id.imgDownload).performClick();
        assertEquals("Please connect to WiFi", ShadowToast.getTextOfLatestToast());
        // Downloads land in a download folder under the app's data directory, named after the
        // media file.
        File file = new File(app().getApplicationInfo().dataDir + "/download/sermon1.flac");
        wifi(true);
        a.findViewById(R.id.imgDownload).performClick();
        waitFor(() -> rows().size() == 1);
        assertEquals(4096, file.length());
        assertEquals("Sermon", rows().get(0).listing_type);
        assertEquals("file://" + file.getPath(), rows().get(0).path);
        // A second click on an item already in the table only shows a toast, so the count stays at
        // 1 until the podcast is added.
        a.findViewById(R.id.imgDownload).performClick();
        assertEquals("Already Downloaded", ShadowToast.getTextOfLatestToast());
        download(landing.getPodcastsData().get(0), 0);
        assertEquals(2, rows().size());
    }

    @Test
    public void playlistStepsShowAnErrorWhenTheServerFails() throws Exception {
        subscriber("Morning");
        play(landing.getSermonsData().get(0), 0).findViewById(R.id.imgAddList).performClick();
        Intent add = next();
        // failing() runs the block while the listed ApiService endpoints fail; here the playlist
        // fetch fails as the screen is set up.
        failing(() -> {
            Robolectric.buildActivity(AddToPlaylistActivity.class, add).setup();
            hudDismissed();
        }, ApiService.PLAYLIST);
        // Outside failing(), the same intent builds a working screen that lists one playlist.
        AddToPlaylistActivity c = Robolectric.buildActivity(AddToPlaylistActivity.class, add).setup().get();
        RecyclerView rv = list(c, 1);
        c.findViewById(R.id.addNewPlaylistLayout).performClick();
        Activity added = Robolectric.buildActivity(AddNewPlaylistActivity.class, next()).setup().get();
        type(added, R.id.etName, "Evening");
        // Both the add-item and the create-playlist requests fail and each shows the error toast;
        // the toast is reset between them so the second wait cannot pass on the first message.
        failing(() -> {
            row(rv, 0).performClick();
            waitFor(() -> "Error occured!".equals(ShadowToast.getTextOfLatestToast()));
            ShadowToast.reset();
            added.findViewById(R.id.btnAdd).performClick();
            waitFor(() -> "Error occured!".equals(ShadowToast.getTextOfLatestToast()));
        }, ApiService.ADD_PLAYLIST_ITEM, ApiService.ADD_PLAYLIST);
        // Neither screen finishes after a failed request.
        assertFalse(c.isFinishing());
        assertFalse(added.isFinishing());
    }

    @Test
    public void downloadedItemsPlayTheLocalFile() throws Exception {
        subscriber();
        // Three downloads: the first sermon, the album's second track through index 1, and a
        // searched track.
        download(landing.getSermonsData().get(0), 0);
        download(landing.getSingingsData().get(0), 1);
        download(search("grace"), 0);
        // Row 0 is the sermon and row 2 the searched track, whose tvDesc shows its album; tapping
        // a row starts Now Playing with a url extra pointing at the local file.
        RecyclerView rv = list(Robolectric.buildActivity(DownloadedActivity.class).setup().get(), 3);
        assertEquals("The Gospel Day", text(row(rv, 0), R.id.tvTitle));
        assertEquals("Songs of Zion", text(row(rv, 2), R.id.tvDesc));
        Intent track = tap(row(rv, 2));
        assertEquals("file://" + app().getApplicationInfo().dataDir + "/download/track1.flac", track.getStringExtra("url"));
        assertEquals("Amazing Grace", text(play(track), R.id.tvTitle));
        Intent i = tap(row(rv, 1));
        assertEquals("file://" + app().getApplicationInfo().dataDir + "/download/track2.flac", i.getStringExtra("url"));
        NowPlayingActivity a = play(i);
        assertEquals("Rock of Ages", text(a, R.id.tvTitle));
        // A file that is already local cannot be downloaded again, so the button is off, yet
        // playback still starts from it.
        assertFalse(a.findViewById(R.id.imgDownload).isEnabled());
        assertTrue(CurrentPlaying.vlcPlayer.isPlaying());
    }

    @Test
    public void manageDownloadsShowsSpaceAndRemovesOneOrAll() throws Exception {
        subscriber();
        download(landing.getSermonsData().get(0), 0);
        download(landing.getPodcastsData().get(0), 0);
        download(search("grace"), 0);
        Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.manageDownloadsLayout).performClick();
        // With 1000 blocks and 400 free, 600 blocks are in use, which is the progress value; at
        // the shadow's 4096-byte block size, 400 blocks are about 1.6 MB and 600 about 2.3 MB,
        // shown as 1MB and 2MB.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 400, 400);
        Activity manage = Robolectric.buildActivity(ManageDownloadsActivity.class, next()).setup().get();
        assertEquals("1MB", text(manage, R.id.tvAvailable));
        assertEquals("2MB", text(manage, R.id.tvUsed));
        assertEquals(600, ((ProgressBar) manage.findViewById(R.id.progressbar)).getProgress());
        manage.findViewById(R.id.selectAndRemoveLayout).performClick();
        Activity remove = Robolectric.buildActivity(RemoveDownloadsActivity.class, next()).setup().get();
        RecyclerView rv = list(remove, 3);
        assertEquals("Amazing Grace", text(row(rv, 2), R.id.tvTitle));
        File track = new File(app().getApplicationInfo().dataDir + "/download/track1.flac");
        assertTrue(track.exists());
        // Removing one row deletes its file and its table row and shrinks the list; Remove all
        // then clears the table, the list and the download folder.
        row(rv, 2).findViewById(R.id.acceptImageView).performClick();
        assertFalse(track.exists());
        assertEquals(2, rows().size());
        assertEquals(2, rv.getAdapter().getItemCount());
        remove.findViewById(R.id.tvRemoveAll).performClick();
        assertEquals(0, rows().size());
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals(0, new File(app().getApplicationInfo().dataDir + "/download").list().length);
    }
}
