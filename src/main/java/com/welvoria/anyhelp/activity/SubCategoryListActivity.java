/*
 * Shows a list of subcategories under a collapsing toolbar whose title appears only when the bar
 * is fully collapsed. onCreate sets up the toolbar and the RecyclerView. GetSubCategoryList then
 * posts a JSON body with a fixed id of 1. It installs SubCategoryListAdapter when the server
 * returns status "1" with data; every other outcome only logs.
 */
package com.welvoria.anyhelp.activity;

import com.welvoria.anyhelp.R;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.welvoria.anyhelp.adapters.SubCategoryListAdapter;
import com.welvoria.anyhelp.classes.SubCategory;
import com.welvoria.anyhelp.retrofit.RequestBodyCustom;
import com.welvoria.anyhelp.retrofit.RestClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class SubCategoryListActivity extends AppCompatActivity {



    RecyclerView recyclerView;
    List<SubCategory.Datum> subCategoryData = null;
    ProgressDialog mProgressDialog;
    Activity mContext = SubCategoryListActivity.this;
    ArrayList<String> personNames = new ArrayList<>(Arrays.asList("Person 1", "Person 2", "Person 3", "Person 4", "Person 5", "Person 6", "Person 7", "Person 1", "Person 2", "Person 3", "Person 4", "Person 5", "Person 6", "Person 7"));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sub_category_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        initCollapsingToolbar();
        recyclerView = findViewById(R.id.recycler_view);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);

        // Called after the layout manager is attached, so the adapter installed in the callback
        // has a manager to lay out its rows.
        GetSubCategoryList();
    }

    /**
     * Initializing collapsing toolbar
     * Will show and hide the toolbar title on scroll
     */
    private void initCollapsingToolbar() {


        final CollapsingToolbarLayout collapsingToolbar =
                findViewById(R.id.collapsing_toolbar);
        // Starts with a blank title while the bar is expanded.
        collapsingToolbar.setTitle(" ");
        AppBarLayout appBarLayout = findViewById(R.id.appbar);
        appBarLayout.setExpanded(true);

        // hiding & showing the title when toolbar expanded & collapsed
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Records whether the app name is displayed, so the title is reset once when leaving
            // the collapsed state rather than on every offset change.
            boolean isShow = false;
            // -1 marks the range as not yet measured; it is read on the first callback, after
            // layout has run.
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 when expanded to minus the total range when
                // collapsed. With a range of 300, an offset of -300 makes the sum 0 and shows the
                // app name, while -250 takes the else branch.
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbar.setTitle(getString(R.string.app_name));
                    isShow = true;
                } else if (isShow) {
                    collapsingToolbar.setTitle(" ");
                    isShow = false;
                }
            }
        });
    }


    /**
     * Requests subcategories for id "1" whatever the intent holds, showing a progress dialog until
     * a reply or failure arrives.
     */
    public void GetSubCategoryList() {
        List<RequestBodyCustom.RequestInfo> mArr = new ArrayList<RequestBodyCustom.RequestInfo>();
        mArr.add(new RequestBodyCustom.RequestInfo("id", "1"));
        RequestBodyCustom mRequestBodyCustom = new RequestBodyCustom(mArr);
        System.out.println("mRequestBodyCustom.toStringNew() = " + mRequestBodyCustom.toStringNew());

        Gson gson = new Gson();
        String stringEntity = gson.toJson((mRequestBodyCustom));

        Call<SubCategory> mSubCategory = RestClient.getClient().getSubCategories(stringEntity);

        mProgressDialog = ProgressDialog.show(mContext, "PleaseWait", "Loading...", true);

        mSubCategory.enqueue(new Callback<SubCategory>() {
            @Override
            public void onResponse(Response<SubCategory> response) {

                mProgressDialog.dismiss();
                if (response.isSuccess()) {
                    try {

                        SubCategory mSubCategory1 = response.body();

                        // With a status other than "1" or an empty list, the RecyclerView keeps no
                        // adapter and no message is shown.
                        if (mSubCategory1.getStatus().equals("1")) {
                            subCategoryData = (ArrayList<SubCategory.Datum>) mSubCategory1.getData();
                            if (subCategoryData != null && subCategoryData.size() > 0) {
                                SubCategoryListAdapter mSubCategoryListAdapter = new SubCategoryListAdapter(SubCategoryListActivity.this, (ArrayList<SubCategory.Datum>) subCategoryData);
                                recyclerView.setAdapter(mSubCategoryListAdapter);
                            }
                        }
                    } catch (Exception e) {
                        // A parse or ArrayList cast failure is only printed.
                        e.printStackTrace();
                    }
                } else {
                    // An HTTP error is only logged; the user sees an empty list once the dialog
                    // closes.
                    Log.d("MainActivity", "response = not response");
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Network failures are logged by message only, leaving the list empty.
                mProgressDialog.dismiss();
                Log.d("onFailure", String.valueOf(t.getMessage()));
            }
        });
    }

}
