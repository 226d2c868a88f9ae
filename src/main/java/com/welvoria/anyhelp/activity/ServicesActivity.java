/*
 * Shows a list of services fetched from the server and lets the signed-in user add new ones
 * through a dialog. getMyServices posts a JSON body naming a user id. It then either fills the
 * RecyclerView through ServicesListAdapter or shows a not-available text. It runs from onCreate
 * with a progress dialog, and again silently from onResume and after a successful add.
 * addServicesForm collects two service names, posts them and reloads the list on success. The
 * intent flag isFromDetailsActivity turns the screen into a view of another provider's services
 * without the add button.
 */
package com.welvoria.anyhelp.activity;

import com.welvoria.anyhelp.R;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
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
import com.welvoria.anyhelp.adapters.ServicesListAdapter;
import com.welvoria.anyhelp.classes.AddServicesForm;
import com.welvoria.anyhelp.classes.ServicesList;
import com.welvoria.anyhelp.retrofit.RequestBodyCustom;
import com.welvoria.anyhelp.retrofit.RestClient;
import com.welvoria.anyhelp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class ServicesActivity extends AppCompatActivity {

    RecyclerView recyclerViewMyServices;
    /**
     * Holds the last list returned with status "1"; it stays null until such a response arrives.
     */
    List<ServicesList.Datum> myServicesData = null;
    /**
     * Set only when a load asks for a visible dialog; every list callback dismisses whatever
     * dialog this field holds.
     */
    ProgressDialog mProgressDialog;
    Activity mContext = ServicesActivity.this;
    private AdView mAdView;
    private TextView tvNotAvail;
    private boolean IsFromServicesActivity = false;
    /**
     * True when the intent marks this screen as opened from a details screen; it hides the add
     * icon and is passed to each adapter that is built.
     */
    private boolean isFromDetailsActivity = false;
    /**
     * This activity typed as ServicesActivity, handed to the adapter together with the details
     * flag, since mContext is typed only as Activity.
     */
    ServicesActivity mServicesActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        mServicesActivity = this;

        Toolbar mToolbar2 = findViewById(R.id.custom_toolbar_id2);
        TextView tvHeader = mToolbar2.findViewById(R.id.tv_header);
        ImageView tootlbarbackIcon = mToolbar2.findViewById(R.id.tootlbarbackIcon);
        ImageView toolbarAddIcon = mToolbar2.findViewById(R.id.toolbarAddIcon);

        toolbarAddIcon.setVisibility(View.VISIBLE);

        tvHeader.setText("Services");
        tvHeader.setVisibility(View.VISIBLE);
        tootlbarbackIcon.setVisibility(View.VISIBLE);

        // The request is queued asynchronously and its callback runs on the main thread after
        // onCreate returns, so the list and empty-text views assigned below are ready by then.
        // Because onResume also loads, a fresh start issues two requests, and only this one shows
        // a progress dialog.
        getMyServices(true);

        isFromDetailsActivity = getIntent().getBooleanExtra("isFromDetailsActivity", false);

        // When this screen shows another provider's services, the add button is removed from the
        // toolbar.
        if (isFromDetailsActivity) {

            toolbarAddIcon.setVisibility(View.GONE);
        }

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        recyclerViewMyServices = findViewById(R.id.recycler_view_add_my_category);

        tvNotAvail = findViewById(R.id.tv_not_avail);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerViewMyServices.setLayoutManager(mLayoutManager);

        tootlbarbackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        toolbarAddIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                addServicesForm();
            }
        });
    }

    /**
     * Loads the services for one user and brings the list or the not-available text into view.
     * isProgressDialogVisible is true only for the first load from onCreate.
     */
    public void getMyServices(boolean isProgressDialogVisible) {

        // Coming from a details screen, the id is taken from the intent extra service_provider_id;
        // otherwise the signed-in user's stored userId is used.
        String userId = getIntent().getBooleanExtra("isFromDetailsActivity", false) ? getIntent().getStringExtra("service_provider_id") : PreferenceHelper.getValue1(mContext, "userId");
        List<RequestBodyCustom.RequestInfo> mArr = new ArrayList<RequestBodyCustom.RequestInfo>();
        mArr.add(new RequestBodyCustom.RequestInfo("userId", userId));

        RequestBodyCustom mRequestBodyCustom = new RequestBodyCustom(mArr);
        System.out.println("mRequestBodyCustom.toStringNew() = " + mRequestBodyCustom.toStringNew());

        Gson gson = new Gson();
        // The request body is the RequestBodyCustom serialized by Gson, so the single userId entry
        // reaches the server as a JSON string.
        String stringEntity = gson.toJson((mRequestBodyCustom));

        Call<ServicesList> mServicesList = RestClient.getClient().getServicesList(stringEntity);

        if (isProgressDialogVisible) {

            mProgressDialog = ProgressDialog.show(mContext, "PleaseWait", "Loading...", true);
        }

        mServicesList.enqueue(new Callback<ServicesList>() {
            @Override
            public void onResponse(Response<ServicesList> response) {

                // Dismisses the dialog held in the field, which for later silent loads is still
                // the one shown by the first load.
                mProgressDialog.dismiss();
                if (response.isSuccess()) {
                    try {

                        ServicesList mServicesList = response.body();

                        // Three outcomes: status "1" with a non-empty list installs a new adapter
                        // and shows the list. Status "1" with an empty or null list leaves the
                        // views as they were. Any other status hides the list and shows the
                        // not-available text.
                        if (mServicesList.getStatus().equals("1")) {
                            // The list is cast to ArrayList; a parse or cast failure falls into
                            // the catch below and is only printed.
                            myServicesData = (ArrayList<ServicesList.Datum>) mServicesList.getData();
                            if (myServicesData != null && myServicesData.size() > 0) {
                                // A new adapter is built on every load, so each refresh replaces
                                // the whole list rather than updating rows.
                                ServicesListAdapter mServicesListAdapter = new ServicesListAdapter(mContext, (ArrayList<ServicesList.Datum>) myServicesData, mServicesActivity, isFromDetailsActivity);
                                recyclerViewMyServices.setAdapter(mServicesListAdapter);
                                recyclerViewMyServices.setVisibility(View.VISIBLE);
                                tvNotAvail.setVisibility(View.GONE);
                            }
                        } else {
                            recyclerViewMyServices.setVisibility(View.GONE);
                            tvNotAvail.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // An HTTP error code only produces a toast; whatever list is on screen stays
                    // there.
                    Log.d("MainActivity", "response = not response");
                    Toast.makeText(mContext, "Oops!! List not available..please try again.", Toast.LENGTH_SHORT).show();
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

    /**
     * Opens a modal form for two service names and posts them as a new service for the signed-in
     * user, reloading the list when the server reports status "1".
     */
    public void addServicesForm() {
        final Dialog mDialog = new Dialog(mContext);
        mDialog.setTitle("Enquiry Form");
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.add_services_form);

        final EditText etServicesOne = mDialog.findViewById(R.id.et_services_one);
        final EditText etServicesTwo = mDialog.findViewById(R.id.et_services_two);
        Button btmSubmit = mDialog.findViewById(R.id.btn_submit_form);
        Button btnCancel = mDialog.findViewById(R.id.btn_cancel_form);
        TextView tvCategoryName = mDialog.findViewById(R.id.tv_category_name);

        TextView tvAddServicesFor = mDialog.findViewById(R.id.tv_add_services_for);

        tvAddServicesFor.setVisibility(View.GONE);

        tvCategoryName.setText("Add Services");

        mDialog.show();
        // Not cancelable, so the form closes only after a successful add or through the cancel
        // button.
        mDialog.setCancelable(false);

        btmSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked before the fields; with no network nothing is sent and
                // the form stays open.
                if (Utils.isNetworkAvailable(mContext)) {
                    // Both fields must be non-empty; text is not trimmed, so a field holding only
                    // spaces passes.
                    if (etServicesOne.getText().toString().equals("")) {
                        Toast.makeText(mContext, "Please enter Service one", Toast.LENGTH_SHORT).show();
                    } else if (etServicesTwo.getText().toString().equals("")) {
                        Toast.makeText(mContext, "Please enter Service two", Toast.LENGTH_SHORT).show();
                    } else {

                        // The new service is filed under the signed-in user's stored id.
                        String userId = PreferenceHelper.getValue1(mContext, "userId");
                        List<RequestBodyCustom.RequestInfo> mArr = new ArrayList<RequestBodyCustom.RequestInfo>();

                        mArr.add(new RequestBodyCustom.RequestInfo("serviceProviderId", "" + userId));
                        mArr.add(new RequestBodyCustom.RequestInfo("serviceOne", "" + etServicesOne.getText().toString()));
                        mArr.add(new RequestBodyCustom.RequestInfo("serviceTwo", "" + etServicesTwo.getText().toString()));
                        // The category ids are sent as fixed zeros and the spinner flag as false,
                        // so this request names no category.
                        mArr.add(new RequestBodyCustom.RequestInfo("subCatId", "0"));
                        mArr.add(new RequestBodyCustom.RequestInfo("maincatId", "0"));
                        mArr.add(new RequestBodyCustom.RequestInfo("isfromSubSubCategorySpinner", "false"));

                        RequestBodyCustom mRequestBodyCustom = new RequestBodyCustom(mArr);
                        System.out.println("mRequestBodyCustom.toStringNew() = " + mRequestBodyCustom.toStringNew());

                        Gson gson = new Gson();
                        String stringEntity = gson.toJson((mRequestBodyCustom));

                        Call<AddServicesForm> mCall = RestClient.getClient().addServices(stringEntity);

                        // A local progress dialog, separate from the list dialog field, so
                        // dismissing it here leaves that field alone.
                        final ProgressDialog mProgressDialog = ProgressDialog.show(mContext, "Please Wait...", "", true);
                        mProgressDialog.setCancelable(false);

                        mCall.enqueue(new Callback<AddServicesForm>() {
                            @Override
                            public void onResponse(Response<AddServicesForm> response) {

                                mProgressDialog.dismiss();

                                try {
                                    if (response.isSuccess()) {
                                        AddServicesForm mAddServicesForm = response.body();

                                        // On status "1" the form closes and the list reloads
                                        // without a dialog. On status "0" the form stays open for
                                        // another try. Any other status only hides the progress
                                        // dialog.
                                        if (mAddServicesForm.getStatus().equals("1")) {

                                            Toast.makeText(mContext, "Success", Toast.LENGTH_SHORT).show();
                                            mDialog.dismiss();
                                            getMyServices(false);
                                        } else if (mAddServicesForm.getStatus().equals("0")) {
                                            Toast.makeText(mContext, "Fail to add", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Log.d("MainActivity", "response = not response");
                                        Toast.makeText(mContext, "Oops!! Something went wrong..please try again.", Toast.LENGTH_SHORT).show();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                mProgressDialog.dismiss();
                                Log.d("MainActivity", "response = on Fail" + t.getMessage());
                                Toast.makeText(mContext, "Oops!! Something went wrong..please try again.", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } else {
                    Toast.makeText(mContext, "Internet connection is not available.!!", Toast.LENGTH_LONG).show();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mDialog.dismiss();
            }
        });
    }

    @Override
    public void onPause() {
        // Pauses the ad while the screen is not visible; onResume resumes it.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the list each time the screen returns to the foreground, without a progress
        // dialog, so the list matches the server on every return.
        getMyServices(false);
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        // Destroys the ad view before the activity itself is torn down.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }
}
