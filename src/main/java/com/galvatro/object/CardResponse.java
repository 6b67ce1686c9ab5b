/*
 * Gson model of a card call's answer, with public status, message and token fields filled by key
 * name.
 */
package com.galvatro.object;

import com.google.gson.annotations.SerializedName;

public class CardResponse {

    @SerializedName("status")
    public String status;

    @SerializedName("message")
    public String message;

    @SerializedName("token")
    public String token;
}
