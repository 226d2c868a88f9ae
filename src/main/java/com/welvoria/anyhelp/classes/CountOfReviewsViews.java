package com.welvoria.anyhelp.classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the get_count_reviews_and_views.php reply: a Status string and the two counts,
 * as text, at the top level.
 */
public class CountOfReviewsViews {

    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("reviews_count")
    @Expose
    private String reviewsCount;
    @SerializedName("views_count")
    @Expose
    private String viewsCount;

    public String getStatus() {
        return status;
    }

    public String getReviewsCount() {
        return reviewsCount;
    }

    public String getViewsCount() {
        return viewsCount;
    }
}
