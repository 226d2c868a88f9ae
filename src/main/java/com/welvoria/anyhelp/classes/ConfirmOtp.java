package com.welvoria.anyhelp.classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the confirm_otp.php reply: a Status string and a Data array holding the
 * confirmed mobile number.
 */
public class ConfirmOtp {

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
     * A non-static inner class, so building one with new needs a ConfirmOtp instance.
     */
    public class Datum {

        @SerializedName("mobile_no")
        @Expose
        private String mobileNo;

        public String getMobileNo() {
            return mobileNo;
        }
    }
}
