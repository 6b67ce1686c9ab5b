/*
 * Shows every playlist belonging to the stored user in a vertical list and closes on the back
 * icon. The list is fetched again in each onResume, so changes made elsewhere appear when the user
 * returns. Each fetch shows a progress HUD that both callbacks dismiss.
 */
package com.galvatro.gospeltrumpet;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.galvatro.adapter.AllPlaylistsAdapter;
import com.galvatro.object.PlaylistsData;
import com.galvatro.object.Profile;
import com.galvatro.utils.SharedPref;
import com.galvatro.webservice.RestClient;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.HashMap;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class AllPlaylistActivity extends AppCompatActivity {

    private ImageView backImageView;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager recyclerViewLayoutManager;
    private AllPlaylistsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme comes from the stored "dark" flag and is set before the layout is inflated; an
        // unset flag means light.
        if (SharedPref.with(this).getBoolean("dark",false))
            setTheme(R.style.AppDarkTheme);
        else
            setTheme(R.style.AppTheme);

        setContentView(R.layout.activity_all_playlist);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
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

    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume also follows onCreate, so this single call covers the first load as well as
        // later returns.
        loadAllPlayList();
    }

    public void loadAllPlayList() {
        final KProgressHUD progressHUD = KProgressHUD.create(this);
        progressHUD.show();

        HashMap<String, String> data = new HashMap<>();

        // The user_id comes from the saved profile; without one, this line throws before any
        // request is made.
        data.put("user_id", SharedPref.with(this).getObject("profileData", Profile.class).getUserData().user_id);

        // The reply's whole playlists_data list is later handed to the adapter unchanged.
        Call<PlaylistsData> call = RestClient.get().apiPlaylist(data);
        call.enqueue(new Callback<PlaylistsData>() {
            @Override
            public void onResponse(Response<PlaylistsData> response, Retrofit retrofit) {
                progressHUD.dismiss();
                // Each successful load swaps in a new adapter over the server list. A failure or an
                // error reply keeps whatever adapter was already set, or none on the first load.
                if (response.body() == null) return;
                adapter = new AllPlaylistsAdapter(response.body().getPlaylists_data(), AllPlaylistActivity.this);
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void onFailure(Throwable t) {
                // A network failure only removes the HUD and shows no message.
                progressHUD.dismiss();
            }
        });
    }
}
