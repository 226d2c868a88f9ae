package com.welvoria.anyhelp.classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the get_firm_id_after_click_poster.php reply: a Status string and the firm
 * id of the tapped poster at the top level.
 */
public class FirmIdAfterClickOnPoster {

    @SerializedName("Status")
    @Expose
    private String status;
    @SerializedName("firm_id")
    @Expose
    private String firmId;

    public String getStatus() {
        return status;
    }

    public String getFirmId() {
        return firmId;
    }
}
