/*
 * Runs a screen where a service provider creates or edits a business profile, sets opening hours
 * for each weekday, and manages a logo image. Business details are prefilled from PreferenceHelper
 * and checked by validation. They are then serialized with Gson into a RequestBodyCustom and sent
 * through RestClient's Retrofit calls, and a successful reply is written back into preferences.
 * The business area comes from a Places autocomplete pick or from a one-shot device location
 * reading; both store latitude and longitude in preferences for updateFirm to send. Hours go from
 * the time pickers through addBusinessTiming and are reloaded into seven day labels by
 * GetFirmTimings. The logo comes from a cropper or a camera-then-crop flow, is posted as Base64
 * form data by upload, and is removed through deleteImageApiCall.
 */
package com.welvoria.anyhelp.activity;

import com.welvoria.anyhelp.R;
import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.welvoria.anyhelp.SharedPreferences.PreferenceHelper;
import com.welvoria.anyhelp.autocompleteplaceapi.PlaceArrayAdapter;
import com.welvoria.anyhelp.classes.BusinessTimings;
import com.welvoria.anyhelp.classes.DeleteImageModel;
import com.welvoria.anyhelp.classes.FirmPhotoUploadEncoded;
import com.welvoria.anyhelp.classes.FirmTimings;
import com.welvoria.anyhelp.classes.UpdateFirm;
import com.welvoria.anyhelp.retrofit.RequestBodyCustom;
import com.welvoria.anyhelp.retrofit.RestClient;
import com.welvoria.anyhelp.utils.Utils;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

/**
 * The activity is its own click listener for the current-location icon, its own button listener
 * for the location-settings alert, and its own Google API connection listener. The two onClick
 * overloads are told apart only by parameter type.
 */
public class BusinessInfoActivity extends AppCompatActivity implements View.OnClickListener, DialogInterface.OnClickListener, GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks {

    Toolbar toolbar;
    private TextView textViewActivityTitle, tvHeader, tvMon, tvTues, tvWed, tvThurs, tvFriday, tvSat, tvSun, tvBusinessInfo, tvBusinessTimings, tvListingExpiryDate,
            tvSelectGeneralTiming, tvSelectTimingForDays, tvEstablishedYrValue, tvHoliday;
    private LinearLayout llBusinessInfo, llBusinessTimings, llTabBusinessInfo, llTabBusinessTimings, llGeneralTiming, llTimingForDays, llInnerDaysTiming, llSpinnerWeekdays, llBusinessTimingsEditable, llAddBusinessFirstTime;
    ScrollView svBusinessActivity;
    private View viewBusinessInfo, viewBusinessTimings;
    private EditText etFirmName, etFirmMobile, etFirmMobileTwo, etFirmEmail, etFirmDesc, etFirmWebsite, etFirmAddress, etFirmFromTime, etFirmToTime, etFirmGeneralFromTime, etFirmGeneralToTime, etFirmReferralCode;
    private Button btnFirmSubmit;
    private ImageView tootlbarBackIcon, FirmImage, ivEdit, ivEditTiming, imgSubmitTiming, imgAddBusinessFirstTime, imgFirmImageLoader,ivSelectCurrentLocation;
    private Spinner spinnerWeekdays, spinnerEstablishYears;
    private CheckBox checkSameTiming, checkBoxHoliday;

    /**
     * Holds the value addBusinessTiming sends as firmTime: either "Holiday" or "<from>-<to>" built
     * from the two day time fields. It is reset to "" after a successful save and when the holiday
     * box is cleared.
     */
    private String firmTime;
    /**
     * PICK_FROM_CAMERA is both the camera's activity request code and the permission request code
     * used by the camera option, so onActivityResult and onRequestPermissionsResult both switch on
     * it. CROP_FROM_CAMERA marks the result from an external crop app, and REQUEST_LOCATION
     * matches the permission asked for in onClick(View).
     */
    private static final int PICK_FROM_CAMERA = 1;
    private static final int CROP_FROM_CAMERA = 2;
    private static final int PICK_FROM_FILE = 3;
    private static final int REQUEST_LOCATION = 4;
    private static final int REQUEST_PROFILE_PIC_GALLERY = 1002;
    private static final int REQUEST_PROFILE_PIC_CROP = 203;
    /**
     * Content URI of the temporary JPEG the camera writes into. It is set in askForPermission and
     * handed to the crop app in doCrop. When the crop-app chooser is cancelled, the file is
     * deleted and the URI is cleared.
     */
    private Uri mImageCaptureUri;
    /**
     * mProgressDialog is shared by addBusinessTiming, deleteImageApiCall and GetFirmTimings, and
     * each of them replaces it. mProgressDialogForLocation is opened by getLocation and closed
     * either there or by the location listener.
     */
    ProgressDialog mProgressDialog,mProgressDialogForLocation;
    private Dialog dialog,dialog1;
    ProgressDialog progressDialog;
    private Uri profileGalleryUri;

    private String profileImagePath;

    Bitmap imageBit;
    /**
     * selectedDay is what addBusinessTiming sends: the lowercased weekday spinner entry, or
     * "general" while the same-timing box is ticked. spinnerSelectedDay keeps the last weekday the
     * spinner reported, so unticking same-timing can restore it.
     */
    private String selectedDay, spinnerSelectedDay, BusinessArea;
    boolean isFromBusiness = false;

    //******************** code for autocomplete location api**************************
    private GoogleApiClient mGoogleApiClient;
    private static final int GOOGLE_API_CLIENT_ID = 0;
    private AutoCompleteTextView mAutocompleteTextView;
    private static final String TAG = "AutoCompleteActivity";

    private PlaceArrayAdapter mPlaceArrayAdapter;
    private ProgressBar progressBar;

    /* for getCurrent location*/
    private LocationManager locManager;
    /**
     * One listener instance is registered with every enabled provider in getLocation. Removing it
     * on the first reading therefore stops updates from all of them at once.
     */
    private LocationListener locListener = new MyLocationListener();
    private boolean gps_enabled = false;
    private boolean network_enabled = false;

    private String selectedEstablishYr;
    /**
     * Every listener and callback below uses this field as its context; it is the activity itself.
     */
    Context mContext = this;
    private boolean is_photo_remove = false;
    private boolean selectHoliday = false;

    /**
     * setBusinessInfoEnable means "the next call to setBusinessInfoEditable unlocks the form":
     * when false, the call locks the fields and flips it to true; when true, the call unlocks them
     * and flips it back. ivEditTimingVisible plays the same role for the editable timings panel.
     * isFromAddBusiness stays true while a new business is being created and blocks the photo and
     * timings actions until updateFirm succeeds.
     */
    private boolean llTabBusinessInfoClicked = false, ivEditTimingVisible = false, llTabBusinessTimingClicked = false, setBusinessInfoEnable = false, setBusinessTimingEnable = false, isFromAddBusiness = false;
    private Uri cameraImageUri;
    private AdView mAdView;
    /**
     * Bias rectangle for Places autocomplete suggestions, given as its south-west and north-east
     * corners in degrees of latitude and longitude.
     */
    private static final LatLngBounds BOUNDS_MOUNTAIN_VIEW = new LatLngBounds(
            new LatLng(37.398160, -122.180831), new LatLng(37.430610, -121.972090));

    /**
     * Order matters here. init must run before anything touches a view field. The add-or-edit
     * branch must run before the listeners are attached, because it decides which panels are
     * visible and, in edit mode, fills the form from preferences and locks it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_info);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        toolbar = findViewById(R.id.custom_toolbar_id2);
        init();
        Intent receiveIntent = getIntent();
        // The extra defaults to false, so a launch without it opens the existing business in view
        // mode.
        isFromAddBusiness = receiveIntent.getBooleanExtra("isFromAddBusiness", false);

        /* if it is opened for adding a new business */
        if (receiveIntent.getBooleanExtra("isFromAddBusiness", false) == true) {
            svBusinessActivity.setVisibility(View.GONE);
            llAddBusinessFirstTime.setVisibility(View.VISIBLE);
            ivEdit.setVisibility(View.GONE);
            spinnerEstablishYears.setVisibility(View.VISIBLE);
            tvEstablishedYrValue.setVisibility(View.GONE);
            FirmImage.setImageResource(R.drawable.firm_image);
            etFirmReferralCode.setVisibility(View.VISIBLE);
            imgFirmImageLoader.setVisibility(View.GONE);
        } else {
            // Edit mode: getFirmDetails fills the fields. setBusinessInfoEditable is then called
            // with its flag still false, which locks the fields and hides the submit button until
            // the toolbar edit icon is tapped.
            svBusinessActivity.setVisibility(View.VISIBLE);
            llAddBusinessFirstTime.setVisibility(View.GONE);
            ivEdit.setVisibility(View.VISIBLE);
            spinnerEstablishYears.setVisibility(View.GONE);
            tvEstablishedYrValue.setVisibility(View.VISIBLE);
            etFirmReferralCode.setVisibility(View.GONE);
            getFirmDetails();
            setBusinessInfoEditable();
        }

        imgAddBusinessFirstTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add-business splash hands over to the form only when the network check
                // passes. The edit icon stays hidden because nothing has been saved yet.
                if (Utils.isNetworkAvailable(mContext)) {
                    svBusinessActivity.setVisibility(View.VISIBLE);
                    llAddBusinessFirstTime.setVisibility(View.GONE);
                    ivEdit.setVisibility(View.GONE);
                } else {
                    Toast.makeText(mContext, "Internet connection is not available.!!", Toast.LENGTH_LONG).show();
                }
            }
        });

        // autocomplete api for business location
        mAutocompleteTextView.setThreshold(3);
        // Tapping the location icon goes to this activity's onClick(View), which asks for fine
        // location permission before any location is requested.
        ivSelectCurrentLocation.setOnClickListener(this);
        locManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Construct a GoogleApiClient for the {@link Places#GEO_DATA_API} using AutoManage
        // functionality, which automatically sets up the API client to handle Activity lifecycle
        // events.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Places.GEO_DATA_API)
                .enableAutoManage(this, GOOGLE_API_CLIENT_ID, this)
                .addConnectionCallbacks(this)
                .build();

        // Picking a suggestion starts a details lookup by place id. The suggestions themselves
        // need the client, which the adapter receives only in onConnected.
        mAutocompleteTextView.setOnItemClickListener(mAutocompleteClickListener);

        // Set up the adapter that will retrieve suggestions from the Places Geo Data API.
         mPlaceArrayAdapter = new PlaceArrayAdapter(this, android.R.layout.simple_list_item_1,
                BOUNDS_MOUNTAIN_VIEW, null);
        // Suggestions begin after three typed characters, as set above, and are biased toward
        // BOUNDS_MOUNTAIN_VIEW.
        mAutocompleteTextView.setAdapter(mPlaceArrayAdapter);


        // The year spinner's own listener, attached further down, copies the chosen year into
        // selectedEstablishYr, which updateFirm sends.
        establishedYears();
        llBusinessTimings.setVisibility(View.GONE);  //initially business info is shown instead of business timings

         /* Edit Business Information  */
        ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap toggles the form between read-only and editable through
                // setBusinessInfoEnable.
                if (Utils.isNetworkAvailable(mContext)) {
                    setBusinessInfoEditable();
                } else {
                    Toast.makeText(mContext, "Internet connection is not available.!!", Toast.LENGTH_LONG).show();
                }

            }
        });

        /* Edit Business Timings  */
        ivEditTiming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap shows or hides the editable timings panel through ivEditTimingVisible.
                if (Utils.isNetworkAvailable(mContext)) {
                    setBusinessTimingEditable();
                } else {
                    Toast.makeText(mContext, "Internet connection is not available.!!", Toast.LENGTH_LONG).show();
                }
            }
        });

        /* Submit Business  Information */
        btnFirmSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submission always goes through validation, which calls updateFirm only when
                // every check passes.
                if (Utils.isNetworkAvailable(mContext)) {
                    validation();
                } else {
                    Toast.makeText(mContext, "Internet connection is not available.!!", Toast.LENGTH_LONG).show();
                }
            }
        });


       // select FirmLogoImage
        FirmImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetworkAvailable(mContext)) {
                    // A new business has no server record yet, so photo actions wait until the
                    // first updateFirm success clears isFromAddBusiness.
                    if (isFromAddBusiness != true) {
                        popupDialogSelectPhoto();
                    } else {
                        Toast.makeText(mContext, "Add your Business Information first", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(mContext, "Internet connection is not available.!!", Toast.LENGTH_LONG).show();
                }
            }
        });

        tootlbarBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });


        // Choosing a weekday first clears any holiday tick, then re-ticks it if that day's label
        // already reads Holiday.
        spinnerWeekdays.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Lowercased so it matches the "select day" checks, and it is sent to the server
                // in lowercase.
                spinnerSelectedDay = spinnerWeekdays.getSelectedItem().toString().toLowerCase();
                selectedDay = spinnerSelectedDay;
                // performClick flips the box to unchecked and runs its listener, which sets
                // selectHoliday false and shows the time fields again. If the new entry is the
                // "select day" placeholder, the listener's first branch runs instead and
                // selectHoliday keeps its earlier value.
                if (checkBoxHoliday.isChecked()) {
                    checkBoxHoliday.performClick();
                }

                // Re-ticking goes through performClick, so landing on a day already shown as
                // Holiday also runs the holiday listener. That listener calls addBusinessTiming
                // and sends Holiday for that day again.
                checkUncheckedHolidayCheckbox(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        checkSameTiming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ticking switches the target day to "general", so one pair of times is saved for
                // all days. Any holiday tick is cleared first through its own listener, so the
                // time fields reappear.
                if (checkSameTiming.isChecked()) {

                    if (checkBoxHoliday.isChecked()) {
                        checkBoxHoliday.performClick();
                    }

                    llInnerDaysTiming.setVisibility(View.VISIBLE);
                    selectedDay = "general";
                    tvSelectGeneralTiming.setVisibility(View.VISIBLE);
                    tvSelectTimingForDays.setVisibility(View.GONE);
                    llSpinnerWeekdays.setVisibility(View.GONE);
                } else {
                    // Unticking restores the last weekday the spinner reported as the target day.
                    selectedDay = spinnerSelectedDay;
                    tvSelectGeneralTiming.setVisibility(View.GONE);
                    tvSelectTimingForDays.setVisibility(View.VISIBLE);
                    llSpinnerWeekdays.setVisibility(View.VISIBLE);

                }
            }
        });

        // for checkbox Holiday //
        checkBoxHoliday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guard against marking a holiday before a day is chosen: the tick is undone and
                // nothing is sent.
                if (selectedDay.equals("select day")) {
                    checkBoxHoliday.setChecked(false);
                    Toast.makeText(getApplicationContext(), " First select Day", Toast.LENGTH_SHORT).show();
                } else {
                    // Ticking saves at once, without the submit icon. The time fields are cleared
                    // and hidden, and addBusinessTiming sends "Holiday" for selectedDay because
                    // selectHoliday is now true.
                    if (checkBoxHoliday.isChecked()) {
                        selectHoliday = true;
                        etFirmFromTime.setText("");
                        etFirmToTime.setText("");
                        llInnerDaysTiming.setVisibility(View.GONE);
                        addBusinessTiming();
                    } else {
                        // Unticking only resets local state and sends nothing. The server keeps
                        // Holiday for that day until a time range is submitted for it.
                        selectHoliday = false;
                        firmTime = "";
                        llInnerDaysTiming.setVisibility(View.VISIBLE);
                    }
                }

            }
        });

        /*onTabCLick for business info */
        llTabBusinessInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetworkAvailable(mContext)) {
                    // In add mode the info tab is already showing, so a tap here does nothing.
                    if (isFromAddBusiness != true) {
                        ivEditTiming.setVisibility(View.GONE);
                        ivEdit.setVisibility(View.VISIBLE);
                        // Forcing the flag to false before the call makes setBusinessInfoEditable
                        // lock the form. Returning to this tab therefore always lands in read-only
                        // mode, whatever state the form was left in.
                        setBusinessInfoEnable=false;
                        setBusinessInfoEditable();
                        //set its view for timings and info
                        viewBusinessInfo.setVisibility(View.VISIBLE);
                        viewBusinessTimings.setVisibility(View.INVISIBLE);
                        // set visibility in elements based on selected button :: info or timings
                        llBusinessTimings.setVisibility(View.GONE);
                        llBusinessInfo.setVisibility(View.VISIBLE);
                        // set textcolor in elements based on selected button :: info or timings
                        tvBusinessInfo.setTextColor(getResources().getColor(R.color.colorPrimary));
                        tvBusinessTimings.setTextColor(getResources().getColor(R.color.faint_text));
                    }
                } else {
                    Toast.makeText(mContext, "Internet connection is not available.!!", Toast.LENGTH_LONG).show();
                }
            }
        });

        /*onTabCLick for business Timings*/
        llTabBusinessTimings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetworkAvailable(mContext)) {
                    // Timings belong to an existing provider, so this tab stays blocked until the
                    // business has been added.
                    if (isFromAddBusiness != true) {
                        ivEditTiming.setVisibility(View.VISIBLE);
                        ivEdit.setVisibility(View.GONE);
                        llTabBusinessInfoClicked = false;
                        // The editable timings panel and the submit button are hidden on entry;
                        // the panel comes back through ivEditTiming.
                        llBusinessTimingsEditable.setVisibility(View.GONE);
                        btnFirmSubmit.setVisibility(View.GONE);
                        //set its view for timings and info
                        viewBusinessInfo.setVisibility(View.INVISIBLE);
                        viewBusinessTimings.setVisibility(View.VISIBLE);
                        // set visibility in elements based on selected button :: info or timings
                        llBusinessTimings.setVisibility(View.VISIBLE);
                        llBusinessInfo.setVisibility(View.GONE);
                        // set textcolor in elements based on selected button :: info or timings
                        tvBusinessInfo.setTextColor(getResources().getColor(R.color.faint_text));
                        tvBusinessTimings.setTextColor(getResources().getColor(R.color.colorPrimary));
                        // The seven day labels are reloaded from the server every time the tab
                        // opens.
                        GetFirmTimings();

                    } else {
                        Toast.makeText(mContext, "Add your Business Information first", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(mContext, "Internet connection is not available.!!", Toast.LENGTH_LONG).show();
                }

            }
        });

        // All four time fields open the same picker and receive its formatted text directly.
        etFirmFromTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTime(etFirmFromTime);
            }
        });

        etFirmToTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTime(etFirmToTime);
            }
        });

        etFirmGeneralFromTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTime(etFirmGeneralFromTime);
            }
        });

        etFirmGeneralToTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectTime(etFirmGeneralToTime);
            }
        });

        // Checks run in order and stop at the first failure: a day must be chosen, then a from
        // time, then a to time. The two times are not compared with each other.
        imgSubmitTiming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetworkAvailable(mContext)) {
                    // selectedDay is "general" while same-timing is ticked, so this check blocks
                    // only the spinner placeholder.
                    if (selectedDay.equals("select day")) {

                        Toast.makeText(getApplicationContext(), "First select Day", Toast.LENGTH_SHORT).show();

                    } else if (etFirmFromTime.getText().toString().equals("")) {
                        Toast.makeText(getApplicationContext(), "Select From-Time", Toast.LENGTH_SHORT).show();
                    } else if (etFirmToTime.getText().toString().equals("")) {
                        Toast.makeText(getApplicationContext(), "Select To-Time", Toast.LENGTH_SHORT).show();
                    } else {
                        addBusinessTiming();
                    }
                } else {
                    Toast.makeText(mContext, "Internet connection is not available.!!", Toast.LENGTH_LONG).show();
                }
            }
        });

        spinnerEstablishYears.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Stores the year string as shown, for example "1998", and mirrors it into the
                // read-only label.
                selectedEstablishYr = spinnerEstablishYears.getSelectedItem().toString();
                tvEstablishedYrValue.setText(selectedEstablishYr);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    /*   find view by id of viewlayouts */
    public void init() {
        // Marks the info tab as the active one; a click on the timings tab clears this flag.
        llTabBusinessInfoClicked = true;
        // The edit icons, back icon, title and header live inside the toolbar, so they are looked
        // up from it. toolbar must therefore be assigned before init runs.
        ivEdit = toolbar.findViewById(R.id.tootlbarEditIcon);
        ivEditTiming = toolbar.findViewById(R.id.toolbarEditIconTiming);
        tootlbarBackIcon = toolbar.findViewById(R.id.tootlbarbackIcon);
        FirmImage = findViewById(R.id.img_firm_image);
        imgSubmitTiming = findViewById(R.id.img_submit_timing);
        imgAddBusinessFirstTime = findViewById(R.id.img_add_business_first_time);
        imgFirmImageLoader = findViewById(R.id.img_firm_image_loader);

        etFirmName = findViewById(R.id.et_firm_name);
        etFirmMobile = findViewById(R.id.et_firm_mobile_number);
        etFirmMobileTwo = findViewById(R.id.et_firm_mobile_number_two);
        etFirmEmail = findViewById(R.id.et_firm_mail);
        etFirmDesc = findViewById(R.id.et_firm_desc);
        etFirmWebsite = findViewById(R.id.et_firm_website);
        etFirmAddress = findViewById(R.id.et_firm_address);
        btnFirmSubmit = findViewById(R.id.btn_firm_submit);
        textViewActivityTitle = toolbar.findViewById(R.id.textViewActivityTitle);
        tvHeader = toolbar.findViewById(R.id.tv_header);
        tvHeader.setText("My Business");
        spinnerWeekdays = findViewById(R.id.spinner_weekdays);
        checkSameTiming = findViewById(R.id.checkBox_same_timing);
        checkBoxHoliday = findViewById(R.id.checkBox_holiday);
        tvSelectGeneralTiming = findViewById(R.id.tv_select_general_timing);
        tvSelectTimingForDays = findViewById(R.id.tv_select_timing_for_days);
        llGeneralTiming = findViewById(R.id.ll_general_timing);
        llTimingForDays = findViewById(R.id.ll_timing_for_days);
        llInnerDaysTiming = findViewById(R.id.ll_inner_days_timing);
        llBusinessInfo = findViewById(R.id.ll_business_info);
        llBusinessTimings = findViewById(R.id.ll_business_timings);
        llBusinessTimingsEditable = findViewById(R.id.ll_business_timings_editable);
        llSpinnerWeekdays = findViewById(R.id.ll_spinner_weekdays);
        llAddBusinessFirstTime = findViewById(R.id.ll_add_business_first_time);
        tvBusinessInfo = findViewById(R.id.tv_business_info);
        llTabBusinessInfo = findViewById(R.id.ll_tab_business_info);
        viewBusinessInfo = findViewById(R.id.view_business_info);
        tvBusinessTimings = findViewById(R.id.tv_business_timings);
        tvEstablishedYrValue = findViewById(R.id.tv_established_yr_value);
        tvListingExpiryDate = findViewById(R.id.tv_listing_expiry_date);
        llTabBusinessTimings = findViewById(R.id.ll_tab_business_timings);
        viewBusinessTimings = findViewById(R.id.view_business_timings);
        tootlbarBackIcon.setVisibility(View.VISIBLE);
        tvHeader.setVisibility(View.VISIBLE);

        tvMon = findViewById(R.id.tv_mon);
        tvTues = findViewById(R.id.tv_tues);
        tvWed = findViewById(R.id.tv_wed);
        tvThurs = findViewById(R.id.tv_thurs);
        tvFriday = findViewById(R.id.tv_fri);
        tvSat = findViewById(R.id.tv_sat);
        tvSun = findViewById(R.id.tv_sun);

        etFirmFromTime = findViewById(R.id.et_firm_from_time);
        etFirmToTime = findViewById(R.id.et_firm_to_time);
        etFirmGeneralFromTime = findViewById(R.id.et_firm_general_from_time);
        etFirmGeneralToTime = findViewById(R.id.et_firm_general_to_time);
        etFirmReferralCode = findViewById(R.id.et_firm_referral_code);

        svBusinessActivity = findViewById(R.id.sv_business_activity);

        spinnerEstablishYears=findViewById(R.id.spinner_years);

        //autocompletetextview
        ivSelectCurrentLocation = findViewById(R.id.iv_select_current_location);
        mAutocompleteTextView = findViewById(R.id.autoCompleteTextView);
        progressBar = findViewById(R.id.progressBar);
    }

    /**
     * Toggles the business form between read-only and editable, using setBusinessInfoEnable as the
     * direction. When it is false, every text field, the area box and the location icon are
     * disabled, submit is hidden, the year shows as a label, and the flag becomes true. When it is
     * true, all of this is reversed and the flag becomes false. The logo stays tappable in both
     * states. Callers that need a fixed state set the flag first, as the info tab and updateFirm
     * do.
     */
    public void setBusinessInfoEditable() {

        if (setBusinessInfoEnable == false) {
            btnFirmSubmit.setVisibility(View.GONE);
            FirmImage.setEnabled(true);
            etFirmName.setEnabled(false);
            etFirmEmail.setEnabled(false);
            etFirmMobile.setEnabled(false);
            etFirmMobileTwo.setEnabled(false);
            etFirmDesc.setEnabled(false);
            etFirmWebsite.setEnabled(false);
            spinnerEstablishYears.setVisibility(View.GONE);
            tvEstablishedYrValue.setVisibility(View.VISIBLE);
            etFirmAddress.setEnabled(false);
            mAutocompleteTextView.setEnabled(false);
            ivSelectCurrentLocation.setEnabled(false);

            setBusinessInfoEnable = true;
        } else if (setBusinessInfoEnable == true) {

            btnFirmSubmit.setVisibility(View.VISIBLE);
            FirmImage.setEnabled(true);
            etFirmName.setEnabled(true);
            etFirmEmail.setEnabled(true);
            etFirmMobile.setEnabled(true);
            etFirmMobileTwo.setEnabled(true);
            etFirmDesc.setEnabled(true);
            etFirmWebsite.setEnabled(true);
            spinnerEstablishYears.setVisibility(View.VISIBLE);
            tvEstablishedYrValue.setVisibility(View.GONE);
            etFirmAddress.setEnabled(true);
            setBusinessInfoEnable = false;
            mAutocompleteTextView.setEnabled(true);
            ivSelectCurrentLocation.setEnabled(true);
        }
    }

    /**
     * Same toggle pattern as setBusinessInfoEditable, applied only to the editable timings panel.
     * The flag records whether the panel is currently shown.
     */
    public void setBusinessTimingEditable() {

        if (ivEditTimingVisible == false) {

            llBusinessTimingsEditable.setVisibility(View.VISIBLE);

            ivEditTimingVisible = true;

        } else {
            llBusinessTimingsEditable.setVisibility(View.GONE);

            ivEditTimingVisible = false;
        }

    }

    /**
     * Checks run top to bottom and stop at the first failing field with a toast. updateFirm is
     * called only when all of them pass, and it relies on the name being non-empty.
     */
    public void validation() {
        if (etFirmName.getText().toString().equals("")) {
            Toast.makeText(getApplicationContext(), "Enter your Business Name", Toast.LENGTH_SHORT).show();
        }  else if (etFirmEmail.getText().toString().equals("")) {
            Toast.makeText(getApplicationContext(), "Please enter your Email", Toast.LENGTH_SHORT).show();
        } else if (!etFirmEmail.getText().toString().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) {
            Toast.makeText(getApplicationContext(), "Please enter valid Email", Toast.LENGTH_SHORT).show();
        } else if (etFirmMobile.getText().toString().equals("")) {
            Toast.makeText(getApplicationContext(), "Enter valid Mobile number", Toast.LENGTH_SHORT).show();
        } else if (etFirmMobile.getText().toString().length() < 10) {
            // Together with the next check, the primary number must be exactly ten characters
            // long: nine characters give this message and eleven give the next.
            Toast.makeText(getApplicationContext(), "Mobile number is short", Toast.LENGTH_SHORT).show();
        } else if (etFirmMobile.getText().toString().length() > 10) {
            Toast.makeText(getApplicationContext(), "Mobile number is invalid", Toast.LENGTH_SHORT).show();

        } else if (etFirmAddress.getText().toString().equals("")) {
            Toast.makeText(getApplicationContext(), "Please enter Business Address", Toast.LENGTH_SHORT).show();
        } else if (mAutocompleteTextView.getText().toString().equals("")) {
            Toast.makeText(getApplicationContext(), "Select your Business Area", Toast.LENGTH_SHORT).show();
        }else if ((PreferenceHelper.getValue1(mContext, "BusinessSelectedAreaLat")==null)&&(PreferenceHelper.getValue1(mContext, "BusinessSelectedAreaLng")==null)) {
            Toast.makeText(getApplicationContext(), "Select your Business Area from list", Toast.LENGTH_SHORT).show();
        }  else if (etFirmDesc.getText().toString().equals("")) {
            Toast.makeText(getApplicationContext(), "Please enter Business Description", Toast.LENGTH_SHORT).show();
        }else{

            updateFirm();
        }
    }

    /**
     * Builds a new dialog on each call and keeps it in the dialog field, which askForPermission
     * dismisses just before the camera starts.
     */
    private void popupDialogSelectPhoto() {

        dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_firm_logo);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // find view by id of custom dialog
        LinearLayout llGallery = dialog.findViewById(R.id.ll_dialog_gallery);
        LinearLayout llCamera = dialog.findViewById(R.id.ll_dialog_camera);
        LinearLayout llRemove = dialog.findViewById(R.id.ll_dialog_remove);
        LinearLayout llSelectPhoto = dialog.findViewById(R.id.ll_dialog_select_photo);

        // The gallery option opens the cropper and leaves the dialog open, while the select-photo
        // option dismisses it first. Both lead to the same cropper result in onActivityResult.
        llGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageCropper();
            }
        });

        llSelectPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                imageCropper();
            }
        });

        llCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {



                // The dialog stays open until permission is held and askForPermission launches the
                // camera.
                askForPermission(Manifest.permission.CAMERA,PICK_FROM_CAMERA);
            }
        });

        // Removal is a server call, so it needs the network. On success, deleteImageApiCall resets
        // the logo to the placeholder.
        llRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetworkAvailable(mContext)) {
                    dialog.dismiss();
                    deleteImageApiCall();

                } else {
                    Toast.makeText(mContext, "Internet connection is not available.!!", Toast.LENGTH_LONG).show();
                }

            }
        });

        dialog.show();
    }

    /**
     * Maps spinner positions 1 to 7 onto the Monday to Sunday labels. It ticks the holiday box
     * when that label's text is exactly "Holiday", as written by GetFirmTimings. Position 0 and
     * any other value fall to default and never tick it.
     */
    public void checkUncheckedHolidayCheckbox(int position) {
        boolean isStatusHoliday = false;

        switch (position) {
            case 1:
                if (tvMon.getText().toString().equals("Holiday"))
                    isStatusHoliday = true;
                break;
            case 2:
                if (tvTues.getText().toString().equals("Holiday"))
                    isStatusHoliday = true;

                break;
            case 3:
                if (tvWed.getText().toString().equals("Holiday"))
                    isStatusHoliday = true;

                break;
            case 4:
                if (tvThurs.getText().toString().equals("Holiday"))
                    isStatusHoliday = true;

                break;
            case 5:
                if (tvFriday.getText().toString().equals("Holiday"))
                    isStatusHoliday = true;
                break;
            case 6:
                if (tvSat.getText().toString().equals("Holiday"))
                    isStatusHoliday = true;
                break;
            case 7:
                if (tvSun.getText().toString().equals("Holiday"))
                    isStatusHoliday = true;

                break;
            default:
                break;
        }

        // The box is clicked only when it is not already ticked, so performClick cannot turn an
        // existing tick off.
        if (isStatusHoliday == true && !checkBoxHoliday.isChecked()) {
            checkBoxHoliday.performClick();
        }
    }

    /**
     * Handles a tap on a suggestion by looking up the full place record by id. The result arrives
     * later in mUpdatePlaceDetailsCallback, not here.
     */
    private AdapterView.OnItemClickListener mAutocompleteClickListener
            = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

            final PlaceArrayAdapter.PlaceAutocomplete item = mPlaceArrayAdapter.getItem(position);
            final String placeId = String.valueOf(item.placeId);
            Log.i(TAG, "Selected: " + item.description);
            // getPlaceById returns at once; the area text and coordinates change only when the
            // pending result completes.
            PendingResult<PlaceBuffer> placeResult = Places.GeoDataApi .getPlaceById(mGoogleApiClient, placeId);
            placeResult.setResultCallback(mUpdatePlaceDetailsCallback);

            Log.i(TAG, "Fetching details for ID: " + item.placeId);
        }
    };
    /**
     * Finishes a suggestion pick. On a failed status it logs and returns, leaving the area text
     * and stored coordinates unchanged. Otherwise it uses the first place in the buffer.
     */
    private ResultCallback<PlaceBuffer> mUpdatePlaceDetailsCallback =
            new ResultCallback<PlaceBuffer>() {
                @Override
                public void onResult(PlaceBuffer places) {
                    if (!places.getStatus().isSuccess()) {
                        Log.e(TAG, "Place query did not complete. Error: " + places.getStatus().toString());
                        return;
                    }
                    // Selecting the first object buffer.
                    final Place place = places.get(0);
                    CharSequence attributions = places.getAttributions();

                    Log.d("BusinessSelectedArea", place.getLatLng() + "");

                    double lat = place.getLatLng().latitude;
                    double lon = place.getLatLng().longitude;

                    Log.d("lat:", String.valueOf(lat));
                    Log.d("lon:", String.valueOf(lon));
                    // The area box is overwritten with the place's full address, not the
                    // suggestion text that was tapped.
                    mAutocompleteTextView.setText(place.getAddress() + "");
                    // Coordinates are stored as strings in preferences. validation tests them for
                    // null, and updateFirm sends them as FirmLat and FirmLon.
                    PreferenceHelper.setValue(mContext, "BusinessSelectedAreaLat", place.getLatLng().latitude + "");
                    PreferenceHelper.setValue(mContext, "BusinessSelectedAreaLng", place.getLatLng().longitude + "");
                }
            };

    /**
     * Sends every business field in one request; the same call covers both first creation and
     * later edits. The server's status decides the outcome, and the reply's first record is copied
     * into preferences only from the success alert's OK handler.
     */
    public void updateFirm() {

        String UserId = PreferenceHelper.getValue1(mContext, "userId");

        List<RequestBodyCustom.RequestInfo> mRequestInfoList = new ArrayList<>();

        String FirmName = etFirmName.getText().toString();
        // Uppercases only the first character and appends a space, so "green cafe" becomes "Green
        // cafe " with a trailing space. charAt(0) relies on validation having rejected an empty
        // name.
        String capitalizedFirmName =Character.toUpperCase(FirmName.charAt(0)) + FirmName.substring(1)+" ";

        mRequestInfoList.add(new RequestBodyCustom.RequestInfo("FirmName", capitalizedFirmName));
        mRequestInfoList.add(new RequestBodyCustom.RequestInfo("FirmMobile", etFirmMobile.getText().toString()));
        mRequestInfoList.add(new RequestBodyCustom.RequestInfo("FirmMobileTwo", etFirmMobileTwo.getText().toString()));
        mRequestInfoList.add(new RequestBodyCustom.RequestInfo("FirmEmail", etFirmEmail.getText().toString()));
        mRequestInfoList.add(new RequestBodyCustom.RequestInfo("FirmWebsite", etFirmWebsite.getText().toString()));
        mRequestInfoList.add(new RequestBodyCustom.RequestInfo("FirmDesc", etFirmDesc.getText().toString()));
        mRequestInfoList.add(new RequestBodyCustom.RequestInfo("UserId", UserId));
        mRequestInfoList.add(new RequestBodyCustom.RequestInfo("FirmEstDate", selectedEstablishYr));
        mRequestInfoList.add(new RequestBodyCustom.RequestInfo("FirmAddress", etFirmAddress.getText().toString()));
        mRequestInfoList.add(new RequestBodyCustom.RequestInfo("FirmArea", mAutocompleteTextView.getText().toString()));

        // String concatenation turns a null preference into the text "null", and that text is
        // sent.
        mRequestInfoList.add(new RequestBodyCustom.RequestInfo("FirmLat", PreferenceHelper.getValue1(mContext, "BusinessSelectedAreaLat")+""));
        mRequestInfoList.add(new RequestBodyCustom.RequestInfo("FirmLon", PreferenceHelper.getValue1(mContext, "BusinessSelectedAreaLng")+""));

        mRequestInfoList.add(new RequestBodyCustom.RequestInfo("currentTime", Utils.getCurrentDateTime()+""));
        mRequestInfoList.add(new RequestBodyCustom.RequestInfo("timestamp", Utils.getCurrentTimeStamp()+""));
        // The referral field is visible only in add mode, but its text is included in every
        // update.
        mRequestInfoList.add(new RequestBodyCustom.RequestInfo("FirmReferredByCode",etFirmReferralCode.getText().toString()+""));
        RequestBodyCustom mRequestBodyCustom = new RequestBodyCustom(mRequestInfoList);
        System.out.println("mRequestBodyCustom.toStringNew() = " + mRequestBodyCustom.toStringNew());

        Gson gson = new Gson();
        String request = gson.toJson(mRequestBodyCustom);
        Log.d("Register data", request);

        // The request body is the Gson JSON of the field list, passed to RestClient as a single
        // string.
        Call<UpdateFirm> mCall = RestClient.getClient().updateFirm(request);
        // The non-cancelable dialog blocks further taps until the call returns, and both callbacks
        // dismiss it first.
        final ProgressDialog mProgressDialog = ProgressDialog.show(mContext, "Please Wait...", "submitting your data..", true);
        mProgressDialog.setCancelable(false);
        mCall.enqueue(new Callback<UpdateFirm>() {
            @Override
            public void onResponse(final Response<UpdateFirm> response) {
                mProgressDialog.dismiss();

                if (response.isSuccess()) {

                    final UpdateFirm result = response.body();

                    // Status strings: "1" is success, "3" means the username already exists, "4"
                    // means an invalid referral code, and "2" shows nothing. Any other value shows
                    // a generic error.
                    if (result.getStatus().equals("1")) {
                        ivEdit.setVisibility(View.VISIBLE);
                        etFirmReferralCode.setVisibility(View.GONE);
                        String alertTitle, alertMessage;
                        if (isFromAddBusiness) {
                            alertTitle = "Congratulation!!";
                            alertMessage ="Your Business is added successfully!";
                        } else {
                            alertTitle = "Success!!";
                            alertMessage = "Your Business is updated successfully!";
                        }
                        // The preferences below are written inside the OK handler, so they change
                        // only when that button is pressed.
                        Utils.ShowAlert(mContext, alertTitle, alertMessage, "OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                // Every value comes from the first record in the reply's data
                                // list. isServiceProvider is set to "yes" here, and
                                // FirmExpiryTimeStamp is the value getFirmDetails later parses as
                                // a long.
                                PreferenceHelper.setValue(mContext, "FirmName", result.getData().get(0).getFirmName());
                                PreferenceHelper.setValue(mContext, "FirmEmail", result.getData().get(0).getFirmMail());
                                PreferenceHelper.setValue(mContext, "FirmMobile", result.getData().get(0).getFirmMobile());
                                PreferenceHelper.setValue(mContext, "FirmMobileTwo", result.getData().get(0).getFirmMobile2());
                                PreferenceHelper.setValue(mContext, "FirmDesc", result.getData().get(0).getFirmDescription());
                                PreferenceHelper.setValue(mContext, "FirmWebsite", result.getData().get(0).getFirmWebsite());
                                PreferenceHelper.setValue(mContext, "FirmId", result.getData().get(0).getFirmId());
                                PreferenceHelper.setValue(mContext, "FirmLogoUrl", result.getData().get(0).getFirmLogoUrl());
                                PreferenceHelper.setValue(mContext, "FirmEstDate", result.getData().get(0).getEstablished());
                                PreferenceHelper.setValue(mContext, "FirmAddress", result.getData().get(0).getFirmAddress());
                                PreferenceHelper.setValue(mContext, "FirmArea", result.getData().get(0).getFirmArea());
                                PreferenceHelper.setValue(mContext, "isServiceProvider", "yes");
                                PreferenceHelper.setValue(mContext, "FirmPhotoIsSet", result.getData().get(0).getFirmPhotoIsSet());
                                PreferenceHelper.setValue(mContext, "ReferralCode", result.getData().get(0).getReferCode());
                                PreferenceHelper.setValue(mContext, "AppliedOfferId", result.getData().get(0).getAppliedOfferId());
                                PreferenceHelper.setValue(mContext, "FirmExpiryTimeStamp", result.getData().get(0).getExpiryDateToListing());

                                // Resetting the flag before the call locks the form again.
                                // Clearing isFromAddBusiness unlocks the photo and timings actions
                                // for the new business.
                                setBusinessInfoEnable = false;
                                setBusinessInfoEditable();
                                isFromAddBusiness = false;
                            }
                        });

                    } else if (result.getStatus().equals("2")) {

                    } else if (result.getStatus().equals("3")) {
                        Toast.makeText(mContext, "Username already exists!", Toast.LENGTH_SHORT).show();
                    } else if (result.getStatus().equals("4")) {
                        Toast.makeText(mContext, "Referral code is invalid", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, "Error!!!", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Log.d("MainActivity", "response = not response");
                    Toast.makeText(mContext, "Oops!! Something went wrong..please try again.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                mProgressDialog.dismiss();
                Log.d("edit profile", String.valueOf(t));
                Toast.makeText(mContext, "Oops!! Something went wrong..please try again.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fills the form from preferences only, with no server call. These are the same preferences
     * updateFirm writes after a successful save.
     */
    public void getFirmDetails() {

        etFirmName.setText(PreferenceHelper.getValue1(mContext, "FirmName"));
        etFirmEmail.setText(PreferenceHelper.getValue1(mContext, "FirmEmail"));
        etFirmMobile.setText(PreferenceHelper.getValue1(mContext, "FirmMobile"));
        etFirmMobileTwo.setText(PreferenceHelper.getValue1(mContext, "FirmMobileTwo"));
        etFirmDesc.setText(PreferenceHelper.getValue1(mContext, "FirmDesc"));
        etFirmWebsite.setText(PreferenceHelper.getValue1(mContext, "FirmWebsite"));
        tvEstablishedYrValue.setText(PreferenceHelper.getValue1(mContext, "FirmEstDate"));
        etFirmAddress.setText(PreferenceHelper.getValue1(mContext, "FirmAddress"));
        mAutocompleteTextView.setText(PreferenceHelper.getValue1(mContext, "FirmArea"));

        // The expiry line appears only when a timestamp is stored. Long.parseLong throws if that
        // value is not a plain integer.
        if (PreferenceHelper.getValue1(mContext, "FirmExpiryTimeStamp")!= null ){
            String expiryDate = Utils.timestampToDate(Long.parseLong(PreferenceHelper.getValue1(mContext, "FirmExpiryTimeStamp")));
            tvListingExpiryDate.setText("Business listing valid till: "+expiryDate);
        }

        // The stored logo name is built into the image path with a fixed suffix. NO_CACHE makes
        // Picasso skip its disk cache, so a replaced logo is fetched again. The loader overlay is
        // hidden whether the load succeeds or fails.
        String logoUrl = PreferenceHelper.getValue1(mContext, "FirmLogoUrl");

        Picasso.with(mContext).load("https://backend.example/app/firmProfilePhoto/" + logoUrl + ".png")
                .noFade().placeholder(R.drawable.firm_image) //default image/errorimage
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .into(FirmImage, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {

                        imgFirmImageLoader.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError() {
                        imgFirmImageLoader.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Sends the setting for one day. firmTime is "Holiday" when selectHoliday is true; otherwise
     * it is the two time fields joined by a hyphen, for example "9:00 AM-6:30 PM". selectedDay is
     * a weekday name or "general".
     */
    public void addBusinessTiming() {

        if (selectHoliday) {
            firmTime = "Holiday";

        } else {
            firmTime = etFirmFromTime.getText().toString() + "-" + etFirmToTime.getText().toString();
        }

        String UserId = PreferenceHelper.getValue1(mContext, "userId");

        List<RequestBodyCustom.RequestInfo> mRequestInfoList = new ArrayList<RequestBodyCustom.RequestInfo>();

        mRequestInfoList.add(new RequestBodyCustom.RequestInfo("serviceProviderId", UserId));
        mRequestInfoList.add(new RequestBodyCustom.RequestInfo("firmTime", firmTime));
        mRequestInfoList.add(new RequestBodyCustom.RequestInfo("selectedDay", selectedDay));

        RequestBodyCustom mRequestBodyCustom = new RequestBodyCustom(mRequestInfoList);
        System.out.println("mRequestBodyCustom.toStringNew() = " + mRequestBodyCustom.toStringNew());

        Gson gson = new Gson();
        String request = gson.toJson(mRequestBodyCustom);

        // The progress dialog goes into the shared mProgressDialog field, which GetFirmTimings and
        // deleteImageApiCall also overwrite.
        Call<BusinessTimings> mCall = RestClient.getClient().putBusinessTiming(request);
        mProgressDialog = ProgressDialog.show(mContext, "PleaseWait", "Loading...", true);
        mCall.enqueue(new Callback<BusinessTimings>() {
            @Override
            public void onResponse(Response<BusinessTimings> response) {

                mProgressDialog.dismiss();
                if (response.isSuccess()) {
                    try {

                        BusinessTimings firm = response.body();

                        // On status "1" the time fields are cleared and GetFirmTimings reloads the
                        // labels, so the display reflects the server's data. Any other status is
                        // silent.
                        if (firm.getStatus().equals("1")) {

                            Toast.makeText(mContext, "Success", Toast.LENGTH_SHORT).show();
                            etFirmFromTime.setText("");
                            etFirmToTime.setText("");
                            firmTime = "";
                            GetFirmTimings();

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
                mProgressDialog.dismiss();
                Log.d("onFailure", String.valueOf(t.getMessage()));
                Toast.makeText(mContext, "Oops!! Something went wrong..please try again.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Removes the current logo on the server, using the image name that upload stored under
     * FirmImageName, and then clears the local logo state.
     */
    public void deleteImageApiCall() {

        String UserId = PreferenceHelper.getValue1(mContext, "userId");
        String firmImageName = PreferenceHelper.getValue1(mContext, "FirmImageName");


        List<RequestBodyCustom.RequestInfo> mRequestInfoList = new ArrayList<>();
        mRequestInfoList.add(new RequestBodyCustom.RequestInfo("imageName", firmImageName + ""));
        // Because of the string concatenation, a missing image name or user id is sent as the text
        // "null".
        mRequestInfoList.add(new RequestBodyCustom.RequestInfo("profileType", "firmlogo"));
        mRequestInfoList.add(new RequestBodyCustom.RequestInfo("userId", UserId + ""));

        RequestBodyCustom mRequestBodyCustom = new RequestBodyCustom(mRequestInfoList);
        System.out.println("mRequestBodyCustom.toStringNew() = " + mRequestBodyCustom.toStringNew());

        Gson gson = new Gson();
        String deleteRequest = gson.toJson(mRequestBodyCustom);

        Call<DeleteImageModel> mCallDeleteImage = RestClient.getClient().deleteNonEncodedImage(deleteRequest);

        mProgressDialog = ProgressDialog.show(mContext, "PleaseWait", "Loading...", true);
        // Unlike the upload and update dialogs, this progress dialog can be cancelled.
        mProgressDialog.setCancelable(true);

        mCallDeleteImage.enqueue(new Callback<DeleteImageModel>() {
            @Override
            public void onResponse(Response<DeleteImageModel> response) {
                mProgressDialog.dismiss();
                if (response.isSuccess()) {

                    DeleteImageModel deleteJson = response.body();

                    if (deleteJson.getStatus().equals("1")) {

                        // With FirmLogoUrl now empty, the reload builds a path with an empty name,
                        // and the view shows the placeholder drawable while that request runs.
                        // FirmPhotoIsSet "no" mirrors the field that updateFirm stores from the
                        // server.
                        PreferenceHelper.setValue(mContext, "FirmLogoUrl", "");
                        String firmLogoUrl = PreferenceHelper.getValue1(mContext, "FirmLogoUrl");

                        Picasso.with(mContext).load("https://backend.example/app/firmProfilePhoto/" + firmLogoUrl + ".png")
                                .noFade().placeholder(R.drawable.firm_image) //default image/errorimage
                                .networkPolicy(NetworkPolicy.NO_CACHE)
                                .into(FirmImage);
                        PreferenceHelper.setValue(mContext, "FirmPhotoIsSet", "no");
                        Toast.makeText(mContext, "Image deleted Successfully", Toast.LENGTH_SHORT).show();
                    } else {

                        // A status other than "1" is reported as image not found. A non-success
                        // HTTP response shows nothing beyond closing the dialog.
                        Toast.makeText(mContext, "Image not found", Toast.LENGTH_SHORT).show();

                    }
                }

            }

            @Override
            public void onFailure(Throwable t) {
                mProgressDialog.dismiss();
                Log.d("exception", String.valueOf(t));
                Toast.makeText(mContext, "Oops!! Something went wrong..please try again.", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Three flows arrive here: the library cropper (from gallery or select photo), the camera
     * capture, and the external crop app that follows the capture. Each successful path ends in
     * upload with a bitmap.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data)
    {

        switch (requestCode)
        {
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                // On success the cropped file is shown at once and then decoded in full for
                // upload. The view is not reverted if the upload later fails.
                if (resultCode == RESULT_OK) {

                    FirmImage.setImageURI(result.getUri());
                    Bitmap bmp = null;
                    try {
                        bmp = BitmapFactory.decodeStream(getContentResolver().openInputStream(result.getUri()));
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                    upload(bmp);

                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Toast.makeText(this, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
                }
                break;
            // The camera wrote its image to mImageCaptureUri through EXTRA_OUTPUT, so only the
            // result code is checked before that URI is cropped.
            case PICK_FROM_CAMERA:
                if (resultCode == RESULT_OK) doCrop();
                break;
            case CROP_FROM_CAMERA:
                // The crop app returns the bitmap in the "data" extra because doCrop asked for
                // return-data. A missing intent or missing extras skip the upload without a
                // message.
                if (resultCode == RESULT_OK && data != null && data.getExtras() != null) upload((Bitmap) data.getExtras().getParcelable("data"));
                break;
        }

    }

    /**
     * Finds apps that handle the crop action for images. If none is found, a toast is shown; if
     * exactly one, it is launched directly; if several, they are offered in a chooser built with
     * CropOptionAdapter. Every launch uses CROP_FROM_CAMERA, so the result lands in
     * onActivityResult.
     */
    private void doCrop() {
        final ArrayList<CropOption> cropOptions = new ArrayList<>();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setType("image/*");

        List<ResolveInfo> list = getPackageManager().queryIntentActivities(
                intent, 0);

        int size = list.size();

        if (size == 0) {
            Toast.makeText(this, "Can not find image crop app", Toast.LENGTH_SHORT).show();

            return;
        } else {
            // The type set above is used only for the query. setData here targets the captured
            // file, and the read grant lets the chosen crop app open that content URI.
            intent.setData(mImageCaptureUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Asks for a square 1800 by 1800 output at a 1:1 aspect ratio, returned inline in the
            // result rather than written to a file.
            intent.putExtra("outputX", 1800);
            intent.putExtra("outputY", 1800);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", true);

            if (size == 1) {
                Intent i = new Intent(intent);
                ResolveInfo res = list.get(0);
                i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                startActivityForResult(i, CROP_FROM_CAMERA);
            } else {
                // Each candidate gets its own copy of the base intent aimed at its component, so
                // the data and extras set above reach whichever app is picked.
                for (ResolveInfo res : list) {
                    final CropOption co = new CropOption();

                    co.title = getPackageManager().getApplicationLabel(res.activityInfo.applicationInfo);
                    co.icon = getPackageManager().getApplicationIcon(res.activityInfo.applicationInfo);
                    co.appIntent = new Intent(intent);
                    co.appIntent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                    cropOptions.add(co);
                }
                CropOptionAdapter adapter = new CropOptionAdapter(getApplicationContext(), cropOptions);

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Choose Crop App");
                builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        startActivityForResult(cropOptions.get(item).appIntent, CROP_FROM_CAMERA);
                    }
                });

                // Cancelling the chooser deletes the captured file through the content resolver
                // and clears the URI, so this capture is removed.
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (mImageCaptureUri != null) {
                            getContentResolver().delete(mImageCaptureUri, null, null);
                            mImageCaptureUri = null;
                        }
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        }
    }

    /**
     * Posts the logo as form data: "image" is the Base64 JPEG from getStringImage, and "uid" is
     * the stored user id. A non-cancelable dialog stays up until one of the two handlers dismisses
     * it.
     */
    private void upload(final Bitmap imageBit){
        String id = PreferenceHelper.getValue1(mContext, "userId");
        String image = getStringImage(imageBit);

        RequestParams params = new RequestParams();
        params.put("image", image);
        params.put("uid", id);

        progressDialog = new ProgressDialog(mContext);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Uploading...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        String url = "https://backend.example/app/firm_photo_upload.php";

        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                progressDialog.dismiss();
                String responseText = new String(responseBody);
                System.out.println(responseText);
                try {
                    JSONObject json = new JSONObject(responseText);
                    // The "success" field is compared as the string "200". Any other value shows
                    // the server's "message" field instead.
                    if (json.getString("success").equals("200")) {


                        Toast.makeText(mContext, "Successfully Uploaded", Toast.LENGTH_SHORT).show();
                        // On success the view shows the uploaded bitmap, and the returned image
                        // name and path are stored. deleteImageApiCall reads FirmImageName and
                        // getFirmDetails reads FirmLogoUrl.
                        FirmImage.setImageBitmap(imageBit);
                        // firmImageName
                        PreferenceHelper.setValue(mContext, "FirmImageName", json.getString("firmImageName"));
                        PreferenceHelper.setValue(mContext, "FirmLogoUrl", json.getString("imagepath"));
                    } else {
                        Toast.makeText(mContext, json.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON, or that lacks one of the requested keys, ends here
                    // with a "JSON Error" toast.
                    e.printStackTrace();
                    System.out.println(e);
                    Toast.makeText(mContext, "JSON Error", Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressDialog.dismiss();
                // The error's text is appended to the toast. The raw body is printed as an array
                // reference, not as its contents.
                Toast.makeText(mContext, "Error Occured"+error, Toast.LENGTH_SHORT).show();
                System.out.println(responseBody);
            }
        });
    }

    /**
     * Encodes a bitmap for upload: JPEG at quality 100, then Base64 with the DEFAULT flag, which
     * wraps the output into lines.
     */
    public String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }

    /**
     * Loads this provider's stored hours and writes each weekday's text into its label. The labels
     * are both the display and the source that checkUncheckedHolidayCheckbox reads.
     */
    public void GetFirmTimings() {


        String UserId = PreferenceHelper.getValue1(mContext, "userId");

        List<RequestBodyCustom.RequestInfo> mRequestInfoList = new ArrayList<RequestBodyCustom.RequestInfo>();
        // The key here is "serviceProvider_id", which is spelled differently from the
        // "serviceProviderId" key used in addBusinessTiming.
        mRequestInfoList.add(new RequestBodyCustom.RequestInfo("serviceProvider_id", UserId));

        RequestBodyCustom mRequestBodyCustom = new RequestBodyCustom(mRequestInfoList);
        System.out.println("mRequestBodyCustom.toStringNew() = " + mRequestBodyCustom.toStringNew());

        Gson gson = new Gson();
        String request = gson.toJson(mRequestBodyCustom);

        Call<FirmTimings> mCall = RestClient.getClient().getFirmTimings(request);
        mProgressDialog = ProgressDialog.show(mContext, "PleaseWait", "Loading...", true);
        mCall.enqueue(new Callback<FirmTimings>() {
            @Override
            public void onResponse(Response<FirmTimings> response) {

                mProgressDialog.dismiss();
                if (response.isSuccess()) {
                    try {

                        FirmTimings timings = response.body();

                        // Only status "1" updates the labels, from the first record. Other
                        // statuses leave the labels as they were, and HTTP errors are only logged.
                        if (timings.getStatus().equals("1")) {

                            // Labels receive the server text unchanged, for example "9:00 AM-6:30
                            // PM" or "Holiday"; checkUncheckedHolidayCheckbox compares against
                            // exactly this text.
                            tvMon.setText(timings.getData().get(0).getMonday());
                            tvTues.setText(timings.getData().get(0).getTuesday());
                            tvWed.setText(timings.getData().get(0).getWednesday());
                            tvThurs.setText(timings.getData().get(0).getThursday());
                            tvFriday.setText(timings.getData().get(0).getFriday());
                            tvSat.setText(timings.getData().get(0).getSaturday());
                            tvSun.setText(timings.getData().get(0).getSunday());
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
                mProgressDialog.dismiss();
                Log.d("onFailure", String.valueOf(t.getMessage()));
            }
        });
    }


    /**
     * Opens a 12-hour time picker preset to the current time. The chosen time is written into the
     * given field as "h:mm AM" or "h:mm PM".
     */
    public void selectTime(final EditText editText){

        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                String am_pm = "";

                // Converts the 24-hour value: 0 becomes 12 AM, 12 stays 12 PM, 13 to 23 lose 12
                // and become PM, and 1 to 11 are AM. For example, 18:07 becomes "6:07 PM".
                if (selectedHour == 0) {
                    selectedHour += 12;
                    am_pm = "AM";
                } else if (selectedHour == 12) {
                    am_pm = "PM";
                } else if (selectedHour > 12) {
                    selectedHour -= 12;
                    am_pm = "PM";
                } else {
                    am_pm = "AM";
                }
                // Minutes below ten get a leading zero, so 9:05 is not written as "9:5". Hours are
                // never padded, so "9:05 AM" and "10:30 AM" differ in length.
                if (selectedMinute < 10)
                    editText.setText(selectedHour + ":" + "0"+selectedMinute + " " + am_pm);
                else
                    editText.setText(selectedHour + ":" + selectedMinute + " " + am_pm);

            }
        }, hour, minute, false);//12 hour time
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();
    }

    /**
     * Lists the years from the current one down to 1800 inclusive, newest first, and preselects
     * the stored established year.
     */
    private void establishedYears() {
        List<String> years = new ArrayList<String>();

        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = thisYear; i >= 1800; i--) {
            years.add(Integer.toString(i));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, years);
        spinnerEstablishYears.setAdapter(adapter);
        // getPosition gives -1 when the stored year is missing or not in the list, and Math.max
        // turns that into index 0, the current year.
        spinnerEstablishYears.setSelection(Math.max(0, adapter.getPosition(PreferenceHelper.getValue1(mContext, "FirmEstDate"))));
    }

    /*********************Autocomplete location API methods***********************/
    @Override
    public void onConnected(Bundle connectionHint) {
        // The adapter can query suggestions only while it holds a client. It is given one here and
        // loses it again when the connection is suspended.
        mPlaceArrayAdapter.setGoogleApiClient(mGoogleApiClient);
        Log.i(TAG, "Google Places API connected.");
    }

    @Override
    public void onConnectionSuspended(int i) {
        mPlaceArrayAdapter.setGoogleApiClient(null);
        Log.e(TAG, "Google Places API connection suspended.");
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // A failed connection is only logged, so the adapter is not given a client by this path.
        Log.e(TAG, "Google Places API connection failed with error code: "
                + result.getErrorCode());
    }
    /************************* End ****************************************/
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Handles the buttons of the alert built in getLocation. OK opens the system location
        // settings and Cancel does nothing more. After enabling a provider, the user must tap the
        // location icon again.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        } else if (which == DialogInterface.BUTTON_NEUTRAL) {

        }
    }
    /**
     * Only ivSelectCurrentLocation registers this activity as its click listener, so every call
     * here requests fine location. The location request itself starts from
     * onRequestPermissionsResult once permission is granted.
     */
    @Override
    public void onClick(View v) {
            /*request location permission first*/
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_LOCATION
            );
    }
    /**
     * Takes the first non-null location, stops all updates and closes the progress dialog. It then
     * reverse-geocodes the position into the area box and the stored coordinates.
     */
    private class MyLocationListener implements LocationListener {
        @Override

        public void onLocationChanged(Location loc) {

            if (loc != null) {
                // Removing the listener right away makes this a one-shot lookup, even though
                // getLocation registered it with zero time and distance limits.
                locManager.removeUpdates(locListener);

                String  longitude = "Londitude: " + loc.getLongitude();
                String  latitude = "Latitude: " + loc.getLatitude();
                String altitude = "Altitiude: " + loc.getAltitude();
                String accuracy = "Accuracy: " + loc.getAccuracy();
                String time = "Time: " + loc.getTime();
                Log.d("current location", longitude + "\n" + latitude + "\n" + altitude + "\n" + accuracy+ "\n" + time);
                mProgressDialogForLocation.dismiss();
                List<Address> addresses = null;
                Geocoder geocoder = new Geocoder(BusinessInfoActivity.this, Locale.getDefault());

                try {
                    // Asks for at most one address. An IOException leaves addresses null, which
                    // leads to the "Please try again" toast.
                    addresses = geocoder.getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
                    Log.d("addresses", String.valueOf(addresses));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (addresses != null && !addresses.isEmpty()) {
                    String address = addresses.get(0).getAddressLine(0);
                    String city = addresses.get(0).getLocality();
                    String state = addresses.get(0).getAdminArea();
                    String country = addresses.get(0).getCountryName();
                    String postalCode = addresses.get(0).getPostalCode();
                    String knownName = addresses.get(0).getFeatureName();
                    String subLocality = addresses.get(0).getSubLocality();
                    Log.d("addresses", String.valueOf(address));
                    Log.d("addresses", String.valueOf(city));
                    Log.d("addresses", String.valueOf(state));
                    Log.d("addresses", String.valueOf(country));
                    Log.d("addresses", String.valueOf(postalCode));
                    Log.d("addresses", String.valueOf(knownName));
                    Log.d("addresses", String.valueOf(subLocality));

                    // The area text is "subLocality, city" when a sub-locality exists and only the
                    // city otherwise, for example "Old Town, Springfield" or "Springfield".
                    mAutocompleteTextView.setText(subLocality != null ? subLocality + ", " + city : city);
                    // These are the same preference keys the Places callback writes and that
                    // validation and updateFirm read.
                    PreferenceHelper.setValue(mContext, "BusinessSelectedAreaLat", loc.getLatitude());
                    PreferenceHelper.setValue(mContext, "BusinessSelectedAreaLng", loc.getLongitude());
                    mAutocompleteTextView.setText(subLocality != null ? subLocality + ", " + city : city);

                } else {
                    Toast.makeText(BusinessInfoActivity.this, "Please try again", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

    }

    /**
     * Shows a progress dialog, then registers the shared listener with whichever of the GPS and
     * network providers report as enabled. The listener closes the dialog on the first reading.
     */
    public void getLocation() {
        mProgressDialogForLocation = ProgressDialog.show(mContext, "PleaseWait", "Fetching your Location...", true);

        try {
            // An exception from either provider check is ignored and leaves that flag at its
            // previous value.
            gps_enabled = locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }
        try {
            network_enabled = locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }

        // When neither provider is enabled, the progress dialog is closed, an alert offers the
        // settings screen, and no updates are requested.
        if (!gps_enabled && !network_enabled) {
            // notify user
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("Attention!");
            dialog.setMessage("Sorry, location is not determined. Please enable location providers");
            dialog.setPositiveButton("OK", this);
            dialog.setNeutralButton("Cancel", this);
            dialog.create().show();
            mProgressDialogForLocation.dismiss();
        }

        // Both providers may be registered at once with the same listener. Whichever delivers
        // first wins, and its removeUpdates call stops the other.
        if (gps_enabled) {
            locManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locListener);

        }
        if (network_enabled) {
            locManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locListener);
        }
    }

    /**
     * A cancelled request delivers an empty grantResults, which the length checks treat as a
     * denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // A granted permission leads straight to getLocation; a denial does nothing.
            case REQUEST_LOCATION:
                //if permissions are granted then job will start here
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    getLocation();

                return;
            // After the camera permission is granted, askForPermission is called again; this time
            // its check passes and it starts the camera.
            case PICK_FROM_CAMERA:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    askForPermission(Manifest.permission.CAMERA, PICK_FROM_CAMERA);
                return;
        }
    }

    /**
     * Lists crop apps by icon and label for the chooser in doCrop, reusing a recycled row view
     * when one is passed in.
     */
    public class CropOptionAdapter extends ArrayAdapter<CropOption> {
        private ArrayList<CropOption> mOptions;
        private LayoutInflater mInflater;

        public CropOptionAdapter(Context context, ArrayList<CropOption> options) {
            super(context, R.layout.crop_selector, options);

            mOptions = options;

            mInflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup group) {
            if (convertView == null)
                convertView = mInflater.inflate(R.layout.crop_selector, null);

            CropOption item = mOptions.get(position);

            if (item != null) {
                ((ImageView) convertView.findViewById(R.id.iv_icon)).setImageDrawable(item.icon);
                ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.title);

                return convertView;
            }

            // A null option produces no row view.
            return null;
        }
    }

    /**
     * One entry in the crop-app chooser: the app label and icon to show, and the explicit intent
     * launched when the entry is picked.
     */
    public class CropOption {
        public CharSequence title;
        public Drawable icon;
        public Intent appIntent;
    }

    /**
     * Uploads a logo through RestClient as an encoded string inside the JSON body, not as form
     * data. On status "1" it stores the encoded image under FirmLogoEncoded and shows the bitmap.
     */
    public void firmPhotoUploadEncoded(final Bitmap imageBit) {

        String UserId = PreferenceHelper.getValue1(mContext, "userId");

        List<RequestBodyCustom.RequestInfo> mRequestInfoList = new ArrayList<RequestBodyCustom.RequestInfo>();

        mRequestInfoList.add(new RequestBodyCustom.RequestInfo("userId", UserId));
        // The bitmap is converted with Utils.convertBitmapToString, not getStringImage, and it is
        // converted again on success for the stored copy.
        mRequestInfoList.add(new RequestBodyCustom.RequestInfo("firmPhoto", Utils.convertBitmapToString(imageBit)));

        RequestBodyCustom mRequestBodyCustom = new RequestBodyCustom(mRequestInfoList);
        System.out.println("mRequestBodyCustom.toStringNew() = " + mRequestBodyCustom.toStringNew());

        Gson gson = new Gson();
        String request = gson.toJson(mRequestBodyCustom);

        Call<FirmPhotoUploadEncoded> mCall = RestClient.getClient().firmPhotoUploadEncoded(request);
        final ProgressDialog mProgressDialog = ProgressDialog.show(mContext, "Please Wait...", "", true);
        mProgressDialog.setCancelable(false);
        mCall.enqueue(new Callback<FirmPhotoUploadEncoded>() {
            @Override
            public void onResponse(final Response<FirmPhotoUploadEncoded> response) {
                mProgressDialog.dismiss();
                try {
                    if (response.isSuccess()) {
                        FirmPhotoUploadEncoded model    = response.body();
                        // A status other than "1" shows a failure toast. An exception while
                        // reading the reply is caught and reported in an alert.
                        if (model.getStatus().equals("1")) {
                            Toast.makeText(mContext, "Photo upload successfully", Toast.LENGTH_SHORT).show();
                            PreferenceHelper.setValue(mContext, "FirmLogoEncoded", Utils.convertBitmapToString(imageBit));

                            FirmImage.setImageBitmap(imageBit);
                        } else {
                            Toast.makeText(mContext, "Failed to upload Photo ", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Log.d("MainActivity", "response = not response");
                        Utils.ShowServerError(mContext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.ShowAlert(mContext, "JSON Parse Error!", "This should not happened");
                }
            }

            @Override
            public void onFailure(Throwable t) {
                mProgressDialog.dismiss();
                Log.d("MainActivity", "response = on Fail" + t.getMessage());
                Utils.ShowServerErroronFailure(mContext);
            }
        });
    }


    /**
     * Starts the camera when the permission is already held. Otherwise it requests the permission
     * with the given code, and the answer comes back through onRequestPermissionsResult. Both
     * request branches are identical, so the rationale check does not change what happens.
     */
    private void askForPermission(String permission, Integer requestCode) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
            }
        } else{
            // The photo dialog from popupDialogSelectPhoto must already exist here, since only its
            // camera option leads to this method.
            dialog.dismiss();
            // Each capture gets a new file in the cache directory named from the current time in
            // milliseconds, so earlier captures are not overwritten.
            final String fname = "tmp_avatar_" + String
                    .valueOf(System.currentTimeMillis()) + ".jpg";
            final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The authority string must match the FileProvider declared in the app manifest, and
            // the cache directory must be among its shared paths; otherwise getUriForFile throws.
            mImageCaptureUri = FileProvider.getUriForFile(this, "com.welvoria.anyhelp.fileprovider", new File(getCacheDir(),
                    fname));
            // EXTRA_OUTPUT makes the camera write the full image to that URI. That is why
            // onActivityResult does not read the returned intent for PICK_FROM_CAMERA.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
            try {
                intent.putExtra("return-data", true);

                startActivityForResult(intent, PICK_FROM_CAMERA);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the library cropper with a fixed 4:3 rectangle and a requested 1000 by 1000 output.
     * The result comes back under CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void imageCropper() {
        CropImage.activity()
                .setGuidelines(CropImageView.Guidelines.ON)
                .setCropShape(CropImageView.CropShape.RECTANGLE)
                .setActivityTitle("Crop Image")
                .setFixAspectRatio(true)
                .setAspectRatio(4,3)
                .setCropMenuCropButtonTitle("Done")
                .setRequestedSize(1000, 1000)
                .start(this);
    }


    /**
     * Pauses the banner ad before the activity pauses; onDestroy below releases it.
     */
    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Destroys the banner ad before the activity itself is torn down.
     */
    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }
}
