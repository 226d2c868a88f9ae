/*
 * Maps an offers reply of a "Status" string plus a "Data" array into Java objects with Gson. Each
 * array element becomes a Datum describing one offer, with each field bound to its JSON key by
 * @SerializedName and marked with @Expose. All values are Strings, including day counts and dates,
 * so callers parse them before doing arithmetic or comparisons.
 */
package com.welvoria.anyhelp.classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Offers {

    @SerializedName("Status")
    @Expose
    private String status;
    /**
     * Left null when the reply carries no Data key, so callers null-check it before looping. An
     * empty array gives an empty list.
     */
    @SerializedName("Data")
    @Expose
    private List<Datum> data = null;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<Datum> getData() {
        return data;
    }

    public void setData(List<Datum> data) {
        this.data = data;
    }

    /**
     * An inner class, so code outside Gson creates one only through an Offers instance, as in
     * offers.new Datum().
     */
    public class Datum {

        @SerializedName("offer_id")
        @Expose
        private String offerId;
        @SerializedName("offer_name")
        @Expose
        private String offerName;
        /**
         * Day counts are text. Adding "30" to a number needs Integer.parseInt("30") first, which
         * throws on null or non-numeric values.
         */
        @SerializedName("days_for_listing")
        @Expose
        private String daysForListing;
        @SerializedName("sub_text_1")
        @Expose
        private String subText1;
        @SerializedName("days_for_poster")
        @Expose
        private String daysForPoster;
        @SerializedName("sub_text_2")
        @Expose
        private String subText2;
        @SerializedName("offer_desc")
        @Expose
        private String offerDesc;
        @SerializedName("offer_validity")
        @Expose
        private String offerValidity;
        /**
         * The closed flag is a String, so callers compare its text with equals, and a JSON true is
         * stored as "true".
         */
        @SerializedName("is_offer_close")
        @Expose
        private String isOfferClose;
        /**
         * The start and end values are kept unparsed, so no ordering between them is checked here.
         */
        @SerializedName("start_from")
        @Expose
        private String startFrom;
        @SerializedName("end_to")
        @Expose
        private String endTo;
        /**
         * The coupon code is stored verbatim, with no trimming or case change.
         */
        @SerializedName("coupon_code")
        @Expose
        private String couponCode;

        public String getOfferId() {
            return offerId;
        }

        public void setOfferId(String offerId) {
            this.offerId = offerId;
        }

        public String getOfferName() {
            return offerName;
        }

        public void setOfferName(String offerName) {
            this.offerName = offerName;
        }

        public String getDaysForListing() {
            return daysForListing;
        }

        public void setDaysForListing(String daysForListing) {
            this.daysForListing = daysForListing;
        }

        public String getSubText1() {
            return subText1;
        }

        public void setSubText1(String subText1) {
            this.subText1 = subText1;
        }

        public String getDaysForPoster() {
            return daysForPoster;
        }

        public void setDaysForPoster(String daysForPoster) {
            this.daysForPoster = daysForPoster;
        }

        public String getSubText2() {
            return subText2;
        }

        public void setSubText2(String subText2) {
            this.subText2 = subText2;
        }

        public String getOfferDesc() {
            return offerDesc;
        }

        public void setOfferDesc(String offerDesc) {
            this.offerDesc = offerDesc;
        }

        public String getOfferValidity() {
            return offerValidity;
        }

        public void setOfferValidity(String offerValidity) {
            this.offerValidity = offerValidity;
        }

        public String getIsOfferClose() {
            return isOfferClose;
        }

        public void setIsOfferClose(String isOfferClose) {
            this.isOfferClose = isOfferClose;
        }

        public String getStartFrom() {
            return startFrom;
        }

        public void setStartFrom(String startFrom) {
            this.startFrom = startFrom;
        }

        public String getEndTo() {
            return endTo;
        }

        public void setEndTo(String endTo) {
            this.endTo = endTo;
        }

        public String getCouponCode() {
            return couponCode;
        }

        public void setCouponCode(String couponCode) {
            this.couponCode = couponCode;
        }

    }
}
