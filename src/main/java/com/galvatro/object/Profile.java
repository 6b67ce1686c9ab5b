/*
 * Gson maps the account reply: a status, a message and one user record under "data". The user's
 * fields are public so code can change them after parsing. TestSupport.subscriber overwrites
 * subscription_id in place and saves the whole Profile again under the "profileData" preference
 * key.
 */
package com.galvatro.object;

import com.google.gson.annotations.SerializedName;

public class Profile {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private UserData data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public UserData getUserData() {
        return data;
    }

    /**
     * subscription_id is null for a trial (unpaid) user.
     */
    public static class UserData {
        @SerializedName("user_id")
        public String user_id;

        @SerializedName("email")
        public String email;

        @SerializedName("subscription_id")
        public String subscription_id;

        @SerializedName("subscription_date_from")
        public String subscription_date_from;

        @SerializedName("subscription_date_to")
        public String subscription_date_to;

        /**
         * Kept as a string. SettingsAccountTest waits for "1" after a cancel succeeds and expects
         * null when the cancel request fails.
         */
        @SerializedName("is_canceled")
        public String is_canceled;

        public String getEmail() {
            return email;
        }
    }
}
