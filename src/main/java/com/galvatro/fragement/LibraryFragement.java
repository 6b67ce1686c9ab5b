/*
 * Shows a media library screen of five horizontal carousels (featured, preaching, singing,
 * podcasts, playlists), each driven by its own LibraryAdapter built with a type constant. The
 * fragment's list fields are handed to the adapters in onCreateView, and the two loaders later
 * swap in new lists and call notifyDataSetChanged. Each onResume fetches landing data through
 * RestClient.apiLandingData and registers a receiver for "search" broadcasts, which onPause
 * unregisters again. A "search" broadcast runs apiSearch and refills the same adapters. A trial
 * flag read from SharedPref decides which section blocks are visible, and whether a subscribe
 * block is shown instead.
 */
package com.galvatro.fragement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvatro.adapter.LibraryAdapter;
import com.galvatro.gospeltrumpet.AllPlaylistActivity;
import com.galvatro.gospeltrumpet.AllPodcastsActivity;
import com.galvatro.gospeltrumpet.AllPreachingActivity;
import com.galvatro.gospeltrumpet.AllSingingActivity;
import com.galvatro.gospeltrumpet.DownloadedActivity;
import com.galvatro.gospeltrumpet.R;
import com.galvatro.gospeltrumpet.SignupActivity;
import com.galvatro.gospeltrumpet.SubscriptionActivity;
import com.galvatro.object.LandingData;
import com.galvatro.object.PlaylistsData;
import com.galvatro.object.Profile;
import com.galvatro.utils.Constants;
import com.galvatro.utils.SharedPref;
import com.galvatro.webservice.RestClient;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Fragment that owns the views, adapters and data lists for the library screen and reloads them
 * whenever it resumes.
 */
public class LibraryFragement extends Fragment {
    /**
     * Bundle keys that newInstance writes and onCreate reads back into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    private RecyclerView featuredRecyclerView;
    private RecyclerView.LayoutManager featuredRecyclerViewLayoutManager;
    private LibraryAdapter featuredRecyclerViewAdapter;

    private RecyclerView preachingRecyclerView;
    private RecyclerView.LayoutManager preachingRecyclerViewLayoutManger;
    private LibraryAdapter preachingRecyclerViewAdapter;

    private RecyclerView singingRecyclerView;
    private RecyclerView.LayoutManager singingRecyclerViewLayoutManger;
    private LibraryAdapter singingRecyclerViewAdapter;

    private RecyclerView podcastsRecyclerView;
    private RecyclerView.LayoutManager podcastsRecyclerViewLayoutManager;
    private LibraryAdapter podcastsRecyclerViewAdapter;

    private RecyclerView playlistRecyclerView;
    private RecyclerView.LayoutManager playlistRecyclerViewLayoutManager;
    private LibraryAdapter playlistRecyclerViewAdapter;

    /**
     * These lists start empty, so the carousels show nothing until a load finishes. A load
     * callback replaces the field and then points the matching adapter at the same new list.
     */
    List<LandingData.FeaturedData> featuredDataList = new ArrayList<>();
    List<LandingData.SermonsData> sermonsDataList = new ArrayList<>();
    List<LandingData.SingingsData> singingsDataList = new ArrayList<>();
    List<LandingData.PodcastsData> podcastsDataList = new ArrayList<>();
    List<PlaylistsData.PlayList> playlistsDataList = new ArrayList<>();

    /**
     * Built in onCreate, registered in onResume and unregistered in onPause, so it only hears
     * broadcasts while the fragment is resumed.
     */
    BroadcastReceiver receiver;

    public LibraryFragement() {


    }

    /**
     * Packs the two strings into the arguments bundle so they survive fragment recreation and
     * reach onCreate.
     */
    public static LibraryFragement newInstance(String param1, String param2) {
        LibraryFragement fragment = new LibraryFragement();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the bare constructor instead of
        // newInstance, so both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        // Runs a search with the broadcast keyword when a "search" action arrives
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("search")) {
                    // A broadcast without a "keyword" extra yields null, which loadSearch puts
                    // into the request map unchanged.
                    String query = intent.getStringExtra("keyword");
                    loadSearch(query);
                }
            }
        };

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_library_fragement, container, false);

        featuredRecyclerView = (RecyclerView) rootView.findViewById(R.id.featuredRecyclerView);
        preachingRecyclerView = (RecyclerView) rootView.findViewById(R.id.preachingRecyclerView);
        singingRecyclerView = (RecyclerView) rootView.findViewById(R.id.singingRecyclerView);
        podcastsRecyclerView = (RecyclerView) rootView.findViewById(R.id.podcastsRecyclerView);
        playlistRecyclerView = (RecyclerView) rootView.findViewById(R.id.playlistRecyclerView);
        btnSubscribe = (TextView) rootView.findViewById(R.id.btnSubscribe);

        // Declares that each carousel's own size does not depend on its content, so item changes
        // don't force a relayout of the surrounding screen.
        featuredRecyclerView.setHasFixedSize(true);
        preachingRecyclerView.setHasFixedSize(true);
        singingRecyclerView.setHasFixedSize(true);
        podcastsRecyclerView.setHasFixedSize(true);
        playlistRecyclerView.setHasFixedSize(true);

        // Each carousel scrolls sideways in normal order (reverseLayout false) and gets its own
        // layout manager, because one layout manager cannot serve two RecyclerViews.
        featuredRecyclerViewLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        featuredRecyclerView.setLayoutManager(featuredRecyclerViewLayoutManager);

        preachingRecyclerViewLayoutManger = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        preachingRecyclerView.setLayoutManager(preachingRecyclerViewLayoutManger);

        singingRecyclerViewLayoutManger = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        singingRecyclerView.setLayoutManager(singingRecyclerViewLayoutManger);

        podcastsRecyclerViewLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        podcastsRecyclerView.setLayoutManager(podcastsRecyclerViewLayoutManager);

        playlistRecyclerViewLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        playlistRecyclerView.setLayoutManager(playlistRecyclerViewLayoutManager);

        // The type constant tells the adapter which of its list fields to render, so only that
        // field is set for each carousel. The fragment itself is also passed to the adapter.
        featuredRecyclerViewAdapter = new LibraryAdapter(getContext(), this, Constants.TYPE.FEATURE);
        featuredRecyclerViewAdapter.featuredDataList = featuredDataList;
        featuredRecyclerView.setAdapter(featuredRecyclerViewAdapter);

        preachingRecyclerViewAdapter = new LibraryAdapter(getContext(), this, Constants.TYPE.SERMON);
        preachingRecyclerViewAdapter.sermonsDataList = sermonsDataList;
        preachingRecyclerView.setAdapter(preachingRecyclerViewAdapter);

        singingRecyclerViewAdapter = new LibraryAdapter(getContext(), this, Constants.TYPE.SINGING);
        singingRecyclerViewAdapter.singingsDataList = singingsDataList;
        singingRecyclerView.setAdapter(singingRecyclerViewAdapter);

        podcastsRecyclerViewAdapter = new LibraryAdapter(getContext(), this, Constants.TYPE.PODCAST);
        podcastsRecyclerViewAdapter.podcastsDataList = podcastsDataList;
        podcastsRecyclerView.setAdapter(podcastsRecyclerViewAdapter);

        playlistRecyclerViewAdapter = new LibraryAdapter(getContext(), this, Constants.TYPE.PLAYLIST);
        playlistRecyclerViewAdapter.playlistsDataList = playlistsDataList;
        playlistRecyclerView.setAdapter(playlistRecyclerViewAdapter);

        allPreachingTextView = (TextView) rootView.findViewById(R.id.allPreachingTextView);
        allSingingTextView = (TextView) rootView.findViewById(R.id.allSingingTextView);
        allPodcastsTextView = (TextView) rootView.findViewById(R.id.allPodcastsTextView);
        allPlaylistsTextView = (TextView) rootView.findViewById(R.id.allPlaylistsTextView);
        viewDownloadedTextView = (TextView) rootView.findViewById(R.id.viewDownloadedTextView);

        // Each "all" or "view" link opens a full-screen activity for its section, and coming back
        // triggers onResume, which reloads the data.
        allPreachingTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AllPreachingActivity.class);
                startActivity(intent);
            }
        });

        allSingingTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AllSingingActivity.class);
                startActivity(intent);
            }
        });

        allPodcastsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AllPodcastsActivity.class);
                startActivity(intent);
            }
        });

        allPlaylistsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AllPlaylistActivity.class);
                startActivity(intent);
            }
        });

        viewDownloadedTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DownloadedActivity.class);
                startActivity(intent);
            }
        });


        llDownload = (LinearLayout) rootView.findViewById(R.id.llDownload);
        llPlaylist = (LinearLayout) rootView.findViewById(R.id.llPlaylist);
        llPodcast = (LinearLayout) rootView.findViewById(R.id.llPodcasts);
        llSinging = (LinearLayout) rootView.findViewById(R.id.llSinging);
        llSubscribe = (LinearLayout) rootView.findViewById(R.id.llSubscribe);
        llPreaching = (LinearLayout) rootView.findViewById(R.id.llPreaching);
        // The trial flag is read only here, when the view is built. If it changes while the view
        // exists, the visibility is not updated until onCreateView runs again. Trial users see the
        // subscribe block instead of the download, playlist, podcast, singing and preaching
        // blocks.
        if (SharedPref.with(getActivity()).isTrial()) {
            llDownload.setVisibility(View.GONE);
            llPlaylist.setVisibility(View.GONE);
            llPodcast.setVisibility(View.GONE);
            llSinging.setVisibility(View.GONE);
            llPreaching.setVisibility(View.GONE);
            llSubscribe.setVisibility(View.VISIBLE);
        } else {
            llDownload.setVisibility(View.VISIBLE);
            llPlaylist.setVisibility(View.VISIBLE);
            llPodcast.setVisibility(View.VISIBLE);
            llSinging.setVisibility(View.VISIBLE);
            llPreaching.setVisibility(View.VISIBLE);
            llSubscribe.setVisibility(View.GONE);
        }

        btnSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registered users go straight to the subscription screen. Anyone else goes to
                // signup first.
                if (SharedPref.with(getActivity()).isRegister()) {
                    Intent intent = new Intent(getActivity(), SubscriptionActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), SignupActivity.class);
                    startActivity(intent);
                }

            }
        });

        return rootView;
    }

    /**
     * Declared below onCreateView, which Java allows for fields. All are assigned in onCreateView.
     */
    LinearLayout llDownload, llPlaylist, llPodcast, llSinging, llPreaching, llSubscribe;
    private TextView btnSubscribe;
    private TextView allPreachingTextView;
    private TextView allSingingTextView;
    private TextView allPodcastsTextView;
    private TextView allPlaylistsTextView;
    private TextView viewDownloadedTextView;


    /**
     * Forwards the uri only if a listener is set. Otherwise the call does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Sends the keyword to apiSearch and shows a blocking progress HUD until the callback fires.
     * The response replaces all five carousels' contents, including sections the search did not
     * match.
     */
    private void loadSearch(String query) {

        HashMap<String, String> map = new HashMap<>();
        map.put("keyword", query);
        final KProgressHUD progressHUD = KProgressHUD.create(getActivity());
        progressHUD.show();
        RestClient.get().apiSearch(map).enqueue(new Callback<LandingData>() {
            @Override
            public void onResponse(Response<LandingData> response, Retrofit retrofit) {
                // Dismissed before the null check, so the HUD also goes away when a response has
                // no body. In that case the carousels keep their previous contents.
                progressHUD.dismiss();
                LandingData data = response.body();
                if (data == null) return;

                // A missing section becomes an empty list. For example, a search whose result has
                // no singing data clears the singing carousel instead of leaving the earlier items
                // there.
                featuredDataList = data.getFeaturedData() == null ? new ArrayList<LandingData.FeaturedData>() : data.getFeaturedData();
                sermonsDataList = data.getSermonsData() == null ? new ArrayList<LandingData.SermonsData>() : data.getSermonsData();
                singingsDataList = data.getSingingsData() == null ? new ArrayList<LandingData.SingingsData>() : data.getSingingsData();
                podcastsDataList = data.getPodcastsData() == null ? new ArrayList<LandingData.PodcastsData>() : data.getPodcastsData();

                featuredRecyclerViewAdapter.featuredDataList = featuredDataList;
                featuredRecyclerViewAdapter.notifyDataSetChanged();

                preachingRecyclerViewAdapter.sermonsDataList = sermonsDataList;
                preachingRecyclerViewAdapter.notifyDataSetChanged();

                singingRecyclerViewAdapter.singingsDataList = singingsDataList;
                singingRecyclerViewAdapter.notifyDataSetChanged();

                podcastsRecyclerViewAdapter.podcastsDataList = podcastsDataList;
                podcastsRecyclerViewAdapter.notifyDataSetChanged();


                // Playlists come from the public playlists_data field. Only the adapter receives
                // them; playlistsDataList keeps the list it was given in onCreateView.
                playlistRecyclerViewAdapter.playlistsDataList = data.playlists_data == null ? new ArrayList<PlaylistsData.PlayList>() : data.playlists_data;
                playlistRecyclerViewAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Throwable t) {
                // On a network failure only the HUD is removed, and all carousels keep what they
                // showed before.
                progressHUD.dismiss();
            }
        });
    }

    /**
     * Loads the default library contents with no progress HUD. The user_id from the stored
     * "profileData" profile is sent only for non-trial users, so trial requests carry an empty
     * map.
     */
    private void loadAlldata() {
        HashMap<String, String> map = new HashMap<>();
        Profile profile = SharedPref.with(getActivity()).getObject("profileData", Profile.class);
        if (!SharedPref.with(getActivity()).isTrial()) {
            map.put("user_id", profile.getUserData().user_id);
        }
        RestClient.get().apiLandingData(map).enqueue(new Callback<LandingData>() {
            @Override
            public void onResponse(Response<LandingData> response, Retrofit retrofit) {
                if (response.body() == null) return;
                LandingData data = response.body();
                // Unlike loadSearch, no empty-list substitution happens here, so a section the
                // server omits is handed to its adapter as null.
                featuredDataList = data.getFeaturedData();
                sermonsDataList = data.getSermonsData();
                singingsDataList = data.getSingingsData();
                podcastsDataList = data.getPodcastsData();

                featuredRecyclerViewAdapter.featuredDataList = featuredDataList;
                featuredRecyclerViewAdapter.notifyDataSetChanged();

                preachingRecyclerViewAdapter.sermonsDataList = sermonsDataList;
                preachingRecyclerViewAdapter.notifyDataSetChanged();

                singingRecyclerViewAdapter.singingsDataList = singingsDataList;
                singingRecyclerViewAdapter.notifyDataSetChanged();

                podcastsRecyclerViewAdapter.podcastsDataList = podcastsDataList;
                podcastsRecyclerViewAdapter.notifyDataSetChanged();


                // As in loadSearch, only the adapter receives the new playlists, and
                // playlistsDataList is left unchanged.
                playlistRecyclerViewAdapter.playlistsDataList = data.playlists_data;
                playlistRecyclerViewAdapter.notifyDataSetChanged();

            }

            // Failures are ignored. Because no HUD was shown, there is nothing to dismiss, and the
            // carousels keep their current data.
            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    /**
     * Reloads on every resume. Both this load and a search write the same adapters asynchronously,
     * so whichever response arrives last decides what the carousels show.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadAlldata();
        // Registered after the load starts and matched by the unregister in onPause. Search
        // broadcasts sent while the fragment is paused are never received.
        getActivity().registerReceiver(receiver, new IntentFilter("search"));
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPause follows onResume in the lifecycle, so each unregister matches one register.
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered.
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onDetach() {
        // Drops the listener so that onButtonPressed becomes a no-op once the fragment leaves its
        // activity.
        super.onDetach();
        mListener = null;
    }

    /**
     * Callback a host can implement to receive the uri passed to onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


}
