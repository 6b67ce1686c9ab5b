/*
 * Lists playlist names so one item can be added to a chosen playlist. Tapping a row builds a
 * request from that row's playlist id and the item's fields, then sends it with
 * RestClient.apiAddPlayListItem. The hosting AddToPlaylistActivity shows error toasts and is
 * finished on success. items and idList are parallel: the name shown at position i belongs to the
 * id sent from position i.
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
import android.widget.Toast;

import com.galvatro.gospeltrumpet.AddToPlaylistActivity;
import com.galvatro.gospeltrumpet.R;
import com.galvatro.object.PlayListsContent;
import com.galvatro.webservice.RestClient;

import java.util.HashMap;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class AddToPlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Playlist names shown as row titles; their count sets the item count.
     */
    List<String> items;
    Context context;
    /**
     * Playlist ids in the same order as items; it must be at least as long as items, or a tap
     * throws IndexOutOfBoundsException.
     */
    List<String> idList;
    /**
     * The item being added; its fields are copied into every request, whichever playlist is
     * chosen.
     */
    PlayListsContent.PlayListContent playListContent;
    AddToPlaylistActivity addToPlaylistActivity;

    public AddToPlaylistAdapter(List<String> items, Context context, List<String> idList, PlayListsContent.PlayListContent playListContent) {
        this.items = items;
        this.context = context;
        this.idList = idList;
        this.playListContent = playListContent;
        // The passed context must be an AddToPlaylistActivity, or this cast throws
        // ClassCastException.
        this.addToPlaylistActivity = ((AddToPlaylistActivity) context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Keeps the default type, so every row uses the one layout.
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed for its layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_add_to_playlist, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ItemViewHolder itemHolder = (ItemViewHolder) holder;
        final String item = items.get(position);

        itemHolder.titleTextView.setText(item);
        // The listener keeps the position it was bound with, so it reads idList at that index.
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map's values are read from playListContent at tap time, not at bind time.
                HashMap addItem = new HashMap<>();

                addItem.put("playlist_id", idList.get(position));
                addItem.put("cover_picture", playListContent.cover_picture);
                addItem.put("artists", playListContent.artists);
                addItem.put("title", playListContent.title);
                addItem.put("url", playListContent.url);

                // enqueue sends the call in the background; the activity stays open until a
                // callback arrives.
                Call<PlayListsContent> call = RestClient.get().apiAddPlayListItem(addItem);
                call.enqueue(new Callback<PlayListsContent>() {
                    @Override
                    public void onResponse(Response<PlayListsContent> response, Retrofit retrofit) {
                        // The screen closes only when the response status is "1". Any other status
                        // leaves it open so another playlist can be picked; an error reply also
                        // says so.
                        if (response.body() == null) {
                            Toast.makeText(addToPlaylistActivity, "Error occured!", Toast.LENGTH_SHORT).show();
                        } else if (response.body().getStatus().equals("1")) {
                            addToPlaylistActivity.finish();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        // Network or conversion failures get the same toast as an empty body and
                        // leave the screen open.
                        Toast.makeText(addToPlaylistActivity, "Error occured!", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        TextView titleTextView;
        ImageView acceptImageView;

        ItemViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.cardView);
            titleTextView = (TextView) itemView.findViewById(R.id.titleTextView);
            acceptImageView = (ImageView) itemView.findViewById(R.id.acceptImageView);
        }
    }
}
