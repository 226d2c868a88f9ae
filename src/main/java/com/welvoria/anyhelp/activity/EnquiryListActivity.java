/*
 * Lists the signed-in user's enquiries and lets them clear the list with one request. On create,
 * if a network is available, GetEnquiryList posts the stored userId. On status 1 it shows the
 * toolbar's clear button and fills the RecyclerView with an EnquiryListAdapter; any other status
 * hides the list and button and shows the empty-state text. The clear button calls
 * ClearEnquiriesList, which posts the same userId and, on success, reloads the list without a
 * loader. Both requests share the mProgressDialog field, which onDestroy dismisses if it is still
 * showing.
 */
package com.welvoria.anyhelp.activity;

import com.welvoria.anyhelp.R;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.welvoria.anyhelp.SharedPreferences.PreferenceHelper;
import com.welvoria.anyhelp.adapters.EnquiryListAdapter;
import com.welvoria.anyhelp.classes.ClearUserEnquiries;
import com.welvoria.anyhelp.classes.EnquiriesList;
import com.welvoria.anyhelp.retrofit.RequestBodyCustom;
import com.welvoria.anyhelp.retrofit.RestClient;
import com.welvoria.anyhelp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class EnquiryListActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    /**
     * Holds the list from the last status "1" reply; it stays null until such a reply arrives.
     */
    List<EnquiriesList.Datum> enquiryListData = null;
    /**
     * Shared by both requests; each new dialog replaces the reference to the previous one.
     */
    ProgressDialog mProgressDialog;
    private TextView tvNotAvail;
    Activity mContext = this;
    /**
     * This button lives inside the toolbar layout. Its visibility follows whether the last reply
     * had enquiries and whether a clear succeeded.
     */
    private Button btnClearEnquiries;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiry_list);

        Toolbar toolbar = findViewById(R.id.custom_toolbar_id2);
        TextView tvHeader = toolbar.findViewById(R.id.tv_header);
        ImageView backIcon = toolbar.findViewById(R.id.tootlbarbackIcon);
        btnClearEnquiries = toolbar.findViewById(R.id.btn_clear_enquiries);


        tvHeader.setText("Enquiries");
        backIcon.setVisibility(View.VISIBLE);
        tvHeader.setVisibility(View.VISIBLE);
        // Makes the custom toolbar act as this activity's action bar.
        setSupportActionBar(toolbar);

        tvNotAvail = findViewById(R.id.tv_not_avail);

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnClearEnquiries.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ClearEnquiriesList();

            }
        });




        // The banner ad is requested once here; the lifecycle methods below pause, resume and
        // release it.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);

        // Without a connection no request is made and the list stays empty. onResume does not
        // fetch, so the list stays empty until the screen is created again.
        if (Utils.isNetworkAvailable(mContext)) {
            GetEnquiryList(true);
        } else {
            // Internet not available
            Toast.makeText(mContext, "Internet connection is not available.!!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fetches the enquiries for the stored userId. isLoading decides whether a blocking dialog is
     * shown: true on the first load from onCreate, false when refreshing after a successful clear.
     */
    public void GetEnquiryList(boolean isLoading) {

        String userId = PreferenceHelper.getValue1(mContext, "userId");

        //Json data
        List<RequestBodyCustom.RequestInfo> listInfo = new ArrayList<>();

        listInfo.add(new RequestBodyCustom.RequestInfo("userId", userId));

        RequestBodyCustom mRequestBodyCustom = new RequestBodyCustom(listInfo);
        System.out.println("mRequestBodyCustom.toStringNew() = " + mRequestBodyCustom.toStringNew());
        String JSON = new Gson().toJson(mRequestBodyCustom);


        // Creating the Call sends nothing; the request goes out at enqueue below.
        final Call<EnquiriesList> mEnquiryListmodel = RestClient.getClient().getEnquiriesList(JSON);
        if (isLoading) {
            mProgressDialog = ProgressDialog.show(mContext,
                    "PleaseWait", "Loading...", true);
        }


        mEnquiryListmodel.enqueue(new Callback<EnquiriesList>() {
            @Override
            public void onResponse(retrofit.Response<EnquiriesList> response) {

                mProgressDialog.dismiss();
                // isSuccess reflects only HTTP-level success; any other reply shows a toast and
                // leaves the views unchanged.
                if (response.isSuccess()) {
                    try {

                        EnquiriesList body = response.body();
                        if (body.getStatus().equals("1")) {
                            // Status "1" reveals the clear button before the data list itself is
                            // examined.
                            btnClearEnquiries.setVisibility(View.VISIBLE);

                            enquiryListData = body.getData();

                            if (enquiryListData != null || enquiryListData.size() > 0) {
                                // A fresh adapter replaces any earlier one. The adapter takes an
                                // ArrayList, so the parsed list is cast.
                                EnquiryListAdapter enquiryListAdapter = new EnquiryListAdapter(mContext, (ArrayList<EnquiriesList.Datum>) enquiryListData);
                                recyclerView.setAdapter(enquiryListAdapter);
                            }
                        } else {
                            // Any status other than "1" is treated as having nothing to show: the
                            // list and clear button are hidden and the empty-state text appears.
                            recyclerView.setVisibility(View.GONE);
                            tvNotAvail.setVisibility(View.VISIBLE);
                            btnClearEnquiries.setVisibility(View.GONE);

                        }

                    } catch (Exception e) {
                        // A null body or status lands here; it is only printed and the screen
                        // keeps its previous state.
                        e.printStackTrace();
                    }

                } else {
                    Log.d("MainActivity", "response = " + "not response");
                    Toast.makeText(mContext, "Oops!! List not found..please try again.", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Throwable t) {
                mProgressDialog.dismiss();
                // Network or parse failures close the dialog and show a generic toast without
                // changing the list.
                Log.d("onFailure", String.valueOf(t.getMessage()));
                Toast.makeText(mContext, "Oops!! Something went wrong..please try again.", Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Posts the stored userId to the clear-enquiries call. Unlike the first list load, it runs
     * without a network check and always shows a dialog.
     */
    private void ClearEnquiriesList() {
        String userId = PreferenceHelper.getValue1(mContext, "userId");

        //Json data
        List<RequestBodyCustom.RequestInfo> listInfo = new ArrayList<>();

        listInfo.add(new RequestBodyCustom.RequestInfo("userId", userId));

        RequestBodyCustom mRequestBodyCustom = new RequestBodyCustom(listInfo);
        System.out.println("mRequestBodyCustom.toStringNew() = " + mRequestBodyCustom.toStringNew());
        String JSON = new Gson().toJson(mRequestBodyCustom);

        final Call<ClearUserEnquiries> mClearUserEnquiries = RestClient.getClient().ClearUserEnquiries(JSON);
        // Stored in the shared field. It is dismissed at the start of the callback, before any
        // reload it triggers.
        mProgressDialog = ProgressDialog.show(mContext,
                "PleaseWait", "Clearing...", true);

        mClearUserEnquiries.enqueue(new Callback<ClearUserEnquiries>() {
            @Override
            public void onResponse(retrofit.Response<ClearUserEnquiries> response) {

                mProgressDialog.dismiss();
                if (response.isSuccess()) {
                    try {

                        ClearUserEnquiries body = response.body();
                        if (body.getStatus().equals("1")) {
                            // Reloads without a loader so the screen reflects the server's state
                            // after clearing. The button is hidden right away rather than waiting
                            // for that reply.
                            GetEnquiryList(false);
                            Toast.makeText(mContext, "Success", Toast.LENGTH_SHORT).show();
                            btnClearEnquiries.setVisibility(View.GONE);

                        } else {

                            // On any status other than "1", the button stays visible so the user
                            // can try again.
                            btnClearEnquiries.setVisibility(View.VISIBLE);
                            Toast.makeText(mContext, "Error to clear", Toast.LENGTH_SHORT).show();

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    Log.d("MainActivity", "response = " + "not response");
                    Toast.makeText(mContext, "Oops!! Something went wrong..please try again.", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Throwable t) {
                mProgressDialog.dismiss();
                Log.d("onFailure", String.valueOf(t.getMessage()));
                Toast.makeText(mContext, "Oops!! Something went wrong..please try again.", Toast.LENGTH_SHORT).show();
            }
        });


    }

    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    /**
     * Called when returning to the activity
     */
    @Override
    public void onResume() {
        // Unlike the categories screen, resuming does not fetch again; the list only changes on
        // create or after a clear.
        super.onResume();


        if (mAdView != null) {
            mAdView.resume();
        }
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        // A request may still be running when the activity ends, so a dialog still showing is
        // dismissed here rather than left attached to a closing window.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }
}
