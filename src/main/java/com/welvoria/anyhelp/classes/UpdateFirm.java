/*
 * Models a JSON reply that holds a "Status" string and a "Data" array of firm records, read and
 * written by Gson. Each field is tied to its JSON key by @SerializedName, so renaming a Java field
 * is harmless, but editing a key string breaks the mapping silently. Nothing here validates or
 * converts values. Everything stays as the server sent it, and callers parse numbers, coordinates
 * and dates themselves.
 */
package com.welvoria.anyhelp.classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UpdateFirm {

    /**
     * Kept as raw text, so any check against an expected status is a string comparison made by the
     * caller.
     */
    @SerializedName("Status")
    @Expose
    private String status;
    /**
     * The explicit null means a reply with no "Data" key, or with "Data": null, leaves this null
     * rather than empty. Callers must null-check before iterating.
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
     * Returns the stored list itself, not a copy, so adding or removing elements through it
     * changes this object.
     */
    public List<Datum> getData() {
        return data;
    }

    public void setData(List<Datum> data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so constructing one in code needs an enclosing instance, as in
     * reply.new Datum().
     */
    public class Datum {

        /**
         * Ids are declared as String. Gson's String reading also accepts a JSON number and keeps
         * its literal text, so an id sent as 42 arrives as "42".
         */
        @SerializedName("firm_id")
        @Expose
        private String firmId;
        @SerializedName("user_id")
        @Expose
        private String userId;
        /**
         * Declared as Object, so Gson picks the Java type from the JSON value. A JSON string "5"
         * becomes the String "5", a bare number 5 becomes the Double 5.0, and null stays null.
         */
        @SerializedName("main_cat_id")
        @Expose
        private Object mainCatId;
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
        @SerializedName("firm_address")
        @Expose
        private String firmAddress;
        @SerializedName("established")
        @Expose
        private String established;
        @SerializedName("firm_area")
        @Expose
        private String firmArea;
        /**
         * Coordinates are text. To use them as numbers the caller must parse them, for example
         * Double.parseDouble("12.97") gives 12.97, and that throws on any non-numeric text.
         */
        @SerializedName("firm_area_lat")
        @Expose
        private String firmAreaLat;
        @SerializedName("firm_area_lon")
        @Expose
        private String firmAreaLon;
        @SerializedName("firm_website")
        @Expose
        private String firmWebsite;
        @SerializedName("firm_logo_url")
        @Expose
        private String firmLogoUrl;
        /**
         * No setter is declared, so inside this class this value comes only from the parsed JSON.
         */
        @SerializedName("firm_logo_image")
        @Expose
        private String firmLogoImage;
        @SerializedName("firm_rating")
        @Expose
        private String firmRating;
        @SerializedName("refer_code")
        @Expose
        private String referCode;
        /**
         * Date-like values are plain strings with no format enforced here. Any comparison or
         * arithmetic needs parsing by the caller.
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
         * A flag held as text rather than a boolean. A JSON true would arrive as the string
         * "true", so callers compare strings. No setter exists for it.
         */
        @SerializedName("firm_photo_is_set")
        @Expose
        private String firmPhotoIsSet;

        public String getFirmLogoImage() {
            return firmLogoImage;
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

        public String getFirmAreaLon() {
            return firmAreaLon;
        }

        public void setFirmAreaLon(String firmAreaLon) {
            this.firmAreaLon = firmAreaLon;
        }

        public String getFirmAddress() {
            return firmAddress;
        }

        public void setFirmAddress(String firmAddress) {
            this.firmAddress = firmAddress;
        }

        public String getEstablished() {
            return established;
        }

        public void setEstablished(String established) {
            this.established = established;
        }



        public String getAppliedOfferId() {
            return appliedOfferId;
        }

        public void setAppliedOfferId(String appliedOfferId) {
            this.appliedOfferId = appliedOfferId;
        }

        public String getExpiryDateToListing() {
            return expiryDateToListing;
        }

        public void setExpiryDateToListing(String expiryDateToListing) {
            this.expiryDateToListing = expiryDateToListing;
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
         * Callers must test the runtime type before use, because the same key can yield a String
         * or a Double depending on how the server encodes it.
         */
        public Object getMainCatId() {
            return mainCatId;
        }

        public void setMainCatId(Object mainCatId) {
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

        public String getFirmWebsite() {
            return firmWebsite;
        }

        public void setFirmWebsite(String firmWebsite) {
            this.firmWebsite = firmWebsite;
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
         * Read-only accessor. The value can be set only through deserialization, because this
         * class has no matching setter.
         */
        public String getFirmPhotoIsSet() {
            return firmPhotoIsSet;
        }

    }
}
