/*
 * Lists subcategories and drives the dialogs and requests that add one to the stored provider. A
 * row's add action first stores its ids and names in static fields. It then opens the confirm
 * dialog straight away, or first a spinner dialog that fetches sub-subcategories and records the
 * chosen one. In the confirm dialog, Yes opens a services form whose successful post is followed
 * by addSubCategory, and No calls addSubCategory at once. Every request reads the static fields
 * when it is built, so it uses whatever the latest row tap and spinner selection stored.
 */
package com.welvoria.anyhelp.adapters;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.welvoria.anyhelp.R;
import com.welvoria.anyhelp.SharedPreferences.PreferenceHelper;
import com.welvoria.anyhelp.classes.AddServicesForm;
import com.welvoria.anyhelp.classes.SubCategory;
import com.welvoria.anyhelp.classes.SubSubCategory;
import com.welvoria.anyhelp.classes.UserAddCategory;
import com.welvoria.anyhelp.retrofit.RequestBodyCustom;
import com.welvoria.anyhelp.retrofit.RestClient;
import com.welvoria.anyhelp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class AddMyCategoryAdapter extends RecyclerView.Adapter<AddMyCategoryAdapter.MyViewHolder> {


    /**
     * One entry per row; the bound position indexes straight into this list.
     */
    private ArrayList<SubCategory.Datum> categoryNames;
    private Context mContext;

        /**
         * Replaced by each sub-subcategory response; spinner positions index into the latest list.
         */
        List<SubSubCategory.Datum> subSubCategoryListData = null;
    /**
     * Set by popupDialogSpinner before the fetch starts; the fetch's success callback sets the
     * adapter on it.
     */
    private Spinner spinnerSubSubCategories = null;
    /**
     * Used only by addSubCategory; the form and spinner requests keep their own local progress
     * dialogs.
     */
    ProgressDialog mProgressDialog;
    /**
     * Views of the most recently opened services form, overwritten each time addServicesForm runs.
     */
    private EditText etServicesOne, etServicesTwo;
    private Button btnSubmit, btnCancel;
    private TextView tvCategoryName;
    /**
     * Static, so the values are shared by every instance of this adapter and survive it. The row
     * tap sets the ids and the subcategory and main category names. The spinner selection sets the
     * three sub-subcategory values.
     */
    private static String SelectedSubSubCategory, SelectedSubSubCategoryId, subcatId, maincatId,subcatName,mainCatName,subSubcatName ;   //mainCat name plus subcatName plus subSubcatName

    public AddMyCategoryAdapter(Context mContext, ArrayList<SubCategory.Datum> categoryNames) {
        this.mContext = mContext;
        this.categoryNames = categoryNames;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params but not attached; RecyclerView attaches
        // the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.inner_view_add_my_category_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.tvCatName.setText(categoryNames.get(position).getSubCatName());
        // The listener keeps the position from bind time and reads the list entry only when
        // clicked.
        holder.tvCatAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isNetworkAvailable(mContext)) {

                    // Stored before any dialog opens, because every later request reads these
                    // fields rather than the row.
                    subcatId = categoryNames.get(position).getSubCatId();
                    maincatId = categoryNames.get(position).getMainCatId();
                    subcatName = categoryNames.get(position).getSubCatName();
                    mainCatName = categoryNames.get(position).getMainCatName();
// Only the exact string "0" skips the spinner; any other value, "1" included, goes to
// popupDialogSpinner. For main category "Home" and subcategory "Plumbing", the path passed on is
// "Home -> Plumbing".
if (categoryNames.get(position).getIsHavingSubSubCategory().equals("0")){
    // Here catName is the subcategory name, which the confirm dialog shows in its question.
    dialogDoYouWantToAddServices(false, subcatName, (mainCatName+" -> "+subcatName) );

}else {
    popupDialogSpinner(true, subcatName, (mainCatName+" -> "+subcatName) ); // flag=true mean SubSubCategories spinner
}

                } else {
                    Toast.makeText(mContext, "Internet connection is not available.!!", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return categoryNames.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvCatName, tvCatAdd;

        public MyViewHolder(View view) {
            super(view);
            tvCatName = view.findViewById(R.id.tv_cat_name);
            tvCatAdd = view.findViewById(R.id.tv_cat_add);

        }
    }

    /**
     * Posts the category for the stored user id and subcatId. With the flag set, path is the full
     * "A -> B -> C" and the selected sub-subcategory id is sent. Without it, path goes as
     * subcatName. Status "1" means added, "2" means already added, and anything else is shown as a
     * failure.
     */
    public void addSubCategory(boolean isfromSubSubCategorySpinner, String path) {
        // The provider id comes from stored preferences; if nothing is stored, whatever getValue1
        // returns is sent as is.
        String userId = PreferenceHelper.getValue1(mContext, "userId");

        List<RequestBodyCustom.RequestInfo> nameValuePairs = new ArrayList<RequestBodyCustom.RequestInfo>();
        nameValuePairs.add(new RequestBodyCustom.RequestInfo("serviceProviderId", userId));
        nameValuePairs.add(new RequestBodyCustom.RequestInfo("subcatId", subcatId));
        // Concatenating the boolean with "" sends the text "true" or "false".
        nameValuePairs.add(new RequestBodyCustom.RequestInfo("isfromSubSubCategorySpinner", isfromSubSubCategorySpinner +""));

        if (isfromSubSubCategorySpinner){
            nameValuePairs.add(new RequestBodyCustom.RequestInfo("subSubcatName", path+""));

            // The spinner's Done goes on only once an item is chosen, so the id is set.
            nameValuePairs.add(new RequestBodyCustom.RequestInfo("SelectedSubSubCategoryId", SelectedSubSubCategoryId+""));

        }else {
            // For a plain subcategory the "A -> B" path is sent under subcatName.
            nameValuePairs.add(new RequestBodyCustom.RequestInfo("subcatName", path + ""));
        }
        RequestBodyCustom mRequestBodyCustom = new RequestBodyCustom(nameValuePairs);
        System.out.println("mRequestBodyCustom.toStringNew() = " + mRequestBodyCustom.toStringNew());
        Gson gson = new Gson();
        // The whole RequestBodyCustom wrapper is turned into one JSON string, which is the single
        // argument putUserCategory takes.
        String json = gson.toJson(mRequestBodyCustom);
        Call<UserAddCategory> call = RestClient.getClient().putUserCategory(json);
        // Shown before enqueue and dismissed first thing in both callbacks, so it closes whether
        // the request succeeds or fails.
        mProgressDialog = ProgressDialog.show(mContext, "PleaseWait", "Loading...", true);
        call.enqueue(new Callback<UserAddCategory>() {
            @Override
            public void onResponse(Response<UserAddCategory> response) {
                mProgressDialog.dismiss();
                // isSuccess reflects only the HTTP status; the body's own status string is checked
                // separately below.
                if (response.isSuccess()) {
                    try {
                        UserAddCategory mAddCategory = response.body();
                        // A missing body or status throws inside the try, which only prints the
                        // trace, so no toast appears.
                        if (mAddCategory.getStatus().equals("1")) {
                            Toast.makeText(mContext, "Success", Toast.LENGTH_SHORT).show();
                        } else if (mAddCategory.getStatus().equals("2")) {
                            Toast.makeText(mContext, "Category already added.", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, "Fail to add", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    // A non-2xx reply gets the same message as a network failure.
                    Log.d("MainActivity", "response = not response");
                    Toast.makeText(mContext, "Oops!! Something went wrong..please try again.", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Throwable e) {
                mProgressDialog.dismiss();
                Log.d("onFailure", String.valueOf(e.getMessage()));
                Toast.makeText(mContext, "Oops!! Something went wrong..please try again.", Toast.LENGTH_SHORT).show();
            }
        });

    }


    //Dialog to Submit Services

    public void addServicesForm(final boolean isfromSubSubCategorySpinner, final String catName, final String mainCatPlusSubCat) {

        // Opens a form with two required service fields for the subcategory or sub-subcategory
        // currently stored in the static fields.
        final Dialog dialog = new Dialog(mContext);
        dialog.setTitle("Enquiry Form");
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_services_form);
        etServicesOne = dialog.findViewById(R.id.et_services_one);
        etServicesTwo = dialog.findViewById(R.id.et_services_two);
        btnSubmit = dialog.findViewById(R.id.btn_submit_form);
        btnCancel = dialog.findViewById(R.id.btn_cancel_form);
        tvCategoryName = dialog.findViewById(R.id.tv_category_name);

        // With the flag set the label shows the spinner's choice, otherwise the row's subcategory
        // name.
        if (isfromSubSubCategorySpinner){
        tvCategoryName.setText(SelectedSubSubCategory);
        }else {
        tvCategoryName.setText(subcatName);
        }

        dialog.show();
        // Not cancelable, so back and outside taps do nothing; only Submit or Cancel close the
        // form.
        dialog.setCancelable(false);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Utils.isNetworkAvailable(mContext)) {
                    // Only a fully empty field is refused; a field holding just spaces passes.
                    if (etServicesOne.getText().toString().equals("")) {
                        Toast.makeText(mContext, "Please enter Service one", Toast.LENGTH_SHORT).show();
                    } else if (etServicesTwo.getText().toString().equals("")) {
                        Toast.makeText(mContext, "Please enter Service two", Toast.LENGTH_SHORT).show();
                    } else {
                        String serviceProviderId = PreferenceHelper.getValue1(mContext, "userId");
                        List<RequestBodyCustom.RequestInfo> nameValuePairs = new ArrayList<RequestBodyCustom.RequestInfo>();
                        // The "" + prefix turns a null value into the text "null" rather than
                        // failing.
                        nameValuePairs.add(new RequestBodyCustom.RequestInfo("serviceProviderId", "" + serviceProviderId));
                        nameValuePairs.add(new RequestBodyCustom.RequestInfo("serviceOne", "" + etServicesOne.getText().toString()));
                        nameValuePairs.add(new RequestBodyCustom.RequestInfo("serviceTwo", "" + etServicesTwo.getText().toString()));
                        nameValuePairs.add(new RequestBodyCustom.RequestInfo("subCatId", "" + subcatId));
                        nameValuePairs.add(new RequestBodyCustom.RequestInfo("maincatId", "" + maincatId));
                        nameValuePairs.add(new RequestBodyCustom.RequestInfo("isfromSubSubCategorySpinner", "" + isfromSubSubCategorySpinner));

                        if (isfromSubSubCategorySpinner){
                            // The sub-subcategory id is sent only when the flow came through the
                            // spinner.
                            nameValuePairs.add(new RequestBodyCustom.RequestInfo("SelectedSubSubCategoryId",  "" + SelectedSubSubCategoryId));
                        }

                        RequestBodyCustom mRequestBodyCustom = new RequestBodyCustom(nameValuePairs);
                        System.out.println("mRequestBodyCustom.toStringNew() = " + mRequestBodyCustom.toStringNew());
                        Gson gson = new Gson();
                        String json = gson.toJson(mRequestBodyCustom);
                        Call<AddServicesForm> call = RestClient.getClient().addServices(json);
                        // Local dialog, separate from the mProgressDialog field used by
                        // addSubCategory.
                        final ProgressDialog mProgressDialog = ProgressDialog.show(mContext, "Please Wait...", "", true);
                        mProgressDialog.setCancelable(false);
                        call.enqueue(new Callback<AddServicesForm>() {
                            @Override
                            public void onResponse(Response<AddServicesForm> response) {
                                mProgressDialog.dismiss();
                                try {
                                    if (response.isSuccess()) {
                                        AddServicesForm mDefObj = response.body();
                                        // Only status "1" goes on to add the category, after the
                                        // services are saved. With mainCatPlusSubCat "Home ->
                                        // Plumbing" and subSubcatName "Taps", the path becomes
                                        // "Home -> Plumbing -> Taps".
                                        if (mDefObj.getStatus().equals("1")) {
                                            Utils.ShowAlert(mContext, "Success!", "success!");
                                            if (isfromSubSubCategorySpinner) {

                                                addSubCategory(isfromSubSubCategorySpinner, (mainCatPlusSubCat + " -> " + subSubcatName));
                                            }else {
                                                addSubCategory(isfromSubSubCategorySpinner, mainCatPlusSubCat );
                                            }

                                        } else if (mDefObj.getStatus().equals("0")) {
                                        }
                                    } else {
                                        // Non-2xx replies are only logged; the user sees nothing
                                        // after the progress dialog closes.
                                        Log.d("MainActivity", "response = not response");
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                            }

                            @Override
                            public void onFailure(Throwable e) {
                                mProgressDialog.dismiss();
                                Log.d("MainActivity", "response = on Fail" + e.getMessage());
                                Toast.makeText(mContext, "Oops!! Something went wrong..please try again.", Toast.LENGTH_SHORT).show();
                            }
                        });
                        // The form closes right after the request is queued, before any reply; the
                        // callbacks use only mContext, not this dialog.
                        dialog.dismiss();
                    }
                } else {
                    Toast.makeText(mContext, "Internet connection is not available.!!", Toast.LENGTH_LONG).show();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


    }

    /**
     * Posts the stored subcatId under the key SelectedSubCatId. On status "1" it fills
     * spinnerSubSubCategories, so that field must be set before this is called.
     */
    public void getSubSubCategoriesSpinner() {
        List<RequestBodyCustom.RequestInfo> nameValuePairs = new ArrayList<RequestBodyCustom.RequestInfo>();
        nameValuePairs.add(new RequestBodyCustom.RequestInfo("SelectedSubCatId", subcatId));

        RequestBodyCustom mRequestBodyCustom = new RequestBodyCustom(nameValuePairs);
        System.out.println("mRequestBodyCustom.toStringNew() = " + mRequestBodyCustom.toStringNew());
        Gson gson = new Gson();
        String json = gson.toJson(mRequestBodyCustom);
        Call<SubSubCategory> call = RestClient.getClient().getSubSubCategories(json);
        final ProgressDialog mProgressDialog = ProgressDialog.show(mContext, "PleaseWait", "Loading...", true);
        mProgressDialog.setCancelable(false);
        call.enqueue(new Callback<SubSubCategory>() {
            @Override
            public void onResponse(Response<SubSubCategory> response) {
                mProgressDialog.dismiss();
                if (response.isSuccess()) {
                    SubSubCategory mCategory = response.body();
                    if (mCategory.getStatus().equals("1")) {

                        subSubCategoryListData = mCategory.getData();
                        // The spinner adapter is built on the same list object kept in
                        // subSubCategoryListData, so a selected position maps to the same entry in
                        // both.
                        final SubSubCategoriesListSpinnerAdapter mAdapter = new SubSubCategoriesListSpinnerAdapter(mContext, R.layout.inner_spinner_item, R.id.spinnerInnerText, subSubCategoryListData);
                        spinnerSubSubCategories.setAdapter(mAdapter);
                        // Android spinners report their initial item through this listener once
                        // laid out. So the first entry counts as chosen even if the user never
                        // opens the list.
                        spinnerSubSubCategories.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // The name goes into both SelectedSubSubCategory and
                                // subSubcatName. The first becomes the form's label and the second
                                // the last step of the category path.
                                SelectedSubSubCategory = subSubCategoryListData.get(position).getSubSubCatName();
                                SelectedSubSubCategoryId = subSubCategoryListData.get(position).getSubSubCatId();

                                subSubcatName = subSubCategoryListData.get(position).getSubSubCatName();

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    } else if (mCategory.getStatus().equals("3")) {
                        Utils.ShowAlert(mContext, "Already exists!", "Your entered mobile number already exists!");
                    }
                } else {
                    Log.d("MainActivity", "response = not response");
                }

            }

            @Override
            public void onFailure(Throwable e) {
                // A failed fetch is only logged; the id stays null and Done shows the error toast
                // instead of going on.
                mProgressDialog.dismiss();
                Log.d("MainActivity", "response = on Fail" + e.getMessage());
            }
        });
    }

    /**
     * Opens a dialog with a sub-subcategory spinner for the stored subcatId and, once an item is
     * chosen, passes it on to the confirm dialog.
     */
    private void popupDialogSpinner(final boolean hasSubSubCategory, final String catName, final String mainCatPlusSubCat) {

        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_with_spinner);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        // Assigned before the request, because the response callback sets the adapter on this
        // field. The selection of an earlier spinner is cleared, so Done cannot send it.
        spinnerSubSubCategories = dialog.findViewById(R.id.spinner_sub_sub_categories);
        Button btnDone = dialog.findViewById(R.id.btnDone);
        SelectedSubSubCategory = SelectedSubSubCategoryId = subSubcatName = null;

        // The fetch starts before the dialog is shown; its reply fills the spinner while the
        // dialog is already open.
        getSubSubCategoriesSpinner();

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked here because the next steps send requests. Nothing is selected until the
                // sub-subcategories have arrived, and none when their fetch failed.
                if (SelectedSubSubCategoryId == null) {
                    Toast.makeText(mContext, "Oops!! Something went wrong..please try again.", Toast.LENGTH_SHORT).show();
                } else if (Utils.isNetworkAvailable(mContext)) {
                    dialog.dismiss();
                    // The sub-subcategory name is passed as catName, so the confirm question names
                    // it, while mainCatPlusSubCat stays "A -> B".
                    dialogDoYouWantToAddServices(true, subSubcatName, mainCatPlusSubCat);

                } else {
                    Toast.makeText(mContext, "Internet connection is not available.!!", Toast.LENGTH_LONG).show();
                }
            }
        });

        // The Done listener is attached before show, so it is active from the moment the dialog
        // appears.
        dialog.show();

    }

    /**
     * Asks whether to add services for catName. Yes opens the services form, No adds the category
     * without services, and Cancel does nothing further.
     */
    private void dialogDoYouWantToAddServices(final boolean isfromSubSubCategorySpinner, final String catName, final String mainCatPlusSubCat) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("Do you want to add services for: " + catName + "?")
                .setCancelable(true)
                .setNeutralButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            // Cancel only closes the question; no request is sent and the static
                            // fields keep their values.
                            public void onClick(DialogInterface dialog, int id) {

                                dialog.dismiss();

                            }
                        })
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // The alert closes itself on a button press, so the form opens with no
                        // question behind it.
                        addServicesForm(isfromSubSubCategorySpinner, catName, mainCatPlusSubCat);

                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // From the spinner, catName holds the sub-subcategory, giving "Home ->
                        // Plumbing -> Taps". Otherwise the two-step path is sent unchanged.
                        if (isfromSubSubCategorySpinner) {

                            addSubCategory(isfromSubSubCategorySpinner, mainCatPlusSubCat+" -> "+catName);
                        }else {
                            addSubCategory(isfromSubSubCategorySpinner, mainCatPlusSubCat );
                        }
                    }
                });
        // setCancelable(true) lets back or an outside tap close the question just like Cancel.
        AlertDialog alert = builder.create();
        alert.show();

    }

}
