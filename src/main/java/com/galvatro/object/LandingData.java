/*
 * Gson models for the landing payload: the top level holds one list per content kind plus status
 * and message, and nested classes describe each kind of item. Every scalar, including ids, dates
 * and durations, is kept as a String, so callers parse them. FeaturedData mixes fields of several
 * kinds and is turned into a concrete type by Constants.convert, keyed on listing_type; artist and
 * location records are shared by several item types.
 */
package com.galvatro.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LandingData {


    /**
     * A featured listing can be a live stream, radio, sermon, podcast or singing album, so it
     * carries the union of their fields; which ones are filled depends on listing_type, and any
     * field absent from the JSON stays null after Gson parsing.
     */
    public static class FeaturedData implements Serializable {
        @SerializedName("country")
        public String country;

        /**
         * Compared case-insensitively with the Constants.Strings texts in Constants.convert; a
         * missing value makes that method throw a NullPointerException.
         */
        @SerializedName("listing_type")
        public String listing_type;

        @SerializedName("create_date")
        public String create_date;

        @SerializedName("description")
        public String description;

        @SerializedName("id")
        public String id;

        @SerializedName("image")
        public String image;

        @SerializedName("language")
        public String language;

        @SerializedName("language_id")
        public String language_id;

        @SerializedName("title")
        public String title;

        @SerializedName("url")
        public String url;

        @SerializedName("flac_url")
        public String flac_url;

        @SerializedName("ogg_url")
        public String ogg_url;

        @SerializedName("location_id")
        public String location_id;

        @SerializedName("primary_language_id")
        public String primary_language_id;

        @SerializedName("translated")
        public String translated;

        @SerializedName("translated_lang_list")
        public String translated_lang_list;

        @SerializedName("meeting")
        public Meeting.MeetingData meeting;

        @SerializedName("meeting_date")
        public String meeting_date;

        @SerializedName("message_date")
        public String message_date;

        /**
         * artist_list is a plain string while artists holds parsed artist objects; both arrive
         * from the server separately and Constants.convert copies each across.
         */
        @SerializedName("artist_list")
        public String artist_list;

        @SerializedName("artists")
        public List<artist> artists;

        /**
         * The JSON key is singular but it holds an array, which Gson maps into this list.
         */
        @SerializedName("location")
        public List<location> locations;

        @SerializedName("tracks")
        public List<TrackData> tracks;

        @SerializedName("date")
        public String date;

        /**
         * Kept as a String like every other flag here; Constants.convert copies it only into
         * sermons.
         */
        @SerializedName("is_am")
        public String is_am;
    }

    /**
     * Shared by featured items and sermons through their location arrays.
     */
    public static class location implements Serializable {

        @SerializedName("id")
        public String id;

        @SerializedName("image")
        public String image;

        @SerializedName("description")
        public String description;

        @SerializedName("name")
        public String name;

    }

    /**
     * Artist record reused by every item type here and by PlayListsContent.
     */
    public static class artist implements Serializable {
        @SerializedName("id")
        public String id;

        @SerializedName("image")
        public String image;

        @SerializedName("create_date")
        public String create_date;

        @SerializedName("artist_type")
        public String artist_type;

        @SerializedName("location_id")
        public String location_id;

        @SerializedName("description")
        public String description;

        @SerializedName("name")
        public String name;

    }

    /**
     * Sermon item; Constants.convert also builds one from a featured listing, filling the fields
     * the two share but leaving audio_duration null because FeaturedData has no such field.
     */
    public static class SermonsData implements Serializable {
        @SerializedName("create_date")
        public String create_date;

        @SerializedName("description")
        public String description;

        @SerializedName("id")
        public String id;

        @SerializedName("title")
        public String title;

        @SerializedName("flac_url")
        public String flac_url;

        @SerializedName("ogg_url")
        public String ogg_url;

        @SerializedName("location_id")
        public String location_id;

        @SerializedName("primary_language_id")
        public String primary_language_id;

        @SerializedName("translated")
        public String translated;

        @SerializedName("translated_lang_list")
        public String translated_lang_list;

        @SerializedName("meeting")
        public Meeting.MeetingData meeting;

        @SerializedName("meeting_date")
        public String meeting_date;

        @SerializedName("message_date")
        public String message_date;

        @SerializedName("audio_duration")
        public String audio_duration;

        @SerializedName("artist_list")
        public String artist_list;

        @SerializedName("artists")
        public List<artist> artists;

        @SerializedName("location")
        public List<location> locations;

        @SerializedName("is_am")
        public String is_am;
    }


    /**
     * Podcast item; it has image and date but, unlike sermons, no description or duration.
     */
    public static class PodcastsData implements Serializable {
        @SerializedName("id")
        public String id;

        @SerializedName("title")
        public String title;

        @SerializedName("date")
        public String date;

        @SerializedName("create_date")
        public String create_date;

        @SerializedName("flac_url")
        public String flac_url;

        @SerializedName("ogg_url")
        public String ogg_url;

        @SerializedName("image")
        public String image;

        @SerializedName("artist_list")
        public String artist_list;

        @SerializedName("artists")
        public List<artist> artists;


    }


    /**
     * Singing album: the tracks list holds the individual songs, each a TrackData.
     */
    public static class SingingsData implements Serializable {
        @SerializedName("id")
        public String id;

        @SerializedName("title")
        public String title;

        @SerializedName("create_date")
        public String create_date;

        @SerializedName("tracks")
        public List<TrackData> tracks;

        @SerializedName("image")
        public String image;

        @SerializedName("artist_list")
        public String artist_list;

        @SerializedName("artists")
        public List<artist> artists;

        @SerializedName("meeting_date")
        public String meeting_date;

        @SerializedName("description")
        public String description;

    }

    /**
     * Single song, tied to its album by singing_id; also listed directly under tracks_data at the
     * top level.
     */
    public static class TrackData implements Serializable {
        @SerializedName("id")
        public String id;

        @SerializedName("singing_id")
        public String singing_id;

        @SerializedName("track_title")
        public String track_title;

        @SerializedName("album_title")
        public String album_title;

        @SerializedName("flac_url")
        public String flac_url;

        @SerializedName("ogg_url")
        public String ogg_url;

        @SerializedName("cover_picture")
        public String cover_picture;

        @SerializedName("audio_duration")
        public String audio_duration;

        @SerializedName("language")
        public String language;

        @SerializedName("location")
        public String location;

        @SerializedName("language_id")
        public String language_id;

        @SerializedName("location_id")
        public String location_id;
    }

    /**
     * Top-level lists are null when their key is missing from the JSON, so the getters can return
     * null rather than an empty list.
     */
    @SerializedName("podcasts_data")
    private List<PodcastsData> podcastsData;

    @SerializedName("message")
    private String message;

    @SerializedName("status")
    private String status;

    @SerializedName("sermons_data")
    private List<SermonsData> sermonsData;

    @SerializedName("featured_data")
    private List<FeaturedData> featuredData;

    /**
     * The JSON key differs in spelling from the field name; Gson matches on the annotation, so
     * renaming the field is harmless but the key must match what the server sends.
     */
    @SerializedName("signings_data")
    private List<SingingsData> singingsData;

    /**
     * Public with no getter, unlike the lists above; its element type comes from PlaylistsData.
     */
    @SerializedName("playlists_data")
    public List<PlaylistsData.PlayList> playlists_data;

    @SerializedName("tracks_data")
    public List<LandingData.TrackData> tracks_data;


    public String getStatus() {
        return status;
    }

    public List<FeaturedData> getFeaturedData() {
        return featuredData;
    }

    public List<PodcastsData> getPodcastsData() {
        return podcastsData;
    }

    public List<SermonsData> getSermonsData() {
        return sermonsData;
    }

    public List<SingingsData> getSingingsData() {
        return singingsData;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Its fields carry no serialized names, so it is not read from this payload's keys; it pairs a
     * type string with one slot for each item kind.
     */
    public static class SearchItem implements Serializable {
        public String type;
        public SermonsData sermonsData;
        public PodcastsData podcastsData;
        public SingingsData singingsData;
        public TrackData trackData;
    }


}
