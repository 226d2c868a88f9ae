/*
 * Binds sub categories to rows with a name and a server image. A tap goes either straight to the
 * firm list or through a dialog that loads and offers sub-sub categories. The dialog path shares
 * state through fields: popupDialogSpinner clears the selected id and starts
 * getSubSubCategoriesSpinner, whose callback fills the spinner and keeps subSubCategoryListData.
 * The spinner's listener copies the picked item's id into SelectedSubSubCategoryId, which Done
 * puts in the intent. Both launches clear IsFromSearch and pass sub_cat_id; only the dialog path
 * adds isFromSubSubCategoryList and sub_sub_cat_id.
 */
package com.welvoria.anyhelp.adapters;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.welvoria.anyhelp.R;
import com.welvoria.anyhelp.ResideMenuDemo.DetailsListActivityResideMenu;
import com.welvoria.anyhelp.SharedPreferences.PreferenceHelper;
import com.welvoria.anyhelp.classes.SubCategory;
import com.welvoria.anyhelp.classes.SubSubCategory;
import com.welvoria.anyhelp.retrofit.RequestBodyCustom;
import com.welvoria.anyhelp.retrofit.RestClient;
import com.welvoria.anyhelp.utils.Constants;
import com.welvoria.anyhelp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

/**
 * Lists the sub categories of a main category. A tap opens the firm list of the sub category, or,
 * when it has sub-sub categories, first asks for one in a spinner dialog and opens the firm list
 * of that sub-sub category.
 */
public class SubCategoryListAdapter extends RecyclerView.Adapter<SubCategoryListAdapter.MyViewHolder> {

    Context mContext;
    ArrayList<SubCategory.Datum> subCategoryList;
    /**
     * Filled by the last successful sub-sub category load; the spinner listener reads it at
     * selection time, so its positions match the adapter built from the same list.
     */
    List<SubSubCategory.Datum> subSubCategoryListData = null;
    /**
     * Set by each sub-sub category load and dismissed by that load's callback.
     */
    ProgressDialog mProgressDialog;
    /**
     * Id the Done button sends; it is null from the moment a dialog opens until the spinner
     * reports a selection.
     */
    private String SelectedSubSubCategoryId;

    public SubCategoryListAdapter(Context mContext, ArrayList<SubCategory.Datum> subCategoryList) {
        this.mContext = mContext;
        this.subCategoryList = subCategoryList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.inner_view_sub_category_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        holder.tvSubCatName.setText(subCategoryList.get(position).getSubCatName());

        // The image URL is BASE_URL, then the sub category image directory, then the id, then the
        // image format; for id "12" that is BASE_URL + SUB_CATEGORY_IMAGES_DIRECTORY + "12" +
        // CATEGORY_IMAGE_FORMAT, with ic_menu shown while it loads.
        Picasso.with(mContext)
                .load(Constants.BASE_URL + Constants.SUB_CATEGORY_IMAGES_DIRECTORY + subCategoryList.get(position).getSubCatId() + Constants.CATEGORY_IMAGE_FORMAT)
                .placeholder(R.drawable.ic_menu).into(holder.ivSubCatImage);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network check comes before either route, so offline neither the firm list
                // nor the dialog opens.
                if (Utils.isNetworkAvailable(mContext)) {
                    // Only "0" means no sub-sub categories, as in AddMyCategoryAdapter.
                    if (subCategoryList.get(position).getIsHavingSubSubCategory().equals("0")) {
                        PreferenceHelper.setBoolean(mContext, "IsFromSearch", false);
                        Intent i = new Intent(mContext, DetailsListActivityResideMenu.class);
                        i.putExtra("sub_cat_id", subCategoryList.get(position).getSubCatId());
                        mContext.startActivity(i);
                    } else {
                        popupDialogSpinner(subCategoryList.get(position).getSubCatId());
                    }
                } else {
                    Toast.makeText(mContext, "Internet connection is not available.!!", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return subCategoryList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvSubCatName;
        private ImageView ivSubCatImage;

        public MyViewHolder(View view) {
            super(view);
            tvSubCatName = view.findViewById(R.id.tv_sub_cat_name);
            ivSubCatImage = view.findViewById(R.id.iv_sub_cat_image);
        }
    }

    /**
     * Shows the spinner dialog and loads the sub-sub categories of subCatId into it. Done opens the
     * firm list of the selected one.
     */
    private void popupDialogSpinner(final String subCatId) {

        final Dialog dialog = new Dialog(mContext);
        // No title and a transparent window background, so only the custom_dialog_with_spinner
        // layout is visible.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_with_spinner);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        Spinner spinnerSubSubCategories = dialog.findViewById(R.id.spinner_sub_sub_categories);
        Button btnDone = dialog.findViewById(R.id.btnDone);

        // Cleared for each dialog, so a pick from an earlier dialog is not sent for this sub
        // category.
        SelectedSubSubCategoryId = null;
        // The load is asynchronous: the spinner stays empty until the response arrives, with the
        // progress dialog shown over it.
        getSubSubCategoriesSpinner(subCatId, spinnerSubSubCategories);

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Done checks only connectivity, not whether a sub-sub category was chosen;
                // pressed before any selection, it sends a null sub_sub_cat_id.
                if (Utils.isNetworkAvailable(mContext)) {
                    dialog.dismiss();
                    PreferenceHelper.setBoolean(mContext, "IsFromSearch", false);
                    Intent i = new Intent(mContext, DetailsListActivityResideMenu.class);
                    i.putExtra("sub_cat_id", subCatId);
                    i.putExtra("isFromSubSubCategoryList", true);
                    i.putExtra("sub_sub_cat_id", SelectedSubSubCategoryId);
                    mContext.startActivity(i);
                } else {
                    Toast.makeText(mContext, "Internet connection is not available.!!", Toast.LENGTH_LONG).show();
                }
            }
        });

        dialog.show();
    }

    /**
     * Posts SelectedSubCatId as a single name/value pair serialized by Gson, and fills the given
     * spinner from the reply.
     */
    private void getSubSubCategoriesSpinner(String subCatId, final Spinner spinnerSubSubCategories) {
        List<RequestBodyCustom.RequestInfo> nameValuePairs = new ArrayList<RequestBodyCustom.RequestInfo>();
        nameValuePairs.add(new RequestBodyCustom.RequestInfo("SelectedSubCatId", subCatId));

        RequestBodyCustom mRequestBodyCustom = new RequestBodyCustom(nameValuePairs);
        System.out.println("mRequestBodyCustom.toStringNew() = " + mRequestBodyCustom.toStringNew());
        Gson gson = new Gson();
        String json = gson.toJson(mRequestBodyCustom);
        Call<SubSubCategory> call = RestClient.getClient().getSubSubCategories(json);
        // Shown over the new dialog and not cancelable; both callbacks dismiss it.
        mProgressDialog = ProgressDialog.show(mContext, "PleaseWait", "Loading...", true);
        mProgressDialog.setCancelable(false);
        call.enqueue(new Callback<SubSubCategory>() {
            @Override
            public void onResponse(Response<SubSubCategory> response) {
                mProgressDialog.dismiss();
                if (response.isSuccess()) {
                    SubSubCategory mCategory = response.body();
                    // Only status "1" fills the spinner; any other status leaves it empty with the
                    // dialog still open.
                    if (mCategory.getStatus().equals("1")) {

                        subSubCategoryListData = mCategory.getData();
                        SubSubCategoriesListSpinnerAdapter mAdapter = new SubSubCategoriesListSpinnerAdapter(mContext, R.layout.inner_spinner_item, R.id.spinnerInnerText, subSubCategoryListData);
                        spinnerSubSubCategories.setAdapter(mAdapter);
                        // Attached after setAdapter; it maps the spinner position back into
                        // subSubCategoryListData to get the id.
                        spinnerSubSubCategories.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                SelectedSubSubCategoryId = subSubCategoryListData.get(position).getSubSubCatId();
                            }

                            // Leaves the last id in place when the selection is cleared.
                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    }
                } else {
                    // An HTTP error is only logged; the dialog stays open with an empty spinner.
                    Log.d("MainActivity", "response = not response");
                }
            }

            // On a failed request the progress dialog closes and the spinner stays empty.
            @Override
            public void onFailure(Throwable e) {
                mProgressDialog.dismiss();
                Log.d("MainActivity", "response = on Fail" + e.getMessage());
            }
        });
    }
}
