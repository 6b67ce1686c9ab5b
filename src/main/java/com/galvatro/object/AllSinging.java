/*
 * Gson model for a singing list response: a status string and the singings under "data", read
 * through getters only.
 */
package com.galvatro.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AllSinging {

    @SerializedName("status")
    private String status;

    @SerializedName("data")
    private List<LandingData.SingingsData> data;

    public String getStatus() {
        return status;
    }

    public List<LandingData.SingingsData> getData() {
        return data;
    }
}
