/*
 * Each row's content is turned into a typed object twice: on bind to fill the title, description
 * and Glide image, and on tap to go in the "data" extra for NowPlayingActivity. A tap also stops
 * the current VLC player. It sends "type" as "download" and "url" as the item's local path, so
 * playback uses the downloaded file. Albums also pass current_index as "index", so the chosen
 * track is played.
 */
package com.galvatro.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvatro.gospeltrumpet.NowPlayingActivity;
import com.galvatro.gospeltrumpet.R;
import com.galvatro.object.DownloadItem;
import com.galvatro.object.LandingData;
import com.galvatro.utils.CurrentPlaying;
import com.google.gson.Gson;

import java.util.List;

/**
 * Shows downloaded items. Each item's content is JSON for a sermon, podcast, singing album or
 * track, chosen by listing_type.
 */
public class DownloadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list is kept by reference, so changes made to it appear only after the caller
     * notifies the adapter.
     */
    List<DownloadItem> data;
    Context context;

    public DownloadAdapter(Context context, List<DownloadItem> item) {
        this.data = item;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_preaching, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        final DownloadItem item = data.get(position);
        // Content is parsed again on each bind, so a row scrolled back into view pays for the JSON
        // parse again.
        Gson gson = new Gson();
        // Types are matched case-insensitively. A type matching none of the four branches sets no
        // text or image, so a reused row keeps what it showed before.
        if (item.listing_type.equalsIgnoreCase("Sermon")) {
            final LandingData.SermonsData data = gson.fromJson(item.content, LandingData.SermonsData.class);

            itemHolder.tvTitle.setText(data.title);
            itemHolder.tvDesc.setText(data.description);
            // The sermon image comes from its first artist, so artists must not be empty.
            Glide.with(context).load(data.artists.get(0).image).into(itemHolder.img);
        } else if (item.listing_type.equalsIgnoreCase("Podcast")) {
            final LandingData.PodcastsData data = gson.fromJson(item.content, LandingData.PodcastsData.class);
            itemHolder.tvTitle.setText(data.title);
            // For podcasts the description shown is the first artist's description, not one from
            // the podcast itself.
            itemHolder.tvDesc.setText(data.artists.get(0).description);
            Glide.with(context).load(data.artists.get(0).image).into(itemHolder.img);
        } else if (item.listing_type.equalsIgnoreCase("Singing_Album")) {
            final LandingData.SingingsData data = gson.fromJson(item.content, LandingData.SingingsData.class);

            // Only the track at current_index is named, so an album entry shows the one track that
            // was downloaded; the index must lie within tracks.
            itemHolder.tvTitle.setText(data.tracks.get(item.current_index).track_title);
            itemHolder.tvDesc.setText(data.description);
            Glide.with(context).load(data.image).into(itemHolder.img);
        } else if (item.listing_type.equalsIgnoreCase("Track")) {
            final LandingData.TrackData data = gson.fromJson(item.content, LandingData.TrackData.class);
            itemHolder.tvTitle.setText(data.track_title);
            itemHolder.tvDesc.setText(data.album_title);
            Glide.with(context).load(data.cover_picture).into(itemHolder.img);
        }

        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NowPlayingActivity.class);
                // Playback stops before the new screen starts, so two players never run at once.
                CurrentPlaying.stopVLCPlayer();
                Gson gson = new Gson();
                if (item.listing_type.equalsIgnoreCase("Sermon")) {
                    final LandingData.SermonsData data = gson.fromJson(item.content, LandingData.SermonsData.class);

                    intent.putExtra("data", data);
                } else if (item.listing_type.equalsIgnoreCase("Podcast")) {
                    final LandingData.PodcastsData data = gson.fromJson(item.content, LandingData.PodcastsData.class);
                    intent.putExtra("data", data);
                } else if (item.listing_type.equalsIgnoreCase("Singing_Album")) {
                    final LandingData.SingingsData data = gson.fromJson(item.content, LandingData.SingingsData.class);
                    intent.putExtra("data", data);
                    // Only albums carry "index"; the other types describe a single playable item.
                    intent.putExtra("index", item.current_index);

                } else if (item.listing_type.equalsIgnoreCase("Track")) {
                    // A listing_type that matches no branch puts no "data" extra, but "type" and
                    // "url" below are still sent.
                    intent.putExtra("data", gson.fromJson(item.content, LandingData.TrackData.class));
                }
                intent.putExtra("type", "download");
                // item.path points the player at the stored file rather than a remote URL.
                intent.putExtra("url", item.path);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        ImageView img;
        TextView tvTitle, tvDesc;

        ItemViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.cardView);
            img = (ImageView) itemView.findViewById(R.id.img);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvDesc = (TextView) itemView.findViewById(R.id.tvDesc);

        }
    }
}
