/*
 * Gson fills the status and the list of members under "data", and only getters expose them. Each
 * MemberData is Serializable, and BrowseTest reads one back as the "data" extra of the Intent that
 * opens FilteredPreachingActivity1.
 */
package com.galvatro.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MembersData {

    @SerializedName("status")
    private String status;

    @SerializedName("data")
    private List<MemberData> data;

    public String getStatus() {
        return status;
    }

    public List<MemberData> getData() {
        return data;
    }

    public static class MemberData implements Serializable {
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
