/*
 * Shows the signed-in user's categories in a vertical list. The toolbar's back icon closes the
 * screen and its add icon opens AddMyCategoryActivity. getMyCategories builds a one-field JSON
 * body holding the stored userId and sends it through RestClient. On reply it either fills the
 * RecyclerView with a MyCategoriesAdapter or hides the list and shows the empty-state text. The
 * list is requested from onCreate with a progress dialog and again from onResume without one, so
 * coming back from the add screen reloads the data.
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
import com.welvoria.anyhelp.SharedPreferences.PreferenceHelper;
import com.welvoria.anyhelp.adapters.MyCategoriesAdapter;
import com.welvoria.anyhelp.classes.MyCategories;
import com.welvoria.anyhelp.retrofit.RequestBodyCustom;
import com.welvoria.anyhelp.retrofit.RestClient;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class CategoryActivity extends AppCompatActivity  {


    RecyclerView recyclerViewMyCategory;
    /**
     * Holds the list from the last status "1" reply; it stays null until such a reply arrives.
     */
    List<MyCategories.Datum> myCategoryData = null;
    /**
     * Shared between getMyCategories and its callback, which dismisses it on every outcome.
     */
    ProgressDialog mProgressDialog;
    private TextView tvNotAvail;
    Activity mContext = this;
    private AdView mAdView;
    /**
     * Refers to the same object as mContext but keeps the concrete type, so the adapter can be
     * handed this activity; it is set in onCreate.
     */
    CategoryActivity mCategoryActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        mCategoryActivity=this;

        Toolbar toolbar = findViewById(R.id.custom_toolbar_id2);
        TextView tvHeader = toolbar.findViewById(R.id.tv_header);
        ImageView backIcon = toolbar.findViewById(R.id.tootlbarbackIcon);
        ImageView addIcon = toolbar.findViewById(R.id.toolbarAddIcon);

        addIcon.setVisibility(View.VISIBLE);
        tvHeader.setText("Categories");
        tvHeader.setVisibility(View.VISIBLE);
        backIcon.setVisibility(View.VISIBLE);

        // The request is enqueued and answered later, after onCreate returns, so the RecyclerView
        // and empty-state view looked up below are set before the callback uses them.
        getMyCategories(true);

        //Add google Ad
        mAdView = findViewById(R.id.adView);
        // The banner ad is requested once here; onPause, onResume and onDestroy then pause, resume
        // and release it.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        recyclerViewMyCategory = findViewById(R.id.recycler_view_add_my_category);
        tvNotAvail = findViewById(R.id.tv_not_avail);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerViewMyCategory.setLayoutManager(layoutManager);


        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        addIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the add screen pauses this one, and onResume then fetches the list
                // again, so a newly added category shows up on return.
                Intent i = new Intent(mContext, AddMyCategoryActivity.class);
                startActivity(i);
            }
        });



    }

    /**
     * Requests the categories for the userId saved in preferences. isLoader chooses whether a
     * blocking progress dialog is shown while waiting: true on the first load from onCreate, false
     * on the refresh from onResume.
     */
    public void getMyCategories(boolean isLoader) {


        String userId = PreferenceHelper.getValue1(mContext, "userId");

        //Json data
        List<RequestBodyCustom.RequestInfo> listInfo = new ArrayList<>();

        listInfo.add(new RequestBodyCustom.RequestInfo("userId", userId));

        RequestBodyCustom mRequestBodyCustom = new RequestBodyCustom(listInfo);
        System.out.println("mRequestBodyCustom.toStringNew() = " + mRequestBodyCustom.toStringNew());
        // Gson serialises the RequestBodyCustom wrapper, and the resulting string is passed as the
        // request argument.
        String JSON = new Gson().toJson(mRequestBodyCustom);


        // Creating the Call sends nothing; the request only goes out at enqueue below.
        final Call<MyCategories> myCategoriesCall = RestClient.getClient().getMyCategories(JSON);

        if(isLoader)
        {
            mProgressDialog = ProgressDialog.show(mContext,
                    "PleaseWait", "Loading...", true);

        }


        myCategoriesCall.enqueue(new Callback<MyCategories>() {
            @Override
            public void onResponse(retrofit.Response<MyCategories> response) {

                mProgressDialog.dismiss();
                // isSuccess reflects only HTTP-level success. Any other reply skips the body,
                // shows a toast and leaves the list as it was.
                if (response.isSuccess()) {
                    try {

                        MyCategories body = response.body();

                        // Status "1" means the server returned categories. Any other value, or no
                        // categories, hides the list and shows the empty-state text.
                        if (body.getStatus().equals("1")) {

                            myCategoryData = body.getData();

                            if (myCategoryData != null && myCategoryData.size() > 0) {
                                // A new adapter replaces any earlier one on each refresh. The
                                // adapter takes an ArrayList, so the parsed list is cast.
                                MyCategoriesAdapter myCategoriesAdapter = new MyCategoriesAdapter(mContext, (ArrayList<MyCategories.Datum>) myCategoryData,mCategoryActivity);
                                recyclerViewMyCategory.setAdapter(myCategoriesAdapter);
                                recyclerViewMyCategory.setVisibility(View.VISIBLE);
                                tvNotAvail.setVisibility(View.GONE);
                            } else {
                                recyclerViewMyCategory.setVisibility(View.GONE);
                                tvNotAvail.setVisibility(View.VISIBLE);
                            }
                        } else {
                            recyclerViewMyCategory.setVisibility(View.GONE);
                            tvNotAvail.setVisibility(View.VISIBLE);

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    Log.d("MainActivity", "response = " + "not response");
                    Toast.makeText(mContext, "Oops!! Categories not found..please try again.", Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Network or parse failures close the dialog and show a generic toast, without
                // touching the list.
                mProgressDialog.dismiss();
                Log.d("onFailure", String.valueOf(t.getMessage()));
                Toast.makeText(mContext, "Oops!! Something went wrong..please try again.", Toast.LENGTH_SHORT).show();
            }
        });


    }

    @Override
    public void onPause() {
        // The ad calls are guarded so they are skipped if mAdView was never assigned.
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
        super.onResume();
        // This also runs right after onCreate, so on first start the list is requested twice: once
        // with the dialog and once without.
        getMyCategories(false);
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
        super.onDestroy();
    }
}
