/*
 * Gson model for the live-stream list: a status and a list of LiveStream entries under "data".
 * LiveStream is Serializable so LibraryAdapter can pass a whole entry as an Intent extra. Its
 * fields map one-to-one to the JSON keys of the same names and are all kept as strings.
 */
package com.galvatro.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LiveData {

    @SerializedName("status")
    private String status;

    @SerializedName("data")
    private List<LiveStream> data;

    public String getStatus() {
        return status;
    }

    public List<LiveStream> getData() {
        return data;
    }

    /**
     * A live stream or an online radio station (RadioData lists the same shape).
     */
    public static class LiveStream implements Serializable {
        /**
         * Every field, id and create_date included, stays a string exactly as the JSON sends it.
         */
        @SerializedName("id")
        public String id;

        @SerializedName("title")
        public String title;

        @SerializedName("description")
        public String description;

        @SerializedName("image")
        public String image;

        @SerializedName("url")
        public String url;

        @SerializedName("country")
        public String country;

        @SerializedName("language")
        public String language;

        @SerializedName("language_id")
        public String language_id;

        @SerializedName("create_date")
        public String create_date;
    }
}
