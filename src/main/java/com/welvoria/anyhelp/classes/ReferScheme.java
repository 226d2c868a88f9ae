/*
 * Maps a flat referral-settings reply onto Java fields with Gson, with no nested Data list. Every
 * value is a String bound to its exact JSON key by @SerializedName, so day counts must be parsed
 * before use.
 */
package com.welvoria.anyhelp.classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReferScheme {
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @SerializedName("Status")
    @Expose
    private String status;

    public String getWarning() {
        return warning;
    }

    public void setWarning(String warning) {
        this.warning = warning;
    }

    public String getDaysPerReffer() {
        return daysPerReffer;
    }

    public void setDaysPerReffer(String daysPerReffer) {
        this.daysPerReffer = daysPerReffer;
    }

    public String getDaysForRegisterByRefer() {
        return daysForRegisterByRefer;
    }

    public void setDaysForRegisterByRefer(String daysForRegisterByRefer) {
        this.daysForRegisterByRefer = daysForRegisterByRefer;
    }

    public String getIsClosed() {
        return isClosed;
    }

    public void setIsClosed(String isClosed) {
        this.isClosed = isClosed;
    }

    public String getDaysForPoster() {
        return daysForPoster;
    }

    public void setDaysForPoster(String daysForPoster) {
        this.daysForPoster = daysForPoster;
    }

    public String getDaysForListing() {
        return daysForListing;
    }

    public void setDaysForListing(String daysForListing) {
        this.daysForListing = daysForListing;
    }

    @SerializedName("warning")
    @Expose
    private String warning;

    @SerializedName("Days per reffer")
    @Expose
    private String daysPerReffer;



    @SerializedName("Days for register by refer")
    @Expose
    private String daysForRegisterByRefer;



    /**
     * The closed flag is text, so it is compared with equals. A JSON true arrives as "true".
     */
    @SerializedName("is closed")
    @Expose
    private String isClosed;



    @SerializedName("days for poster")
    @Expose
    private String daysForPoster;



    @SerializedName("days for listing")
    @Expose
    private String daysForListing;

}
