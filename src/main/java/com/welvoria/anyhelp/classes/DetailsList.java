/*
 * Maps a JSON reply shaped as a "Status" string plus a "Data" array onto Java objects with Gson,
 * where each array element becomes one Datum of firm fields. Each field is tied to its JSON key by
 * @SerializedName, so the Java names can differ from the snake_case keys. @Expose lets a Gson
 * built with excludeFieldsWithoutExposeAnnotation still read and write these fields. Every value,
 * numeric-looking ones included, is kept as a String, so callers do their own conversion.
 */
package com.welvoria.anyhelp.classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DetailsList {

    /**
     * Gson matches key names exactly, so only the capitalised key "Status" fills this field, and a
     * lowercase "status" would leave it null.
     */
    @SerializedName("Status")
    @Expose
    private String status;
    /**
     * Stays null when the reply has no Data key or sends it as null, so callers check getData for
     * null before iterating. An empty JSON array gives an empty list instead.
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
     * Hands back the stored list object itself, so adding or removing through it changes what this
     * DetailsList holds.
     */
    public List<Datum> getData() {
        return data;
    }

    public void setData(List<Datum> data) {
        this.data = data;
    }

    /**
     * Datum is an inner, non-static class, so building one in code needs an enclosing instance, as
     * in details.new Datum().
     */
    public class Datum {

        /**
         * A String field also accepts a JSON number and stores its text, so a reply with user_id
         * 12 yields "12", and 12.0 yields "12.0".
         */
        @SerializedName("user_id")
        @Expose
        private String userId;
        @SerializedName("main_cat_id")
        @Expose
        private String mainCatId;
        @SerializedName("sub_cat_id")
        @Expose
        private String subCatId;
        @SerializedName("firm_id")
        @Expose
        private String firmId;
        @SerializedName("firm_name")
        @Expose
        private String firmName;
        @SerializedName("firm_description")
        @Expose
        private String firmDescription;
        @SerializedName("firm_mail")
        @Expose
        private String firmMail;
        /**
         * Two independent phone keys, firm_mobile and firm_mobile2. Either can be absent and is
         * then left null.
         */
        @SerializedName("firm_mobile")
        @Expose
        private String firmMobile;
        @SerializedName("firm_mobile2")
        @Expose
        private String firmMobile2;
        @SerializedName("firm_address")
        @Expose
        private String firmAddress;
        @SerializedName("firm_area")
        @Expose
        private String firmArea;
        /**
         * Latitude and longitude are stored as text, so any map or distance step must parse them,
         * e.g. Double.parseDouble("12.5"), and first handle null or blank values that would throw.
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
        @SerializedName("firm_image_name")
        @Expose
        private String firmImageName;
        @SerializedName("firm_logo_url")
        @Expose
        private String firmLogoUrl;
        /**
         * Rating and total rating come from separate keys and are both text, so they are compared
         * as strings unless parsed first.
         */
        @SerializedName("firm_rating")
        @Expose
        private String firmRating;
        @SerializedName("firm_total_rating")
        @Expose
        private String firmTotalRating;
        @SerializedName("established")
        @Expose
        private String established;
        /**
         * Two time keys, firm_date_time and firm_timestamp, are stored unparsed, and no date
         * format is imposed here.
         */
        @SerializedName("firm_date_time")
        @Expose
        private String firmDateTime;
        @SerializedName("firm_timestamp")
        @Expose
        private String firmTimestamp;
        @SerializedName("firm_logo_image")
        @Expose
        private String firmLogoImage;
        /**
         * This flag is a String, not a boolean, so checks need equals on its text. A JSON true is
         * stored as "true".
         */
        @SerializedName("firm_photo_is_set")
        @Expose
        private String firmPhotoIsSet;

        /**
         * The accessors do no checking or conversion: a setter stores null or any text as given,
         * and the getter returns exactly what was last set or parsed.
         */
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

        public String getFirmTimestamp() {
            return firmTimestamp;
        }

        public void setFirmTimestamp(String firmTimestamp) {
            this.firmTimestamp = firmTimestamp;
        }

        public String getFirmLogoImage() {
            return firmLogoImage;
        }

        public void setFirmLogoImage(String firmLogoImage) {
            this.firmLogoImage = firmLogoImage;
        }

        public String getFirmPhotoIsSet() {
            return firmPhotoIsSet;
        }

        /**
         * Like every setter in Datum, it overwrites the field outright and keeps nothing else in
         * step with it.
         */
        public void setFirmPhotoIsSet(String firmPhotoIsSet) {
            this.firmPhotoIsSet = firmPhotoIsSet;
        }

    }


}
