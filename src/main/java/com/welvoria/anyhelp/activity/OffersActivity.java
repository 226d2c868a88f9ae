/*
 * Shows the current offer to the user, either as two day counts or as a "no offers" panel.
 * onCreate loads a banner ad, sets up the toolbar and its back button, binds the views and then
 * calls offersDetails. offersDetails posts the stored user id as JSON through RestClient and shows
 * a progress dialog until the reply arrives. The callback picks which panel is visible from the
 * reply's status and close flag and from the stored login flag, role and applied offer id. The
 * lifecycle overrides pass pause, resume and destroy on to the ad view, and onDestroy also closes
 * a dialog that is still showing.
 */
package com.welvoria.anyhelp.activity;

import com.welvoria.anyhelp.R;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.welvoria.anyhelp.SharedPreferences.PreferenceHelper;
import com.welvoria.anyhelp.classes.Offers;
import com.welvoria.anyhelp.retrofit.RequestBodyCustom;
import com.welvoria.anyhelp.retrofit.RestClient;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class OffersActivity extends AppCompatActivity {

    private TextView tvYear,tvMonth;
    private RelativeLayout rltNoOffersAvail;
    private RelativeLayout rltMain;
    private ScrollView scrollMain;
    //adView
    private AdView mAdView;


    ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offers);


        //Admob Adview

        mAdView = findViewById(R.id.adView);
        // The request is built with default settings; loadAd fetches the ad in the background, so
        // the rest of onCreate does not wait for it.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        Toolbar toolbar = findViewById(R.id.custom_toolbar_id2);
        TextView tvheader = toolbar.findViewById(R.id.tv_header);
        ImageView imgBack = toolbar.findViewById(R.id.tootlbarbackIcon);
        tvheader.setText("Offers");
        imgBack.setVisibility(View.VISIBLE);
        tvheader.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);



        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen and returns to whatever activity is below it on the back
                // stack.
                finish();
            }
        });

        tvYear = findViewById(R.id.tv_year);
        tvMonth = findViewById(R.id.tv_month);
        rltNoOffersAvail = findViewById(R.id.rlt_no_offers_avail);
        rltMain = findViewById(R.id.rlt_main);
        scrollMain = findViewById(R.id.scroll_main);

        // Called last because its callback writes to tvYear, tvMonth and the three layouts, which
        // must already be bound here.
        offersDetails();


    }
    public void offersDetails() {

        // If no id is stored and getValue1 returns null, the string concatenation below sends the
        // text "null" as the id.
        String userId = PreferenceHelper.getValue1(this, "userId");

        List<RequestBodyCustom.RequestInfo> requestInfolist = new ArrayList<>();
        requestInfolist.add(new RequestBodyCustom.RequestInfo("userId", "" + userId));


        RequestBodyCustom mRequestBodyCustom = new RequestBodyCustom(requestInfolist);
        System.out.println("mRequestBodyCustom.toStringNew() = " + mRequestBodyCustom.toStringNew());
        Gson gson = new Gson();
        // Gson serialises the whole wrapper object, and the resulting JSON text is passed as a
        // single argument to getOffersDetails rather than as separate fields.
        String sData = gson.toJson(mRequestBodyCustom);


        Call<Offers> call = RestClient.getClient().getOffersDetails(sData);
        // The dialog is shown with the indeterminate flag set; one of the two callbacks dismisses
        // it.
        mProgressDialog = ProgressDialog.show(this, "PleaseWait", "Loading...", true);

        call.enqueue(new Callback<Offers>() {
            @Override
            public void onResponse(Response<Offers> response) {
                mProgressDialog.setCancelable(true);
                mProgressDialog.dismiss();
                if (response.isSuccess()) {
                    // Any exception in the branches below is caught here, for example a null body
                    // or an empty data list where get(0) throws; it is only printed, and the views
                    // keep their layout defaults.
                    try {
                        final Offers offers = response.body();

                        // Only status "1" leads to the offer check; any other status shows the "no
                        // offers" panel.
                        if (offers.getStatus().equals("1")) {
                            // Only the first entry of the data list is read, and the offer counts
                            // as open only when its close flag is exactly "no".
                            if (offers.getData().get(0).getIsOfferClose().equals("no")) {
                                // A user who is not logged in sees the offer without any role
                                // check (the else branch further down).
                                if (PreferenceHelper.getBoolean(OffersActivity.this, "login")) {

                                    // The role is compared case-insensitively: "no" or "NO" shows
                                    // the offer, and "yes" goes on to the applied-offer check.
                                    if (PreferenceHelper.getValue1(OffersActivity.this, "isServiceProvider").equalsIgnoreCase("no")) {
                                        rltNoOffersAvail.setVisibility(View.GONE);
                                        scrollMain.setVisibility(View.VISIBLE);
                                        rltMain.setVisibility(View.VISIBLE);
                                        // Both counts get a suffix; for example, a listing value
                                        // of 30 becomes "30 DAYS" in tvYear and a poster value of
                                        // 7 becomes "7 DAYS" in tvMonth.
                                        tvYear.setText(offers.getData().get(0).getDaysForListing() + " DAYS");
                                        tvMonth.setText(offers.getData().get(0).getDaysForPoster() + " DAYS");

                                    } else if (PreferenceHelper.getValue1(OffersActivity.this, "isServiceProvider").equalsIgnoreCase("yes")) {
                                        // A provider sees the offer only while no AppliedOfferId
                                        // is stored; any non-empty stored value hides it.
                                        if (PreferenceHelper.getValue1(OffersActivity.this, "AppliedOfferId").equals("")) {
                                            rltNoOffersAvail.setVisibility(View.GONE);
                                            scrollMain.setVisibility(View.VISIBLE);
                                            rltMain.setVisibility(View.VISIBLE);
                                            tvYear.setText(offers.getData().get(0).getDaysForListing() + " DAYS");
                                            tvMonth.setText(offers.getData().get(0).getDaysForPoster() + " DAYS");
                                        } else {
                                            rltNoOffersAvail.setVisibility(View.VISIBLE);
                                            rltMain.setVisibility(View.GONE);
                                            scrollMain.setVisibility(View.GONE);
                                        }


                                    } else {
                                        // Reached when the stored role is neither "yes" nor "no".
                                        rltNoOffersAvail.setVisibility(View.VISIBLE);
                                        rltMain.setVisibility(View.GONE);
                                        scrollMain.setVisibility(View.GONE);
                                    }

                                } else {
                                    rltNoOffersAvail.setVisibility(View.GONE);
                                    scrollMain.setVisibility(View.VISIBLE);
                                    rltMain.setVisibility(View.VISIBLE);
                                    tvYear.setText(offers.getData().get(0).getDaysForListing() + " DAYS");
                                    tvMonth.setText(offers.getData().get(0).getDaysForPoster() + " DAYS");
                                }

                            } else {
                                // The offer's close flag is anything other than "no".
                                rltNoOffersAvail.setVisibility(View.VISIBLE);
                                rltMain.setVisibility(View.GONE);
                                scrollMain.setVisibility(View.GONE);
                            }


                        } else {
                            rltNoOffersAvail.setVisibility(View.VISIBLE);
                            rltMain.setVisibility(View.GONE);
                            scrollMain.setVisibility(View.GONE);
                        }


                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    // On a non-2xx reply the dialog has already been dismissed, but neither panel
                    // is changed, so the layout defaults stay visible.
                    Log.d("MainActivity", "response = not response");
                }
            }

            @Override
            public void onFailure(Throwable t) {
                mProgressDialog.dismiss();
                Log.d("onFailure", String.valueOf(t.getMessage()));
                // A network or conversion failure is shown the same way as a closed offer.
                rltNoOffersAvail.setVisibility(View.VISIBLE);
                rltMain.setVisibility(View.GONE);
                scrollMain.setVisibility(View.GONE);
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
    @Override
    public  void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }
    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        // Closes a dialog that is still open when the activity is destroyed while the request is
        // in flight.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }
}
