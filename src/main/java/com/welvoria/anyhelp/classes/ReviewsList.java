package com.welvoria.anyhelp.classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for a Status string and a Data array of reviews.
 */
public class ReviewsList {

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
     * A non-static inner class, so building one with new needs a ReviewsList instance.
     */
    public class Datum {

        @SerializedName("user_name")
        @Expose
        private String userName;
        @SerializedName("review_desc")
        @Expose
        private String reviewDesc;
        @SerializedName("star_rating")
        @Expose
        private String starRating;
        @SerializedName("review_date_time")
        @Expose
        private String reviewDateTime;

        public String getUserName() {
            return userName;
        }

        public String getReviewDesc() {
            return reviewDesc;
        }

        public String getStarRating() {
            return starRating;
        }

        public String getReviewDateTime() {
            return reviewDateTime;
        }
    }
}
