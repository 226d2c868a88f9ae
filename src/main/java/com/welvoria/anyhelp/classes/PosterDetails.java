/*
 * Maps a poster reply onto Java objects with Gson: a "Status" string, a "Data" array of poster
 * entries, and three top-level account texts. Each field is bound to its exact JSON key through
 * @SerializedName and marked with @Expose, and every value is a String. Declaring some fields
 * after their accessors has no effect on Java or on Gson, which maps by name.
 */
package com.welvoria.anyhelp.classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PosterDetails {

    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("Data")
    @Expose
    private List<Datum> data = null;

    /**
     * An account expiry flag kept as text, so checks use equals on its value. A JSON true becomes
     * "true".
     */
    @SerializedName("isAccountExpired")
    @Expose
    private String isAccountExpired;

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

    public String getIsAccountExpired() {
        return isAccountExpired;
    }

    public void setIsAccountExpired(String isAccountExpired) {
        this.isAccountExpired = isAccountExpired;
    }

    public String getWarnMessage() {
        return warnMessage;
    }

    public void setWarnMessage(String warnMessage) {
        this.warnMessage = warnMessage;
    }

    /**
     * warnMessage and noteMessage are separate keys read as plain strings. Either is null when the
     * reply omits it.
     */
    @SerializedName("warnMessage")
    @Expose
    private String warnMessage;

    public String getNoteMessage() {
        return noteMessage;
    }

    public void setNoteMessage(String noteMessage) {
        this.noteMessage = noteMessage;
    }

    @SerializedName("noteMessage")
    @Expose
    private String noteMessage;

    public class Datum {

        @SerializedName("poster_id")
        @Expose
        private String posterId;
        @SerializedName("service_provider_id")
        @Expose
        private String serviceProviderId;
        @SerializedName("poster_url")
        @Expose
        private String posterUrl;
        @SerializedName("poster_name")
        @Expose
        private String posterName;
        @SerializedName("upload_date")
        @Expose
        private String uploadDate;
        @SerializedName("upload_timestamp")
        @Expose
        private String uploadTimestamp;
        /**
         * The upload and expiry timestamps are both raw text, so any expiry comparison must parse
         * them first.
         */
        @SerializedName("expiry_timestamp")
        @Expose
        private String expiryTimestamp;
        /**
         * The blank lines do not matter: both annotations still apply to the next declaration,
         * isPosterUploaded, so removing that field would move them onto the following member.
         */
        @SerializedName("is_poster_uploaded")
        @Expose


        private String isPosterUploaded;

        public String getPosterId() {
            return posterId;
        }

        public void setPosterId(String posterId) {
            this.posterId = posterId;
        }

        public String getServiceProviderId() {
            return serviceProviderId;
        }

        public void setServiceProviderId(String serviceProviderId) {
            this.serviceProviderId = serviceProviderId;
        }

        public String getPosterUrl() {
            return posterUrl;
        }

        public void setPosterUrl(String posterUrl) {
            this.posterUrl = posterUrl;
        }

        public String getPosterName() {
            return posterName;
        }

        public void setPosterName(String posterName) {
            this.posterName = posterName;
        }

        public String getUploadDate() {
            return uploadDate;
        }

        public void setUploadDate(String uploadDate) {
            this.uploadDate = uploadDate;
        }

        public String getUploadTimestamp() {
            return uploadTimestamp;
        }

        public void setUploadTimestamp(String uploadTimestamp) {
            this.uploadTimestamp = uploadTimestamp;
        }

        public String getExpiryTimestamp() {
            return expiryTimestamp;
        }

        public void setExpiryTimestamp(String expiryTimestamp) {
            this.expiryTimestamp = expiryTimestamp;
        }

        public String getIsPosterUploaded() {
            return isPosterUploaded;
        }

        /**
         * As with every setter here, the value is stored as given, without checks.
         */
        public void setIsPosterUploaded(String isPosterUploaded) {
            this.isPosterUploaded = isPosterUploaded;
        }

    }
}
