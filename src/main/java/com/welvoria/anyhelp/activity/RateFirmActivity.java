/*
 * Collects a star rating and a written review for one firm and posts them to the rating endpoint.
 * onCreate reads the firm id, name and address from intent extras. It also hides the name and
 * mobile inputs when the "login" preference is true. Pressing submit checks the network first,
 * then runs either the logged-in or the guest validation chain, and only a passing check calls
 * rateToFirm. rateToFirm builds the field list, turns it into JSON with Gson and enqueues the
 * call. A reply with status "1" closes the screen; every other outcome leaves the form open.
 */
package com.welvoria.anyhelp.activity;

import com.welvoria.anyhelp.R;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.welvoria.anyhelp.SharedPreferences.PreferenceHelper;
import com.welvoria.anyhelp.classes.UserRating;
import com.welvoria.anyhelp.retrofit.RequestBodyCustom;
import com.welvoria.anyhelp.retrofit.RestClient;
import com.welvoria.anyhelp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

//This class is used to Rate to the Firm.

public class RateFirmActivity extends AppCompatActivity {

    /**
     * Set when the activity is constructed, so the listeners and Retrofit callbacks below can use
     * the activity as their Context.
     */
    Context mContext = this;
    private TextView tvFirmName, tvFirmAddress;
    /**
     * These are static, so every instance of this activity shares them, and each onCreate
     * overwrites them from its own intent.
     */
    private static String firmName, firmAddress;
    /**
     * Text form of the last positive rating from the bar, for example 3.5f becomes "3.5". It is
     * sent as the "starRating" field.
     */
    private static String starRating;
    private static String serviceProviderId;
    private EditText etUserName, etUserMobile, etReviewDesc;
    private RatingBar rtStarRating;
    ProgressDialog mProgressDialog;
    Button btnRateSubmit;
    /**
     * Gate used by both validation paths: it becomes true when the listener sees a rating above
     * zero and is cleared again when the rating drops to zero.
     */
    boolean isRatingChanged = false;
    private LinearLayout llMobileNumber;

    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_firm);

        //Banner ad integration
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        Intent intent = getIntent();
        serviceProviderId = intent.getStringExtra("service_provider_id");
        firmName = intent.getStringExtra("firmName");
        firmAddress = intent.getStringExtra("firmAddress");

        // Must run after the extras are read, because init copies firmName and firmAddress into
        // the header text views.
        init();

        // Logged-in users are identified in rateToFirm from stored profile values, so their name
        // and mobile inputs are hidden; guests must type both.
        if (PreferenceHelper.getBoolean(mContext, "login")) {
            etUserName.setVisibility(View.GONE);
            llMobileNumber.setVisibility(View.GONE);
        } else {
            etUserName.setVisibility(View.VISIBLE);
            llMobileNumber.setVisibility(View.VISIBLE);
        }

        rtStarRating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The listener does not check fromUser, so it reacts to any rating change.
                isRatingChanged = true;
                // A zero rating, for example the bar dragged back to empty, shows a toast and
                // clears the flag so submit is blocked again, while starRating keeps its previous
                // text.
                if (rating > 0) {
                    starRating = String.valueOf(rating);
                } else {
                    Toast.makeText(mContext, "Select Proper Rating", Toast.LENGTH_SHORT).show();
                    isRatingChanged = false;
                }

            }
        });

        btnRateSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Offline presses stop here, before any validation, so the user sees the
                // connection message instead of a form error.
                if (Utils.isNetworkAvailable(mContext)) {
                    if (PreferenceHelper.getBoolean(mContext, "login")){
                        validationIfLogin();
                    }else {
                        validationIfNotLogin();
                    }
                } else {
                    Toast.makeText(mContext, "Internet connection is not available.!!", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Binds the form views and sets up the toolbar with a back arrow that only finishes the
     * activity. It must run after setContentView and after the static firm fields are read,
     * because it writes them into the header views.
     */
    public void init() {
        etUserName = findViewById(R.id.et_rate_name);
        etUserMobile = findViewById(R.id.et_rate_mobile_number);
        etReviewDesc = findViewById(R.id.et_rate_review);
        tvFirmName = findViewById(R.id.tv_firm_name);
        tvFirmAddress = findViewById(R.id.tv_firm_address);
        rtStarRating = findViewById(R.id.rt_star_rating);
        btnRateSubmit = findViewById(R.id.btn_rate_submit);
        llMobileNumber = findViewById(R.id.ll_mobile_number);

        final Toolbar toolbar = findViewById(R.id.custom_toolbar_id2);
        TextView tvHeader = toolbar.findViewById(R.id.tv_header);
        ImageView ivBack = toolbar.findViewById(R.id.tootlbarbackIcon);

        tvHeader.setText("Rate to Firm");

        ivBack.setVisibility(View.VISIBLE);
        tvHeader.setVisibility(View.VISIBLE);

        setSupportActionBar(toolbar);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tvFirmName.setText(firmName);
        tvFirmAddress.setText(firmAddress);
    }

    /**
     * Builds the request as ordered name/value pairs: user identity first, then the firm id,
     * review text, rating and two time values from Utils. The pairs are wrapped in
     * RequestBodyCustom and converted by Gson into one JSON string for submitRating. A progress
     * dialog stays up while the call is pending, and each callback dismisses it.
     */
    public void rateToFirm() {

        List<RequestBodyCustom.RequestInfo> mList = new ArrayList<>();

        // Logged-in users send stored profile data; the name joins first and last name with one
        // space, so "Ana" and "Lee" give "Ana Lee".
        if (PreferenceHelper.getBoolean(mContext, "login")) {
            String userId = PreferenceHelper.getValue1(mContext, "userId");

            mList.add(new RequestBodyCustom.RequestInfo("userId", userId));
            mList.add(new RequestBodyCustom.RequestInfo("userName", PreferenceHelper.getValue1(mContext, "fName")+ " " + PreferenceHelper.getValue1(mContext, "lName") ));
            mList.add(new RequestBodyCustom.RequestInfo("userMobile", "" + PreferenceHelper.getValue1(mContext, "mobile")));
            mList.add(new RequestBodyCustom.RequestInfo("userLogo", PreferenceHelper.getValue1(mContext, "profilePhotoUrl") ));
        }else {
            // Guests send userId "0", the typed name and mobile, and a single-space logo value.
            mList.add(new RequestBodyCustom.RequestInfo("userId", "0"));
            mList.add(new RequestBodyCustom.RequestInfo("userName", etUserName.getText().toString()));
            mList.add(new RequestBodyCustom.RequestInfo("userMobile", etUserMobile.getText().toString()));
            mList.add(new RequestBodyCustom.RequestInfo("userLogo", " "));
        }

        mList.add(new RequestBodyCustom.RequestInfo("serviceProviderId", serviceProviderId));
        mList.add(new RequestBodyCustom.RequestInfo("reviewDesc", etReviewDesc.getText().toString()));
        mList.add(new RequestBodyCustom.RequestInfo("starRating", starRating));
        mList.add(new RequestBodyCustom.RequestInfo("currentTime", "" + Utils.getCurrentDateTime()));
        mList.add(new RequestBodyCustom.RequestInfo("timestamp", "" + Utils.getCurrentTimeStamp()));

        //Create mRequestBodyCustom
        RequestBodyCustom mRequestBodyCustom = new RequestBodyCustom(mList);
        System.out.println("mRequestBodyCustom.toStringNew() = " + mRequestBodyCustom.toStringNew());

        //Create JSON String from mRequestBodyCustom Class
        Gson gson = new Gson();
        String strJson = gson.toJson(mRequestBodyCustom);

        // The call is only built here; it runs when enqueued below, and its reply arrives on the
        // callback.
        Call<UserRating> call = RestClient.getClient().submitRating(strJson);

        // Kept in a field so onDestroy can dismiss it if the activity is torn down while the
        // request is still pending.
        mProgressDialog = ProgressDialog.show(mContext, "PleaseWait", "Loading...", true);

        call.enqueue(new Callback<UserRating>() {
            @Override
            public void onResponse(Response<UserRating> response) {//response message means response from API

                mProgressDialog.dismiss();
                // Only status "1" counts as success and closes the screen. Any other status leaves
                // the form open with no message, and an exception such as a null body is caught
                // and printed.
                if (response.isSuccess()) {
                    try {
                        UserRating mUserRating = response.body();
                        if (mUserRating.getStatus().equals("1")) {
                            Toast.makeText(mContext, "Success", Toast.LENGTH_SHORT).show();
                            finish();
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.d("MainActivity", "response = not response");
                    Toast.makeText(mContext, "Oops!! Something went wrong..please try again.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {

                // Reached when the request fails without an HTTP reply; the dialog is dismissed so
                // the user can try submitting again.
                mProgressDialog.dismiss();
                Log.d("onFailure", String.valueOf(t.getMessage()));
                Toast.makeText(mContext, "Oops!! Something went wrong..please try again.", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Logged-in path: needs a positive rating and non-empty review text; the first failing check
     * shows its toast and stops.
     */
    public void validationIfLogin() {

         if (!isRatingChanged) {
            Toast.makeText(getApplicationContext(), "Select Rating First", Toast.LENGTH_SHORT).show();
        }
        else if (etReviewDesc.getText().toString().equals("")) {
            Toast.makeText(getApplicationContext(), "Please enter Review", Toast.LENGTH_SHORT).show();
        } else {
            rateToFirm();
        }
    }

    /**
     * Guest path, checked in this order and stopping at the first failure: rating, name, mobile
     * present, mobile exactly 10 characters, then review. A 9-character mobile gives "Mobile
     * number is short", and an 11-character one gives "Mobile number is invalid".
     */
    public void validationIfNotLogin() {

        if (!isRatingChanged) {
            Toast.makeText(getApplicationContext(), "Select Rating First", Toast.LENGTH_SHORT).show();
        } else if (etUserName.getText().toString().equals("")) {
            Toast.makeText(getApplicationContext(), "Enter your Business Name", Toast.LENGTH_SHORT).show();
        } else if (etUserMobile.getText().toString().equals("")) {
            Toast.makeText(getApplicationContext(), "Enter valid Mobile number", Toast.LENGTH_SHORT).show();
        } else if (etUserMobile.getText().toString().length() < 10) {
            Toast.makeText(getApplicationContext(), "Mobile number is short", Toast.LENGTH_SHORT).show();
        } else if (etUserMobile.getText().toString().length() > 10) {
            Toast.makeText(getApplicationContext(), "Mobile number is invalid", Toast.LENGTH_SHORT).show();
        } else if (etReviewDesc.getText().toString().equals("")) {
            Toast.makeText(getApplicationContext(), "Please enter Review", Toast.LENGTH_SHORT).show();
        } else {
            rateToFirm();
        }
    }

    //Banner ad lifecycle handling
    @Override
    public void onPause() {
        // The ad is paused before super.onPause and resumed after super.onResume, so it only runs
        // while the activity is in the foreground.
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
        // Dismisses a dialog still on screen when the activity goes away in the middle of a
        // request.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }

}
