package com.welvoria.anyhelp.classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for a Status string and a Data array of the categories a user has added.
 */
public class MyCategories {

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
     * A non-static inner class, so building one with new needs a MyCategories instance.
     */
    public class Datum {

        @SerializedName("my_cat_id")
        @Expose
        private String myCatId;
        @SerializedName("my_cat_name")
        @Expose
        private String myCatName;

        public String getMyCatId() {
            return myCatId;
        }

        public String getMyCatName() {
            return myCatName;
        }
    }
}
