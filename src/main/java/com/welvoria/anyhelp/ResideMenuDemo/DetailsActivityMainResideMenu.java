/*
 * Shows the details of one firm, whose id is read from the "firm_id" preference, beside a
 * slide-out side menu and a banner ad. onCreate builds the menu, queues the firm-details request,
 * binds the views and wires the action buttons. A successful details response fills the views and
 * stores serviceProviderId and the phone numbers, then chains GetFirmTimings for the opening
 * hours. onResume requests the details again without a dialog, so the first display sends two
 * details requests. The Rate, Reviews, Services and More Images buttons forward serviceProviderId
 * to other screens, and the enquiry dialog posts a JSON body built the same way as the other
 * requests.
 */
package com.welvoria.anyhelp.ResideMenuDemo;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.welvoria.anyhelp.R;
import com.welvoria.anyhelp.ResideMenu.ResideMenu;
import com.welvoria.anyhelp.ResideMenu.ResideMenuItem;
import com.welvoria.anyhelp.SharedPreferences.PreferenceHelper;
import com.welvoria.anyhelp.activity.AboutUsActivity;
import com.welvoria.anyhelp.activity.LoginToSystem;
import com.welvoria.anyhelp.activity.OffersActivity;
import com.welvoria.anyhelp.activity.RateFirmActivity;
import com.welvoria.anyhelp.activity.ReviewsListActivity;
import com.welvoria.anyhelp.activity.ServicesActivity;
import com.welvoria.anyhelp.activity.UserProfileActivity;
import com.welvoria.anyhelp.classes.DeviceInfoModel;
import com.welvoria.anyhelp.classes.EnquiryForm;
import com.welvoria.anyhelp.classes.FirmDetails;
import com.welvoria.anyhelp.classes.FirmTimings;
import com.welvoria.anyhelp.classes.ServicesList;
import com.welvoria.anyhelp.imageSlider.activity.MainActivity;
import com.welvoria.anyhelp.retrofit.RequestBodyCustom;
import com.welvoria.anyhelp.retrofit.RestClient;
import com.welvoria.anyhelp.utils.Utils;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

/**
 * Implements View.OnClickListener so all side-menu items created in setUpMenu share one handler,
 * onClick, which tells them apart by reference; the detail buttons use their own anonymous
 * listeners instead.
 */
public class DetailsActivityMainResideMenu extends FragmentActivity implements View.OnClickListener {

    /**
     * The activity itself, used as the Context for dialogs, toasts, preferences and Picasso, and
     * as the activity that starts the other screens.
     */
    Activity mContext = this;

    /**
     * Banner ad loaded in onCreate and paused, resumed and destroyed alongside the activity
     * lifecycle.
     */
    private AdView mAdView;

    //set images and text view for scroll
    private TextView tvMoreImages, tvFirmHeading, tvFirmDesc, tvFirmMobile, tvFirmRating, tvFirmTotalRating, tvFirmEstablishedYear, tvFirmAddress, tvTodaysTiming, tvMon, tvTues, tvWed, tvThurs, tvFriday, tvSat, tvSun, tvHoliday, tvNotAvail, tvEnquire, tvFirmWeb;

    private RatingBar rtStarRating;

    /**
     * llWebsite is hidden or shown by the details response, depending on whether the firm has a
     * website.
     */
    private LinearLayout llRate, llCallNow, llServices, llReviews, llWebsite;

    private CollapsingToolbarLayout collapsingToolbarLayout = null;

    /**
     * Shared by GetFirmDetails and GetFirmTimings: each dialog they show replaces this reference,
     * their callbacks dismiss whatever it holds when they run, and onDestroy dismisses the current
     * one if still showing.
     */
    ProgressDialog mProgressDialog;

    /**
     * These belong to this instance of the screen. firm_id comes from preferences in onCreate;
     * serviceProviderId is filled only by the details response.
     */
    String firm_id, serviceProviderId, sub_cat_id;
    private ImageView profileImage, imgFirmDetailsLogoImageLoader;
    /**
     * Both are filled only by a details response with status "1" and are read by makeCall and its
     * dial listeners; mobile2 is kept as "" when the firm has no second number.
     */
    private String mobile1, mobile2;

    RecyclerView recyclerViewService;

    List<ServicesList.Datum> serviceListData = null;

    //for menu creation
    private ResideMenu resideMenu;
    /**
     * Each item is created in setUpMenu and recognised in onClick by comparing the clicked view
     * with these references.
     */
    private ResideMenuItem itemHome;
    private ResideMenuItem itemProfile;
    private ResideMenuItem itemCalendar;
    private ResideMenuItem itemSettings;
    private ResideMenuItem itemAboutUs;
    private ResideMenuItem itemShareApp;
    private ResideMenuItem itemRateUs;
    private ResideMenuItem itemLogOut;
    private ResideMenuItem itemLogIn;
    private ResideMenuItem itemOffers;
    private ResideMenuItem itemReferToEarn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_details_main_only_scrollbar);

        // The menu is built only here, so which login or logout items it shows is fixed by the
        // login flag at creation time.
        setUpMenu();//for menu's

        // Load an ad into the AdMob banner view.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        // The firm to show comes only from this preference, not from the launching intent, so
        // whichever screen last wrote "firm_id" decides it.
        firm_id = PreferenceHelper.getValue1(mContext, "firm_id");

        // Passing true shows a progress dialog and sends isFromResume "0". The request is only
        // queued here; init() below binds the views its handler writes to, and they must be bound
        // before a response is handled.
        GetFirmDetails(true);

        init();

        //for more images
        tvMoreImages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // serviceProviderId is null until a details response has been handled, so an early
                // tap sends a null extra; the "IsUserProfile" flag is cleared before the image
                // screen opens.
                if (Utils.isNetworkAvailable(mContext)) {
                    Intent intent = new Intent(mContext, MainActivity.class);
                    PreferenceHelper.setBoolean(mContext, "IsUserProfile", false);
                    intent.putExtra("service_provider_id", serviceProviderId);
                    mContext.startActivity(intent);
                } else {
                    Toast.makeText(mContext, "Internet connection is not available.!!", Toast.LENGTH_LONG).show();
                }
            }
        });

        //for enquiry form
        tvEnquire.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetworkAvailable(mContext)) {
                    // A user who is not logged in is sent to the login screen; the enquiry dialog
                    // is not reopened afterwards by this code.
                    if (PreferenceHelper.getBoolean(mContext, "login")) {
                        enquiryForm();
                    } else {
                        Intent intent = new Intent(mContext, LoginToSystem.class);
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(mContext, "Internet connection is not available.!!", Toast.LENGTH_LONG).show();
                }
            }
        });

        //for rate
        llRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Utils.isNetworkAvailable(mContext)) {
                    // The firm's name and address are passed as the text currently shown, so
                    // before the details load they carry whatever the layout starts with.
                    Intent intent = new Intent(mContext, RateFirmActivity.class);
                    intent.putExtra("service_provider_id", serviceProviderId);
                    intent.putExtra("firmName", tvFirmHeading.getText());
                    intent.putExtra("firmAddress", tvFirmAddress.getText());
                    startActivity(intent);
                } else {
                    Toast.makeText(mContext, "Internet connection is not available.!!", Toast.LENGTH_LONG).show();
                }
            }
        });

        //for call now click
        llCallNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // makeCall opens the number-picker dialog; it needs no network check because
                // dialing does not use the network.
                makeCall();
            }
        });

        //for reviews
        llReviews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Utils.isNetworkAvailable(mContext)) {
                    Intent intent = new Intent(mContext, ReviewsListActivity.class);
                    intent.putExtra("service_provider_id", serviceProviderId);
                    startActivity(intent);
                } else {
                    Toast.makeText(mContext, "Internet connection is not available.!!", Toast.LENGTH_LONG).show();
                }
            }
        });

        //for services
        llServices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetworkAvailable(mContext)) {
                    // The flag tells ServicesActivity it was opened from this details screen,
                    // alongside the provider id whose services to list.
                    Intent intent = new Intent(mContext, ServicesActivity.class);
                    intent.putExtra("isFromDetailsActivity", true);
                    intent.putExtra("service_provider_id", serviceProviderId);
                    startActivity(intent);
                } else {
                    Toast.makeText(mContext, "Internet connection is not available.!!", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Binds the views that the details and timings handlers fill. It must run before the listeners
     * in onCreate are set, since those calls use the fields assigned here.
     */
    private void init() {

        profileImage = findViewById(R.id.profile_id);
        imgFirmDetailsLogoImageLoader = findViewById(R.id.img_firm_details_logo_image_loader);

        tvMoreImages = findViewById(R.id.tv_more_images);
        tvFirmHeading = findViewById(R.id.tv_firm_heading);
        tvFirmDesc = findViewById(R.id.tv_firm_desc);
        tvFirmMobile = findViewById(R.id.tv_mobile_number);
        tvFirmRating = findViewById(R.id.tv_no_rating);
        tvFirmTotalRating = findViewById(R.id.tv_total_rating);
        tvFirmEstablishedYear = findViewById(R.id.tv_established_yr);
        tvFirmAddress = findViewById(R.id.tv_firm_address);
        tvEnquire = findViewById(R.id.tv_enquire);

        rtStarRating = findViewById(R.id.star_rating);

        llRate = findViewById(R.id.ll_rate);
        llCallNow = findViewById(R.id.ll_call_now);
        llServices = findViewById(R.id.ll_services);
        llReviews = findViewById(R.id.ll_reviews);
        llWebsite = findViewById(R.id.ll_website);

        tvMon = findViewById(R.id.tv_mon);
        tvTues = findViewById(R.id.tv_tues);
        tvWed = findViewById(R.id.tv_wed);
        tvThurs = findViewById(R.id.tv_thurs);
        tvFriday = findViewById(R.id.tv_fri);
        tvSat = findViewById(R.id.tv_sat);
        tvSun = findViewById(R.id.tv_sun);
        tvTodaysTiming = findViewById(R.id.tv_todays_timing);
        tvFirmWeb = findViewById(R.id.tv_firm_web);
    }

    /**
     * Opens a modal enquiry dialog. Submit checks network and both fields, then queues
     * submitEnquiry with the user, provider, text and current time, and closes the form at once
     * without waiting for the answer. Cancel only closes it.
     */
    public void enquiryForm() {

        //dialogs with blank layout to customize

        final Dialog dialog = new Dialog(mContext);
        dialog.setTitle("Enquiry Form");
        // requestWindowFeature must come before setContentView; with FEATURE_NO_TITLE the title
        // set just above is not displayed.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.enquiry_form);
        // The layout is set after setContentView so the dialog spans the screen width and wraps
        // its content height.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // These views live in fields rather than locals, so each opening of the dialog overwrites
        // them with the new dialog's views.
        etEnquiryTitle = dialog.findViewById(R.id.et_enquiry_title);
        etEnquiryDesc = dialog.findViewById(R.id.et_enquiry_desc);
        btnSubmit = dialog.findViewById(R.id.btn_submit_form);
        btnCancel = dialog.findViewById(R.id.btn_cancel_form);

        //to show the dialogs
        dialog.show();

        //to prevent the dialogs from outside touch
        dialog.setCancelable(false);

        //for submit
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Network is checked again at submit time because it may have dropped since the
                // dialog opened.
                if (Utils.isNetworkAvailable(mContext)) {

                    // Title is checked before description, and only an exactly empty string is
                    // rejected, so text made only of spaces passes.
                    if (etEnquiryTitle.getText().toString().equals("")) {
                        Toast.makeText(mContext, "Please enter Title", Toast.LENGTH_SHORT).show();
                    } else if (etEnquiryDesc.getText().toString().equals("")) {
                        Toast.makeText(mContext, "Please enter Description", Toast.LENGTH_SHORT).show();
                    } else {

                        // The display name is first and last name joined by a single space, both
                        // read from preferences saved at login.
                        String fName = PreferenceHelper.getValue1(mContext, "fName");
                        String lName = PreferenceHelper.getValue1(mContext, "lName");
                        String name = fName + " " + lName;
                        String userId = PreferenceHelper.getValue1(mContext, "userId");

                        List<RequestBodyCustom.RequestInfo> mRequestInfoList2 = new ArrayList<RequestBodyCustom.RequestInfo>();

                        // Concatenating with "" turns a null value into the text "null", for
                        // example when serviceProviderId has not been loaded yet.
                        mRequestInfoList2.add(new RequestBodyCustom.RequestInfo("userId", "" + userId));
                        mRequestInfoList2.add(new RequestBodyCustom.RequestInfo("serviceProviderId", "" + serviceProviderId));
                        mRequestInfoList2.add(new RequestBodyCustom.RequestInfo("enquiryTitle", "" + etEnquiryTitle.getText().toString()));
                        mRequestInfoList2.add(new RequestBodyCustom.RequestInfo("enquiryDesc", "" + etEnquiryDesc.getText().toString()));
                        mRequestInfoList2.add(new RequestBodyCustom.RequestInfo("userName", "" + name));
                        mRequestInfoList2.add(new RequestBodyCustom.RequestInfo("dateTime", "" + Utils.getCurrentDateTime()));
                        mRequestInfoList2.add(new RequestBodyCustom.RequestInfo("timeStamp", "" + Utils.getCurrentTimeStamp()));

                        RequestBodyCustom mRequestBodyCustom = new RequestBodyCustom(mRequestInfoList2);

                        System.out.println("mRequestBodyCustom.toStringNew() = " + mRequestBodyCustom.toStringNew());

                        // The JSON string made from the request body, not the object, is what
                        // submitEnquiry receives.
                        Gson gson = new Gson();
                        final String jsonDataString = gson.toJson(mRequestBodyCustom);

                        Call<EnquiryForm> mResponseBodyCall = RestClient.getClient().submitEnquiry(jsonDataString);

                        // A local progress dialog separate from the mProgressDialog field, so
                        // onDestroy does not dismiss this one.
                        final ProgressDialog mProgressDialog = ProgressDialog.show(mContext, "Please Wait...", "Enquiring...", true);
                        mProgressDialog.setCancelable(false);

                        mResponseBodyCall.enqueue(new Callback<EnquiryForm>() {
                            @Override
                            public void onResponse(Response<EnquiryForm> response) {

                                // Dismissed first so the spinner goes away whatever branch
                                // follows, including the catch.
                                mProgressDialog.dismiss();

                                try {
                                    // isSuccess is true only for HTTP 2xx codes; other codes fall
                                    // to the else branch.
                                    if (response.isSuccess()) {
                                        EnquiryForm mEnquiryForm = response.body();

                                        // A null body or status throws here and is reported as
                                        // "Failed" by the catch; a status other than "1" or "0"
                                        // shows no toast at all.
                                        String status = mEnquiryForm.getStatus();

                                        if (status.equals("1")) {
                                            Toast.makeText(mContext, "Success", Toast.LENGTH_SHORT).show();
                                        } else if (status.equals("0")) {
                                            Toast.makeText(mContext, "Failed", Toast.LENGTH_SHORT).show();
                                        }

                                    } else {
                                        Log.d("MainActivity", "response = not response");
                                        Toast.makeText(mContext, "Failed", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(mContext, "Failed", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                // Called for transport failures such as no connection or a
                                // timeout, not for HTTP error codes.
                                mProgressDialog.dismiss();
                                Log.d("MainActivity", "response = on Fail" + t.getMessage());
                                Toast.makeText(mContext, "Oops!! Something went wrong..please try again.", Toast.LENGTH_SHORT).show();
                            }
                        });

                        // The form closes right after the request is queued, so the typed title
                        // and description are lost if the request then fails.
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
                // Cancel discards the typed text; nothing is sent.
                dialog.dismiss();
            }
        });
    }

    /**
     * Set each time enquiryForm builds its dialog and read by the submit listener of that dialog.
     */
    private EditText etEnquiryTitle, etEnquiryDesc;
    private Button btnSubmit, btnCancel;

    /**
     * Builds the details request from firm_id, login state and device info, serialises it with
     * Gson and queues getFirmDetails. showDialog is true from onCreate and false from onResume; it
     * picks the isFromResume value and whether a progress dialog appears. On status "1" the
     * handler fills the views from the first data element and then calls GetFirmTimings.
     */
    public void GetFirmDetails(boolean showDialog) {

        List<RequestBodyCustom.RequestInfo> mRequestInfoList2 = new ArrayList<RequestBodyCustom.RequestInfo>();

        mRequestInfoList2.add(new RequestBodyCustom.RequestInfo("firmId", firm_id));
        // A logged-in user sends the stored userId; anyone else sends "0".
        if (PreferenceHelper.getBoolean(mContext, "login")) {
            mRequestInfoList2.add(new RequestBodyCustom.RequestInfo("UserId", PreferenceHelper.getValue1(mContext, "userId")));
        } else {
            mRequestInfoList2.add(new RequestBodyCustom.RequestInfo("UserId", "0"));
        }

        // true from onCreate gives "0", false from onResume gives "1".
        if (showDialog) {
            mRequestInfoList2.add(new RequestBodyCustom.RequestInfo("isFromResume", "0"));
        } else {
            mRequestInfoList2.add(new RequestBodyCustom.RequestInfo("isFromResume", "1"));
        }

        // Each device field is added under its own key, alongside the fixed osType "ANDROID".
        DeviceInfoModel deviceInfoModel = Utils.getDeviceInfo(mContext);

        mRequestInfoList2.add(new RequestBodyCustom.RequestInfo("osType", "ANDROID"));
        mRequestInfoList2.add(new RequestBodyCustom.RequestInfo("RELEASE", deviceInfoModel.getRELEASE()));
        mRequestInfoList2.add(new RequestBodyCustom.RequestInfo("DEVICE", deviceInfoModel.getDEVICE()));
        mRequestInfoList2.add(new RequestBodyCustom.RequestInfo("MODEL", deviceInfoModel.getMODEL()));
        mRequestInfoList2.add(new RequestBodyCustom.RequestInfo("BOARD", deviceInfoModel.getBOARD()));
        mRequestInfoList2.add(new RequestBodyCustom.RequestInfo("BRAND", deviceInfoModel.getBRAND()));
        mRequestInfoList2.add(new RequestBodyCustom.RequestInfo("Build ID", deviceInfoModel.getBuildId()));
        mRequestInfoList2.add(new RequestBodyCustom.RequestInfo("MANUFACTURER", deviceInfoModel.getMANUFACTURER()));
        mRequestInfoList2.add(new RequestBodyCustom.RequestInfo("ANDROID_ID", deviceInfoModel.getANDROID_ID()));

        RequestBodyCustom mRequestBodyCustom = new RequestBodyCustom(mRequestInfoList2);

        System.out.println("mRequestBodyCustom.toStringNew() = " + mRequestBodyCustom.toStringNew());

        Gson gson = new Gson();
        final String jsonDataString = gson.toJson(mRequestBodyCustom);

        Call<FirmDetails> mResponseBodyCall = RestClient.getClient().getFirmDetails(jsonDataString);

        // Without a dialog the field keeps the dialog shown by an earlier call, and that is what
        // the handlers below dismiss.
        if (showDialog) {
            mProgressDialog = ProgressDialog.show(mContext, "PleaseWait", "Loading...", true);
        }

        mResponseBodyCall.enqueue(new Callback<FirmDetails>() {
            @Override
            public void onResponse(Response<FirmDetails> response) {

                // Dismisses whatever dialog the shared field holds now, which may have been
                // replaced by GetFirmTimings since this call began.
                mProgressDialog.dismiss();

                if (response.isSuccess()) {
                    try {
                        FirmDetails myobj = response.body();

                        // Only status "1" updates the screen; any other status leaves the views as
                        // they were with no message.
                        if (myobj.getStatus().equals("1")) {

                            // Only the first element of getData() is used; an empty list throws
                            // here and is caught below, leaving the screen unchanged.
                            if (myobj.getData().get(0).getFirmLogoUrl() != null && !myobj.getData().get(0).getFirmLogoUrl().equals("")) {

                                imgFirmDetailsLogoImageLoader.setVisibility(View.VISIBLE);

                                // The image URL is the logo name plus ".png". NO_CACHE makes
                                // Picasso skip its disk cache and fetch from the network, and the
                                // loading image is hidden whether the load succeeds or fails.
                                Picasso.with(mContext)
                                        .load("https://media.example/anyhelp/firmProfilePhoto/" + myobj.getData().get(0).getFirmLogoUrl() + ".png")
                                        .placeholder(R.drawable.firm_image)
                                        .networkPolicy(NetworkPolicy.NO_CACHE)
                                        .into(profileImage, new com.squareup.picasso.Callback() {
                                            @Override
                                            public void onSuccess() {
                                                imgFirmDetailsLogoImageLoader.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onError() {
                                                imgFirmDetailsLogoImageLoader.setVisibility(View.GONE);
                                            }
                                        });
                            } else {
                                imgFirmDetailsLogoImageLoader.setVisibility(View.GONE);
                            }

                            // mobile1 is stored as given, which may be null, and is shown and
                            // dialed as received.
                            mobile1 = myobj.getData().get(0).getFirmMobile();
                            // mobile2 is stored as "" rather than null when the firm has no second
                            // number.
                            if (myobj.getData().get(0).getFirmMobile2() == null || myobj.getData().get(0).getFirmMobile2().equals("")) {
                                mobile2 = "";
                            } else {
                                mobile2 = myobj.getData().get(0).getFirmMobile2();
                            }

                            tvFirmHeading.setText(myobj.getData().get(0).getFirmName());
                            tvFirmDesc.setText(myobj.getData().get(0).getFirmDescription());
                            // Both numbers are joined with a comma, so a firm with only "111"
                            // shows "111,".
                            tvFirmMobile.setText(mobile1 + "," + mobile2);

                            // The comparison is on the exact text "0.0"; any other text, such as
                            // "0", goes to the division branch.
                            if (myobj.getData().get(0).getFirmRating().equals("0.0")) {
                                tvFirmRating.setVisibility(View.GONE);
                                rtStarRating.setVisibility(View.GONE);
                            } else {
                                // The rating field is divided by the total rating count to give
                                // the average, e.g. "14.0" over "4" is 3.5, which is then passed
                                // through Utils.round with 1 and shown as text and as stars.
                                float totalRating = Float.parseFloat(myobj.getData().get(0).getFirmRating()) / Float.parseFloat(myobj.getData().get(0).getFirmTotalRating());
                                tvFirmRating.setVisibility(View.VISIBLE);
                                rtStarRating.setVisibility(View.VISIBLE);
                                tvFirmRating.setText(String.valueOf(Utils.round(totalRating, 1)));
                                rtStarRating.setRating(Utils.round(totalRating, 1));
                            }

                            // The total count is shown as the raw text from the response.
                            tvFirmTotalRating.setText(myobj.getData().get(0).getFirmTotalRating());

                            tvFirmEstablishedYear.setText(myobj.getData().get(0).getEstablished());
                            tvFirmAddress.setText(myobj.getData().get(0).getFirmAddress());

                            // A null or empty website hides the whole website row instead of
                            // showing an empty label.
                            if (myobj.getData().get(0).getFirmWebsite() == null || myobj.getData().get(0).getFirmWebsite().equals("")) {
                                llWebsite.setVisibility(View.GONE);
                            } else {
                                tvFirmWeb.setText(myobj.getData().get(0).getFirmWebsite());
                                llWebsite.setVisibility(View.VISIBLE);
                            }

                            // The firm's getUserId becomes serviceProviderId, which the timings
                            // request, the enquiry and every screen opened from the buttons use.
                            serviceProviderId = myobj.getData().get(0).getUserId();

                            // Timings are requested only after a successful details response, so
                            // they always use the provider id just stored.
                            GetFirmTimings();

                        }
                    } catch (Exception e) {
                        // Any exception while filling, such as a number that cannot be parsed, is
                        // only printed; views already set keep their new values and later ones
                        // keep their old values.
                        e.printStackTrace();
                    }
                } else {
                    Log.d("MainActivity", "response = not response");
                }
            }

            @Override
            public void onFailure(Throwable t) {

                // On a transport failure the dialog is dismissed and the user is asked to retry;
                // the screen keeps its previous contents.
                mProgressDialog.dismiss();

                Log.d("onFailure", String.valueOf(t.getMessage()));

                Toast.makeText(mContext, "Oops!! Something went wrong..please try again.", Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * Requests the opening hours for serviceProviderId and fills the seven day labels plus today's
     * label from the first data element of the response. It is called only from a successful
     * details response and always shows its own progress dialog, even when the details were
     * fetched on resume.
     */
    public void GetFirmTimings() {

        List<RequestBodyCustom.RequestInfo> mRequestInfoList2 = new ArrayList<RequestBodyCustom.RequestInfo>();

        // The provider id set by the details handler is sent under the key "firmId".
        mRequestInfoList2.add(new RequestBodyCustom.RequestInfo("firmId", serviceProviderId));

        RequestBodyCustom mRequestBodyCustom = new RequestBodyCustom(mRequestInfoList2);

        System.out.println("mRequestBodyCustom.toStringNew() = " + mRequestBodyCustom.toStringNew());

        Gson gson = new Gson();
        final String jsonDataString = gson.toJson(mRequestBodyCustom);

        Call<FirmTimings> mResponseBodyCall = RestClient.getClient().getFirmTimings(jsonDataString);

        // Overwrites the shared field, so the details dialog, already dismissed by then, is no
        // longer referenced.
        mProgressDialog = ProgressDialog.show(mContext, "PleaseWait", "Loading...", true);

        mResponseBodyCall.enqueue(new Callback<FirmTimings>() {
            @Override
            public void onResponse(Response<FirmTimings> response) {

                mProgressDialog.dismiss();

                if (response.isSuccess()) {
                    try {
                        FirmTimings myobj = response.body();

                        // Only status "1" updates the labels; other statuses and thrown exceptions
                        // leave them unchanged.
                        if (myobj.getStatus().equals("1")) {

                            tvMon.setText(myobj.getData().get(0).getMonday());
                            tvTues.setText(myobj.getData().get(0).getTuesday());
                            tvWed.setText(myobj.getData().get(0).getWednesday());
                            tvThurs.setText(myobj.getData().get(0).getThursday());
                            tvFriday.setText(myobj.getData().get(0).getFriday());
                            tvSat.setText(myobj.getData().get(0).getSaturday());
                            tvSun.setText(myobj.getData().get(0).getSunday());

                            Date d = new Date();
                            // SimpleDateFormat("EEEE") gives the full day name in the device's
                            // default locale, e.g. "Monday" for an English locale.
                            String dayOfTheWeek = new SimpleDateFormat("EEEE").format(d);

                            Log.d("dayOfTheWeek", dayOfTheWeek);

                            // The names are compared with English day names ignoring case; in a
                            // locale with other day names no branch matches and tvTodaysTiming
                            // keeps its previous text.
                            if (dayOfTheWeek.equalsIgnoreCase("sunday")) {
                                tvTodaysTiming.setText(myobj.getData().get(0).getSunday());
                            } else if (dayOfTheWeek.equalsIgnoreCase("monday")) {
                                tvTodaysTiming.setText(myobj.getData().get(0).getMonday());
                            } else if (dayOfTheWeek.equalsIgnoreCase("tuesday")) {
                                tvTodaysTiming.setText(myobj.getData().get(0).getTuesday());
                            } else if (dayOfTheWeek.equalsIgnoreCase("wednesday")) {
                                tvTodaysTiming.setText(myobj.getData().get(0).getWednesday());
                            } else if (dayOfTheWeek.equalsIgnoreCase("thursday")) {
                                tvTodaysTiming.setText(myobj.getData().get(0).getThursday());
                            } else if (dayOfTheWeek.equalsIgnoreCase("friday")) {
                                tvTodaysTiming.setText(myobj.getData().get(0).getFriday());
                            } else if (dayOfTheWeek.equalsIgnoreCase("saturday")) {
                                tvTodaysTiming.setText(myobj.getData().get(0).getSaturday());
                            }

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

                // Unlike the details request, a timings failure only logs and shows no toast.
                mProgressDialog.dismiss();

                Log.d("onFailure", String.valueOf(t.getMessage()));
            }
        });

    }

    /**
     * Shows a modal dialog listing the firm's numbers; tapping one opens the dialer with it. The
     * numbers are those stored by the last successful details response, and the second row is
     * hidden when mobile2 is empty or not loaded yet.
     */
    public void makeCall() {

        //for dialogs with custom layout
        final Dialog dialog = new Dialog(mContext);
        //building layout using this dialogs
        dialog.setTitle("Call Now");
        // Must come before setContentView; the title set just above is not displayed once the
        // title feature is removed.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialogs_call_now_numbers);

        //for making call
        dialogTvMobile1 = dialog.findViewById(R.id.tv_mobile_number1);
        dialogTvMobile2 = dialog.findViewById(R.id.tv_mobile_number2);
        dialogTvMobile3 = dialog.findViewById(R.id.tv_mobile_number3);
        TextView tvCancel = dialog.findViewById(R.id.tv_dialog_call_now_cancel);

        LinearLayout llMobile2 = dialog.findViewById(R.id.ll_mobile2);

        // Before any details response mobile1 is null and the first row has no number to show.
        dialogTvMobile1.setText(mobile1);
        // mobile2 is null until a details response with status "1" has been handled.
        if (mobile2 == null || mobile2.equals("")) {
            dialogTvMobile2.setVisibility(View.GONE);
            llMobile2.setVisibility(View.GONE);

        } else {
            dialogTvMobile2.setText(mobile2);

        }

        //to show the dialogs
        dialog.show();

        //to prevent the dialogs from outside touch
        dialog.setCancelable(false);

        //dial the first number
        dialogTvMobile1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call, so no call permission is needed.
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + mobile1));
                startActivity(callIntent);

            }
        });

        //dial the second number
        dialogTvMobile2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + mobile2));
                startActivity(callIntent);

            }
        });

        //dial the second number
        dialogTvMobile3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + mobile2));
                startActivity(callIntent);
            }
        });

        //for dialogs cancel button
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //dismissing the dialogs
                dialog.dismiss();

            }
        });

    }

    /**
     * Bound to the views of the dialog built most recently by makeCall.
     */
    private TextView dialogTvMobile1, dialogTvMobile2, dialogTvMobile3, dialogTvMobile4;

    //for dynamicToolbarColor
    private void dynamicToolbarColor() {
        // Palette derives colors from the bundled drawable asynchronously; getMutedColor returns
        // the given theme color when the image has no muted swatch.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.doctor);
        Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {
                collapsingToolbarLayout.setContentScrimColor(palette.getMutedColor(getResources().getColor(R.color.colorPrimary)));
                collapsingToolbarLayout.setStatusBarScrimColor(palette.getMutedColor(getResources().getColor(R.color.colorPrimaryDark)));
            }
        });
    }

    //for toolbarTextAppernce
    private void toolbarTextAppernce() {
        // Applies the collapsed and expanded title styles to collapsingToolbarLayout.
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.collapsedappbar);
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.expandedappbar);
    }

    /**
     * Creates the side menu, attaches it to this activity and adds items to both sides. The left
     * side lists Home, Profile and Offers, then Refer to Earn and Log Out for a logged-in user or
     * Log In otherwise; the right side lists About Us, Share App and Rate Us.
     */
    private void setUpMenu() {

        resideMenu = new ResideMenu(this);

        //have some animation when you open or close menu
        resideMenu.setUse3D(true);
        // The background drawable shows behind the scaled-down content while the menu is open.
        resideMenu.setBackground(R.drawable.menu_background);
        resideMenu.attachToActivity(this);

        //to listen for open and close events
        resideMenu.setMenuListener(menuListener);
        //scale of the content while the menu is open
        resideMenu.setScaleValue(0.6f);

        //create menu items
        itemHome = new ResideMenuItem(this, R.drawable.icon_home, "Home");
        itemProfile = new ResideMenuItem(this, R.drawable.icon_profile2, "Profile");
        itemAboutUs = new ResideMenuItem(this, R.drawable.icon_about_us3, "About Us");
        itemShareApp = new ResideMenuItem(this, R.drawable.icon_share, "Share App");
        itemRateUs = new ResideMenuItem(this, R.drawable.icon_rate_us, "Rate Us");
        itemLogOut = new ResideMenuItem(this, R.drawable.icon_log_in, "Log Out");
        itemLogIn = new ResideMenuItem(this, R.drawable.icon_log_in, "Log In");
        itemOffers = new ResideMenuItem(this, R.drawable.icon_discount, "Offers");
        itemReferToEarn = new ResideMenuItem(this, R.drawable.icon_rupee, "Refer to Earn");

        // Every item uses this activity as listener, so onClick must handle each one.
        itemHome.setOnClickListener(this);
        itemProfile.setOnClickListener(this);
        itemAboutUs.setOnClickListener(this);
        itemShareApp.setOnClickListener(this);
        itemRateUs.setOnClickListener(this);
        itemLogOut.setOnClickListener(this);
        itemLogIn.setOnClickListener(this);
        itemOffers.setOnClickListener(this);
        itemReferToEarn.setOnClickListener(this);

        resideMenu.addMenuItem(itemHome, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemProfile, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemOffers, ResideMenu.DIRECTION_LEFT);
        if (PreferenceHelper.getBoolean(mContext, "login")) {

            // Refer to Earn appears for a stored value of "yes" in any case, such as "YES", or
            // exactly "1".
            if (PreferenceHelper.getValue1(mContext, "isServiceProvider").equalsIgnoreCase("yes") || PreferenceHelper.getValue1(mContext, "isServiceProvider").equals("1")) {
                //showing referToEarn only when service provider is yes
                resideMenu.addMenuItem(itemReferToEarn, ResideMenu.DIRECTION_LEFT);
            }

            resideMenu.addMenuItem(itemLogOut, ResideMenu.DIRECTION_LEFT);
        } else {
            resideMenu.addMenuItem(itemLogIn, ResideMenu.DIRECTION_LEFT);
        }
        // The right-side items do not depend on login state.
        resideMenu.addMenuItem(itemAboutUs, ResideMenu.DIRECTION_RIGHT);
        resideMenu.addMenuItem(itemShareApp, ResideMenu.DIRECTION_RIGHT);
        resideMenu.addMenuItem(itemRateUs, ResideMenu.DIRECTION_RIGHT);
    }


    /**
     * Method to listen for state change in menu
     */
    private ResideMenu.OnMenuListener menuListener = new ResideMenu.OnMenuListener() {
        @Override
        public void openMenu() {

        }

        @Override
        public void closeMenu() {

        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch on the screen goes first to resideMenu, and its return value is used as is;
        // the superclass dispatch is not called here.
        return resideMenu.dispatchTouchEvent(ev);
    }

    /**
     * Handles only side-menu item clicks, picking the action by comparing the view with each item.
     * Most actions that need the server check the network first, and the menu is closed after any
     * click.
     */
    @Override
    public void onClick(View view) {

        if (view == itemHome) {
            if (Utils.isNetworkAvailable(mContext)) {
                // Home opens MenuActivity without finishing this screen, so it stays on the back
                // stack.
                Intent intent = new Intent(mContext, MenuActivity.class);
                startActivity(intent);
            } else {
                Toast.makeText(mContext, "Internet connection is not available.!!", Toast.LENGTH_LONG).show();
            }

        } else if (view == itemProfile) {
            if (Utils.isNetworkAvailable(mContext)) {
                startActivity(new Intent(mContext, UserProfileActivity.class));
            } else {
                Toast.makeText(mContext, "Internet connection is not available.!!", Toast.LENGTH_LONG).show();
            }

        } else if (view == itemAboutUs) {
            Intent intent = new Intent(mContext, AboutUsActivity.class);
            startActivity(intent);

        } else if (view == itemShareApp) {

            // Shares a plain-text message containing the store link built from this app's package
            // name, through the system chooser.
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            String link = "https://play.google.com/store/apps/details?id=" + getPackageName();
            share.putExtra(android.content.Intent.EXTRA_TEXT, "Any Help? App!!" + "\n" + "Search Anything Anywhere!!" + "\n" + "Download the App:" + "\n" + link);
            startActivity(Intent.createChooser(share, "Share via"));


        } else if (view == itemRateUs) {

            try {
                // Tries the store app's market: link first; if no activity can handle it,
                // startActivity throws ActivityNotFoundException and the web link is opened
                // instead.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }

        } else if (view == itemLogOut) {
            // Clears every stored preference, login included, then opens MenuActivity; this screen
            // is not finished and its menu still shows the logged-in items.
            PreferenceHelper.clearPreference(mContext);
            startActivity(new Intent(mContext, MenuActivity.class));

        } else if (view == itemLogIn) {
            if (Utils.isNetworkAvailable(mContext)) {
                startActivity(new Intent(mContext, LoginToSystem.class));
            } else {
                Toast.makeText(mContext, "Internet connection is not available.!!", Toast.LENGTH_LONG).show();
            }

        } else if (view == itemOffers) {
            if (Utils.isNetworkAvailable(mContext)) {
                startActivity(new Intent(mContext, OffersActivity.class));
            } else {
                Toast.makeText(mContext, "Internet connection is not available.!!", Toast.LENGTH_LONG).show();
            }


        } else if (view == itemReferToEarn) {
            // Utils.ReferSchemeDetails receives this activity; no network check is made here.
            Utils.ReferSchemeDetails(mContext);

        }

        // Runs after any click on this listener, including one on an unmatched view.
        resideMenu.closeMenu();
    }

    /**
     * Exposes the menu to callers that need to control it, such as opening or closing it.
     */
    public ResideMenu getResideMenu() {
        return resideMenu;
    }

    @Override
    public void onPause() {
        // The ad is paused before the superclass handles the pause.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();

    }

    @Override
    public void onResume() {
        // The ad resumes after the superclass, and the details are fetched again without a dialog
        // each time the screen returns, e.g. after rating the firm, so new ratings appear.
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
        GetFirmDetails(false);
    }

    @Override
    public void onDestroy() {
        // Destroying the ad and dismissing the shared progress dialog avoids leaving a dialog
        // attached to a finished activity.
        if (mAdView != null) {
            mAdView.destroy();
        }
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }
}
