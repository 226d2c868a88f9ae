package com.welvoria.anyhelp.classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the firm_photo_gallary_upload_encoded.php reply: a Status string.
 */
public class FirmPhotoGallaryUploadEncoded {

    @SerializedName("Status")
    @Expose
    private String status;

    public String getStatus() {
        return status;
    }
}
