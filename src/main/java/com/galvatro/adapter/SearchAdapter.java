/*
 * Shows search results of mixed kinds. Each SearchItem carries a type string and one payload field
 * that matches it. Binding picks the payload by type and shows a title and a second line. A tap
 * stops the VLC player and opens NowPlayingActivity for sermons, podcasts and tracks, or opens
 * PlaylistActivity for singings without stopping playback.
 */
package com.galvatro.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvatro.gospeltrumpet.NowPlayingActivity;
import com.galvatro.gospeltrumpet.PlaylistActivity;
import com.galvatro.gospeltrumpet.R;
import com.galvatro.object.LandingData;
import com.galvatro.utils.CurrentPlaying;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * Kept as given, and getItemCount reads its size each time, so the caller's changes appear
     * after a notify.
     */
    List<LandingData.SearchItem> list;

    public SearchAdapter(Context context, List<LandingData.SearchItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_adapter, parent, false);
        return new SearchAdapter.ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder h, int position) {
        ItemViewHolder holder = (ItemViewHolder) h;

        final LandingData.SearchItem item = list.get(position);
        // The type is compared with exact lowercase strings. A type other than the four binds no
        // text and no listener.
        if (item.type.equals("sermon")) {
            holder.tvTitle.setText(item.sermonsData.title);
            // With two or more artists the first two are joined, such as "A & B". Otherwise only
            // the first name is shown, so at least one artist is expected.
            if (item.sermonsData.artists.size()>=2){
                String s = item.sermonsData.artists.get(0).name;
                String t = item.sermonsData.artists.get(1).name;
                holder.tvArtist.setText(s+" & "+t);
            }
            else{
                holder.tvArtist.setText(item.sermonsData.artists.get(0).name);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, NowPlayingActivity.class);
                    CurrentPlaying.stopVLCPlayer();
                    intent.putExtra("data", item.sermonsData);
                    context.startActivity(intent);
                }
            });
        } else if (item.type.equals("singing")) {
            holder.tvTitle.setText(item.singingsData.title);
            // Singings show only the first artist, even when there are several.
            holder.tvArtist.setText(item.singingsData.artists.get(0).name);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening an album does not stop the player, unlike the other three kinds.
                    Intent intent = new Intent(context, PlaylistActivity.class);

                    intent.putExtra("data", item.singingsData);

                    context.startActivity(intent);
                }
            });

        } else if (item.type.equals("podcast")) {
            holder.tvTitle.setText(item.podcastsData.title);
            holder.tvArtist.setText(item.podcastsData.artists.get(0).name);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, NowPlayingActivity.class);
                    CurrentPlaying.stopVLCPlayer();

                    intent.putExtra("data", item.podcastsData);

                    context.startActivity(intent);
                }
            });

        } else if (item.type.equals("track")) {
            holder.tvTitle.setText(item.trackData.track_title);
            // Tracks put the album title in the artist line.
            holder.tvArtist.setText(item.trackData.album_title);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, NowPlayingActivity.class);
                    CurrentPlaying.stopVLCPlayer();

                    intent.putExtra("data", item.trackData);

                    context.startActivity(intent);
                }
            });

        }
    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the two text views found once when the row is created.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvArtist;


        ItemViewHolder(View itemView) {
            super(itemView);

            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvArtist = (TextView) itemView.findViewById(R.id.tvArtist);


        }
    }
}
