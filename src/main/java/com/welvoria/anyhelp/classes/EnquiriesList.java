/*
 * Gson model for an enquiry list reply: a Status string plus a Data array where each Datum is one
 * enquiry with its sender and text. Every field is a String, and nothing is parsed here, not even
 * the time fields.
 */
package com.welvoria.anyhelp.classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for a Status string and a Data array of enquiries received.
 */
public class EnquiriesList {

    @SerializedName("Status")
    @Expose
    private String status;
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
     * A non-static inner class, so building one with new needs an EnquiriesList instance.
     */
    public class Datum {

        @SerializedName("user_id")
        @Expose
        private String userId;
        @SerializedName("user_name")
        @Expose
        private String userName;
        @SerializedName("enquiry_title")
        @Expose
        private String enquiryTitle;
        @SerializedName("enquiry_desc")
        @Expose
        private String enquiryDesc;
        /**
         * Both time values stay as the server sent them. Any ordering or formatting is left to the
         * caller.
         */
        @SerializedName("enquiry_date_time")
        @Expose
        private String enquiryDateTime;
        @SerializedName("enquiry_timestamp")
        @Expose
        private String enquiryTimestamp;

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getEnquiryTitle() {
            return enquiryTitle;
        }

        public String getEnquiryDesc() {
            return enquiryDesc;
        }

        public String getEnquiryDateTime() {
            return enquiryDateTime;
        }

        public String getEnquiryTimestamp() {
            return enquiryTimestamp;
        }
    }
}
