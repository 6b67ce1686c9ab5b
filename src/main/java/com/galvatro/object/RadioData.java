/*
 * Gson maps the reply's status and a list of LiveData.LiveStream entries under "data"; both are
 * read through getters.
 */
package com.galvatro.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RadioData {

    @SerializedName("status")
    private String status;

    @SerializedName("data")
    private List<LiveData.LiveStream> data;

    public String getStatus() {
        return status;
    }

    public List<LiveData.LiveStream> getData() {
        return data;
    }
}
