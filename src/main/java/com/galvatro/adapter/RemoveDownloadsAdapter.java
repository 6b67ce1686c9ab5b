/*
 * Lists downloaded items from the local database and lets the user remove them. Each DownloadItem
 * carries a listing_type and a JSON content string. Binding parses content with Gson into the
 * matching LandingData class to get the title and subtitle. Tapping a row's button deletes the
 * item through DatabaseHandler, drops it from the list and rebinds.
 */
package com.galvatro.adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvatro.gospeltrumpet.R;
import com.galvatro.object.DownloadItem;
import com.galvatro.object.LandingData;
import com.galvatro.utils.DatabaseHandler;
import com.google.gson.Gson;

import java.util.List;

public class RemoveDownloadsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept as the caller's own list, not a copy, so removals here also change the caller's list.
     */
    List<DownloadItem> items;
    Context context;

    public RemoveDownloadsAdapter(List<DownloadItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_remove_downloads, parent, false);
        return new RemoveDownloadsAdapter.ItemViewHolder(v);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder h, final int position) {
        final RemoveDownloadsAdapter.ItemViewHolder holder = (RemoveDownloadsAdapter.ItemViewHolder) h;

        final DownloadItem item = items.get(position);

        // Zero-based positions are shown from "1".
        holder.numberTextView.setText((position + 1) + "");
        // The subtitle is hidden on every row, whatever the item's type.
        holder.subtitleTextView.setVisibility(View.GONE);
        Gson gson = new Gson();

        // listing_type is matched without regard to case, so "sermon" and "SERMON" both parse as a
        // sermon. A type matching none of the four sets no title.
        if (item.listing_type.equalsIgnoreCase("Sermon")) {
            LandingData.SermonsData data = gson.fromJson(item.content, LandingData.SermonsData.class);
            holder.titleTextView.setText(data.title);
            holder.subtitleTextView.setText(data.description);
        } else if (item.listing_type.equalsIgnoreCase("Podcast")) {
            LandingData.PodcastsData data = gson.fromJson(item.content, LandingData.PodcastsData.class);
            holder.titleTextView.setText(data.title);
            // A podcast's subtitle comes from its first artist's description, so at least one
            // artist is expected.
            holder.subtitleTextView.setText(data.artists.get(0).description);
        } else if (item.listing_type.equalsIgnoreCase("Singing_Album")) {
            LandingData.SingingsData data = gson.fromJson(item.content, LandingData.SingingsData.class);
            holder.titleTextView.setText(data.title);
            holder.subtitleTextView.setText(data.description);
        } else if (item.listing_type.equalsIgnoreCase("Track")) {
            LandingData.TrackData data = gson.fromJson(item.content, LandingData.TrackData.class);
            holder.titleTextView.setText(data.track_title);
            holder.subtitleTextView.setText(data.album_title);
        }


        holder.acceptImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes from the database first, then removes the object from the list by
                // equality, not by position. Rebinding every row renumbers the rest, so removing
                // the second of three turns the third into "2".
                new DatabaseHandler(context).deleteItem(item);
                items.remove(item);
                notifyDataSetChanged();

            }
        });


    }


    /**
     * Maps the shared remove-downloads layout's ids onto fields named for their role here.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView numberTextView, titleTextView, subtitleTextView;
        ImageView acceptImageView;

        ItemViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.cardView);
            numberTextView = (TextView) itemView.findViewById(R.id.tvNumber);
            titleTextView = (TextView) itemView.findViewById(R.id.tvTitle);
            subtitleTextView = (TextView) itemView.findViewById(R.id.tvSubTitle);
            acceptImageView = (ImageView) itemView.findViewById(R.id.acceptImageView);

        }
    }
}
