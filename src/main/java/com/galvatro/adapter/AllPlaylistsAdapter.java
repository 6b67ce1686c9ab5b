/*
 * Binds a list of playlists to rows built from the adapter_preaching layout and reuses
 * PreachingAdapter's view holder for them. Each row shows the playlist's image through Glide, its
 * name as the title and its creation date as the description. A tap starts PlaylistActivity with
 * the whole playlist passed as the "data" extra.
 */
package com.galvatro.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.galvatro.gospeltrumpet.PlaylistActivity;
import com.galvatro.gospeltrumpet.R;
import com.galvatro.object.PlaylistsData;

import java.util.List;

/**
 * Lists the user's playlists; a tap opens the playlist in PlaylistActivity.
 */
public class AllPlaylistsAdapter extends RecyclerView.Adapter<PreachingAdapter.ItemViewHolder> {
    /**
     * Held by reference, not copied, so changes made by the owner show only after it notifies the
     * adapter.
     */
    List<PlaylistsData.PlayList> items;
    Context context;

    public AllPlaylistsAdapter(List<PlaylistsData.PlayList> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public PreachingAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PreachingAdapter.ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_preaching, parent, false));
    }

    @Override
    public void onBindViewHolder(PreachingAdapter.ItemViewHolder holder, int position) {
        final PlaylistsData.PlayList model = items.get(position);
        Glide.with(context).load(model.img).into(holder.img);
        holder.tvTitle.setText(model.playlist_name);
        holder.tvDesc.setText(model.date_of_creation);
        // model is final, so the listener keeps the playlist of this bind; a recycled row gets a
        // fresh listener on its next bind.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, PlaylistActivity.class);
            intent.putExtra("data", model);
            context.startActivity(intent);
        });
    }
}
