/*
 * Spinner adapter that shows a list of sub-sub categories by name. Both the closed spinner and its
 * drop-down rows go through getCustomView, so both use the same layout and the same TextView.
 */
package com.welvoria.anyhelp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welvoria.anyhelp.classes.SubSubCategory;

import java.util.List;

/**
 * Spinner adapter over sub-sub categories: each item (closed and drop-down) is the given layout
 * with the sub-sub category name in the given TextView.
 */
public class SubSubCategoriesListSpinnerAdapter extends ArrayAdapter<SubSubCategory.Datum> {

    private Context mContext;
    private int layoutResourceId;
    private int textViewResourceId;
    private List<SubSubCategory.Datum> subSubCategoryList;

    public SubSubCategoriesListSpinnerAdapter(Context mContext, int layoutResourceId, int textViewResourceId, List<SubSubCategory.Datum> subSubCategoryList) {
        super(mContext, layoutResourceId, textViewResourceId, subSubCategoryList);
        this.mContext = mContext;
        this.layoutResourceId = layoutResourceId;
        this.textViewResourceId = textViewResourceId;
        this.subSubCategoryList = subSubCategoryList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    /**
     * Reads the name from subSubCategoryList at the given position, not through getItem. The
     * position must be below that list's size.
     */
    private View getCustomView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. Inflating with attachToRoot false takes the parent's
        // layout params but leaves adding the row to the spinner.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(layoutResourceId, parent, false);
        }
        // If the layout lacks this id, tvName is null and the next line throws.
        TextView tvName = convertView.findViewById(textViewResourceId);
        tvName.setText(subSubCategoryList.get(position).getSubSubCatName());

        return convertView;
    }
}
