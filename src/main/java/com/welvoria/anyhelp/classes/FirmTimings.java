package com.welvoria.anyhelp.classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for a Status string and a Data array holding one row of a firm's timings, one
 * text per weekday.
 */
public class FirmTimings {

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
     * A non-static inner class, so building one with new needs a FirmTimings instance.
     */
    public class Datum {

        @SerializedName("monday")
        @Expose
        private String monday;
        @SerializedName("tuesday")
        @Expose
        private String tuesday;
        @SerializedName("wednesday")
        @Expose
        private String wednesday;
        @SerializedName("thursday")
        @Expose
        private String thursday;
        @SerializedName("friday")
        @Expose
        private String friday;
        @SerializedName("saturday")
        @Expose
        private String saturday;
        @SerializedName("sunday")
        @Expose
        private String sunday;

        public String getMonday() {
            return monday;
        }

        public String getTuesday() {
            return tuesday;
        }

        public String getWednesday() {
            return wednesday;
        }

        public String getThursday() {
            return thursday;
        }

        public String getFriday() {
            return friday;
        }

        public String getSaturday() {
            return saturday;
        }

        public String getSunday() {
            return sunday;
        }
    }
}
