/*
 * Holds a login reply as Gson fills it: the top-level Status and Data, and per user row the id,
 * names, e-mail, mobile, provider flag and profile photo fields, all kept as strings and read back
 * only through getters.
 */
package com.welvoria.anyhelp.classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the login.php reply: a Status string and a Data array holding the logged-in
 * user.
 */
public class SystemLogin {

    @SerializedName("Status")
    @Expose
    private String status;
    /**
     * Stays null when the reply has no Data key, so a caller must check it before indexing; a
     * present array gives one Datum per element, in reply order.
     */
    @SerializedName("Data")
    @Expose
    private List<Datum> data = null;

    public String getStatus() {
        return status;
    }

    public List<Datum> getData() {
        return data;
    }

    /**
     * A non-static inner class, so building one with new needs a SystemLogin instance.
     */
    public class Datum {

        @SerializedName("user_id")
        @Expose
        private String userId;
        @SerializedName("fname")
        @Expose
        private String fname;
        @SerializedName("lname")
        @Expose
        private String lname;
        @SerializedName("email")
        @Expose
        private String email;
        @SerializedName("mobile")
        @Expose
        private String mobile;
        /**
         * Kept as text, not a boolean, so a caller has to compare it as a string.
         */
        @SerializedName("is_service_provider")
        @Expose
        private String isServiceProvider;
        @SerializedName("profile_logo_url")
        @Expose
        private String profileLogoUrl;
        /**
         * Also plain text; any meaning of its values is decided by whoever reads it, not here.
         */
        @SerializedName("profile_photo_is_set")
        @Expose
        private String profilePhotoIsSet;

        public String getUserId() {
            return userId;
        }

        public String getFname() {
            return fname;
        }

        public String getLname() {
            return lname;
        }

        public String getEmail() {
            return email;
        }

        public String getMobile() {
            return mobile;
        }

        public String getIsServiceProvider() {
            return isServiceProvider;
        }

        public String getProfileLogoUrl() {
            return profileLogoUrl;
        }

        public String getProfilePhotoIsSet() {
            return profilePhotoIsSet;
        }
    }
}
