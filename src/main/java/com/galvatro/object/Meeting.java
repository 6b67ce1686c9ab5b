/*
 * Gson maps a JSON reply onto these public fields by the keys in @SerializedName: a status and
 * message, a list of meeting entries and a list of date strings. MeetingData is Serializable, so
 * one entry can travel whole in an Intent or Bundle.
 */
package com.galvatro.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Meetings of a location and the dates (yyyy-MM-dd) of its messages.
 */
public class Meeting {

    @SerializedName("status")
    public String status;

    @SerializedName("message")
    public String message;

    @SerializedName("meeting_dates")
    public List<MeetingData> meeting_dates;

    @SerializedName("message_dates")
    public List<String> message_dates;

    public static class MeetingData implements Serializable {
        @SerializedName("id")
        public String id;

        @SerializedName("name")
        public String name;

        @SerializedName("location_id")
        public String location_id;
    }
}
