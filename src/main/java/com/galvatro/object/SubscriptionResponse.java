/*
 * Gson maps the subscription reply. TestSupport.subscriber copies its subscription_id into the
 * stored Profile's user data, where a null value marks a trial user.
 */
package com.galvatro.object;

import com.google.gson.annotations.SerializedName;

public class SubscriptionResponse {

    @SerializedName("status")
    public String status;

    @SerializedName("message")
    public String message;

    @SerializedName("subscription_id")
    public String subscription_id;

    @SerializedName("subscription_date_from")
    public String subscription_date_from;

    @SerializedName("subscription_date_to")
    public String subscription_date_to;
}
