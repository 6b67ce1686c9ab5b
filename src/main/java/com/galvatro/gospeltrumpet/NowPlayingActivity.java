/*
 * Shows and controls playback of one media item passed in the intent extra "data": a sermon,
 * podcast, live stream, singing album, single track or playlist entry. onCreate copies that item
 * into fields (title, artist, image, URL, type, id) and stores it in CurrentPlaying's state. It
 * then either takes over a player that is already running (extra "playing") or starts one through
 * initVLCPlayer. A Handler runnable polls the shared player every second to move the seek bar and
 * clock, and a BroadcastReceiver, registered in onStart and removed in onStop, reacts to start,
 * pause, stop, end and metadata broadcasts. initUi sets the buttons from type and index_track, so
 * those must be set before it runs; downloads go under the app's data directory, are reported to
 * the server and are recorded in a local database.
 */
package com.galvatro.gospeltrumpet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.galvatro.object.LandingData;
import com.galvatro.object.LiveData;
import com.galvatro.object.LocationsData;
import com.galvatro.object.PlayListsContent;
import com.galvatro.object.Profile;
import com.galvatro.utils.Constants;
import com.galvatro.utils.CurrentPlaying;
import com.galvatro.utils.DatabaseHandler;
import com.galvatro.utils.SharedPref;
import com.galvatro.webservice.RestClient;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.downloader.Progress;
import com.google.gson.Gson;

import java.io.File;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class NowPlayingActivity extends AppCompatActivity {
    /**
     * Source id of the item, sent as source_id when a download is reported and stored with the
     * local database record.
     */
    String id;
    TextView tvDownload;
    /**
     * Kind of item, chosen in onCreate from the class of the "data" extra and replaced by DOWNLOAD
     * when the intent's "type" extra is "download"; initUi, the share text and the receiver branch
     * on it.
     */
    Constants.TYPE type;
    String liveUrl = "";
    /**
     * Position in a singing album's track list; the next and previous buttons and the end-of-track
     * broadcast move it.
     */
    int index_track = 0;
    String imgUrl = "";
    String title = "";
    String description = "";
    String location = "";
    String artist = "";
    /**
     * Sermon message date; stays null when parsing fails, and initUi then prints no date.
     */
    Date date;
    /**
     * Set only from a sermon; initUi maps "1" to " AM" and "0" to " PM" for the info panel.
     */
    String is_am = null;
    ProgressBar progressBar;
    Timer timer = new Timer();
    TextView tvTitle;
    TextView tvDesc;
    private ImageView imgShare;
    TextView tvTotalTime;
    TextView tvCurrentTime;
    private ImageView imgPlay;
    private ImageView imgAddList;
    private ImageView backImageView;
    private ImageView img;
    SeekBar seekBar;
    private ImageView imgDownload;
    TextView tvServiceTime;
    private ImageView imgNext, imgPrev;
    ConstraintLayout info;
    TextView tvServiceTimeInfo;
    /**
     * Gson JSON of the intent's "data" extra, stored with the database record after a download
     * completes.
     */
    String downloadData;
    /**
     * Set in initUi to "Sermon", "Podcast" or "Singing_Album" and sent as listing_type with a
     * download report; a TRACK also gets "Podcast" there.
     */
    String listing_type;
    /**
     * Created in onCreate, but it only hears broadcasts between registration in onStart and
     * removal in onStop.
     */
    BroadcastReceiver receiver;

    Handler timerHandler = new Handler();
    /**
     * Reschedules itself on timerHandler every 1000 ms from startUpdatingCallbackWithPosition
     * until onDestroy removes it. It changes the views only while the player exists and is
     * playing, so a paused item keeps its last shown position.
     */
    Runnable timerRunnable = new Runnable() {

        @Override
        public void run() {
            runOnUiThread(() -> {
                if (CurrentPlaying.vlcPlayer != null && CurrentPlaying.vlcPlayer.isPlaying()) {
                    // The player reports milliseconds while the seek bar works in whole seconds,
                    // so every value is divided by 1000.
                    int currentPosition = (int) CurrentPlaying.vlcPlayer.getTime();

                    int duration = (int) CurrentPlaying.vlcPlayer.getLength();
                    // A length of 0 is treated as a stream with no known end: the bar's max
                    // follows the position so it stays full, and the total reads "Live". For
                    // example a position of 95,000 ms gives max and progress 95 and the clock
                    // "01:35".
                    if (duration == 0) {
                        seekBar.setMax(currentPosition / 1000);
                        seekBar.setProgress(currentPosition / 1000);
                        tvCurrentTime.setText(String.format("%02d:%02d", (currentPosition / 1000) / 60, (currentPosition / 1000) % 60));
                        tvTotalTime.setText("Live");
                    } else {
                        // For example a length of 245,000 ms with a position of 30,000 ms gives
                        // max 245, progress 30, "00:30" and "04:05".
                        seekBar.setMax(duration / 1000);
                        seekBar.setProgress(currentPosition / 1000);
                        tvCurrentTime.setText(String.format("%02d:%02d", (currentPosition / 1000) / 60, (currentPosition / 1000) % 60));
                        tvTotalTime.setText(String.format("%02d:%02d", (duration / 1000) / 60, (duration / 1000) % 60));
                    }
                }
            });
            // schedule the next update in one second
            timerHandler.postDelayed(this, 1000);
        }
    };

    /**
     * Order matters here: the theme before the layout, the views before the data branches write
     * into them, and type, liveUrl and index_track before initUi and initVLCPlayer read them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme has to be set before setContentView so the layout inflates with it; the "dark"
        // preference chooses it.
        if (SharedPref.with(this).getBoolean("dark", false))
            setTheme(R.style.AppDarkTheme);
        else
            setTheme(R.style.AppTheme);
        setContentView(R.layout.activity_now_playing);

        // Branches on the action name; onStart registers "MP.STOP" and "MP.END", which reach the
        // lower-case branches because those compare with equalsIgnoreCase.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, final Intent intent) {
                // TIME_CHANGED is registered but takes no action here; the position shown comes
                // from timerRunnable.
                if (intent.getAction().equals("TIME_CHANGED")) {
                } else if (intent.getAction().equalsIgnoreCase("mp.stop")) {
                    // A stop tears down the shared player and resets the clock, the bar and the
                    // play icon.
                    CurrentPlaying.stopVLCPlayer();
                    tvTotalTime.setText("");
                    tvCurrentTime.setText("00:00");
                    seekBar.setProgress(0);
                    imgPlay.setImageResource(R.drawable.icon_play);
                } else if (intent.getAction().equalsIgnoreCase("mp.end")) {
                    tvTotalTime.setText("");
                    tvCurrentTime.setText("00:00");
                    seekBar.setProgress(0);
                    imgPlay.setImageResource(R.drawable.icon_play);
                    CurrentPlaying.stopVLCPlayer();
                    // For a singing album the end of a track moves on to the next one, unless it
                    // was the last. With three tracks and index_track 2 the handler returns and
                    // playback stays stopped.
                    if (type == Constants.TYPE.SINGING) {
                        // The album is read back from the intent extra each time rather than kept
                        // in a field.
                        LandingData.SingingsData data = (LandingData.SingingsData) getIntent().getSerializableExtra("data");
                        if (index_track == data.tracks.size() - 1)
                            return;
                        else
                            index_track++;
                        initUi();
                        // The "data" preference picks ogg_url, otherwise flac_url; every URL
                        // choice in this class follows the same rule.
                        if (SharedPref.with(context).getBoolean("data", false))
                            liveUrl = data.tracks.get(index_track).ogg_url;
                        else liveUrl = data.tracks.get(index_track).flac_url;
                        title = data.tracks.get(index_track).track_title;
                        tvTitle.setText(title);
                        // TITLE_CHANGED carries the new track title to other receivers of this
                        // broadcast.
                        Intent titleIntent = new Intent();
                        titleIntent.setAction("TITLE_CHANGED");
                        titleIntent.putExtra("title", data.tracks.get(index_track).track_title);
                        sendBroadcast(titleIntent);
                        CurrentPlaying.currentIndex = index_track;
                        initVLCPlayer(liveUrl);

                    }
                } else if (intent.getAction().equals("MP.START")) {
                    // Takes the duration from the media now loaded in the shared player and
                    // re-enables the play button, which initVLCPlayer disabled. A duration of
                    // 61,000 ms gives max 61 and "01:01".
                    int duration = (int) CurrentPlaying.getInstance(NowPlayingActivity.this).getVlcPlayer().getMedia().getDuration();
                    tvTotalTime.setText(String.format("%02d:%02d", (duration / 1000) / 60, (duration / 1000) % 60));
                    seekBar.setMax(duration / 1000);
                    imgPlay.setImageResource(R.drawable.icon_pause);
                    imgPlay.setEnabled(true);
                } else if (intent.getAction().equals("MP.PAUSE")) {
                    imgPlay.setImageResource(R.drawable.icon_play);
                } else if (intent.getAction().equals("META_CHANGED")) {
                    // The metadata string is split on "-": a single part becomes the title with
                    // "Unknown" below it; otherwise the first part goes to the description and the
                    // second to the title, and any further parts are dropped. "Choir - Hymn" gives
                    // description "Choir " and title " Hymn", with the spaces kept.
                    String data = intent.getStringExtra("meta");
                    if (data != null) {
                        String[] split = data.split("-");
                        if (split.length == 1) {
                            tvTitle.setText(data);
                            tvDesc.setText("Unknown");
                        } else {
                            tvDesc.setText(data.split("-")[0]);
                            tvTitle.setText(data.split("-")[1]);
                        }
                    }
                }
            }
        };
        img = findViewById(R.id.img);
        tvDesc = findViewById(R.id.tvDesc);
        tvTitle = findViewById(R.id.tvTitle);
        seekBar = findViewById(R.id.seek);
        backImageView = findViewById(R.id.backImageView);
        imgAddList = findViewById(R.id.imgAddList);
        imgPlay = findViewById(R.id.imgPlay);
        tvCurrentTime = findViewById(R.id.tvCurrentTime);
        tvTotalTime = findViewById(R.id.tvTotalTime);
        progressBar = findViewById(R.id.progressBar);
        imgDownload = findViewById(R.id.imgDownload);
        tvDownload = findViewById(R.id.tvDownload);
        tvServiceTime = findViewById(R.id.tvServiceTime);
        tvServiceTimeInfo = findViewById(R.id.tvServiceTimeInfo);
        imgNext = findViewById(R.id.imgNext);
        imgPrev = findViewById(R.id.imgPrev);
        info = findViewById(R.id.info);
        // Tapping the info panel hides it; tvServiceTime shows it again.
        info.setOnClickListener(v -> {
            info.setVisibility(View.GONE);
        });
        tvDownload.setText("");
        progressBar.setVisibility(View.GONE);

        imgShare = findViewById(R.id.imgShare);
        imgShare.setOnClickListener(v -> {
            String message;
            // A live stream is shared by its title alone; other items add the description, which
            // holds the artist or album name.
            if (type == Constants.TYPE.LIVE)
                message = "I'm Listening to \"" + title + "\" Radio on Gospel Trumpet Radio. http://applink.example/download";
            else
                message = "I'm Listening to \"" + title + "\" by " + description + " on Gospel Trumpet Radio. http://applink.example/download";

            // Sends plain text through the system chooser, so the user picks the app that shares
            // it.
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "GOSPEL TRUMPET");
            emailIntent.putExtra(Intent.EXTRA_TEXT, message);
            startActivity(Intent.createChooser(emailIntent, "Share"));
        });
        imgDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the "wifi" preference on, downloading is refused unless WiFi is connected.
                if (SharedPref.with(NowPlayingActivity.this).getBoolean("wifi", false)) {
                    if (!SharedPref.with(NowPlayingActivity.this).isWifiConnected()) {
                        Toast.makeText(NowPlayingActivity.this, "Please connect to WiFi", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // The downloader is initialised on each tap, with its own database enabled.
                PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                        .setDatabaseEnabled(true)
                        .build();
                PRDownloader.initialize(getApplicationContext(), config);
                // The file name is the last "/" segment of liveUrl, so ".../audio/song.ogg" gives
                // "song.ogg". The same name is used for the existence check, the download target
                // and the stored URI; a liveUrl already pointing at the local copy hits the
                // "Already Downloaded" check.
                String filename = liveUrl.split("/")[liveUrl.split("/").length - 1];
                File file = new File(getApplicationInfo().dataDir + "/download/" + filename);
                if (file.exists()) {
                    Toast.makeText(NowPlayingActivity.this, "Already Downloaded", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The progress bar is shown here and hidden again on error or two seconds after
                // completion.
                progressBar.setVisibility(View.VISIBLE);
                PRDownloader.download(liveUrl, getApplicationInfo().dataDir + "/download/", filename
                )
                        .build()
                        .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                            @Override
                            public void onStartOrResume() {

                            }
                        })
                        .setOnPauseListener(new OnPauseListener() {
                            @Override
                            public void onPause() {

                            }
                        })
                        .setOnCancelListener(new OnCancelListener() {
                            @Override
                            public void onCancel() {

                            }
                        })
                        .setOnProgressListener(new OnProgressListener() {
                            @Override
                            public void onProgress(Progress progress) {
                                // Byte counts are cast to int to fit the progress bar's range.
                                progressBar.setMax((int) progress.totalBytes);
                                progressBar.setProgress((int) progress.currentBytes);
                            }
                        })
                        .start(new OnDownloadListener() {
                            @Override
                            public void onDownloadComplete() {
                                tvDownload.setText("Song Downloaded");
                                HashMap<String, String> params = new HashMap<>();
                                // The user id comes from the Profile stored under "profileData".
                                params.put("user_id", SharedPref.with(NowPlayingActivity.this).getObject("profileData", Profile.class).getUserData().user_id);
                                params.put("listing_type", listing_type);
                                params.put("source_id", id);
                                // The time is sent in whole Unix seconds: milliseconds divided by
                                // 1000, so 12,345 ms gives "12".
                                params.put("date", System.currentTimeMillis() / 1000L + "");
                                // Tells the server about the download. Only a "1" status records
                                // the item in the local database, together with the JSON of the
                                // intent data, the file URI and the current track index; a track
                                // is recorded there as "Track", since its JSON is no podcast.
                                RestClient.get().apiDownloadInput(params).enqueue(new Callback<LocationsData>() {
                                    @Override
                                    public void onResponse(Response<LocationsData> response, Retrofit retrofit) {
                                        // A missing body is reported as an error, and the item is
                                        // not recorded in the database.
                                        if (response.body() == null) {
                                            Toast.makeText(NowPlayingActivity.this, "Error occured!", Toast.LENGTH_SHORT).show();
                                        } else if (response.body().getStatus().equals("1")) {
                                            DatabaseHandler databaseHandler = new DatabaseHandler(NowPlayingActivity.this);
                                            databaseHandler.add(type == Constants.TYPE.TRACK ? "Track" : listing_type, id, downloadData, Uri.fromFile(new File(getApplicationInfo().dataDir + "/download/" + filename)).toString(), index_track);
                                        } else {
                                            Toast.makeText(NowPlayingActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    // A failed request takes no action, so the file stays on disk
                                    // with no database record.
                                    @Override
                                    public void onFailure(Throwable t) {

                                    }
                                });
                                // Runs for 2000 ms with 1000 ms ticks; only onFinish acts,
                                // clearing the label and hiding the bar.
                                new CountDownTimer(2000, 1000) {

                                    @Override
                                    public void onTick(long millisUntilFinished) {

                                    }

                                    @Override
                                    public void onFinish() {
                                        tvDownload.setText("");
                                        progressBar.setVisibility(View.GONE);
                                    }
                                }.start();
                            }

                            @Override
                            public void onError(com.downloader.Error error) {
                                // A failed download hides the bar and shows a toast; the label is
                                // left as it was.
                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(NowPlayingActivity.this, "Error occured!", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });


        imgPlay.setOnClickListener(v -> {
            // Creates the player on first press if none exists yet; the wifi-only rule may refuse
            // it, and then the press does nothing more.
            if (CurrentPlaying.vlcPlayer == null)
                initVLCPlayer(liveUrl);
            if (CurrentPlaying.vlcPlayer == null)
                return;
            // The toggle also sends MP.PAUSE or MP.START, which this activity's own receiver gets
            // too, so a start also sets the duration and re-enables the button there.
            if (CurrentPlaying.getInstance(this).isPlaying()) {
                CurrentPlaying.getInstance(this).pause();
                imgPlay.setImageResource(R.drawable.icon_play_big);
                Intent intent = new Intent();
                intent.setAction("MP.PAUSE");
                sendBroadcast(intent);
            } else {
                imgPlay.setImageResource(R.drawable.icon_pause);
                CurrentPlaying.vlcPlayer.play();
                Intent intent = new Intent();
                intent.setAction("MP.START");
                sendBroadcast(intent);
            }
        });
        // Play starts disabled. initUi enables it later in onCreate, and initVLCPlayer disables it
        // again until MP.START arrives.
        imgPlay.setEnabled(false);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        imgAddList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes on the original item and the current track index, so a singing album adds
                // the track now shown.
                Intent intent = new Intent(getApplicationContext(), AddToPlaylistActivity.class);
                intent.putExtra("data", getIntent().getSerializableExtra("data"));
                intent.putExtra("index_track", index_track);
                startActivity(intent);
            }
        });
        tvServiceTime.setOnClickListener(v -> {
            info.setVisibility(View.VISIBLE);
        });
        // The JSON copy is taken before the branches, for the database record. Only one branch can
        // match; an item of any other class leaves type null and liveUrl empty.
        Serializable data = getIntent().getSerializableExtra("data");
        downloadData = new Gson().toJson(data);
        if (data instanceof LandingData.SermonsData) {
            LandingData.SermonsData sermonsData = (LandingData.SermonsData) data;
            tvTitle.setText(sermonsData.title);
            // A sermon needs at least one artist and one location, read by get(0); the first
            // artist's image is the cover.
            Glide.with(this).load(sermonsData.artists.get(0).image).into(img);
            title = sermonsData.title;
            if (sermonsData.artists.size() >= 2) {
                // Two or more artists show only the first two, so ["A", "B", "C"] gives "A & B".
                artist = sermonsData.artists.get(0).name + " & " + sermonsData.artists.get(1).name;
                description = artist;
            } else {
                artist = sermonsData.artists.get(0).name;
                description = artist;
            }
            tvDesc.setText(description);
            try {
                // If parsing fails, or there is no date, date stays unset.
                date = new SimpleDateFormat("yyyy-MM-dd").parse(sermonsData.message_date);
            } catch (ParseException | NullPointerException e) {
                e.printStackTrace();
            }
            location = sermonsData.locations.get(0).name;
            is_am = sermonsData.is_am;
            imgUrl = sermonsData.artists.get(0).image;
            if (SharedPref.with(this).getBoolean("data", false))
                liveUrl = sermonsData.ogg_url;
            else liveUrl = sermonsData.flac_url;
            type = Constants.TYPE.SERMON;
            // Each branch also stores its item and a PlayingType string in CurrentPlaying for the
            // shared player state.
            CurrentPlaying.getInstance(this).sermonsData = sermonsData;
            CurrentPlaying.PlayingType = Constants.Strings.Sermon.toString();
            id = sermonsData.id;
        } else if (data instanceof LandingData.PodcastsData) {
            LandingData.PodcastsData podcastsData = (LandingData.PodcastsData) data;
            tvTitle.setText(podcastsData.title);
            tvDesc.setText(podcastsData.artists.get(0).name);
            Glide.with(this).load(podcastsData.image).into(img);
            title = podcastsData.title;
            description = podcastsData.artists.get(0).name;
            artist = description;
            imgUrl = podcastsData.image;
            if (SharedPref.with(this).getBoolean("data", false))
                liveUrl = podcastsData.ogg_url;
            else liveUrl = podcastsData.flac_url;
            type = Constants.TYPE.PODCAST;
            CurrentPlaying.getInstance(this).podcastsData = podcastsData;
            CurrentPlaying.PlayingType = Constants.Strings.Podcast.toString();
            id = podcastsData.id;
        } else if (data instanceof LiveData.LiveStream) {
            LiveData.LiveStream liveStream = (LiveData.LiveStream) data;
            // A live stream shows the player's current metadata; its own description is kept for
            // the service times panel.
            tvDesc.setText(CurrentPlaying.getInstance(this).getMetadata());
            Glide.with(this).load(liveStream.image).into(img);
            // Line breaks are removed from the stream title before it goes into the share text and
            // the player title.
            title = liveStream.title.replace("\n", "");
            description = liveStream.description;
            imgUrl = liveStream.image;
            liveUrl = liveStream.url;
            type = Constants.TYPE.LIVE;
            CurrentPlaying.getInstance(this).liveStream = liveStream;
            CurrentPlaying.PlayingType = Constants.Strings.Online_Radio.toString();
            id = liveStream.id;
        } else if (data instanceof LandingData.SingingsData) {
            LandingData.SingingsData singingsData = (LandingData.SingingsData) data;
            // The "index" extra picks the starting track, 0 when absent.
            index_track = getIntent().getIntExtra("index", 0);
            tvTitle.setText(singingsData.tracks.get(index_track).track_title);
            tvDesc.setText(singingsData.artists.get(0).name);
            Glide.with(this).load(singingsData.image).into(img);
            title = singingsData.tracks.get(index_track).track_title;
            description = singingsData.artists.get(0).name;
            artist = description;
            imgUrl = singingsData.image;
            if (SharedPref.with(this).getBoolean("data", false))
                liveUrl = singingsData.tracks.get(index_track).ogg_url;
            else
                liveUrl = singingsData.tracks.get(index_track).flac_url;
            type = Constants.TYPE.SINGING;
            CurrentPlaying.singingsData = singingsData;
            CurrentPlaying.PlayingType = Constants.Strings.Singing_album.toString();
            id = singingsData.id;
            CurrentPlaying.currentIndex = index_track;
        } else if (data instanceof LandingData.TrackData) {
            LandingData.TrackData trackData = (LandingData.TrackData) data;
            tvTitle.setText(trackData.track_title);
            tvDesc.setText(trackData.album_title);
            Glide.with(this).load(trackData.cover_picture).into(img);
            // The stored title has the track and album on two lines, while the title view shows
            // only the track title.
            title = trackData.track_title + "\n" + trackData.album_title;
            description = trackData.album_title;
            artist = description;
            imgUrl = trackData.cover_picture;
            if (SharedPref.with(this).getBoolean("data", false))
                liveUrl = trackData.ogg_url;
            else liveUrl = trackData.flac_url;
            type = Constants.TYPE.TRACK;
            CurrentPlaying.getInstance(this).trackData = trackData;
            CurrentPlaying.PlayingType = Constants.Strings.Track.toString();
            id = trackData.id;
        } else if (data instanceof PlayListsContent.PlayListContent) {
            PlayListsContent.PlayListContent playListData = (PlayListsContent.PlayListContent) data;
            CurrentPlaying.getInstance(this).playData = playListData;
            CurrentPlaying.PlayingType = Constants.Strings.Playlist.toString();
            tvTitle.setText(playListData.title);
            title = playListData.title;
            // An entry with no artists (a track) names none and shows its cover picture.
            imgUrl = playListData.cover_picture;
            // A null or empty artist list keeps the cover picture and the empty description.
            if (playListData.artist_list != null && playListData.artist_list.size() != 0) {
                description = playListData.artist_list.get(0).name;
                imgUrl = playListData.artist_list.get(0).image;
            }
            tvDesc.setText(description);
            Glide.with(this).load(imgUrl).into(img);
            liveUrl = playListData.url;
            type = Constants.TYPE.PLAYLIST;
            id = playListData.id;
        }
        // A "type" extra of "download", in any case, swaps in the "url" extra and keeps the
        // metadata the matching branch set above.
        if (getIntent().getStringExtra("type") != null) {
            if (getIntent().getStringExtra("type").equalsIgnoreCase("download")) {
                type = Constants.TYPE.DOWNLOAD;
                liveUrl = getIntent().getStringExtra("url");
            }
        }
        // prefer an already downloaded local copy
        String filename = liveUrl.split("/")[liveUrl.split("/").length - 1];
        // This runs after the download override, so a download's URL is also checked for a local
        // copy.
        File file = new File(getApplicationInfo().dataDir + "/download/" + filename);
        if (file.exists()) {
            liveUrl = "file://" + getApplicationInfo().dataDir + "/download/" + filename;
        }
        initUi();
        // The "playing" extra means the shared player is already running this item, so its state
        // is read instead of a new player being made; CurrentPlaying.vlcPlayer must be non-null on
        // this path. A length of 61,000 ms shows "01:01".
        if (getIntent().getBooleanExtra("playing", false)) {
            int duration = (int) CurrentPlaying.vlcPlayer.getLength();
            runOnUiThread(() -> {
                if (CurrentPlaying.vlcPlayer.isPlaying()) {
                    imgPlay.setImageResource(R.drawable.icon_pause);
                } else
                    imgPlay.setImageResource(R.drawable.icon_play);
                tvTotalTime.setText(String.format("%02d:%02d", (duration / 1000) / 60, (duration / 1000) % 60));
                seekBar.setMax(duration / 1000);
                imgPlay.setEnabled(true);
            });
        } else initVLCPlayer(liveUrl);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Only user drags (b true) seek; updates from timerRunnable pass false. The bar is
                // in seconds, so progress 90 seeks to 90,000 ms and shows "01:30".
                if (b) {
                    CurrentPlaying.getInstance(NowPlayingActivity.this).setTime(i * 1000);
                    tvCurrentTime.setText(String.format("%02d:%02d", i / 60, i % 60));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        imgNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index moves before initUi so the buttons reflect the new position. initUi
                // disables next at an album's last track and previous at its first, which keeps
                // index_track within the track list.
                index_track++;
                initUi();
                if (type == Constants.TYPE.SINGING) {
                    LandingData.SingingsData data = (LandingData.SingingsData) getIntent().getSerializableExtra("data");
                    if (SharedPref.with(NowPlayingActivity.this).getBoolean("data", false))
                        liveUrl = data.tracks.get(index_track).ogg_url;
                    else liveUrl = data.tracks.get(index_track).flac_url;
                    title = data.tracks.get(index_track).track_title;
                    tvTitle.setText(title);
                    Intent intent = new Intent();
                    intent.setAction("TITLE_CHANGED");
                    intent.putExtra("title", data.tracks.get(index_track).track_title);
                    sendBroadcast(intent);
                }
                CurrentPlaying.currentIndex = index_track;
                // The old player is stopped before one is started for the new URL.
                CurrentPlaying.stopVLCPlayer();
                initVLCPlayer(liveUrl);
            }
        });
        imgPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors the next button, moving back one track.
                index_track--;
                initUi();
                if (type == Constants.TYPE.SINGING) {
                    LandingData.SingingsData data = (LandingData.SingingsData) getIntent().getSerializableExtra("data");
                    if (SharedPref.with(NowPlayingActivity.this).getBoolean("data", false))
                        liveUrl = data.tracks.get(index_track).ogg_url;
                    else liveUrl = data.tracks.get(index_track).flac_url;
                    title = data.tracks.get(index_track).track_title;
                    tvTitle.setText(title);
                    Intent intent = new Intent();
                    intent.setAction("TITLE_CHANGED");
                    intent.putExtra("title", data.tracks.get(index_track).track_title);
                    sendBroadcast(intent);
                }
                CurrentPlaying.currentIndex = index_track;
                CurrentPlaying.stopVLCPlayer();
                initVLCPlayer(liveUrl);
            }
        });
        // In trial mode download and add-to-playlist are greyed out; initUi never re-enables these
        // two, so the state holds when tracks change.
        if (SharedPref.with(this).isTrial()) {
            imgDownload.setEnabled(false);
            imgAddList.setEnabled(false);
            imgDownload.setAlpha(0.2f);
            imgAddList.setAlpha(0.2f);
        }
        // Starts the once-per-second updates of the clock and seek bar.
        startUpdatingCallbackWithPosition();
    }

    /**
     * Registers the receiver for six actions; onStop removes it, so the two calls stay paired.
     */
    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction("TIME_CHANGED");
        filter.addAction("MP.START");
        filter.addAction("META_CHANGED");
        filter.addAction("MP.PAUSE");
        filter.addAction("MP.STOP");
        filter.addAction("MP.END");
        registerReceiver(receiver, filter);
    }

    /**
     * The parameter shadows the liveUrl field. The current imgUrl, title and artist fields go to
     * the player with the URL, so they must be set first.
     */
    void initVLCPlayer(String liveUrl) {
        // With the "wifi" preference on and no WiFi, it returns before any player is made, so the
        // play button keeps its enabled state.
        if (SharedPref.with(this).getBoolean("wifi", false)) {
            if (!SharedPref.with(this).isWifiConnected()) {
                Toast.makeText(this, "You can play & download only wifi", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Called for its effect before the static initVLCPlayer; its result is unused.
        CurrentPlaying.getInstance(this);
        CurrentPlaying.initVLCPlayer(liveUrl, imgUrl, title, artist);
        // Play stays disabled until the MP.START broadcast re-enables it.
        imgPlay.setEnabled(false);
    }

    private void startUpdatingCallbackWithPosition() {
        // A zero delay posts the first update for the next turn of the main thread's message loop.
        timerHandler.postDelayed(timerRunnable, 0);
    }

    /**
     * Resets the clock, seek bar and buttons for the current type and track; onCreate calls it,
     * and so does each track change.
     */
    private void initUi() {
        imgPlay.setEnabled(true);
        imgNext.setEnabled(true);
        imgPrev.setEnabled(true);
        imgNext.setAlpha(1f);
        imgPrev.setAlpha(1f);
        tvCurrentTime.setText("00:00");
        tvTotalTime.setText("");
        seekBar.setProgress(0);
        // isLiveStream is cleared for every non-live type; a LIVE item keeps whatever
        // CurrentPlaying already holds.
        if (type != Constants.TYPE.LIVE)
            CurrentPlaying.isLiveStream = false;
        if (type == Constants.TYPE.LIVE) {
            imgNext.setEnabled(false);
            imgPrev.setEnabled(false);
            imgDownload.setEnabled(false);
            imgAddList.setEnabled(false);
            imgNext.setAlpha(0.2f);
            imgPrev.setAlpha(0.2f);
            imgDownload.setAlpha(0.2f);
            imgAddList.setAlpha(0.2f);
        } else if (type == Constants.TYPE.PLAYLIST || type == Constants.TYPE.DOWNLOAD) {
            imgDownload.setEnabled(false);
            imgAddList.setEnabled(false);
            imgDownload.setAlpha(0.2f);
            imgAddList.setAlpha(0.2f);
            imgNext.setEnabled(false);
            imgPrev.setEnabled(false);
            imgNext.setAlpha(0.2f);
            imgPrev.setAlpha(0.2f);
        } else if (type == Constants.TYPE.SERMON || type == Constants.TYPE.PODCAST || type == Constants.TYPE.TRACK) {
            imgNext.setEnabled(false);
            imgPrev.setEnabled(false);
            imgNext.setAlpha(0.2f);
            imgPrev.setAlpha(0.2f);
            // Any type here that is not SERMON, a TRACK included, gets "Podcast".
            listing_type = type == Constants.TYPE.SERMON ? "Sermon" : "Podcast";
        } else if (type == Constants.TYPE.SINGING) {
            CurrentPlaying.isLiveStream = false;
            LandingData.SingingsData data = (LandingData.SingingsData) getIntent().getSerializableExtra("data");
            // One track disables both buttons; otherwise the first track disables previous and the
            // last disables next. With four tracks, index 3 leaves previous on and next off.
            if (data.tracks.size() == 1) {
                imgNext.setEnabled(false);
                imgPrev.setEnabled(false);
                imgNext.setAlpha(0.2f);
                imgPrev.setAlpha(0.2f);
            }
            if (index_track == 0) {
                imgPrev.setEnabled(false);
                imgPrev.setAlpha(0.2f);
            } else if (index_track == data.tracks.size() - 1) {
                imgNext.setEnabled(false);
                imgNext.setAlpha(0.2f);
            }
            listing_type = "Singing_Album";
        }
        // Builds the sermon info panel: title, description, the date as full weekday, month name,
        // day and year, the AM or PM suffix, and the location on separate lines.
        if (listing_type == "Sermon") {
            String amPm = null;
            if (is_am.equals("0")) {
                amPm = " PM";
            } else if (is_am.equals("1")) {
                amPm = " AM";
            }
            tvServiceTime.setVisibility(View.VISIBLE);
            tvServiceTime.setText("Track Info");
            tvServiceTimeInfo.setText(title + "\n" + description + "\n" + (date == null ? "" : new SimpleDateFormat("EEEE, MMMM dd, yyyy").format(date)) + amPm + "\n" + location);
        }
        // For a live stream the panel shows the stream's description under "Service Times".
        if (CurrentPlaying.isLiveStream) {
            tvServiceTime.setVisibility(View.VISIBLE);
            tvServiceTime.setText("Service Times");
            tvServiceTimeInfo.setText(description);
        }

    }

    /**
     * Stops the per-second updates and cancels the timer; the shared player is not stopped here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        timerHandler.removeCallbacks(timerRunnable);
        timer.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * After this, broadcasts no longer reach this screen, though timerRunnable keeps running until
     * onDestroy.
     */
    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(receiver);
    }
}
