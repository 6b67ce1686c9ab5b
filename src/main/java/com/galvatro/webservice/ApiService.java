/*
 * Declares the server's endpoint paths as constants and one Retrofit call method per endpoint,
 * which RestClient turns into a working proxy. Every method is an HTTP POST. Those marked
 * form-encoded send each entry of the caller's HashMap as a form field named by its key, while the
 * three without parameters post no fields. The reply is converted into the declared object type by
 * the converter RestClient installs. Calling a method sends nothing: the returned Call must be
 * executed or enqueued, and a Call can run only once.
 */
package com.galvatro.webservice;

import com.galvatro.object.AllPodcast;
import com.galvatro.object.AllSermon;
import com.galvatro.object.AllSinging;
import com.galvatro.object.CardResponse;
import com.galvatro.object.LandingData;
import com.galvatro.object.LiveData;
import com.galvatro.object.LocationsData;
import com.galvatro.object.Meeting;
import com.galvatro.object.MembersData;
import com.galvatro.object.PlayListsContent;
import com.galvatro.object.PlaylistsData;
import com.galvatro.object.Profile;
import com.galvatro.object.RadioData;
import com.galvatro.object.SingingData;
import com.galvatro.object.SubscriptionResponse;

import java.util.HashMap;

import retrofit.Call;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * Retrofit API service interface
 */
public interface ApiService {

    //======================================== SIGN UP ========================================

    String USER_SIGNUP = "/api/register";

    //======================================== LOGIN ========================================

    String USER_LOGIN = "/api/login";

    //======================================== LOGOUT ========================================

    String USER_LOGOUT = "/api/logout";

    //======================================== FORGOT PASSWORD ========================================

    String USER_FORGOT_PASSWORD = "/api/forgot_password";

    //======================================== Change Password ========================================

    String USER_CHANGE_PASSWORD = "/api/change_password";

    //======================================== Get All Locations ========================================

    String ALL_LOCATIONS = "/api/all_locations";

    //======================================== Downlaod Input ========================================

    String DOWNLOAD_INPUT = "/api/download_input";

    //======================================== Create subscription ========================================

    String USER_CREATE_SUBSCRIPTION = "/api/create_subscription";

    //======================================== Create card token ========================================

    String USER_CREATE_CARD_TOKEN = "/api/create_card_token";

    //======================================== user cancel subscription ========================================

    String USER_CANCEL_SUBSCRIPTION = "/api/cancel_subscription";

    //======================================== user donation ========================================

    String USER_DONATE = "/api/donate";

    //======================================== Landing data ========================================

    String USER_LANDING = "/api/landing_data";

    //======================================== playlist ========================================

    String PLAYLIST = "/api/all_playlistsbyuser";

    //======================================== add playlist ========================================

    String ADD_PLAYLIST = "/api/playlist_input";

    //======================================== add playlist item========================================

    String ADD_PLAYLIST_ITEM = "/api/playlist_content_input";

    //======================================== get all playlist content ========================================

    String ALL_PLAYLIST_CONTENT = "/api/all_playlistscontent";

    //======================================== delete playlist ========================================

    String DELETE_PLAYLIST = "api/playlist_delete";

    //======================================== rename playlist ========================================

    String RENAME_PLAYLIST = "api/playlist_rename";

    //======================================== delete playlistContent ========================================

    String DELETE_PLAYLISTSCONTENT = "api/delete_playlistscontent";

    //======================================== get all sermons ========================================

    String ALL_SERMONS = "/api/all_sermons";

    //======================================== get all sermons meeting by location id ========================================

    String ALL_SERMON_MEETINGS_BY_LOCATION = "api/all_sermon_meetings_by_location_id";

    //======================================== get all singings ========================================

    String ALL_SINGINGS = "/api/all_singings";

    //======================================== get one singing ========================================

    String ONE_SINGING = "/api/singing_detail";

    //======================================== get all singing meetings by location id ========================================

    String ALL_SINGING_MEETINGS_BY_LOCATION = "api/all_singing_meetings_by_location_id";

    //======================================== search text ========================================
    String SEARCH = "api/search";


    //======================================== Get all membersbyType ========================================

    String ALL_MEMBERSBYTYPE = "/api/all_membersbytype";

    //======================================== Get all podcasts ========================================

    String ALL_PODCASTS = "/api/all_podcasts";

    //======================================== Get all live stream ========================================

    String ALL_LIVE_STREAM = "/api/all_live_streams";

    //======================================== Get all Online Radio========================================

    String ALL_ONLINE_RADIOS = "/api/all_online_radios";



    /**
     * Sends the sign-up form fields and decodes the reply as a Profile, the same type login
     * returns.
     */
    @FormUrlEncoded
    @POST(USER_SIGNUP)
    Call<Profile> apiRegister(@FieldMap HashMap<String, String> params);

    /**
     * Posts the caller's credential fields; which keys the server expects is decided by the map
     * the caller builds, and nothing here checks them.
     */
    @FormUrlEncoded
    @POST(USER_LOGIN)
    Call<Profile> apiLogin(@FieldMap HashMap<String, String> params);

    /**
     * Logout and forgot-password also use Profile as the reply type, so Gson leaves any Profile
     * field the server omits at its default value.
     */
    @FormUrlEncoded
    @POST(USER_LOGOUT)
    Call<Profile> apiLogout(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST(USER_FORGOT_PASSWORD)
    Call<Profile> apiForgotpassword(@FieldMap HashMap<String, String> params);

    /**
     * Password change decodes into SubscriptionResponse, the same type used by the create, cancel
     * and donate calls below.
     */
    @FormUrlEncoded
    @POST(USER_CHANGE_PASSWORD)
    Call<SubscriptionResponse> apiChangePassword(@FieldMap HashMap<String, String> params);

    /**
     * Takes no parameters and is not form-encoded, so it posts an empty request and reads back the
     * locations as LocationsData.
     */
    @POST(ALL_LOCATIONS)
    Call<LocationsData> apiAllLocationdata();

    /**
     * Download input replies with LocationsData, reusing the locations type for its result.
     */
    @FormUrlEncoded
    @POST(DOWNLOAD_INPUT)
    Call<LocationsData> apiDownloadInput(@FieldMap HashMap<String, String> params);

    /**
     * Subscription creation, cancellation and donation all decode into SubscriptionResponse, so
     * the three payment calls share one reply type.
     */
    @FormUrlEncoded
    @POST(USER_CREATE_SUBSCRIPTION)
    Call<SubscriptionResponse> apiCreateSubscription(@FieldMap HashMap<String, String> params);


    /**
     * The card-token call is the only one decoding into CardResponse; its request fields are
     * whatever the caller puts in the map.
     */
    @FormUrlEncoded
    @POST(USER_CREATE_CARD_TOKEN)
    Call<CardResponse> apiCreateCardToken(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST(USER_CANCEL_SUBSCRIPTION)
    Call<SubscriptionResponse> apiCancelSubscription(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST(USER_DONATE)
    Call<SubscriptionResponse> apiUserDonate(@FieldMap HashMap<String, String> params);


    /**
     * Landing data and search both decode into LandingData, so search results arrive in the same
     * shape as the landing content.
     */
    @FormUrlEncoded
    @POST(USER_LANDING)
    Call<LandingData> apiLandingData(@FieldMap HashMap<String, String> params);

    /**
     * Listing a user's playlists and adding a playlist both return PlaylistsData.
     */
    @FormUrlEncoded
    @POST(PLAYLIST)
    Call<PlaylistsData> apiPlaylist(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST(ADD_PLAYLIST)
    Call<PlaylistsData> apiAddPlaylist(@FieldMap HashMap<String, String> params);

    /**
     * Adding an item and listing a playlist's contents both return PlayListsContent.
     */
    @FormUrlEncoded
    @POST(ADD_PLAYLIST_ITEM)
    Call<PlayListsContent> apiAddPlayListItem(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST(ALL_PLAYLIST_CONTENT)
    Call<PlayListsContent> apiAllPlayListContent(@FieldMap HashMap<String, String> params);

    /**
     * Deleting and renaming a playlist reply with Profile rather than a playlist type.
     */
    @FormUrlEncoded
    @POST(DELETE_PLAYLIST)
    Call<Profile> deletePlaylist(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST(RENAME_PLAYLIST)
    Call<Profile> renamePlaylist(@FieldMap HashMap<String, String> params);

    /**
     * Removing playlist content replies with Meeting, the type also used by the two
     * meetings-by-location calls.
     */
    @FormUrlEncoded
    @POST(DELETE_PLAYLISTSCONTENT)
    Call<Meeting> apiDeletePlaylistcontent(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST(ALL_SERMONS)
    Call<AllSermon> apiAllSermons(@FieldMap HashMap<String, String> params);

    /**
     * The path has no placeholder, so any location id must travel as a form field in the map.
     */
    @FormUrlEncoded
    @POST(ALL_SERMON_MEETINGS_BY_LOCATION)
    Call<Meeting> apiAllSermonMeetingsByLocation(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST(ALL_SINGINGS)
    Call<AllSinging> apiAllSingings(@FieldMap HashMap<String, String> params);

    /**
     * Fetches a single singing as SingingData, unlike the list call above, which returns
     * AllSinging.
     */
    @FormUrlEncoded
    @POST(ONE_SINGING)
    Call<SingingData> apiSingingDetail(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST(ALL_SINGING_MEETINGS_BY_LOCATION)
    Call<Meeting> apiAllSingMeetingByLocation(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST(SEARCH)
    Call<LandingData> apiSearch(@FieldMap HashMap<String, String> params);

    /**
     * The member type is passed through the map fields, and the reply is decoded into MembersData.
     */
    @FormUrlEncoded
    @POST(ALL_MEMBERSBYTYPE)
    Call<MembersData> apiAllmembersbytype(@FieldMap HashMap<String, String> params);

    /**
     * The podcast, live-stream and radio calls take no arguments and post an empty request.
     */
    @POST(ALL_PODCASTS)
    Call<AllPodcast> apiAllPodcasts();

    @POST(ALL_LIVE_STREAM)
    Call<LiveData> apiAllLiveStreams();

    @POST(ALL_ONLINE_RADIOS)
    Call<RadioData> apiAllOnlineRadios();

}
