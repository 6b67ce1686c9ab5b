/*
 * Collects app-wide keys, request codes and a storage path, plus two enums naming content kinds.
 * convert turns a generic featured listing into the concrete model for its kind, matching
 * listing_type against the Strings enum texts; the class of the returned object, or null, tells
 * the caller which kind it got.
 */
package com.galvatro.utils;

import android.os.Environment;

import com.galvatro.object.LandingData;
import com.galvatro.object.LiveData;

public class Constants {

    public static final String IMAGE_TYPE = "Image";

    public static final String NAME = "name";

    /**
     * The key text is used verbatim, so any code reading the value must use this constant rather
     * than retyping the spelling.
     */
    public static final String LATITUDE = "latitute";

    public static final String LONGITUDE = "longitute";

    public static final String IMAGE = "image";

    public static final int SELECT_FILE = 200;

    public static final int COMPLETION_POP_UPS = 3008;

    public static final int REQUEST_CODE_SETTINGS = 200;

    public static final int TWITTER_REQUEST_CODE = 140;

    public static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;

    public static final int COMPLETION_POP_UP = 306;

    public static final String LOCATION = "Location";

    public static final String LATLNG = "LatLng";

    public static final String FEED = "Feed";

    public static final String ANDROID = "ANDROID";

    public static final String DENY = "deny ask";

    public static final String NEVER_ASK = "never ask";

    public static final String GAMEDATA = "GameData";

    public static final String ERROR = "Error";

    public static final String STATUS = "Status";

    public static final String TEAM_NAME = "teamName";

    public static final String TEXT = "Text";

    public static final String POINTS = "points";

    public static final String GAME_ID = "gameId";

    public static final String QR_CODE = "QR code";

    public static final String PROFILE_DATA = "profileData";

    public static final String CHALLENGE_TYPE = "challenge_type";

    public static final String Video = "Video";

    public static final String SOLO = "Solo";

    public static final int VIDEO_REQUEST_CODE = 12;

    public static final String DEVICE_TOKEN = "device_token";

    /**
     * Computed once when the class loads, by joining the external storage root with a folder path;
     * the trailing slash lets file names be appended directly.
     */
    public static final String LOCAL_STORAGE_BASE_PATH_FOR_USER_PHOTOS =
            Environment.getExternalStorageDirectory() + "/Beyond the Walls/User/";

    /**
     * Scheme for building a package: URI, which pairs this scheme with an application id.
     */
    public static final String
        SETTING_URI_SCHEME = "package";

    /**
     * toString returns the stored text, not the constant name: Playlist, Download and Track give
     * lowercase text, e.g. Playlist.toString() is "playlist" while name() is "Playlist"; convert
     * compares against these texts.
     */
    public enum  Strings{
        Singing_album("Singing_album"),
        Podcast("Podcast"),
        Sermon("Sermon"),
        Live_Stream("Live_Stream"),
        Online_Radio("Online_Radio"),
        Playlist("playlist"),
        Download("download"),
        Track("track");

        private final String text;

        Strings(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return this.text;
        }
    }

    /**
     * Plain enum with no text mapping, so name() and toString() both return the constant as
     * written.
     */
    public enum  TYPE {
        FEATURE,
        SERMON,
        SINGING,
        PODCAST,
        PLAYLIST,
        LIVE,
        RADIO,
        DOWNLOAD,
        TRACK;
    }

    // Maps a featured item to the model matching its listing type; null for unknown types.
    public static Object convert(LandingData.FeaturedData featuredData){
        // Reads listing_type without a null check, so a null item or missing listing_type throws;
        // live stream and online radio both map to one LiveStream, so which of the two it was is
        // not kept in the result.
        if(featuredData.listing_type.equalsIgnoreCase(Strings.Live_Stream.toString()) || featuredData.listing_type.equalsIgnoreCase(Strings.Online_Radio.toString())){
         LiveData.LiveStream live= new LiveData.LiveStream();
            live.country=featuredData.country;
            live.create_date=featuredData.create_date;
            live.description=featuredData.description;
            live.id=featuredData.id;
            live.image=featuredData.image;
            live.language=featuredData.language;
            live.language_id=featuredData.language_id;
            live.title=featuredData.title;
            live.url=featuredData.url;
            return live;
        }else if(featuredData.listing_type.equalsIgnoreCase(Strings.Sermon.toString())){
            LandingData.SermonsData s= new LandingData.SermonsData();
            s.artist_list=featuredData.artist_list;
            s.artists=featuredData.artists;
            s.create_date=featuredData.create_date;
            s.description=featuredData.description;
            s.flac_url=featuredData.flac_url;
            s.ogg_url=featuredData.ogg_url;
            s.id=featuredData.id;
            s.location_id=featuredData.location_id;
            s.meeting=featuredData.meeting;
            s.meeting_date=featuredData.meeting_date;
            s.message_date=featuredData.message_date;
            s.ogg_url=featuredData.ogg_url;
            s.primary_language_id=featuredData.primary_language_id;
            s.title=featuredData.title;
            s.translated=featuredData.translated;
            s.translated_lang_list=featuredData.translated_lang_list;
            s.locations=featuredData.locations;
            s.is_am=featuredData.is_am;
            return s;

        }else if(featuredData.listing_type.equalsIgnoreCase(Strings.Podcast.toString())){
            LandingData.PodcastsData p= new LandingData.PodcastsData();
            p.artist_list=featuredData.artist_list;
            p.artists=featuredData.artists;
            p.create_date=featuredData.create_date;
            p.date=featuredData.date;
            p.flac_url=featuredData.flac_url;
            p.ogg_url=featuredData.ogg_url;
            p.id=featuredData.id;
            p.title=featuredData.title;
            p.image=featuredData.image;
            return p;
        }
        else if(featuredData.listing_type.equalsIgnoreCase(Strings.Singing_album.toString())){
            LandingData.SingingsData s= new LandingData.SingingsData();
            s.tracks= featuredData.tracks;
            s.artist_list=featuredData.artist_list;
            s.artists=featuredData.artists;
            s.create_date=featuredData.create_date;
            s.description=featuredData.description;
            s.id=featuredData.id;
            s.image=featuredData.image;
            s.meeting_date=featuredData.meeting_date;
            s.title=featuredData.title;
            return s;
        }


        // Any other listing_type, e.g. "playlist", returns null, so callers must null-check and
        // test the result's class before casting.
        return null;
    }


}
