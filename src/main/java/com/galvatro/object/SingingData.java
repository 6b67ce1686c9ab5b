/*
 * Gson maps a reply whose "data" key holds a single LandingData.SingingsData album beside the
 * status, not a list.
 */
package com.galvatro.object;

import com.google.gson.annotations.SerializedName;

public class SingingData {

    @SerializedName("status")
    private String status;

    @SerializedName("data")
    private LandingData.SingingsData data;

    public String getStatus() {
        return status;
    }

    public LandingData.SingingsData getData() {
        return data;
    }
}
