/*
 * Models a JSON reply with a "Status" string and a "Data" array of firm records, filled by Gson
 * through the @SerializedName keys. It shares most keys with the firm record in UpdateFirm. It
 * adds firm_image_name, firm_total_rating, firm_date_time and firm_timestamp, drops
 * firm_logo_image, and types main_cat_id as String. Every value is kept as the text the server
 * sent, and each one has a getter and a setter. Parsing into numbers, coordinates or dates is left
 * to the caller.
 */
package com.welvoria.anyhelp.classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserDetails {
    /**
     * Raw status text. Interpreting it is up to the caller.
     */
    @SerializedName("Status")
    @Expose
    private String status;
    /**
     * Stays null when the reply has no "Data" key, so getData can return null and must be checked
     * before looping.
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

    /**
     * Hands out the stored list reference, so edits through it affect this object directly.
     */
    public List<Datum> getData() {
        return data;
    }

    public void setData(List<Datum> data) {
        this.data = data;
    }
    /**
     * Non-static inner class. Building one manually needs an outer UserDetails instance, as in
     * details.new Datum().
     */
    public class Datum {

        /**
         * Ids are strings. A numeric JSON id is read by Gson's String handling as its literal
         * text, so 7 becomes "7".
         */
        @SerializedName("firm_id")
        @Expose
        private String firmId;
        @SerializedName("user_id")
        @Expose
        private String userId;
        /**
         * Unlike the Object-typed field of the same key in UpdateFirm, this is a String. A numeric
         * value reaches callers as text, not as a Double.
         */
        @SerializedName("main_cat_id")
        @Expose
        private String mainCatId;
        @SerializedName("sub_cat_id")
        @Expose
        private String subCatId;
        @SerializedName("firm_name")
        @Expose
        private String firmName;
        @SerializedName("firm_description")
        @Expose
        private String firmDescription;
        @SerializedName("firm_mail")
        @Expose
        private String firmMail;
        @SerializedName("firm_mobile")
        @Expose
        private String firmMobile;
        @SerializedName("firm_mobile2")
        @Expose
        private String firmMobile2;
        @SerializedName("firm_area")
        @Expose
        private String firmArea;
        /**
         * Latitude and longitude are text. Callers must use Double.parseDouble before any map or
         * distance math, and that throws NumberFormatException on non-numeric content.
         */
        @SerializedName("firm_area_lat")
        @Expose
        private String firmAreaLat;
        @SerializedName("firm_area_lon")
        @Expose
        private String firmAreaLon;
        @SerializedName("firm_address")
        @Expose
        private String firmAddress;
        @SerializedName("established")
        @Expose
        private String established;
        /**
         * This key appears only in this model and not in UpdateFirm's firm record, so code that
         * copies between the two must handle it separately.
         */
        @SerializedName("firm_image_name")
        @Expose
        private String firmImageName;
        @SerializedName("firm_logo_url")
        @Expose
        private String firmLogoUrl;
        @SerializedName("firm_website")
        @Expose
        private String firmWebsite;
        /**
         * Ratings are text too. "4.5" must go through Double.parseDouble to give 4.5 before any
         * averaging or sorting; sorting the raw strings compares them character by character.
         */
        @SerializedName("firm_rating")
        @Expose
        private String firmRating;
        /**
         * A second rating value carried alongside firm_rating. Like it, it is unparsed text.
         */
        @SerializedName("firm_total_rating")
        @Expose
        private String firmTotalRating;
        /**
         * Stored exactly as received, with no format check. Any date handling must parse this
         * string itself.
         */
        @SerializedName("firm_date_time")
        @Expose
        private String firmDateTime;
        /**
         * Kept as a string even if the server sends a number. A JSON 1700 would arrive as "1700"
         * and needs Long.parseLong for arithmetic.
         */
        @SerializedName("firm_timestamp")
        @Expose
        private String firmTimestamp;
        @SerializedName("refer_code")
        @Expose
        private String referCode;
        /**
         * A date-like value as plain text. Comparing two such strings orders them only if the
         * server uses a fixed-width, most-significant-first format.
         */
        @SerializedName("acc_exp_date")
        @Expose
        private String accExpDate;
        @SerializedName("applied_offer_id")
        @Expose
        private String appliedOfferId;
        @SerializedName("expiry_date_to_listing")
        @Expose
        private String expiryDateToListing;
        /**
         * A flag held as text, so a JSON true arrives as "true" and callers must compare strings
         * rather than test a boolean.
         */
        @SerializedName("firm_photo_is_set")
        @Expose
        private String firmPhotoIsSet;

        public String getExpiryDateToListing() {
            return expiryDateToListing;
        }

        public void setExpiryDateToListing(String expiryDateToListing) {
            this.expiryDateToListing = expiryDateToListing;
        }

        public String getAppliedOfferId() {
            return appliedOfferId;
        }

        public void setAppliedOfferId(String appliedOfferId) {
            this.appliedOfferId = appliedOfferId;
        }

        public String getReferCode() {
            return referCode;
        }

        public void setReferCode(String referCode) {
            this.referCode = referCode;
        }

        public String getAccExpDate() {
            return accExpDate;
        }

        public void setAccExpDate(String accExpDate) {
            this.accExpDate = accExpDate;
        }

        public String getFirmId() {
            return firmId;
        }

        public void setFirmId(String firmId) {
            this.firmId = firmId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        /**
         * Returns text here, while the matching getter in UpdateFirm returns Object. Callers
         * sharing logic between the two cannot treat them the same way.
         */
        public String getMainCatId() {
            return mainCatId;
        }

        public void setMainCatId(String mainCatId) {
            this.mainCatId = mainCatId;
        }

        public String getSubCatId() {
            return subCatId;
        }

        public void setSubCatId(String subCatId) {
            this.subCatId = subCatId;
        }

        public String getFirmName() {
            return firmName;
        }

        public void setFirmName(String firmName) {
            this.firmName = firmName;
        }

        public String getFirmDescription() {
            return firmDescription;
        }

        public void setFirmDescription(String firmDescription) {
            this.firmDescription = firmDescription;
        }

        public String getFirmMail() {
            return firmMail;
        }

        public void setFirmMail(String firmMail) {
            this.firmMail = firmMail;
        }

        public String getFirmMobile() {
            return firmMobile;
        }

        public void setFirmMobile(String firmMobile) {
            this.firmMobile = firmMobile;
        }

        public String getFirmMobile2() {
            return firmMobile2;
        }

        public void setFirmMobile2(String firmMobile2) {
            this.firmMobile2 = firmMobile2;
        }

        public String getFirmAddress() {
            return firmAddress;
        }

        public void setFirmAddress(String firmAddress) {
            this.firmAddress = firmAddress;
        }

        public String getFirmArea() {
            return firmArea;
        }

        public void setFirmArea(String firmArea) {
            this.firmArea = firmArea;
        }



        public String getFirmAreaLat() {
            return firmAreaLat;
        }

        public void setFirmAreaLat(String firmAreaLat) {
            this.firmAreaLat = firmAreaLat;
        }

        /**
         * Returns the raw longitude text. It is not range-checked or trimmed.
         */
        public String getFirmAreaLon() {
            return firmAreaLon;
        }

        public void setFirmAreaLon(String firmAreaLon) {
            this.firmAreaLon = firmAreaLon;
        }

        public String getFirmWebsite() {
            return firmWebsite;
        }

        public void setFirmWebsite(String firmWebsite) {
            this.firmWebsite = firmWebsite;
        }

        public String getFirmImageName() {
            return firmImageName;
        }

        public void setFirmImageName(String firmImageName) {
            this.firmImageName = firmImageName;
        }

        public String getFirmLogoUrl() {
            return firmLogoUrl;
        }

        public void setFirmLogoUrl(String firmLogoUrl) {
            this.firmLogoUrl = firmLogoUrl;
        }

        public String getFirmRating() {
            return firmRating;
        }

        public void setFirmRating(String firmRating) {
            this.firmRating = firmRating;
        }

        /**
         * Returns the unparsed total-rating string.
         */
        public String getFirmTotalRating() {
            return firmTotalRating;
        }

        public void setFirmTotalRating(String firmTotalRating) {
            this.firmTotalRating = firmTotalRating;
        }

        public String getEstablished() {
            return established;
        }

        public void setEstablished(String established) {
            this.established = established;
        }

        public String getFirmDateTime() {
            return firmDateTime;
        }

        public void setFirmDateTime(String firmDateTime) {
            this.firmDateTime = firmDateTime;
        }

        /**
         * Returns the timestamp as received, with no conversion.
         */
        public String getFirmTimestamp() {
            return firmTimestamp;
        }

        public void setFirmTimestamp(String firmTimestamp) {
            this.firmTimestamp = firmTimestamp;
        }

        public String getFirmPhotoIsSet() {
            return firmPhotoIsSet;
        }

        /**
         * This model, unlike UpdateFirm's firm record, lets code overwrite the photo flag.
         */
        public void setFirmPhotoIsSet(String firmPhotoIsSet) {
            this.firmPhotoIsSet = firmPhotoIsSet;
        }

    }
}
