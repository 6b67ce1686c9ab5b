/*
 * One adapter serves several screens. It holds a separate public list field for each content kind,
 * and the TYPE given at construction chooses which one list() returns. Callers assign the matching
 * field and call notifyDataSetChanged, as LiveFragment and RadioFragment do; until then the count
 * is zero. Binding picks title, description and image by the item's runtime class, and a tap goes
 * through open(). Activities are started from the fragment given to the constructor.
 */
package com.galvatro.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvatro.gospeltrumpet.NowPlayingActivity;
import com.galvatro.gospeltrumpet.PlaylistActivity;
import com.galvatro.gospeltrumpet.R;
import com.galvatro.object.LandingData;
import com.galvatro.object.LiveData;
import com.galvatro.object.PlaylistsData;
import com.galvatro.utils.Constants;
import com.galvatro.utils.CurrentPlaying;

import java.io.Serializable;
import java.util.List;

/**
 * One row of the library (or the radio / live list); the TYPE picks which list field it shows.
 */
public class LibraryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Public so callers fill them directly; only the field that matches type is ever read.
     */
    public List<LandingData.FeaturedData> featuredDataList;
    public List<LandingData.SermonsData> sermonsDataList;
    public List<LandingData.SingingsData> singingsDataList;
    public List<LandingData.PodcastsData> podcastsDataList;
    public List<PlaylistsData.PlayList> playlistsDataList;
    public List<LiveData.LiveStream> liveStreamList;
    Context context;
    Fragment fragment;
    Constants.TYPE type;

    public LibraryAdapter(Context context, Fragment fragment, Constants.TYPE type) {
        this.context = context;
        this.fragment = fragment;
        this.type = type;
    }

    /**
     * Any type other than the five named cases falls to liveStreamList, including LIVE and RADIO
     * as the fragments use them.
     */
    private List<?> list() {
        switch (type) {
            case FEATURE: return featuredDataList;
            case SERMON: return sermonsDataList;
            case SINGING: return singingsDataList;
            case PODCAST: return podcastsDataList;
            case PLAYLIST: return playlistsDataList;
            default: return liveStreamList;
        }
    }

    @Override
    public int getItemCount() {
        // A null list means data has not been set yet, so the view shows no rows.
        return list() == null ? 0 : list().size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_library, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        ItemViewHolder holder = (ItemViewHolder) h;
        // list() is typed List<?>, so the item comes back as Object and its class is tested below.
        Object item = list().get(position);
        String title, desc, image;
        if (item instanceof LandingData.FeaturedData) {
            LandingData.FeaturedData f = (LandingData.FeaturedData) item;
            title = f.title;
            desc = f.description;
            image = f.image;
        } else if (item instanceof LandingData.SermonsData) {
            LandingData.SermonsData s = (LandingData.SermonsData) item;
            title = s.title;
            // Two or more artists show as "first & second", and any artist after the second is
            // left out; a single artist shows alone. The image always comes from the first artist.
            desc = s.artists.size() >= 2 ? (s.artists.get(0).name + " & " + s.artists.get(1).name) : s.artists.get(0).name;
            image = s.artists.get(0).image;
        } else if (item instanceof LandingData.SingingsData) {
            LandingData.SingingsData s = (LandingData.SingingsData) item;
            title = s.title;
            desc = s.description;
            image = s.image;
        } else if (item instanceof LandingData.PodcastsData) {
            LandingData.PodcastsData p = (LandingData.PodcastsData) item;
            title = p.title;
            desc = p.artists.get(0).name;
            image = p.image;
        } else if (item instanceof PlaylistsData.PlayList) {
            PlaylistsData.PlayList p = (PlaylistsData.PlayList) item;
            title = p.playlist_name;
            desc = p.date_of_creation;
            image = p.img;
        } else {
            // Anything not matched above is read as a live stream, which is what the LIVE and
            // RADIO lists hold.
            LiveData.LiveStream l = (LiveData.LiveStream) item;
            title = l.title;
            desc = l.description;
            image = l.image;
        }
        holder.tvTitle.setText(title);
        holder.tvDesc.setText(desc);
        Glide.with(context).load(image).into(holder.img);
        // item is effectively final, so each row's listener opens the item bound at that moment.
        holder.itemView.setOnClickListener(v -> open(item));
    }

    /**
     * Singings and playlists open PlaylistActivity; everything else plays in NowPlayingActivity.
     */
    private void open(Object item) {
        // Defaults from the adapter type and is written to CurrentPlaying only on the
        // NowPlayingActivity path.
        boolean live = type == Constants.TYPE.LIVE;
        if (item instanceof LandingData.FeaturedData) {
            // A featured item carries its own kind: its listing_type, compared ignoring case with
            // the Live_Stream constant's string, sets live whatever the adapter type is.
            live = ((LandingData.FeaturedData) item).listing_type.equalsIgnoreCase(Constants.Strings.Live_Stream.toString());
            // Featured items are converted to a concrete content object first so the class checks
            // below can route them; when convert gives null the tap does nothing.
            item = Constants.convert((LandingData.FeaturedData) item);
            if (item == null) return;
        }
        Intent intent;
        if (item instanceof LandingData.SingingsData || item instanceof PlaylistsData.PlayList) {
            intent = new Intent(context, PlaylistActivity.class);
        } else {
            // The player call and the live flag happen before NowPlayingActivity starts; the
            // PlaylistActivity path leaves both untouched.
            CurrentPlaying.stopVLCPlayer();
            CurrentPlaying.isLiveStream = live;
            intent = new Intent(context, NowPlayingActivity.class);
        }
        // The cast expects every routed item to be Serializable; LiveStream is, as LiveData shows.
        intent.putExtra("data", (Serializable) item);
        // Started from the fragment given at construction rather than from context.
        fragment.startActivity(intent);
    }

    /**
     * Holds the adapter_library views, looked up once per created row so binding does no lookups.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvDesc;
        ImageView img;

        ItemViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.img);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvDesc = (TextView) itemView.findViewById(R.id.tvDesc);
        }
    }
}
