/*
 * Models a JSON reply with a "Status" string and a "Data" array of app version records, filled by
 * Gson through the @SerializedName keys. Each record pairs a current version number and name with
 * a forced version number and name, plus an update flag and a support mail value. All of them are
 * stored as strings. Any version comparison or flag test is left to the caller.
 */
package com.welvoria.anyhelp.classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VersionDetailInfo {
    @SerializedName("Status")
    @Expose
    private String status;
    /**
     * Stays null if the reply lacks "Data", so getData must be null-checked before reading the
     * first record.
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
     * Non-static inner class, so manual construction needs an enclosing VersionDetailInfo
     * instance.
     */
    public class Datum {

        @SerializedName("version_id")
        @Expose
        private String versionId;
        /**
         * Version numbers are strings. Compare them numerically after Integer.parseInt, because as
         * text "10".compareTo("9") is negative, so 10 would look older than 9.
         */
        @SerializedName("current_version_no")
        @Expose
        private String currentVersionNo;
        @SerializedName("current_version_name")
        @Expose
        private String currentVersionName;
        @SerializedName("force_version_no")
        @Expose
        private String forceVersionNo;
        @SerializedName("force_version_name")
        @Expose
        private String forceVersionName;
        /**
         * The flag is text, not a boolean. A JSON true arrives as "true", so callers must compare
         * strings.
         */
        @SerializedName("is_update_must")
        @Expose
        private String isUpdateMust;
        @SerializedName("support_mail")
        @Expose
        private String supportMail;

        public String getSupportMail() {
            return supportMail;
        }

        public void setSupportMail(String supportMail) {
            this.supportMail = supportMail;
        }

        public String getIsUpdateMust() {
            return isUpdateMust;
        }

        public void setIsUpdateMust(String isUpdateMust) {
            this.isUpdateMust = isUpdateMust;
        }

        public String getVersionId() {
            return versionId;
        }

        public void setVersionId(String versionId) {
            this.versionId = versionId;
        }

        public String getCurrentVersionNo() {
            return currentVersionNo;
        }

        public void setCurrentVersionNo(String currentVersionNo) {
            this.currentVersionNo = currentVersionNo;
        }

        public String getCurrentVersionName() {
            return currentVersionName;
        }

        public void setCurrentVersionName(String currentVersionName) {
            this.currentVersionName = currentVersionName;
        }

        public String getForceVersionNo() {
            return forceVersionNo;
        }

        public void setForceVersionNo(String forceVersionNo) {
            this.forceVersionNo = forceVersionNo;
        }

        public String getForceVersionName() {
            return forceVersionName;
        }

        public void setForceVersionName(String forceVersionName) {
            this.forceVersionName = forceVersionName;
        }

    }
}
