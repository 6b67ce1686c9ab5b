/*
 * Gson model for a sermons response: a status string plus a list of the sermon records defined in
 * LandingData, with setters so a response can also be built by hand.
 */
package com.galvatro.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AllSermon {
    public String getStatus() {
        return status;
    }

    @SerializedName("status")
    private String status;

    public List<LandingData.SermonsData> getData() {
        return data;
    }

    @SerializedName("data")
    private List<LandingData.SermonsData> data;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setData(List<LandingData.SermonsData> data) {
        this.data = data;
    }
}
