/*
 * Plays a stream URL through LibVLC and mirrors its state in a media-style notification, keeping
 * the player, session and track details in static fields shared across the process. getInstance
 * stores the application context, and playWithType, initVLCPlayer and createNotification all read
 * it, so it must run first. playWithType takes the URL, art and titles from singingsData at
 * currentIndex or from playData and hands them to initVLCPlayer. initVLCPlayer builds the session,
 * LibVLC instance, player and media, requests audio focus, and wires listeners that send
 * broadcasts and post or cancel notification 1. stopVLCPlayer releases all of it.
 */
package com.galvatro.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.galvatro.Receiver;
import com.galvatro.gospeltrumpet.MainActivity;
import com.galvatro.object.LandingData;
import com.galvatro.object.LiveData;
import com.galvatro.object.PlayListsContent;
import com.google.android.exoplayer2.SimpleExoPlayer;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

public class CurrentPlaying {
    String TAG = "TRUMPET";

    /**
     * Index into singingsData.tracks used by playWithType type 0; it must hold a valid index
     * before that call, since -1 would fail the list lookup.
     */
    public static int currentIndex = -1;
    public static LandingData.SingingsData singingsData;
    public static SimpleExoPlayer player;
    public static Context context;
    public static Notification notification;
    public static NotificationManager notificationManager;
    public static MediaSessionCompat mMediaSession;
    /**
     * One-slot holder for the notification's large icon, filled by loadImg when Glide delivers the
     * bitmap.
     */
    public static final Bitmap[] art = new Bitmap[1];
    public static String PlayingType;
    public static boolean isLiveStream;

    public LandingData.PodcastsData podcastsData;
    public LandingData.TrackData trackData;
    public LandingData.SermonsData sermonsData;
    public LiveData.LiveStream liveStream;
    public PlayListsContent.PlayListContent playData;

    public static Media mediaObject;
    protected static AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener;


    public static LibVLC vlc;
    public static MediaPlayer vlcPlayer;
    public static RemoteViews remoteViews;


    /**
     * Platform player used only by stop, getDuration, setPlayer and getMediaPlayer; it is separate
     * from the VLC player that the play, pause and notification paths drive.
     */
    private android.media.MediaPlayer mediaPlayer;

    public CurrentPlaying() {
    }

    public CurrentPlaying(Context context) {
        mediaPlayer = new android.media.MediaPlayer();
    }


    private static CurrentPlaying singleton;

    /**
     * The instance is created lazily on the first call; every call keeps the application context
     * for the static player. This is not synchronized.
     */
    public static CurrentPlaying getInstance(Context context) {
        CurrentPlaying.context = context.getApplicationContext();

        if (singleton == null) {
            singleton = new CurrentPlaying(context);
        }

        return singleton;
    }


    public void setPlayer(android.media.MediaPlayer player) {
        this.mediaPlayer = player;
    }

    /**
     * vlcPlayer is static, so this replaces the player every caller and every static method sees.
     */
    public void setVLCPlayer(MediaPlayer player) {

        this.vlcPlayer = player;
    }


    public void stop() {
        mediaPlayer.stop();
    }

    public void pause() {
        if (vlcPlayer != null)
            vlcPlayer.pause();
    }

    public void play() {
        if (vlcPlayer != null)
            vlcPlayer.play();
    }

    public boolean isPlaying() {
        if (vlcPlayer != null) {
            return vlcPlayer.isPlaying();
        } else {
            return false;
        }
    }


    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    public android.media.MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public MediaPlayer getVlcPlayer() {
        return vlcPlayer;
    }

    public Media getMediaObject() {
        return mediaObject;
    }

    /**
     * Type 0 plays the current library track. The boolean "data" preference picks the ogg URL when
     * true and the flac URL otherwise. Any other type plays playData, using its first artist's
     * image and name, or its cover picture when it has no artists. Both paths need the static
     * context set beforehand.
     */
    public void playWithType(int type) {

        if (type == 0) {
            // library
            initVLCPlayer(SharedPref.with(context).getBoolean("data", false) ? singingsData.tracks.get(currentIndex).ogg_url : singingsData.tracks.get(currentIndex).flac_url, singingsData.image, singingsData.tracks.get(currentIndex).track_title, singingsData.artists.get(0).name);

        } else {
            //playlist
            boolean named = playData.artist_list != null && playData.artist_list.size() != 0;
            // With an empty or null artist_list the cover picture becomes the image and the artist
            // name is the empty string.
            initVLCPlayer(playData.url, named ? playData.artist_list.get(0).image : playData.cover_picture, playData.title, named ? playData.artist_list.get(0).name : "");
        }
    }


    /**
     * Does nothing when no VLC player exists. The media and player are released before the LibVLC
     * instance they were created from; the media session and audio focus are given up too.
     */
    public static void stopVLCPlayer() {

        if (vlcPlayer == null) {
            return;
        }

        mediaObject.release();
        vlcPlayer.stop();
        vlcPlayer.release();
        // Nulling the field makes pause, play, playOrPause and setTime no-ops afterwards, and a
        // second stopVLCPlayer returns at the check above.
        vlcPlayer = null;

        vlc.release();
        vlc = null;
        mMediaSession.release();
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(mOnAudioFocusChangeListener);

        Intent i = new Intent(context, CurrentPlaying.class);
        context.stopService(i);

    }


    /**
     * Track details kept for the notification; initVLCPlayer sets them, and loadImg and
     * createNotification read them later.
     */
    private static String img, title, artist;

    public static void initVLCPlayer(String url, String image, String trackTitle, String artistName) {

        // The session is created first because createNotification takes its token for the
        // MediaStyle.
        mMediaSession = new MediaSessionCompat(context, "TAG");
        mMediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
                | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

        // Both the player and the Media are built from this LibVLC instance, so it must exist
        // before either.
        vlc = new LibVLC(context);
        vlcPlayer = new MediaPlayer(vlc);

        mediaObject = new Media(vlc, Uri.parse(url));
        vlcPlayer.setMedia(mediaObject);
        vlcPlayer.play();

        // Stored before any notification is built, because createNotification and loadImg read
        // these statics rather than taking arguments.
        img = image;
        title = trackTitle;
        artist = artistName;

        // Regaining focus toggles through playOrPause, permanent and transient loss pause, and
        // ducking is ignored, so playback continues at full volume.
        mOnAudioFocusChangeListener = focusChange -> {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    playOrPause();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    if (vlcPlayer != null)
                        vlcPlayer.pause();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    if (vlcPlayer != null)
                        vlcPlayer.pause();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    break;
                default:
                    break;
            }
        };

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.requestAudioFocus(mOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);


        // Playing broadcasts MP.START and posts notification 1, Paused reposts it so the
        // play/pause icon follows the new state, and Stopped cancels it. EndReached broadcasts
        // MP.END and cancels it as well.
        vlcPlayer.setEventListener(event -> {

            switch (event.type) {
                case MediaPlayer.Event.Playing:

                    Intent playingIntent = new Intent();
                    playingIntent.setAction("MP.START");
                    context.sendBroadcast(playingIntent);

                    getNotificationManager(context).notify(1, createNotification(0, true, true, ""));

                    break;
                case MediaPlayer.Event.Paused:
                    getNotificationManager(context).notify(1, createNotification(0, true, true, ""));

                    break;
                case MediaPlayer.Event.Stopped:
                    getNotificationManager(context).cancel(1);
                    break;
                case MediaPlayer.Event.EndReached:

                    Intent intent = new Intent();
                    intent.setAction("MP.END");
                    context.sendBroadcast(intent);

                    getNotificationManager(context).cancel(1);


                    break;
            }

        });

        // When stream metadata changes, the NowPlaying value goes out in the META_CHANGED
        // broadcast and replaces the artist as the notification text.
        vlcPlayer.getMedia().setEventListener(new Media.EventListener() {
            @Override
            public void onEvent(Media.Event event) {
                if (event.type == Media.Event.MetaChanged) {

                    Intent intent = new Intent();
                    intent.setAction("META_CHANGED");
                    intent.putExtra("meta", mediaObject.getMeta(Media.Meta.NowPlaying));
                    context.sendBroadcast(intent);


                    getNotificationManager(context).notify(1, createNotification(0, true, true, mediaObject.getMeta(Media.Meta.NowPlaying)));

                }
            }
        });

        if (vlcPlayer == null)
            return;

        // The result is not posted here; the call stores it in the static notification field,
        // creates the channel on API 26 and later, and starts loading the art.
        createNotification(0, false, false, "");

        vlcPlayer.play();
    }


    /**
     * Toggles VLC playback, but only when the VLC player exists.
     */
    public static void playOrPause() {
        if (vlcPlayer == null)
            return;

        if (vlcPlayer.isPlaying()) {

            if (vlcPlayer != null)
                vlcPlayer.pause();
        } else {
            if (vlcPlayer != null)
                vlcPlayer.play();
        }
    }

    public String getMetadata() {

        if (mediaObject == null) {
            return "";
        }

        return mediaObject.getMeta(Media.Meta.NowPlaying);
    }

    public void setTime(int time) {

        if (vlcPlayer == null) {
            return;
        }

        vlcPlayer.setTime(time);
    }


    /**
     * The channel id "TRUM" must match the id given to the builder in createNotification; low
     * importance keeps it silent, and public visibility shows it on the lock screen.
     */
    private static void createChannels(Context c) {
        // create android channel
        CharSequence name = c.getString(com.downloader.R.string.app_name);
        int importance = NotificationManager.IMPORTANCE_LOW;
        NotificationChannel mChannel = new NotificationChannel("TRUM", name, importance);
        mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        mChannel.setDescription("TRUM");

        notificationManager = c.getSystemService(NotificationManager.class);

        notificationManager.createNotificationChannel(mChannel);
    }

    /**
     * Each call asks the system again instead of using the static notificationManager field, so it
     * works on API levels where createChannels never ran.
     */
    public static NotificationManager getNotificationManager(Context c) {

        return (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
    }


    /**
     * Glide delivers the bitmap asynchronously, so the notification built in the same
     * createNotification call may still show the previous art, null on the first track, until a
     * later event rebuilds it.
     */
    public static void loadImg() {

        Glide.with(context).load(img).asBitmap().placeholder(com.galvatro.gospeltrumpet.R.mipmap.ic_launcher).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                art[0] = bitmap;

            }
        });
    }

    /**
     * Needs context, vlcPlayer, mediaObject and mMediaSession all set, which initVLCPlayer
     * guarantees. For example, with NowPlaying null and artist "A", the text shows "A".
     */
    public static Notification createNotification(
            long when, boolean usesChronometer, boolean showWhen, String VLC_meta) {

        Intent intent = new Intent();
        intent.setAction("MP.STOP");
        // Dismissing the notification fires this MP.STOP broadcast through the delete intent.
        PendingIntent stopIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

        Intent againIntent = new Intent(context, MainActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .setAction(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER);

        PendingIntent pi = PendingIntent.getActivity(context, 0,
                againIntent, 0);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannels(context);
        }

        loadImg();

        Intent myIntent = new Intent(context, Receiver.class);
        myIntent.setAction("playorpause");
        // All broadcast PendingIntents share request code 0, but their actions differ, so the
        // system keeps them as distinct intents.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, myIntent, 0);

        int icon = com.galvatro.gospeltrumpet.R.drawable.exo_icon_play;

        // The icon reflects the state at build time, which is why the Playing and Paused events
        // rebuild the notification.
        if (vlcPlayer.isPlaying()) {
            icon = com.galvatro.gospeltrumpet.R.drawable.exo_icon_pause;
        }

        NotificationCompat.Action play_pause = new NotificationCompat.Action.Builder(icon, "Play/Pause", pendingIntent).build();

        Intent nextIntent = new Intent(context, Receiver.class);
        nextIntent.setAction("next");

        Intent prevIntent = new Intent(context, Receiver.class);
        prevIntent.setAction("prev");

        PendingIntent forward = PendingIntent.getBroadcast(context, 0, nextIntent, 0);
        NotificationCompat.Action forwardAction = new NotificationCompat.Action.Builder(com.galvatro.gospeltrumpet.R.drawable.exo_icon_fastforward, "Forward", forward).build();


        PendingIntent backward = PendingIntent.getBroadcast(context, 0, prevIntent, 0);
        NotificationCompat.Action backwardAction = new NotificationCompat.Action.Builder(com.galvatro.gospeltrumpet.R.drawable.exo_icon_rewind, "Previous", backward).build();


        // Compact view indices 0, 1 and 2 follow the addAction order below: previous, play/pause,
        // forward.
        notification = new NotificationCompat.Builder(context, "TRUM")
                .setSmallIcon(com.galvatro.gospeltrumpet.R.drawable.icon_logo) // notification icon
                .setContentTitle(title)
                .setContentText(mediaObject.getMeta(Media.Meta.NowPlaying) == null ? artist : mediaObject.getMeta(Media.Meta.NowPlaying))
                .setShowWhen(showWhen)
                .setLargeIcon(art[0])
                .setContentIntent(pi)
                .setDeleteIntent(stopIntent)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setStyle(new android.support.v4.media.app.NotificationCompat.MediaStyle()
                        .setShowActionsInCompactView(0, 1, 2)
                        .setMediaSession(mMediaSession.getSessionToken()))
                .addAction(backwardAction)
                .addAction(play_pause)
                .addAction(forwardAction)
                .setUsesChronometer(usesChronometer)
                .setWhen(when)
                .build();


        return notification;
    }
}
