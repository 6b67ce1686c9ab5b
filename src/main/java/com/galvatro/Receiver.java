/*
 * Handles three broadcast actions, "playorpause", "prev" and "next", against the shared static
 * player state kept in CurrentPlaying. Play/pause toggles the VLC player and broadcasts MP.PAUSE
 * or MP.START. Prev/next only act for a singing album: they move currentIndex through its tracks,
 * broadcast TITLE_CHANGED with the new title, then stop the player and start it on the new track's
 * URL. Each branch that acts ends by reposting notification id 1, so the notification follows the
 * new state. Null or other actions do nothing.
 */
package com.galvatro;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galvatro.object.LandingData;
import com.galvatro.utils.Constants;
import com.galvatro.utils.CurrentPlaying;
import com.galvatro.utils.SharedPref;

public class Receiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is null-checked before equals, and matched as an exact, case-sensitive
        // string.
        if (intent.getAction() != null
                && intent.getAction().equals("playorpause")) {
            // With no player there is nothing to toggle, so the notification is not reposted
            // either.
            if (CurrentPlaying.vlcPlayer != null) {
                if (CurrentPlaying.vlcPlayer.isPlaying()) {
                    // Pausing comes before the MP.PAUSE broadcast, so receivers of it see a player
                    // that has already paused.
                    CurrentPlaying.vlcPlayer.pause();
                    Intent i = new Intent();
                    i.setAction("MP.PAUSE");
                    context.sendBroadcast(i);
                    CurrentPlaying.getInstance(context);
                    // The return values of the getInstance calls around here are unused; the
                    // notification manager and the notification come from static calls.
                    NotificationManager notificationManager = CurrentPlaying.getNotificationManager(context);
                    CurrentPlaying.getInstance(context);
                    // Reusing id 1 replaces the shown notification instead of adding a second one.
                    notificationManager.notify(1, CurrentPlaying.createNotification(0L, true, true, ""));
                } else {
                    CurrentPlaying.vlcPlayer.play();
                    Intent i = new Intent();
                    i.setAction("MP.START");
                    context.sendBroadcast(i);
                    CurrentPlaying.getInstance(context);
                    NotificationManager notificationManager = CurrentPlaying.getNotificationManager(context);
                    CurrentPlaying.getInstance(context);
                    notificationManager.notify(1, CurrentPlaying.createNotification(0L, true, true, ""));
                }
            }
        } else if (intent.getAction() != null
                && intent.getAction().equals("prev")) {

            // Prev and next are ignored unless PlayingType equals the Singing_album constant, so
            // other kinds of playback keep their track.
            if (CurrentPlaying.PlayingType.equals(Constants.Strings.Singing_album.toString())) {
                // Needs at least two tracks and a current index above zero. With 3 tracks, index 0
                // does nothing and index 2 moves to 1.
                if (CurrentPlaying.singingsData.tracks != null && CurrentPlaying.singingsData.tracks.size() > 1 && CurrentPlaying.currentIndex != 0) {
                    LandingData.SingingsData singingsData = CurrentPlaying.singingsData;
                    // The index changes before any lookup, so the title, URL and broadcast below
                    // all use the new track.
                    CurrentPlaying.currentIndex--;
                    String trackTitle = singingsData.tracks.get(CurrentPlaying.currentIndex).track_title;
                    // The name sent to the player comes from the album's first artist, so artists
                    // must not be empty.
                    String albumName = singingsData.artists.get(0).name;
                    boolean useOgg = SharedPref.with(context).getBoolean("data", false);
                    // The "data" preference picks ogg_url when true; its default of false picks
                    // flac_url.
                    String url = useOgg ? singingsData.tracks.get(CurrentPlaying.currentIndex).ogg_url : singingsData.tracks.get(CurrentPlaying.currentIndex).flac_url;
                    Intent i = new Intent();
                    i.setAction("TITLE_CHANGED");
                    i.putExtra("title", CurrentPlaying.singingsData.tracks.get(CurrentPlaying.currentIndex).track_title);
                    context.sendBroadcast(i);
                    // The old player stops before the new one is set up with the new URL.
                    CurrentPlaying.stopVLCPlayer();
                    CurrentPlaying.initVLCPlayer(url, "", trackTitle, albumName);
                    CurrentPlaying.getInstance(context);
                    NotificationManager notificationManager = CurrentPlaying.getNotificationManager(context);
                    CurrentPlaying.getInstance(context);
                    notificationManager.notify(1, CurrentPlaying.createNotification(0L, true, true, ""));
                }
            }
        } else if (intent.getAction() != null
                && intent.getAction().equals("next")) {
            if (CurrentPlaying.PlayingType.equals(Constants.Strings.Singing_album.toString())) {
                // A next track exists when size is at least currentIndex + 2. With 3 tracks, index
                // 1 gives 3 >= 3 and moves to 2; index 2 gives 3 >= 4 and does nothing.
                if (CurrentPlaying.singingsData.tracks != null && CurrentPlaying.singingsData.tracks.size() > 1 && CurrentPlaying.singingsData.tracks.size() >= (CurrentPlaying.currentIndex + 2)) {
                    LandingData.SingingsData singingsData = CurrentPlaying.singingsData;
                    CurrentPlaying.currentIndex++;
                    String trackTitle = singingsData.tracks.get(CurrentPlaying.currentIndex).track_title;
                    String albumName = singingsData.artists.get(0).name;
                    boolean useOgg = SharedPref.with(context).getBoolean("data", false);
                    String url = useOgg ? singingsData.tracks.get(CurrentPlaying.currentIndex).ogg_url : singingsData.tracks.get(CurrentPlaying.currentIndex).flac_url;
                    Intent i = new Intent();
                    i.setAction("TITLE_CHANGED");
                    i.putExtra("title", CurrentPlaying.singingsData.tracks.get(CurrentPlaying.currentIndex).track_title);
                    context.sendBroadcast(i);
                    CurrentPlaying.stopVLCPlayer();
                    CurrentPlaying.initVLCPlayer(url, "", trackTitle, albumName);
                    CurrentPlaying.getInstance(context);
                    NotificationManager notificationManager = CurrentPlaying.getNotificationManager(context);
                    CurrentPlaying.getInstance(context);
                    notificationManager.notify(1, CurrentPlaying.createNotification(0L, true, true, ""));
                }
            }
        }
    }
}
