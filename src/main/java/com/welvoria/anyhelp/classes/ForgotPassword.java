package com.welvoria.anyhelp.classes;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the forgotPass.php reply: a Status string and the SMS msg_id / job_id that go
 * back with the OTP.
 */
public class ForgotPassword {

    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("msg_id")
    @Expose
    private String msgId;
    @SerializedName("job_id")
    @Expose
    private String jobId;

    public String getStatus() {
        return status;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getJobId() {
        return jobId;
    }

    /**
     * The reply as JSON again (with "Status"), which LoginToSystem.changePassword parses.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
