/*
 * Shows the review list and the review and view totals, either for one firm or for the signed-in
 * user's profile. onCreate reads the service provider id and the isFromUserProfile flag from the
 * intent, then sets up the toolbar, the banner ad and a vertical RecyclerView. It then starts two
 * independent requests, getCountOfReviewsViews and GetReviewsList. Each one builds its body as
 * name/value pairs in RequestBodyCustom, turns it into JSON with Gson and enqueues a RestClient
 * call, so the two replies may arrive in either order. Only the list request shows a progress
 * dialog; the count request reports problems only to the log.
 */
package com.welvoria.anyhelp.activity;

import com.welvoria.anyhelp.R;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import com.welvoria.anyhelp.ResideMenu.ResideMenu;
import com.welvoria.anyhelp.ResideMenu.ResideMenuItem;
import com.welvoria.anyhelp.SharedPreferences.PreferenceHelper;
import com.welvoria.anyhelp.adapters.ReviewsListAdapter;
import com.welvoria.anyhelp.classes.CountOfReviewsViews;
import com.welvoria.anyhelp.classes.ReviewsList;
import com.welvoria.anyhelp.retrofit.RequestBodyCustom;
import com.welvoria.anyhelp.retrofit.RestClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

//This class is used get the Reviews list of THE FIRM (ServiceProvider)
public class ReviewsListActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    /**
     * This is static, so all instances share it, and each onCreate overwrites it from the intent.
     */
    static String serviceProviderId;
    /**
     * Filled from the list response; it stays null until a reply with status "1" arrives.
     */
    List<ReviewsList.Datum> reviewsListData = null;
    /**
     * Kept as an Activity because it is passed to ProgressDialog, which needs an activity window,
     * and to the adapter.
     */
    Activity mContext = this;
    private TextView tvNotAvail, tvTotalViews, tvTotalReviews;
    ProgressDialog mProgressDialog;
    /**
     * Picks the key that both requests send: true sends stored user data, false sends the firm id
     * from the intent.
     */
    private boolean isFromUserProfile = false;

    //AdMob ads
    private AdView mAdView;

    ArrayList<String> personNames = new ArrayList<>(Arrays
            .asList("Person 1", "Person 2", "Person 3", "Person 4", "Person 5",
                    "Person 6", "Person 7", "Person 1", "Person 2", "Person 3", "Person 4",
                    "Person 5", "Person 6", "Person 7"));

    //Start : Navigation Drawer data..

    private ResideMenu resideMenu;
    private ResideMenuItem itemHome;
    private ResideMenuItem itemProfile;
    private ResideMenuItem itemCalendar;
    private ResideMenuItem itemSettings;
    private ResideMenuItem itemLogIn;
    private ResideMenuItem itemLogOut;
    private ResideMenuItem itemRateUs;
    private ResideMenuItem itemShareApp;
    private ResideMenuItem itemAboutUs;

    //End : Navigation Drawer data..


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reviews_list);

        final Toolbar toolbar = findViewById(R.id.custom_toolbar_id2);
        TextView tvTitle = toolbar.findViewById(R.id.textViewActivityTitle);
        TextView tvHeader = toolbar.findViewById(R.id.tv_header);
        tvHeader.setText("Reviews");
        //Banner ad integration
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        ImageView ivBack = toolbar.findViewById(R.id.tootlbarbackIcon);

        ivBack.setVisibility(View.VISIBLE);
        tvHeader.setVisibility(View.VISIBLE);

        setSupportActionBar(toolbar);

        Intent intent = getIntent();
        serviceProviderId = intent.getStringExtra("service_provider_id");
        // Defaults to false when the extra is absent, which selects the firm path.
        isFromUserProfile = intent.getBooleanExtra("isFromUserProfile", false);

        recyclerView = findViewById(R.id.recycler_view);
        tvNotAvail = findViewById(R.id.tv_not_avail);

        tvTotalViews = findViewById(R.id.tv_total_views);
        tvTotalReviews = findViewById(R.id.tv_total_reviews);

        // The list is laid out vertically, but it has no adapter until the list request returns
        // data.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Both requests are enqueued one after the other without waiting; neither depends on the
        // other's reply.
        getCountOfReviewsViews();

        GetReviewsList();
    }

    /**
     * Sends exactly one key: userId from preferences when coming from the profile, otherwise
     * serviceProviderId from the intent. The list reply fills the RecyclerView or shows the
     * not-available text.
     */
    public void GetReviewsList() {
        String userId = PreferenceHelper.getValue1(mContext, "userId");

        //Create a List to maintain field name and Values
        List<RequestBodyCustom.RequestInfo> mList = new ArrayList<>();

        if (isFromUserProfile){
            mList.add(new RequestBodyCustom.RequestInfo("userId", userId));
        }else {
            mList.add(new RequestBodyCustom.RequestInfo("serviceProviderId", serviceProviderId));
        }

        //Create mRequestBodyCustom
        RequestBodyCustom mRequestBodyCustom = new RequestBodyCustom(mList);
        System.out.println("mRequestBodyCustom.toStringNew() = " + mRequestBodyCustom.toStringNew());

        //Create JSON String from mRequestBodyCustom Class
        Gson gson = new Gson();
        String strJson = gson.toJson(mRequestBodyCustom);

        Call<ReviewsList> call = RestClient.getClient().getReviewsList(strJson);

        // Kept in a field so onDestroy can dismiss it if the activity closes before a callback
        // runs.
        mProgressDialog = ProgressDialog.show(mContext, "PleaseWait", "Loading...", true);

        call.enqueue(new Callback<ReviewsList>() {
            @Override
            public void onResponse(Response<ReviewsList> response) {//response message means response from API

                mProgressDialog.dismiss();
                if (response.isSuccess()) {
                    try {
                        ReviewsList responseBean = response.body();

                        // A status other than "1" hides the list and shows the not-available text.
                        if (responseBean.getStatus().equals("1")) {

                            reviewsListData = (ArrayList<ReviewsList.Datum>) responseBean.getData();
                            // Only a non-empty list installs a new adapter; a status "1" reply
                            // with no data leaves the list empty and the not-available text
                            // hidden.
                            if (reviewsListData != null && reviewsListData.size() > 0) {

                                ReviewsListAdapter adapter = new ReviewsListAdapter(mContext, (ArrayList<ReviewsList.Datum>) reviewsListData);
                                recyclerView.setAdapter(adapter);
                            }
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            tvNotAvail.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // An HTTP error reply keeps the screen as it is and shows a retry toast.
                    Log.d("MainActivity", "response = not response");
                    Toast.makeText(mContext, "Oops!! List not available..please try again.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {

                // The dialog is dismissed on failure too, otherwise it would stay on screen over
                // the activity.
                mProgressDialog.dismiss();
                Log.d("onFailure", String.valueOf(t.getMessage()));
                Toast.makeText(mContext, "Oops!! Something went wrong..please try again.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The counts are keyed on FirmId and userId from preferences when coming from the user
     * profile, otherwise on the firm's serviceProviderId from the intent, as the list is. The id is
     * sent under the key "ServiceProviderId".
     */
    public void getCountOfReviewsViews() {

        String firmId, userId;

        // From the profile, FirmId is the stored value and the id is the stored userId. From a
        // firm page, FirmId is null and the id is the intent's serviceProviderId.
        firmId = isFromUserProfile ? PreferenceHelper.getValue1(mContext, "FirmId") : null;
        userId = isFromUserProfile ? PreferenceHelper.getValue1(mContext, "userId") : serviceProviderId;


        //Create a List to maintain field name and Values
        List<RequestBodyCustom.RequestInfo> mList = new ArrayList<>();

        mList.add(new RequestBodyCustom.RequestInfo("FirmId", firmId));
        mList.add(new RequestBodyCustom.RequestInfo("ServiceProviderId", userId));


        //Create mRequestBodyCustom
        RequestBodyCustom mRequestBodyCustom = new RequestBodyCustom(mList);
        System.out.println("mRequestBodyCustom.toStringNew() = " + mRequestBodyCustom.toStringNew());

        //Create JSON String from mRequestBodyCustom Class
        Gson gson = new Gson();
        String strJson = gson.toJson(mRequestBodyCustom);

        Call<CountOfReviewsViews> call = RestClient.getClient().getCountOfReviewsViews(strJson);

        // This request shows no dialog, and its failures are only logged, so the counters keep
        // their layout text when it fails.
        call.enqueue(new Callback<CountOfReviewsViews>() {
            @Override
            public void onResponse(Response<CountOfReviewsViews> response) {//response message means response from API

                if (response.isSuccess()) {
                    try {
                        CountOfReviewsViews mCountOfReviewsViews = response.body();

                        // The counts are written only for status "1", and the values from
                        // getReviewsCount and getViewsCount go straight into setText.
                        if (mCountOfReviewsViews.getStatus().equals("1")) {
                            tvTotalReviews.setText(mCountOfReviewsViews.getReviewsCount());
                            tvTotalViews.setText(mCountOfReviewsViews.getViewsCount());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.d("MainActivity", "response = not response");
                }
            }

            @Override
            public void onFailure(Throwable t) {

                Log.d("onFailure", String.valueOf(t.getMessage()));
            }
        });
    }

    //Banner ad lifecycle handling
    @Override
    public void onPause() {
        // Ad pause and resume are paired with the activity's pause and resume, so the banner only
        // runs while the screen is visible.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        // Dismisses the list request's dialog if it is still showing when the activity is
        // destroyed.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }
}
