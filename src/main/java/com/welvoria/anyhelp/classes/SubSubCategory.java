package com.welvoria.anyhelp.classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for a Status string and a Data array of sub-sub categories of one sub category.
 */
public class SubSubCategory {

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
     * A non-static inner class, so building one with new needs a SubSubCategory instance.
     */
    public class Datum {

        @SerializedName("sub_sub_cat_id")
        @Expose
        private String subSubCatId;
        @SerializedName("sub_sub_cat_name")
        @Expose
        private String subSubCatName;

        public String getSubSubCatId() {
            return subSubCatId;
        }

        public String getSubSubCatName() {
            return subSubCatName;
        }
    }
}
