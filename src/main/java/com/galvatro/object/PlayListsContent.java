/*
 * Gson model for the items inside a playlist: status, message and a list of entries, each pointing
 * at a playable url with cover art and artists.
 */
package com.galvatro.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PlayListsContent {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("playlists_content_data")
    private List<PlayListContent> playlists_content_data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<PlayListContent> getPlaylists_content_data() {
        return playlists_content_data;
    }

    public static class PlayListContent implements Serializable {
        @SerializedName("id")
        public String id;

        @SerializedName("playlist_id")
        public String playlist_id;

        @SerializedName("title")
        public String title;

        /**
         * Here artists is a plain string and artist_list the parsed artist objects, the reverse of
         * the naming used in LandingData.
         */
        @SerializedName("artists")
        public String artists;

        @SerializedName("url")
        public String url;

        @SerializedName("cover_picture")
        public String cover_picture;

        @SerializedName("artist_list")
        public List<LandingData.artist> artist_list;
    }
}
