/*
 * Lets the user pick a business type and then a general or industrial main category, and lists
 * that category's subcategories from the server in a RecyclerView. Choosing a business type resets
 * both category spinners, hides the list and swaps which category spinner is visible. Choosing a
 * category at a position above 0 sets the static mainCatPosition and calls getSubCategories. That
 * method posts the id as JSON through RestClient and shows a progress dialog until the callback
 * arrives. The banner ad is paused, resumed and destroyed with the activity.
 */
package com.welvoria.anyhelp.activity;

import com.welvoria.anyhelp.R;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.welvoria.anyhelp.adapters.AddMyCategoryAdapter;
import com.welvoria.anyhelp.classes.SubCategory;
import com.welvoria.anyhelp.classes.SubSubCategory;
import com.welvoria.anyhelp.retrofit.RequestBodyCustom;
import com.welvoria.anyhelp.retrofit.RestClient;
import com.welvoria.anyhelp.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class AddMyCategoryActivity extends AppCompatActivity
{
    RecyclerView recyclerView;
    private AdView mAdView;
    private Spinner spinnerMainCategories;
    /**
     * Static, so these values are shared by every instance and outlive activity recreation. The
     * spinner listeners write mainCatPosition, and getSubCategories reads it, so it must be set
     * before each request.
     */
    private static String SelectedSubCategory,SelectedSubCategoryId,mainCatPosition;
    ProgressDialog mProgressDialog;
    /**
     * Replaced by each successful response whose status is "1".
     */
    List<SubCategory.Datum> subCategoryListData = null;
    List<SubSubCategory.Datum> subSubCategoryListData = null;
    Activity mContext=AddMyCategoryActivity.this;
    private Spinner spinnerSubCategories,spinnerBusinessTypes,industrialSpinnerMainCategories;
    private LinearLayout llBusinessTypeSpinner, llIndustrialCategorySpinner, llGeneralCategorySpinner;
    private TextView tvNotAvail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_my_category);

        Toolbar toolbar = findViewById(R.id.custom_toolbar_id2);
        TextView tv_header = toolbar.findViewById(R.id.tv_header);
        final ImageView imgLeft_Icon = toolbar.findViewById(R.id.tootlbarbackIcon);
        tv_header.setText("Add Categories");
        tv_header.setVisibility(View.VISIBLE);
        imgLeft_Icon.setVisibility(View.VISIBLE);

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        recyclerView = findViewById(R.id.recycler_view_add_my_category);
        tvNotAvail = findViewById(R.id.tv_not_avail);

        llIndustrialCategorySpinner = findViewById(R.id.ll_industrial_category_spinner);
        llGeneralCategorySpinner = findViewById(R.id.ll_general_category_spinner);
        llBusinessTypeSpinner = findViewById(R.id.ll_business_type_spinner);
        spinnerBusinessTypes = findViewById(R.id.spinner_business_types);
        industrialSpinnerMainCategories = findViewById(R.id.industrial_spinner_main_categories);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        spinnerMainCategories = findViewById(R.id.spinner_main_categories);

        spinnerMainCategories.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String mainCategoryName = spinnerMainCategories.getSelectedItem().toString();
                // A general category's spinner position is sent as its id as it stands, so
                // position 3 sends "3".
                mainCatPosition =String.valueOf(spinnerMainCategories.getSelectedItemPosition());


                // Position 0 counts as no choice; the list is hidden and no request is made.
                if (i>0)
                {
                    recyclerView.setVisibility(View.VISIBLE);
                    getSubCategories();
                }else
                {
                    recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinnerBusinessTypes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String strBusinessCategory = spinnerBusinessTypes.getSelectedItem().toString();

                recyclerView.setVisibility(View.GONE);
                // Resetting both category spinners to 0 makes the user choose a category again
                // after a type change.
                spinnerMainCategories.setSelection(0);
                industrialSpinnerMainCategories.setSelection(0);
                // Position 0 shows the general spinner and position 1 the industrial one; any
                // other position leaves visibility unchanged.
                if (i==0)
                {
                    llIndustrialCategorySpinner.setVisibility(View.GONE);
                    llGeneralCategorySpinner.setVisibility(View.VISIBLE);
                }else if (i==1)
                {
                    llIndustrialCategorySpinner.setVisibility(View.VISIBLE);
                    llGeneralCategorySpinner.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        industrialSpinnerMainCategories.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Industrial position 1, the first real entry, sends INDUSTRIAL_MENU_START_POS
                // itself, and each later position adds one to it.
                String mainCategoryName = industrialSpinnerMainCategories.getSelectedItem().toString();
                // industrial category ids follow the general ones on the server
                mainCatPosition =String.valueOf(industrialSpinnerMainCategories.getSelectedItemPosition()+Constants.INDUSTRIAL_MENU_START_POS-1);

                if (i>0)
                {
                    recyclerView.setVisibility(View.VISIBLE);
                    getSubCategories();
                }else
                {
                    recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        imgLeft_Icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    public void getSubCategories()
    {
        // The body holds a single pair, mainCatId set to mainCatPosition, and Gson turns it into
        // the JSON string the client sends.
        List<RequestBodyCustom.RequestInfo> list = new ArrayList<>();
        list.add(new RequestBodyCustom.RequestInfo("mainCatId",mainCatPosition));

        RequestBodyCustom mRequestBodyCustom = new RequestBodyCustom(list);
        System.out.println("mRequestBodyCustom.toStringNew() = " + mRequestBodyCustom.toStringNew());
        String paramsJson = new Gson().toJson(mRequestBodyCustom);


        Call<SubCategory> getSubCategories = RestClient.getClient().getSubCategories(paramsJson);
        // Shown before enqueue and dismissed in both onResponse and onFailure, so it covers the
        // whole round trip.
        mProgressDialog = ProgressDialog.show(mContext, "PleaseWait", "Loading...", true);

        getSubCategories.enqueue(new Callback<SubCategory>()
        {
            @Override
            public void onResponse(Response<SubCategory> response)
            {
                mProgressDialog.dismiss();
                // A non-success HTTP status is only logged; the list and tvNotAvail keep their
                // current state.
                if (response.isSuccess())
                {
                    // Any exception in this block, such as a null status or data that is not an
                    // ArrayList, is caught and only printed.
                    try
                    {
                        SubCategory subCategory = response.body();

                        // Any status other than "1" hides the list and shows tvNotAvail.
                        if (subCategory.getStatus().equals("1"))
                        {
                            subCategoryListData =(ArrayList<SubCategory.Datum>)subCategory.getData();
                            // A null or empty list hides the list and shows tvNotAvail too.
                            if (subCategoryListData!=null && subCategoryListData.size()>0)
                            {
                                // A fresh adapter is built per response, replacing whatever list
                                // was shown before.
                                AddMyCategoryAdapter addMyCategoryAdapter = new AddMyCategoryAdapter(mContext,(ArrayList<SubCategory.Datum>)subCategoryListData);
                                recyclerView.setAdapter(addMyCategoryAdapter);
                                // The list was already made visible by the spinner listener, so
                                // only the empty-state text needs hiding.
                                tvNotAvail.setVisibility(View.GONE);
                            }else
                            {
                                recyclerView.setVisibility(View.GONE);
                                tvNotAvail.setVisibility(View.VISIBLE);
                            }

                        }else
                        {
                            recyclerView.setVisibility(View.GONE);
                            tvNotAvail.setVisibility(View.VISIBLE);
                        }

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    Log.d("MainActivity", "response = "+"not response");
                }
            }
            @Override
            public void onFailure(Throwable t) {
                mProgressDialog.dismiss();
                // Network or conversion failures end here; the dialog is dismissed and only the
                // message is logged.
                Log.d("onFailure", String.valueOf(t.getMessage()));
            }
        });

    }

    @Override
    public void onPause()
    {
        // Pausing before super.onPause and resuming after super.onResume keeps the ad active only
        // while the activity is in the foreground.
        if (mAdView != null)
        {
            mAdView.pause();
        }
        super.onPause();
    }
    @Override
    public void onResume()
    {
        super.onResume();
        if (mAdView != null)
        {
            mAdView.resume();
        }
    }
    @Override
    public void onDestroy()
    {
        if (mAdView != null)
        {
            // Frees the ad view before the activity is torn down.
            mAdView.destroy();
        }
        super.onDestroy();
    }
}
