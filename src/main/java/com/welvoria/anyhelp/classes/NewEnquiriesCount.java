package com.welvoria.anyhelp.classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the get_new_enquiries_count_and_avg_rat.php reply: a Status string, the count
 * of new enquiries and the firm's rating sum and rating count, all as text, at the top level.
 */
public class NewEnquiriesCount {

    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("count")
    @Expose
    private String count;
    @SerializedName("firm_rat")
    @Expose
    private String firmRat;
    @SerializedName("firm_tot_rat")
    @Expose
    private String firmTotRat;

    public String getStatus() {
        return status;
    }

    public String getCount() {
        return count;
    }

    public String getFirmRat() {
        return firmRat;
    }

    public String getFirmTotRat() {
        return firmTotRat;
    }
}
