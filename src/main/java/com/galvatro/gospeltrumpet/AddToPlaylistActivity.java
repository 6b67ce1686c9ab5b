/*
 * Builds one playlist entry from the item passed in the "data" extra and lists the user's
 * playlists so the entry can be added to one of them. onCreate turns a sermon, singing, podcast or
 * track into a PlayListsContent.PlayListContent holding cover, artists, title and url. onResume
 * then fetches the playlists and hands their names, ids and that entry to AddToPlaylistAdapter.
 * Because the list reloads on every resume, a playlist created through AddNewPlaylistActivity
 * shows up when the user comes back.
 */
package com.galvatro.gospeltrumpet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galvatro.adapter.AddToPlaylistAdapter;
import com.galvatro.object.LandingData;
import com.galvatro.object.PlayListsContent;
import com.galvatro.object.PlaylistsData;
import com.galvatro.object.Profile;
import com.galvatro.utils.SharedPref;
import com.galvatro.webservice.RestClient;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class AddToPlaylistActivity extends AppCompatActivity {

    private ImageView backImageView;
    private RecyclerView recyclerView;
    private AddToPlaylistAdapter addToPlaylistAdapter;
    private RecyclerView.LayoutManager recyclerViewLayoutManager;
    private LinearLayout addNewPlaylistLayout;
    /**
     * Built once in onCreate and shared with each adapter made on resume. Its fields stay unset if
     * the extra is none of the four handled types.
     */
    PlayListsContent.PlayListContent playListContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (SharedPref.with(this).getBoolean("dark",false))
            setTheme(R.style.AppDarkTheme);
        else
            setTheme(R.style.AppTheme);

        setContentView(R.layout.activity_add_to_playlist);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Declares that the RecyclerView's size does not depend on its contents, so item changes
        // need not trigger a full layout pass.
        recyclerView.setHasFixedSize(true);

        recyclerViewLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);

        backImageView = (ImageView) findViewById(R.id.backImageView);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        addNewPlaylistLayout = (LinearLayout) findViewById(R.id.addNewPlaylistLayout);
        addNewPlaylistLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the creation screen; when it closes, onResume here reloads the list.
                Intent addIntent = new Intent(getApplicationContext(), AddNewPlaylistActivity.class);
                startActivity(addIntent);
            }
        });

        // The runtime class of the extra picks the branch. No extra, or an unhandled type, leaves
        // the entry unset, but the playlists still load.
        Serializable serializable = getIntent().getSerializableExtra("data");
        playListContent = new PlayListsContent.PlayListContent();
        if (serializable instanceof LandingData.SermonsData) {
            LandingData.SermonsData sermonsData = (LandingData.SermonsData) serializable;
            // The cover comes from the first artist, so the sermon needs at least one artist or
            // get(0) throws.
            playListContent.cover_picture = sermonsData.artists.get(0).image;
            playListContent.artists = sermonsData.artist_list;
            playListContent.title = sermonsData.title;
            // The "data" preference chooses the stream: true picks ogg_url, while false or unset
            // picks flac_url. Every branch below applies the same rule.
            playListContent.url = SharedPref.with(AddToPlaylistActivity.this).getBoolean("data", false) ? sermonsData.ogg_url : sermonsData.flac_url;
        } else if (serializable instanceof LandingData.SingingsData) {
            LandingData.SingingsData singingsData = (LandingData.SingingsData) serializable;
            playListContent.cover_picture = singingsData.image;
            playListContent.artists = singingsData.artist_list;
            // The track is chosen by the "index_track" extra, which defaults to 0, the first
            // track. An index past the end of tracks throws.
            playListContent.title = singingsData.tracks.get(getIntent().getIntExtra("index_track", 0)).track_title;
            playListContent.url = SharedPref.with(AddToPlaylistActivity.this).getBoolean("data", false) ? singingsData.tracks.get(getIntent().getIntExtra("index_track", 0)).ogg_url : singingsData.tracks.get(getIntent().getIntExtra("index_track", 0)).flac_url;
        } else if (serializable instanceof LandingData.PodcastsData) {
            LandingData.PodcastsData podcastsData = (LandingData.PodcastsData) serializable;
            // As with sermons, the cover is the first listed artist's image.
            playListContent.cover_picture = podcastsData.artists.get(0).image;
            playListContent.artists = podcastsData.artist_list;
            playListContent.title = podcastsData.title;
            playListContent.url = SharedPref.with(AddToPlaylistActivity.this).getBoolean("data", false) ? podcastsData.ogg_url : podcastsData.flac_url;
        } else if (serializable instanceof LandingData.TrackData) {
            // A track names no artists, so its entry has none.
            LandingData.TrackData trackData = (LandingData.TrackData) serializable;
            playListContent.cover_picture = trackData.cover_picture;
            playListContent.title = trackData.track_title;
            playListContent.url = SharedPref.with(AddToPlaylistActivity.this).getBoolean("data", false) ? trackData.ogg_url : trackData.flac_url;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        loadAllPlayList();
    }

    public void loadAllPlayList() {
        final KProgressHUD progressHUD = KProgressHUD.create(this);
        progressHUD.show();

        HashMap<String, String> data = new HashMap<>();

        // A saved profile is required; playlists are fetched per user_id.
        data.put("user_id", SharedPref.with(this).getObject("profileData", Profile.class).getUserData().user_id);

        Call<PlaylistsData> call = RestClient.get().apiPlaylist(data);
        call.enqueue(new Callback<PlaylistsData>() {
            @Override
            public void onResponse(Response<PlaylistsData> response, Retrofit retrofit) {
                progressHUD.dismiss();
                // A null body leaves any adapter from an earlier resume in place.
                if (response.body() == null) return;
                List<String> names = new ArrayList<>();
                List<String> ids = new ArrayList<>();
                // Names and ids are filled in step, so position i in both lists refers to the same
                // playlist.
                for (int i = 0; i < response.body().getPlaylists_data().size(); i++) {
                    names.add(response.body().getPlaylists_data().get(i).playlist_name);
                    ids.add(response.body().getPlaylists_data().get(i).id);
                }
                addToPlaylistAdapter = new AddToPlaylistAdapter(names, AddToPlaylistActivity.this, ids, playListContent);
                recyclerView.setAdapter(addToPlaylistAdapter);
                // The divider is added once, not again on every resume.
                if (recyclerView.getItemDecorationCount() == 0)
                    recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));
            }

            @Override
            public void onFailure(Throwable t) {
                // On failure only the HUD is removed, and the list keeps what it last showed.
                progressHUD.dismiss();
            }
        });
    }
}
