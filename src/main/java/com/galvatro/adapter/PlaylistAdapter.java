/*
 * Binds the album or playlist rows and starts playback when a row is tapped, using the shared
 * state in CurrentPlaying. In album mode a tap stops the VLC player, records data, the tapped
 * position and the album playing type in CurrentPlaying's static fields, and then calls
 * playWithType(0). In playlist mode a tap stores the tapped entry as playData and calls
 * playWithType(1). Both paths first check a "wifi" preference and broadcast "MP.START". In
 * playlist mode, isEdit switches each row between its duration view and a delete button that drops
 * the entry locally and asks the server to delete it.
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
import android.widget.Toast;

import com.galvatro.gospeltrumpet.R;
import com.galvatro.object.LandingData;
import com.galvatro.object.Meeting;
import com.galvatro.object.PlayListsContent;
import com.galvatro.utils.Constants;
import com.galvatro.utils.CurrentPlaying;
import com.galvatro.utils.SharedPref;
import com.galvatro.webservice.RestClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Shows a numbered track list in one of two modes chosen by type: 0 binds items, and any other
 * value binds contentItems. Both modes reuse the adapter_remove_downloads row layout.
 */
public class PlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Read only when type is 0, and getItemCount takes its size, so it must be non-null in album
     * mode.
     */
    public List<LandingData.TrackData> items;
    /**
     * Starts empty because the constructor never fills it, so the caller must add playlist entries
     * before rows appear in playlist mode.
     */
    public List<PlayListsContent.PlayListContent> contentItems = new ArrayList<>();
    List<String> timeList;
    Context context;
    /**
     * Read only while binding, so rows switch between duration and delete button only after the
     * caller changes it and the list is rebound.
     */
    public boolean isEdit;
    int type; // 0 for album, 1 for playlist
    /**
     * The album that a tap hands to CurrentPlaying.singingsData. The now-playing check compares it
     * by reference, so the same object must be reused for the current album to be recognised.
     */
    public LandingData.SingingsData data;


    /**
     * Only the album list is a constructor argument. For playlist mode the caller fills
     * contentItems and the other fields afterwards.
     */
    public PlaylistAdapter(List<LandingData.TrackData> items, Context context,int type) {
        this.items = items;
        this.timeList = new ArrayList<>();
        this.context = context;
        this.type = type;
    }

    @Override
    public int getItemCount() {
        if (type == 0) {
            return items.size();
        } else {
            return contentItems.size();
        }

    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_remove_downloads, parent, false);
        return new PlaylistAdapter.ItemViewHolder(v);
    }
    public void callTask(final List<LandingData.TrackData> list) {

        for (int i =0;i < list.size();i++) {
        }

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder h, final int position) {
        final PlaylistAdapter.ItemViewHolder Viewholder = (PlaylistAdapter.ItemViewHolder) h;
        if (type == 0) {

            final LandingData.TrackData model = items.get(position);
            // Positions are zero-based, so the first row reads "1".
            Viewholder.tvNumber.setText((position + 1) + "");
            Viewholder.tvTitle.setText(model.track_title);
            Viewholder.tvSubTitle.setText(model.location);
            // Album rows never offer deletion, so the button is hidden on every one of them.
            Viewholder.acceptImageView.setVisibility(View.GONE);
            // Expects audio_duration in H:M:S form. When the hours part is exactly "00" only
            // minutes and seconds are shown, so "00:04:35" becomes "04:35" while "01:02:03" is
            // shown as it is.
            String[] dur_separated = model.audio_duration.split(":");
            String duration = dur_separated[0].equals("00") ? dur_separated[1] + ":" + dur_separated[2] : model.audio_duration;
            Viewholder.tvDuration.setText(duration);
            Viewholder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The inner if has no braces around it. The toast and early return happen only
                    // when the wifi-only preference is on and wifi is not connected, and then
                    // nothing plays.
                    if (SharedPref.with(context).getBoolean("wifi", false))
                        if (!SharedPref.with(context).isWifiConnected()) {
                            Toast.makeText(context, "You can play & download only wifi", Toast.LENGTH_SHORT).show();
                            return;
                        }

                    // Tapping the track now playing from this album does nothing, so it is not restarted.
                    if (CurrentPlaying.getInstance(context).isPlaying() && Constants.Strings.Singing_album.toString().equals(CurrentPlaying.PlayingType) && data == CurrentPlaying.singingsData && position == CurrentPlaying.currentIndex) {
                        // already the current track
                    } else {
                        // The old player is stopped before the new album, index and type are
                        // written, and all three are set before playWithType(0) is called.
                        CurrentPlaying.stopVLCPlayer();
                        CurrentPlaying.singingsData = data;
                        CurrentPlaying.currentIndex = position;
                        CurrentPlaying.PlayingType = Constants.Strings.Singing_album.toString();
                        CurrentPlaying.getInstance(context).playWithType(0);
                        Intent broadcastIntent = new Intent();
                        // In album mode the broadcast goes out after playback starts. In playlist
                        // mode it goes out before playData is set.
                        broadcastIntent.setAction("MP.START");
                        context.sendBroadcast(broadcastIntent);

                    }

                }
            });

        } else {
            final PlayListsContent.PlayListContent model = contentItems.get(position);
            Viewholder.tvNumber.setText((position + 1) + "");
            Viewholder.tvTitle.setText(model.title);
            // Playlist rows have no subtitle. Only the title and number come from the entry.
            Viewholder.tvSubTitle.setVisibility(View.GONE);
            // Edit mode swaps the duration view for the delete button in the same slot, and normal
            // mode does the reverse.
            if (isEdit) {
                Viewholder.tvDuration.setVisibility(View.GONE);
                Viewholder.acceptImageView.setVisibility(View.VISIBLE);

            } else {
                Viewholder.tvDuration.setVisibility(View.VISIBLE);
                Viewholder.acceptImageView.setVisibility(View.GONE);
            }
            // The row leaves contentItems before the delete request is sent. Neither the response
            // nor a failure touches the list again.
            Viewholder.acceptImageView.setOnClickListener(v -> {
                contentItems.remove(position);
                final HashMap<String, String> map = new HashMap<>();
                // The delete request carries only the entry id, under the key
                // "playlist_content_id".
                map.put("playlist_content_id", model.id);
                Call<Meeting> call = RestClient.get().apiDeletePlaylistcontent(map);
                call.enqueue(new Callback<Meeting>() {
                    @Override
                    public void onResponse(Response<Meeting> response, Retrofit retrofit) {

                    }

                    @Override
                    public void onFailure(Throwable t) {
                    }
                });
                // Rebinds every row, so the numbers and the positions held by the click listeners
                // follow the shortened list.
                notifyDataSetChanged();

            });
            Viewholder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Same wifi-only check as in album mode. With the preference on and no wifi, a
                    // toast is shown and nothing plays.
                    if (SharedPref.with(context).getBoolean("wifi", false))
                        if (!SharedPref.with(context).isWifiConnected()) {
                            Toast.makeText(context, "You can play & download only wifi", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // The entry now playing is not restarted.
                        if (CurrentPlaying.getInstance(context).isPlaying() && Constants.Strings.Playlist.toString().equals(CurrentPlaying.PlayingType) && CurrentPlaying.getInstance(context).playData != null && model.id.equals(CurrentPlaying.getInstance(context).playData.id)) {
                            return;
                        } else {
                            CurrentPlaying.stopVLCPlayer();
                            CurrentPlaying.getInstance(context);
                            CurrentPlaying.PlayingType = Constants.Strings.Playlist.toString();
                            Intent broadcastIntent = new Intent();
                            broadcastIntent.setAction("MP.START");
                            context.sendBroadcast(broadcastIntent);
                            // The entry is stored before playWithType(1) is called. The
                            // now-playing check above matches entries by id, not by reference.
                            CurrentPlaying.getInstance(context).playData = model;
                            CurrentPlaying.getInstance(context).playWithType(1);
                        }

                }
            });
        }

    }


    /**
     * Looks up the row's views once, when the holder is created, so binding only sets their text
     * and visibility.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        TextView tvNumber, tvTitle, tvSubTitle, tvDuration;
        ImageView acceptImageView;

        ItemViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.cardView);
            tvNumber = (TextView) itemView.findViewById(R.id.tvNumber);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvSubTitle = (TextView) itemView.findViewById(R.id.tvSubTitle);
            tvDuration = (TextView) itemView.findViewById(R.id.tvDuration);
            acceptImageView = (ImageView) itemView.findViewById(R.id.acceptImageView);
        }
    }
}
