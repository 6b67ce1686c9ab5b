/*
 * Gson model with a status, a message and a list of locations under "data"; a key missing from an
 * answer leaves its field null. LocationData is Serializable, and LocationAdapter copies its id,
 * name and image into MeetingActivity extras.
 */
package com.galvatro.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of all_locations and of download_input (status and message only).
 */
public class LocationsData {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private List<LocationData> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<LocationData> getData() {
        return data;
    }

    public static class LocationData implements Serializable {
        @SerializedName("id")
        public String id;

        @SerializedName("name")
        public String name;

        @SerializedName("description")
        public String description;

        @SerializedName("image")
        public String image;
    }
}
