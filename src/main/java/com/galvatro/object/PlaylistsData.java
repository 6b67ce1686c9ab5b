/*
 * Gson model for a user's playlists: status, message and a list of playlist headers; the getters
 * expose the private fields and return null for keys absent from the JSON.
 */
package com.galvatro.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PlaylistsData {
    public List<PlayList> getPlaylists_data() {
        return playlists_data;
    }

    @SerializedName("playlists_data")
    private List<PlayList> playlists_data;

    public String getStatus() {
        return status;
    }

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }

    /**
     * Header only, with no entries; LandingData reuses this type for its playlists_data list.
     */
    public static class PlayList implements Serializable {


        @SerializedName("id")
        public String id;

        @SerializedName("user_id")
        public String user_id;

        @SerializedName("playlist_name")
        public String playlist_name;

        @SerializedName("date_of_creation")
        public String date_of_creation;

        @SerializedName("img")
        public String img;

    }
}
