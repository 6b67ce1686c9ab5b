/*
 * Gson model for a podcast list response: a status string and the podcasts under "data", exposed
 * through read-only getters.
 */
package com.galvatro.object;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AllPodcast {

    @SerializedName("status")
    private String status;

    @SerializedName("data")
    private List<LandingData.PodcastsData> data;

    public String getStatus() {
        return status;
    }

    public List<LandingData.PodcastsData> getData() {
        return data;
    }
}
