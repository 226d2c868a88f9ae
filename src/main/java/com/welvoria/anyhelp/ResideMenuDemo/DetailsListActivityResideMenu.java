/*
 * Shows the list of details for one sub-category, one sub-sub-category or the user's last search,
 * fetched from the server, inside a screen with a side menu and a banner ad. onCreate builds the
 * menu, reads the ids from the intent and starts the first load with a progress dialog. onResume
 * reloads the list quietly each time the screen comes back. GetSubCatDetails builds the request
 * from intent ids, stored preferences and device info, sends it, and fills the RecyclerView or
 * shows the "not available" text. All touches pass through the side menu, and menu clicks come
 * back to onClick.
 */
package com.welvoria.anyhelp.ResideMenuDemo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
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
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.welvoria.anyhelp.R;
import com.welvoria.anyhelp.ResideMenu.ResideMenu;
import com.welvoria.anyhelp.ResideMenu.ResideMenuItem;
import com.welvoria.anyhelp.SharedPreferences.PreferenceHelper;
import com.welvoria.anyhelp.activity.AboutUsActivity;
import com.welvoria.anyhelp.activity.LoginToSystem;
import com.welvoria.anyhelp.activity.OffersActivity;
import com.welvoria.anyhelp.activity.UserProfileActivity;
import com.welvoria.anyhelp.adapters.DetailsListAdapter;
import com.welvoria.anyhelp.classes.DetailsList;
import com.welvoria.anyhelp.classes.DeviceInfoModel;
import com.welvoria.anyhelp.retrofit.RequestBodyCustom;
import com.welvoria.anyhelp.retrofit.RestClient;
import com.welvoria.anyhelp.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class DetailsListActivityResideMenu extends AppCompatActivity implements View.OnClickListener {


    /**
     * These ids belong to this instance and are set from its intent in onCreate. GetSubCatDetails
     * reads them each time it sends a request, including on every resume.
     */
    String sub_cat_id,sub_sub_cat_id;
     /**
      * Created in setUpMenu during onCreate; dispatchTouchEvent forwards every touch to it, so it
      * must exist before the first touch arrives.
      */
     private ResideMenu resideMenu;
    private AdView mAdView;
    /**
     * Used as the context for preferences, toasts, intents and the progress dialog, both here and
     * inside the request callbacks.
     */
    Activity mContext = this;
    /**
     * onClick finds which menu entry was tapped by comparing the clicked view by reference against
     * these fields.
     */
    private ResideMenuItem itemHome;
    private ResideMenuItem itemCalendar;
    private ResideMenuItem itemSettings;
    private ResideMenuItem itemProfile;
    private ResideMenuItem itemAboutUs;
    private ResideMenuItem itemShareApp;
    private ResideMenuItem itemRateUs;
    private ResideMenuItem itemLogOut;
    private ResideMenuItem itemLogIn;
    private ResideMenuItem itemReferToEarn;
    private ResideMenuItem itemOffers;

    RecyclerView recyclerView;
    DetailsListAdapter customAdapter;
    /**
     * Replaced by each response with status "1"; the response list is cast to ArrayList before it
     * is handed to the adapter.
     */
    List<DetailsList.Datum> detailsListData =null;
    /**
     * Created only by an initial load; both request callbacks dismiss it, and onDestroy dismisses
     * it if it is still showing.
     */
    ProgressDialog mProgressDialog;
    TextView tvNotAvail;
    /**
     * Becomes true only when the intent extra is true, and then makes GetSubCatDetails send
     * SubSubCatId instead of id.
     */
    private boolean isFromSubSubCategoryList=false;




    /**
     * Holds fourteen fixed sample labels, with seven names each listed twice.
     */
    ArrayList<String> personNames = new ArrayList<>(Arrays.asList("Person 1","Person 2","Person 3","Person 4","Person 5","Person 6","Person 7","Person 1","Person 2","Person 3","Person 4","Person 5","Person 6","Person 7"));


    /**
     * Order matters: setUpMenu runs before any touch can reach dispatchTouchEvent, the ids are
     * read before the first request uses them, and the layout manager is set before a response
     * attaches an adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_list_reside_menu);

        Toolbar toolbar = findViewById(R.id.custom_toolbar_id2);
        TextView tv_address = toolbar.findViewById(R.id.textViewActivityTitle);
        TextView tv_header = toolbar.findViewById(R.id.tv_header);
        mAdView = findViewById(R.id.adView);
        // The ad loads straight away; onPause, onResume and onDestroy pause, resume and destroy it
        // with the activity.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        ImageView toolbarBackIcon = toolbar.findViewById(R.id.tootlbarbackIcon);
        toolbarBackIcon.setVisibility(View.VISIBLE);
        tv_header.setVisibility(View.VISIBLE);

        setSupportActionBar(toolbar);
        setUpMenu();
        Intent i = getIntent();
        sub_cat_id = i.getStringExtra("sub_cat_id");
        // This local shadows the field, which changes only when the extra is true; otherwise
        // sub_sub_cat_id stays null and the sub-category id is sent.
        Boolean isFromSubSubCategoryList = i.getBooleanExtra("isFromSubSubCategoryList",false);
        if(isFromSubSubCategoryList){
            this.isFromSubSubCategoryList = true;
            this.sub_sub_cat_id = i.getStringExtra("sub_sub_cat_id");

        }
        recyclerView = findViewById(R.id.recycler_view);
        tvNotAvail = findViewById(R.id.tv_not_avail);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);


        // The toolbar back icon just closes this screen.
        toolbarBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The first load shows the dialog; onResume runs right after onCreate and sends a second
        // request with isFromResume set to "1", so a fresh launch sends two requests.
        GetSubCatDetails(true);

    }

    /**
     * Shows the app name only while the app bar is fully collapsed. For example, with a scroll
     * range of 300, an offset of -300 gives 300 + -300 = 0, so the title is set. Any other offset
     * after that blanks it to " ". isShow makes the title change once per transition rather than
     * on every offset callback. The scroll range is read on the first callback and then kept.
     */
    private void initCollapsingToolbar() {
        final CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle(" ");
        AppBarLayout appBarLayout =  findViewById(R.id.appbar);
        appBarLayout.setExpanded(true);

        // hiding & showing the title when toolbar expanded & collapsed
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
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
     * Builds the request as a list of key/value pairs, wraps it in RequestBodyCustom, serializes
     * that to one JSON string and sends it with getDetailsList. The response callback updates the
     * list or the empty text. isInitialLoad decides whether a progress dialog appears and what
     * isFromResume says.
     */
    public void GetSubCatDetails(boolean isInitialLoad ) {

        List<RequestBodyCustom.RequestInfo> requestBodyList = new ArrayList();
        DeviceInfoModel mDeviceInfoModel = Utils.getDeviceInfo(mContext);
        // The search flag comes from preferences, not the intent, and takes priority: when it is
        // set, the intent ids are not sent at all.
        if (PreferenceHelper.getBoolean(mContext, "IsFromSearch")) {
            requestBodyList.add(new RequestBodyCustom.RequestInfo("searchString", PreferenceHelper.getValue1(mContext, "UserSearchString")));
            requestBodyList.add(new RequestBodyCustom.RequestInfo("IsFromSearch", "1"));
            requestBodyList.add(new RequestBodyCustom.RequestInfo("isFromSubSubCategoryList", "false"));
        }else{
            if(isFromSubSubCategoryList){
                requestBodyList.add(new RequestBodyCustom.RequestInfo("SubSubCatId", sub_sub_cat_id));
                requestBodyList.add(new RequestBodyCustom.RequestInfo("IsFromSearch", "0"));
                requestBodyList.add(new RequestBodyCustom.RequestInfo("isFromSubSubCategoryList", "true"));

            }else{
                requestBodyList.add(new RequestBodyCustom.RequestInfo("id", sub_cat_id));
                requestBodyList.add(new RequestBodyCustom.RequestInfo("IsFromSearch", "0"));
                requestBodyList.add(new RequestBodyCustom.RequestInfo("isFromSubSubCategoryList", "false"));

            }

        }

        // Because of the "" + concatenation, a null stored value would be sent as the text "null".
        requestBodyList.add(new RequestBodyCustom.RequestInfo("UserSelectedAreaLat", "" + PreferenceHelper.getValue1(mContext, "UserSelectedAreaLat")));
        requestBodyList.add(new RequestBodyCustom.RequestInfo("UserSelectedAreaLng", "" + PreferenceHelper.getValue1(mContext, "UserSelectedAreaLng")));

        // Login is checked on every request, so a login or logout done elsewhere shows up in the
        // next reload from onResume.
        if (PreferenceHelper.getBoolean(mContext, "login")) {
            requestBodyList.add(new RequestBodyCustom.RequestInfo("UserId", PreferenceHelper.getValue1(mContext, "userId")));
        } else {
            requestBodyList.add(new RequestBodyCustom.RequestInfo("UserId", "0"));
        }
        // Tells the server whether this is the first load ("0") or a reload from onResume ("1").
        if (isInitialLoad) {
            requestBodyList.add(new RequestBodyCustom.RequestInfo("isFromResume", "0"));
        }else{
            requestBodyList.add(new RequestBodyCustom.RequestInfo("isFromResume", "1"));
        }

        /*-------------DEVICE INFO------------*/

        requestBodyList.add(new RequestBodyCustom.RequestInfo("osType", "ANDROID"));
        requestBodyList.add(new RequestBodyCustom.RequestInfo("RELEASE", mDeviceInfoModel.getRELEASE()));
        requestBodyList.add(new RequestBodyCustom.RequestInfo("DEVICE", mDeviceInfoModel.getDEVICE()));
        requestBodyList.add(new RequestBodyCustom.RequestInfo("MODEL", mDeviceInfoModel.getMODEL()));
        requestBodyList.add(new RequestBodyCustom.RequestInfo("BOARD", mDeviceInfoModel.getBOARD()));
        requestBodyList.add(new RequestBodyCustom.RequestInfo("BRAND", mDeviceInfoModel.getBRAND()));
        requestBodyList.add(new RequestBodyCustom.RequestInfo("Build ID", mDeviceInfoModel.getBuildId()));
        requestBodyList.add(new RequestBodyCustom.RequestInfo("MANUFACTURER", mDeviceInfoModel.getMANUFACTURER()));
        requestBodyList.add(new RequestBodyCustom.RequestInfo("ANDROID_ID", mDeviceInfoModel.getANDROID_ID()));
        RequestBodyCustom mRequestBodyCustom = new RequestBodyCustom(requestBodyList);
        System.out.println( "mRequestBodyCustom.toStringNew() = " + mRequestBodyCustom.toStringNew());

        // The whole body travels as a single JSON string argument, not as separate fields.
        String request_object =  new Gson().toJson(mRequestBodyCustom);

        Call<DetailsList> call = RestClient.getClient().getDetailsList(request_object);


        // Reloads from onResume run without a dialog, so the list refreshes in place.
        if (isInitialLoad) {
            mProgressDialog = ProgressDialog.show(mContext, "PleaseWait", "Loading...", true);
        }
        call.enqueue(new Callback<DetailsList>() {

            @Override
            public void onResponse(Response<DetailsList> response) {
                // Closes the dialog from the last initial load whatever the outcome, before the
                // list or an error is shown.
                mProgressDialog.dismiss();
                if (response.isSuccess()) {

                    DetailsList result = response.body();
                    // A null body or status, or data that is not an ArrayList, throws here; the
                    // exception is only printed, and the screen stays as it was.
                    try {

                        if (result.getStatus().equals("1")) {
                            detailsListData = (ArrayList<DetailsList.Datum>) result.getData();
                            // A status of "1" with an empty or null list leaves the previous
                            // adapter and visibility in place.
                            if (detailsListData != null && detailsListData.size() > 0) {
                                // Each successful load builds a new adapter and replaces the old
                                // one instead of updating it.
                                customAdapter = new DetailsListAdapter(DetailsListActivityResideMenu.this, (ArrayList<DetailsList.Datum>) detailsListData);
                                recyclerView.setAdapter(customAdapter);
                                recyclerView.setVisibility(View.VISIBLE);
                                tvNotAvail.setVisibility(View.GONE);

                            }
                        } else {
                            // Any status other than "1" hides the list and shows the "not
                            // available" text until a later reload returns data.
                            recyclerView.setVisibility(View.GONE);
                            tvNotAvail.setVisibility(View.VISIBLE);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // For an unsuccessful HTTP response, only a toast is shown, and the list and
                    // empty-text visibility are left unchanged.
                    Log.d("MainActivity", "response = " + "not response");
                    Toast.makeText(mContext, "Oops!! List not available..please try again.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Called when the request could not complete; it closes the dialog and shows a
                // generic toast.
                mProgressDialog.dismiss();
                Log.d("onFailure", String.valueOf(t.getMessage()));
                // Log error here since request failed
                Toast.makeText(mContext, "Oops!! Something went wrong..please try again.", Toast.LENGTH_SHORT).show();

            }

        });
    }


    /**
     * Builds the side menu once, so later login changes are not reflected until the activity is
     * created again. Items appear in the order they are added. For example, a logged-in user whose
     * isServiceProvider is "YES" or "1" gets Home, Profile, Offers, Refer to Earn and Log Out on
     * the left. A logged-out user gets Home, Profile, Offers and Log In. The right side always
     * holds About Us, Share App and Rate Us.
     */
    private void setUpMenu() {

        // attach to current activity;
        resideMenu = new ResideMenu(this);
        resideMenu.setUse3D(true);
        resideMenu.setBackground(R.drawable.menu_background);
        resideMenu.attachToActivity(this);
        resideMenu.setMenuListener(menuListener);
        resideMenu.setScaleValue(0.6f);

         itemHome     = new ResideMenuItem(this, R.drawable.icon_home,     "Home");
         itemProfile  = new ResideMenuItem(this, R.drawable.icon_profile2,  "Profile");
         itemAboutUs = new ResideMenuItem(this, R.drawable.icon_about_us3, "About Us");
         itemShareApp = new ResideMenuItem(this, R.drawable.icon_share,  "Share App");
         itemRateUs    = new ResideMenuItem(this, R.drawable.icon_rate_us,    "Rate Us");
         itemLogOut = new ResideMenuItem(this, R.drawable.icon_log_in, "Log Out");
         itemLogIn = new ResideMenuItem(this, R.drawable.icon_log_in, "Log In");
         itemOffers = new ResideMenuItem(this, R.drawable.icon_discount, "Offers");
         itemReferToEarn    = new ResideMenuItem(this, R.drawable.icon_rupee,    "Refer to Earn");


        // All items, including the ones not added below, share this activity as their click
        // listener.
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
            // Either "yes" in any letter case or "1" counts as a service provider.
            if (PreferenceHelper.getValue1(mContext, "isServiceProvider").equalsIgnoreCase("yes") || PreferenceHelper.getValue1(mContext, "isServiceProvider").equals("1")) {

                resideMenu.addMenuItem(itemReferToEarn, ResideMenu.DIRECTION_LEFT);
            }
            resideMenu.addMenuItem(itemLogOut, ResideMenu.DIRECTION_LEFT);
        } else {
            resideMenu.addMenuItem(itemLogIn, ResideMenu.DIRECTION_LEFT);

        }
        resideMenu.addMenuItem(itemAboutUs, ResideMenu.DIRECTION_RIGHT);
        resideMenu.addMenuItem(itemShareApp, ResideMenu.DIRECTION_RIGHT);

        resideMenu.addMenuItem(itemRateUs, ResideMenu.DIRECTION_RIGHT);
    }



    /**
     * Sends every touch on the screen to resideMenu and returns its result as whether the event
     * was consumed.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return resideMenu.dispatchTouchEvent(ev);
    }

    /**
     * Home, Profile, Log In and Offers check the network first and show a toast if it is
     * unavailable. The other entries act without that check. Whatever was tapped, the menu is
     * closed at the end.
     */
    @Override
    public void onClick(View view) {
        if (view == itemHome){

            if (Utils.isNetworkAvailable(mContext)) {
                Intent intent =new Intent(mContext, MenuActivity.class) ;
                startActivity(intent);
            } else {
                Toast.makeText(mContext, "Internet connection is not available.!!", Toast.LENGTH_LONG).show();
            }


        }else if (view == itemProfile){

            if (Utils.isNetworkAvailable(mContext)) {
                Intent intent =new Intent(mContext, UserProfileActivity.class) ;
                startActivity(intent);
            } else {
                Toast.makeText(mContext, "Internet connection is not available.!!", Toast.LENGTH_LONG).show();
            }


        }else if (view == itemAboutUs) {
            Intent intent =new Intent(mContext,AboutUsActivity.class) ;
            startActivity(intent);

        }else if (view == itemShareApp) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            // The shared text ends with a store link built from this app's package name.
            String appUrl = "https://play.google.com/store/apps/details?id=" + getPackageName();
            String shareBody = "Any Help? App!!"+"\n"+"Search Anything Anywhere!!"+"\n"+"Download the App:"+"\n"+appUrl;
            sendIntent.putExtra(Intent.EXTRA_TEXT,shareBody );
            startActivity(Intent.createChooser(sendIntent, "Share via"));

        }else if (view == itemRateUs) {
            final String appPackageName = getPackageName();
            try {
                Uri uri = Uri.parse("market://details?id=" + appPackageName);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }

        }else if (view == itemLogOut) {
            // Clears all stored preferences, which also ends the login, then opens MenuActivity
            // without finishing this screen.
            PreferenceHelper.clearPreference(mContext);
            Intent intent =new Intent(mContext,MenuActivity.class) ;
            startActivity(intent);

        }else if (view == itemLogIn) {

            if (Utils.isNetworkAvailable(mContext)) {
                Intent intent =new Intent(mContext,LoginToSystem.class) ;
                startActivity(intent);

            } else {
                Toast.makeText(mContext, "Internet connection is not available.!!", Toast.LENGTH_LONG).show();
            }


        }else if (view == itemOffers) {

            if (Utils.isNetworkAvailable(mContext)) {
                Intent intent =new Intent(mContext,OffersActivity.class) ;
                startActivity(intent);
            } else {
                Toast.makeText(mContext, "Internet connection is not available.!!", Toast.LENGTH_LONG).show();
            }
        }else if (view == itemReferToEarn){
            // Refer to Earn is only added for logged-in service providers; its details are shown
            // by Utils.ReferSchemeDetails.
            Utils.ReferSchemeDetails(mContext);

        }


        resideMenu.closeMenu();
    }

    /**
     * Both callbacks are empty, so opening or closing the menu triggers no extra work here.
     */
    private ResideMenu.OnMenuListener menuListener = new ResideMenu.OnMenuListener() {
        @Override
        public void openMenu() {

        }

        @Override
        public void closeMenu() {

        }
    };

    /**
     * Gives access to the menu built in setUpMenu; it is null before onCreate has run.
     */
    public ResideMenu getResideMenu(){
        return resideMenu;
    }

    /**
     * The ad is paused before the superclass pause runs.
     */
    @Override
    public void onPause() {
        if (null != mAdView) {
            mAdView.pause();
        }
        super.onPause();
    }

    /**
     * Each return to the foreground reloads the list without a dialog, picking up login, location
     * or search values changed in other screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        GetSubCatDetails(false);


        if (null != mAdView) {
            mAdView.resume();
        }
    }

    /** Called before the activity is destroyed */
    @Override
    public void onDestroy() {
        if (null != mAdView) {
            mAdView.destroy();
        }
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }


}
