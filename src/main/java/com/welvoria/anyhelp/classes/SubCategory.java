package com.welvoria.anyhelp.classes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for a Status string and a Data array of sub categories of one main category.
 */
public class SubCategory {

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
     * A non-static inner class, so building one with new needs a SubCategory instance.
     * is_having_sub_sub_category is "0" when the sub category has no sub-sub categories.
     */
    public class Datum {

        @SerializedName("sub_cat_id")
        @Expose
        private String subCatId;
        @SerializedName("sub_cat_name")
        @Expose
        private String subCatName;
        @SerializedName("main_cat_id")
        @Expose
        private String mainCatId;
        @SerializedName("main_cat_name")
        @Expose
        private String mainCatName;
        @SerializedName("is_having_sub_sub_category")
        @Expose
        private String isHavingSubSubCategory;
        @SerializedName("logo_url")
        @Expose
        private String logoUrl;

        public String getSubCatId() {
            return subCatId;
        }

        public String getSubCatName() {
            return subCatName;
        }

        public String getMainCatId() {
            return mainCatId;
        }

        public String getMainCatName() {
            return mainCatName;
        }

        public String getIsHavingSubSubCategory() {
            return isHavingSubSubCategory;
        }

        public String getLogoUrl() {
            return logoUrl;
        }
    }
}
