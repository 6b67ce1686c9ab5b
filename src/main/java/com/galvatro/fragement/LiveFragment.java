/*
 * Builds the Live tab: a vertical list backed by a LibraryAdapter in LIVE mode, which starts empty
 * and is filled once the live-stream request returns. The Retrofit call is queued asynchronously.
 * A response with a body hands the stream list to the adapter and redraws the list; a null body or
 * a failed request leaves the list empty.
 */
package com.galvatro.fragement;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvatro.adapter.LibraryAdapter;
import com.galvatro.gospeltrumpet.R;
import com.galvatro.object.LiveData;
import com.galvatro.utils.Constants;
import com.galvatro.webservice.RestClient;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Live tab: the live streams; a tap plays the stream in NowPlayingActivity with its service times.
 */
public class LiveFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_live, container, false);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.liveRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // LIVE makes the adapter read liveStreamList and mark opened items as live.
        final LibraryAdapter adapter = new LibraryAdapter(getContext(), this, Constants.TYPE.LIVE);
        recyclerView.setAdapter(adapter);
        RestClient.get().apiAllLiveStreams().enqueue(new Callback<LiveData>() {
            @Override
            public void onResponse(Response<LiveData> response, Retrofit retrofit) {
                // With no body (for example on an error status) the adapter's list stays null,
                // which it counts as zero rows.
                if (response.body() == null) return;
                // The adapter was set before the data arrived, so notifyDataSetChanged is what
                // makes the rows appear.
                adapter.liveStreamList = response.body().getData();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
        return rootView;
    }
}
