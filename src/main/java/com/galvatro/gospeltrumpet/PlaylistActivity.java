/*
 * Shows either a singing album or a user playlist, chosen by the runtime type of the "data" extra,
 * plus a bar for whatever CurrentPlaying is playing. onCreate fills the header and starts a
 * request whose callback fills PlaylistAdapter. It also wires the edit, delete, pause and bar-tap
 * handlers; rename and delete replies go to RenamePlaylistCallback and DeletePlaylistCallback. A
 * broadcast receiver, registered only between onStart and onStop, keeps the bar's icon, text and
 * visibility in step with player events. onResume redraws the bar from CurrentPlaying's state, and
 * isEdit is kept in step between the activity and the adapter.
 */
package com.galvatro.gospeltrumpet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvatro.adapter.PlaylistAdapter;
import com.galvatro.object.LandingData;
import com.galvatro.object.PlayListsContent;
import com.galvatro.object.PlaylistsData;
import com.galvatro.object.Profile;
import com.galvatro.object.SingItem;
import com.galvatro.object.SingingData;
import com.galvatro.utils.Constants;
import com.galvatro.utils.CurrentPlaying;
import com.galvatro.utils.SharedPref;
import com.galvatro.webservice.RestClient;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.Call;
import retrofit.Response;
import retrofit.Retrofit;

public class PlaylistActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager recyclerViewLayoutManager;
    private ImageView backImageView;

    private ImageView img;
    EditText etName;
    TextView tvTitle;
    TextView tvCreation;
    TextView tvTrackCount;
    TextView tvEdit;
    TextView tvDelete;

    private PlaylistAdapter playlistAdapter;

    ImageView imgPause;
    TextView tvTitle1;
    TextView tvDesc;
    LinearLayout playingContentLayout;

    /**
     * Built in onCreate and registered only between onStart and onStop, so player broadcasts sent
     * while the activity is stopped never reach it.
     */
    BroadcastReceiver receive;

    /**
     * Set by the singing detail reply; stays null in playlist mode.
     */
    LandingData.SingingsData singingsData;
    /**
     * False while viewing, true while the name field is open for editing; each tap on tvEdit flips
     * it and copies it to the adapter.
     */
    boolean isEdit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme has to be set before setContentView so the inflated views take the dark or
        // light style.
        SharedPref pref = SharedPref.with(this);
        boolean dark = pref.getBoolean("dark", false);
        if (dark) {
            setTheme(R.style.AppDarkTheme);
        } else {
            setTheme(R.style.AppTheme);
        }

        setContentView(R.layout.activity_playlist);

        etName = findViewById(R.id.etName);
        // Name editing starts off; only the edit handler enables it.
        etName.setEnabled(false);

        tvTitle = findViewById(R.id.tvTitle);
        tvCreation = findViewById(R.id.tvCreation);
        tvTrackCount = findViewById(R.id.tvTrackCount);
        tvEdit = findViewById(R.id.tvEdit);
        tvDelete = findViewById(R.id.tvDelete);
        img = findViewById(R.id.img);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerViewLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);

        List<SingItem> list = new ArrayList<>();
        SingItem singItem = new SingItem();
        singItem.setId(1);
        singItem.setTitle("The Gospel Day");
        singItem.setSubtitle("West Milton September");
        for (int i = 0; i < 10; ++i) {
            list.add(singItem);
        }

        backImageView = findViewById(R.id.backImageView);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Adapter mode passed to PlaylistAdapter: 0 for a singing album, 1 for a playlist, set by
        // the branch below.
        int type = 0;
        // The class of the "data" extra picks the mode; anything that is not a
        // LandingData.SingingsData is cast to PlaylistsData.PlayList.
        if (getIntent().getSerializableExtra("data") instanceof LandingData.SingingsData) {
            // The request is asynchronous and its callback writes to playlistAdapter, which is
            // only assigned a few lines below, so this relies on the reply being handled after
            // onCreate has finished.
            loadSingingDetail();
            tvEdit.setVisibility(View.GONE);
            tvDelete.setVisibility(View.GONE);
            // Singing albums are read-only here: edit and delete are hidden, and the name field,
            // which will hold the description, takes no typed input.
            etName.setInputType(InputType.TYPE_NULL);

        } else {
            PlaylistsData.PlayList playList = (PlaylistsData.PlayList) getIntent().getSerializableExtra("data");
            Glide.with(this).load(playList.img).into(img);
            tvTitle.setText(playList.playlist_name);
            // In playlist mode the name is shown in etName instead, so it can later be edited in
            // place.
            tvTitle.setVisibility(View.GONE);
            tvCreation.setText(playList.date_of_creation);
            etName.setText(playList.playlist_name);
            // Playlists show no track count; only the singing reply fills this view.
            tvTrackCount.setText("");
            tvEdit.setVisibility(View.VISIBLE);
            tvDelete.setVisibility(View.VISIBLE);
            loadAllPlaylistContent();
            type = 1;
        }

        // Starts with no rows; the load callbacks put the rows in later.
        playlistAdapter = new PlaylistAdapter(new ArrayList(), this, type);
        recyclerView.setAdapter(playlistAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));


        imgPause = findViewById(R.id.imgPause);
        tvTitle1 = findViewById(R.id.tvTitle1);
        tvDesc = findViewById(R.id.tvDesc);
        playingContentLayout = findViewById(R.id.playingContentLayout);

        receive = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // TITLE_CHANGED is matched exactly, while the player actions below are matched
                // case-insensitively against the uppercase names registered in onStart.
                if (intent.getAction().equals("TITLE_CHANGED")) {
                    tvTitle1.setText(intent.getStringExtra("title"));
                }


                // Stop also shuts the player down and hides the bar, not just the icon.
                if (intent.getAction().equalsIgnoreCase("mp.stop")) {
                    imgPause.setImageResource(R.drawable.icon_play);
                    CurrentPlaying.stopVLCPlayer();
                    playingContentLayout.setVisibility(View.GONE);
                } else if (intent.getAction().equalsIgnoreCase("mp.end")) {
                    // For a singing album the bar stays up unless the last track ended. With 5
                    // tracks, an end at currentIndex 3 gives 4 != 3 and keeps the pause icon. An
                    // end at index 4 switches to the play icon and hides the bar.
                    if (CurrentPlaying.PlayingType.equals(Constants.Strings.Singing_album.toString())) {
                        if (CurrentPlaying.singingsData.tracks.size() - 1 != CurrentPlaying.currentIndex) {
                            imgPause.setImageResource(R.drawable.icon_pause);
                        } else {
                            imgPause.setImageResource(R.drawable.icon_play);
                            playingContentLayout.setVisibility(View.GONE);
                        }
                    } else {
                        imgPause.setImageResource(R.drawable.icon_play);
                        playingContentLayout.setVisibility(View.GONE);
                    }


                }

                // Pause only swaps the icon; the bar stays visible so playback can resume from it.
                if (intent.getAction().equalsIgnoreCase("mp.pause")) {
                    imgPause.setImageResource(R.drawable.icon_play);
                } else if (intent.getAction().equalsIgnoreCase("mp.start")) {
                    // Start shows the bar and fills its text from CurrentPlaying.PlayingType,
                    // using the same mapping as showPlayinBar.
                    playingContentLayout.setVisibility(View.VISIBLE);
                    imgPause.setImageResource(R.drawable.icon_pause);


                    // The Sermon, Podcast and Singing album branches read the first artist, so
                    // they need a non-empty artist list. The Playlist branch checks first and
                    // leaves tvDesc unchanged when there is none.
                    if (CurrentPlaying.PlayingType.equalsIgnoreCase(Constants.Strings.Live_Stream.toString()) || CurrentPlaying.PlayingType.equalsIgnoreCase(Constants.Strings.Online_Radio.toString())) {
                        tvTitle1.setText(CurrentPlaying.getInstance(PlaylistActivity.this).liveStream.title);
                        tvDesc.setText(CurrentPlaying.getInstance(PlaylistActivity.this).liveStream.description);
                    } else if (CurrentPlaying.PlayingType.equalsIgnoreCase(Constants.Strings.Sermon.toString())) {
                        tvTitle1.setText(CurrentPlaying.getInstance(PlaylistActivity.this).sermonsData.title);
                        tvDesc.setText(CurrentPlaying.getInstance(PlaylistActivity.this).sermonsData.artists.get(0).name);

                    } else if (CurrentPlaying.PlayingType.equalsIgnoreCase(Constants.Strings.Podcast.toString())) {
                        tvTitle1.setText(CurrentPlaying.getInstance(PlaylistActivity.this).podcastsData.title);
                        tvDesc.setText(CurrentPlaying.getInstance(PlaylistActivity.this).podcastsData.artists.get(0).name);
                    } else if (CurrentPlaying.PlayingType.equalsIgnoreCase(Constants.Strings.Singing_album.toString())) {
                        // Singing albums are read from the static singingsData and currentIndex
                        // rather than from the instance returned by getInstance.
                        tvTitle1.setText(CurrentPlaying.singingsData.tracks.get(CurrentPlaying.currentIndex).track_title);
                        tvDesc.setText(CurrentPlaying.singingsData.artists.get(0).name);
                    } else if (CurrentPlaying.PlayingType.equalsIgnoreCase(Constants.Strings.Track.toString())) {
                        tvTitle1.setText(CurrentPlaying.getInstance(PlaylistActivity.this).trackData.track_title);
                        tvDesc.setText(CurrentPlaying.getInstance(PlaylistActivity.this).trackData.album_title);
                    } else if (CurrentPlaying.PlayingType.equalsIgnoreCase(Constants.Strings.Playlist.toString())) {
                        tvTitle1.setText(CurrentPlaying.getInstance(PlaylistActivity.this).playData.title);
                        if (CurrentPlaying.getInstance(PlaylistActivity.this).playData.artist_list != null
                                && CurrentPlaying.getInstance(PlaylistActivity.this).playData.artist_list.size() != 0) {
                            tvDesc.setText(CurrentPlaying.getInstance(PlaylistActivity.this).playData.artist_list.get(0).name);
                        }
                    }
                }

            }
        };

        // Toggles playback from the player's current state, setting the icon before calling pause
        // or play.
        imgPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CurrentPlaying.getInstance(PlaylistActivity.this).isPlaying()) {

                    imgPause.setImageResource(R.drawable.icon_play);
                    CurrentPlaying.getInstance(PlaylistActivity.this).pause();
                } else {
                    imgPause.setImageResource(R.drawable.icon_pause);
                    CurrentPlaying.getInstance(PlaylistActivity.this).play();
                }
            }
        });

        playingContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // NowPlayingActivity receives the item for the current type, and singing albums
                // also pass the track index. When no type matches, only the "playing" flag is
                // sent.
                Intent intent = new Intent(getApplicationContext(), NowPlayingActivity.class);
                intent.putExtra("playing", true);

                if (CurrentPlaying.PlayingType.equalsIgnoreCase(Constants.Strings.Live_Stream.toString()) || CurrentPlaying.PlayingType.equalsIgnoreCase(Constants.Strings.Online_Radio.toString())) {
                    intent.putExtra("data", CurrentPlaying.getInstance(PlaylistActivity.this).liveStream);
                } else if (CurrentPlaying.PlayingType.equalsIgnoreCase(Constants.Strings.Track.toString())) {
                    intent.putExtra("data", CurrentPlaying.getInstance(PlaylistActivity.this).trackData);

                } else if (CurrentPlaying.PlayingType.equalsIgnoreCase(Constants.Strings.Sermon.toString())) {
                    intent.putExtra("data", CurrentPlaying.getInstance(PlaylistActivity.this).sermonsData);

                } else if (CurrentPlaying.PlayingType.equalsIgnoreCase(Constants.Strings.Podcast.toString())) {
                    intent.putExtra("data", CurrentPlaying.getInstance(PlaylistActivity.this).podcastsData);

                } else if (CurrentPlaying.PlayingType.equalsIgnoreCase(Constants.Strings.Singing_album.toString())) {
                    intent.putExtra("data", CurrentPlaying.singingsData);
                    intent.putExtra("index", CurrentPlaying.currentIndex);

                } else if (CurrentPlaying.PlayingType.equalsIgnoreCase(Constants.Strings.Playlist.toString())) {
                    intent.putExtra("data", CurrentPlaying.getInstance(PlaylistActivity.this).playData);
                }


                startActivity(intent);
            }
        });

        // Two-tap edit: the first tap opens the name for editing, and the second tap saves it
        // through the rename request.
        tvEdit.setOnClickListener(view -> {
            if (!isEdit) {
                tvEdit.setText("Confirm Changes");
                etName.setEnabled(true);
            } else {
                tvEdit.setText("Edit Playlist");
                etName.setEnabled(false);

                // Second tap: the field is locked and the current text is sent as the new name;
                // RenamePlaylistCallback dismisses this HUD.
                KProgressHUD hud = KProgressHUD.create(this);
                hud.show();

                // The playlist id is read again from the launching intent; only the name comes
                // from the edited field.
                PlaylistsData.PlayList playList = (PlaylistsData.PlayList) getIntent().getSerializableExtra("data");

                HashMap<String, String> params = new HashMap<>();
                params.put("playlist_id", playList.id);
                params.put("playlist_name", etName.getText().toString());
                Call<Profile> call = RestClient.get().renamePlaylist(params);
                call.enqueue(new RenamePlaylistCallback(this, hud));
            }
            // Flipped after the branch, so the check above always sees the state from before this
            // tap.
            isEdit = !isEdit;

            // The adapter gets the new mode and redraws every row.
            playlistAdapter.isEdit = isEdit;
            playlistAdapter.notifyDataSetChanged();
        });

        // Deletion sends only the playlist id; on status "1" DeletePlaylistCallback closes this
        // screen.
        tvDelete.setOnClickListener(view -> {

            KProgressHUD hud = KProgressHUD.create(this);
            hud.show();

            PlaylistsData.PlayList playList = (PlaylistsData.PlayList) getIntent().getSerializableExtra("data");

            HashMap<String, String> params = new HashMap<>();
            params.put("playlist_id", playList.id);
            Call<Profile> call = RestClient.get().deletePlaylist(params);
            call.enqueue(new DeletePlaylistCallback(this, hud));
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Covers the four player actions and the title change that onReceive handles.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("MP.PAUSE");
        intentFilter.addAction("MP.START");
        intentFilter.addAction("MP.STOP");
        intentFilter.addAction("MP.END");
        intentFilter.addAction("TITLE_CHANGED");

        // Paired with unregisterReceiver in onStop, and the two must stay balanced: unregistering
        // a receiver that is not registered throws.
        registerReceiver(receive, intentFilter);

    }

    @Override
    protected void onStop() {
        super.onStop();

        unregisterReceiver(receive);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Events sent while stopped were not received, so the bar is rebuilt from the player's
        // state each time the screen resumes.
        showPlayinBar();
    }

    /**
     * Shows the bar only when a player exists and is playing or paused, picks the matching icon,
     * and fills the text using the same type mapping as the start broadcast. In any other state
     * the bar's visibility is left as it was.
     */
    private void showPlayinBar() {
        // player state 3 = playing, 4 = paused
        if (CurrentPlaying.vlcPlayer != null && (CurrentPlaying.vlcPlayer.getPlayerState() == 3 || CurrentPlaying.vlcPlayer.getPlayerState() == 4)) {
            playingContentLayout.setVisibility(View.VISIBLE);

            if (CurrentPlaying.vlcPlayer.getPlayerState() == 3)
                imgPause.setImageResource(R.drawable.icon_pause);
            if (CurrentPlaying.vlcPlayer.getPlayerState() == 4)
                imgPause.setImageResource(R.drawable.icon_play);

            if (CurrentPlaying.PlayingType.equalsIgnoreCase(Constants.Strings.Live_Stream.toString()) || CurrentPlaying.PlayingType.equalsIgnoreCase(Constants.Strings.Online_Radio.toString())) {
                tvTitle1.setText(CurrentPlaying.getInstance(this).liveStream.title);
                tvDesc.setText(CurrentPlaying.getInstance(this).liveStream.description);
            } else if (CurrentPlaying.PlayingType.equalsIgnoreCase(Constants.Strings.Track.toString())) {
                tvTitle1.setText(CurrentPlaying.getInstance(this).trackData.track_title);
                tvDesc.setText(CurrentPlaying.getInstance(this).trackData.album_title);
            } else if (CurrentPlaying.PlayingType.equalsIgnoreCase(Constants.Strings.Sermon.toString())) {
                tvTitle1.setText(CurrentPlaying.getInstance(this).sermonsData.title);
                tvDesc.setText(CurrentPlaying.getInstance(this).sermonsData.artists.get(0).name);
            } else if (CurrentPlaying.PlayingType.equalsIgnoreCase(Constants.Strings.Podcast.toString())) {
                tvTitle1.setText(CurrentPlaying.getInstance(this).podcastsData.title);
                tvDesc.setText(CurrentPlaying.getInstance(this).podcastsData.artists.get(0).name);
            } else if (CurrentPlaying.PlayingType.equalsIgnoreCase(Constants.Strings.Singing_album.toString())) {
                tvTitle1.setText(CurrentPlaying.singingsData.tracks.get(CurrentPlaying.currentIndex).track_title);
                tvDesc.setText(CurrentPlaying.singingsData.artists.get(0).name);
            } else if (CurrentPlaying.PlayingType.equalsIgnoreCase(Constants.Strings.Playlist.toString())) {
                tvTitle1.setText(CurrentPlaying.getInstance(this).playData.title);
                if (CurrentPlaying.getInstance(this).playData.artist_list != null
                        && CurrentPlaying.getInstance(this).playData.artist_list.size() != 0) {
                    tvDesc.setText(CurrentPlaying.getInstance(this).playData.artist_list.get(0).name);
                }
            }
        }
    }

    /**
     * Fetches the rows of the playlist named in the intent and hands them to the adapter. An empty
     * body or a failed request leaves the list empty, with only the HUD dismissed.
     */
    private void loadAllPlaylistContent() {
        KProgressHUD hud = KProgressHUD.create(this);
        hud.show();

        PlaylistsData.PlayList playList = (PlaylistsData.PlayList) getIntent().getSerializableExtra("data");

        HashMap<String, String> params = new HashMap<>();
        // The content rows go into contentItems, unlike singings, which use items.
        params.put("playlist_id", playList.id);
        Call<PlayListsContent> call = RestClient.get().apiAllPlayListContent(params);
        call.enqueue(new retrofit.Callback<PlayListsContent>() {
            @Override
            public void onResponse(Response<PlayListsContent> response, Retrofit retrofit) {
                hud.dismiss();
                // A null body leaves the list as it was and shows no message.
                if (response.body() == null) return;

                playlistAdapter.contentItems = response.body().getPlaylists_content_data();
                playlistAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Throwable t) {
                hud.dismiss();
            }
        });
    }

    /**
     * Fetches the full singing by the id from the intent, then fills the header, track count and
     * adapter from the reply.
     */
    private void loadSingingDetail() {
        KProgressHUD hud = KProgressHUD.create(this);
        hud.show();

        LandingData.SingingsData selectedSinging = (LandingData.SingingsData) getIntent().getSerializableExtra("data");

        HashMap<String, String> params = new HashMap<>();
        params.put("singing_id", selectedSinging.id);
        Call<SingingData> call = RestClient.get().apiSingingDetail(params);
        call.enqueue(new retrofit.Callback<SingingData>() {
            @Override
            public void onResponse(Response<SingingData> response, Retrofit retrofit) {
                hud.dismiss();
                if (response.body() == null) return;

                // Kept on the activity as well as handed to the adapter below.
                singingsData = response.body().getData();
                Glide.with(PlaylistActivity.this).load(singingsData.image).into(img);
                tvTitle.setText(singingsData.title);
                etName.setText(singingsData.description);
                // For example, a reply with 12 tracks shows "12 tracks".
                tvTrackCount.setText(String.valueOf(singingsData.tracks.size()) + " tracks");

                // The rows, the callTask input and the data object are all set before
                // notifyDataSetChanged, so a single redraw sees all of them.
                playlistAdapter.items = singingsData.tracks;
                playlistAdapter.callTask(singingsData.tracks);
                playlistAdapter.data = singingsData;

                playlistAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Throwable t) {
                hud.dismiss();
            }
        });
    }
}
