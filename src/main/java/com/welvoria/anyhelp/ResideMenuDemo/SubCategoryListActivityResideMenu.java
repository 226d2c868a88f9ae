/*
 * Shows the subcategories of one main category in a scrolling list under a collapsing image
 * header, with a side menu and a banner ad. onCreate reads the chosen category position from
 * preferences and uses it to pick the header image and title from the Constants arrays. It then
 * calls GetSubcategories, which posts that position to the server and, on a status of "1" with a
 * non-empty list, installs a SubCategoryListAdapter on the RecyclerView. setUpMenu runs first in
 * onCreate because dispatchTouchEvent forwards every touch to the ResideMenu, and the menu items
 * route their clicks back to onClick. The progress dialog opened for the request is shared with
 * onDestroy, which dismisses it if the activity goes away while it is still showing.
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

import com.bumptech.glide.Glide;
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
import com.welvoria.anyhelp.adapters.SubCategoryListAdapter;
import com.welvoria.anyhelp.classes.SubCategory;
import com.welvoria.anyhelp.retrofit.RequestBodyCustom;
import com.welvoria.anyhelp.retrofit.RestClient;
import com.welvoria.anyhelp.utils.Constants;
import com.welvoria.anyhelp.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

/**
 * Registers itself as the click listener for the menu items, so onClick tells them apart by
 * comparing view references.
 */
public class SubCategoryListActivityResideMenu extends AppCompatActivity implements View.OnClickListener {
    RecyclerView recyclerView;
    /**
     * Stays null until a response with status "1" arrives, then holds the list passed to the
     * adapter.
     */
    List<SubCategory.Datum> subCategoryData= null;
    ProgressDialog mProgressDialog;
    Activity mContext=this;
    /**
     * Static, so the value is shared by every instance of this activity; main_cat_position is the
     * raw string from preferences and is sent unchanged as mainCatId.
     */
    static String main_cat_position,main_cat_name;
    /**
     * Parsed form of main_cat_position, read again by the collapsing-toolbar listener each time
     * the bar fully collapses.
     */
    private int mainCatPosition;
    private AdView mAdView;
    ArrayList<String> personNames = new ArrayList<>(Arrays.asList("Person 1", "Person 2", "Person 3", "Person 4", "Person 5","Person 6","Person 7","Person 1", "Person 2", "Person 3", "Person 4", "Person 5","Person 6","Person 7"));

    private TextView tvSubcatTitle;

    private ResideMenu resideMenu;
    private ResideMenuItem itemHome;
    private ResideMenuItem itemProfile;
    private ResideMenuItem itemCalendar;
    private ResideMenuItem itemSettings;
    private ResideMenuItem itemAboutUs;
    private ResideMenuItem itemShareApp;
    private ResideMenuItem itemRateUs;
    private ResideMenuItem itemOffers;
    private ResideMenuItem itemReferToEarn;
    /**
     * Log In and Log Out are both created, but setUpMenu adds only one of them, depending on the
     * stored login flag.
     */
    private ResideMenuItem itemLogOut;
    private ResideMenuItem itemLogIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        tvSubcatTitle = findViewById(R.id.tv_subcat_title);
        setSupportActionBar(toolbar);
        setUpMenu();
        initCollapsingToolbar();
        // Loads ads
        mAdView = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
        AdRequest adRequestSubcatlist = new AdRequest.Builder().build();
        mAdView.loadAd(adRequestSubcatlist);

        getIntent();
        // The category comes from shared preferences rather than from Intent extras.
        main_cat_position = PreferenceHelper.getValue1(mContext,"main_cat_position");

        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);

        //Code for changing the background image
        mainCatPosition = Integer.parseInt(main_cat_position);

        try {
            // Category positions are 1-based and the Constants arrays are 0-based. A stored "3"
            // loads main_cat_img[2]. Only the image load is inside the try; the title uses the same
            // index unguarded.
            Glide.with(this).load(Constants.main_cat_img[mainCatPosition-1])
                    .into((ImageView) findViewById(R.id.backdrop));

        }catch (Exception e){
            e.printStackTrace();
        }

        // The title is set before GetSubcategories runs, so it shows while the request is pending
        // and also if the request fails.
        tvSubcatTitle.setText(Constants.main_cat_name[mainCatPosition-1]);
        GetSubcategories();

    }

    /**
     * Starts the header expanded with a blank title, and the listener shows the category name only
     * while the bar is fully collapsed.
     */
    private void initCollapsingToolbar() {
        final CollapsingToolbarLayout collapsingToolbar =
                findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle(" ");
        AppBarLayout appBarLayout = findViewById(R.id.appbar);
        appBarLayout.setExpanded(true);

        // hiding & showing the title when toolbar expanded & collapsed
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // isShow records whether the name is currently displayed, so the title is reset once
            // on leaving the collapsed state instead of on every offset change.
            boolean isShow = false;
            // -1 marks the range as not yet measured; it is read on the first callback and cached
            // from then on.
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset is 0 when fully expanded and falls to minus the total scroll
                // range when fully collapsed; with a range of 300, an offset of -300 gives 0 here
                // and the name appears.
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbar.setTitle(Constants.main_cat_name[mainCatPosition-1]);
                    isShow = true;
                } else if (isShow) {
                    collapsingToolbar.setTitle(" ");
                    isShow = false;
                }
            }
        });
    }

    /**
     * Builds a one-field request body, serialises it with Gson to a JSON string and sends it
     * through RestClient asynchronously, so the list is filled later in the callback.
     */
    public void GetSubcategories() {

        List<RequestBodyCustom.RequestInfo> requestInfo = new ArrayList<RequestBodyCustom.RequestInfo>();

        // The same 1-based position string that chose the header image is sent as mainCatId.
        requestInfo.add(new RequestBodyCustom.RequestInfo("mainCatId", main_cat_position));
        final RequestBodyCustom mRequestBodyCustom = new RequestBodyCustom(requestInfo);

        System.out.println("mRequestBodyCustom.toStringNew() = " + mRequestBodyCustom.toStringNew());

        String params = new Gson().toJson(mRequestBodyCustom);

        Call<SubCategory> call = RestClient.getClient().getSubCategories(params);
        // The indeterminate dialog is shown just before enqueue, and both callback paths dismiss
        // it first.
        mProgressDialog = ProgressDialog.show(mContext, "PleaseWait", "Loading...", true);
        call.enqueue(new Callback<SubCategory>() {
            @Override
            public void onResponse(Response<SubCategory> response) {
                mProgressDialog.dismiss();
                // isSuccess reflects only the HTTP outcome; the status field in the body is
                // checked separately below.
                if (response.isSuccess()) {
                    try {
                        SubCategory result = response.body();
                        // Only status "1" fills the list; any other status leaves the RecyclerView
                        // without an adapter. A null body or status throws here and is caught
                        // below, leaving the list empty.
                        if (result.getStatus().equals("1")) {
                            subCategoryData = result.getData();

                            if (subCategoryData != null && subCategoryData.size() > 0) {
                                // The adapter takes an ArrayList, so the parsed List is cast; Gson
                                // builds List fields as ArrayList by default.
                                SubCategoryListAdapter adapter = new SubCategoryListAdapter(SubCategoryListActivityResideMenu.this, (ArrayList<SubCategory.Datum>) subCategoryData);
                                recyclerView.setAdapter(adapter);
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
                // Network or parsing failures only dismiss the dialog and log the message; the
                // list stays empty.
                mProgressDialog.dismiss();
                Log.d("onFailure", String.valueOf(t.getMessage()));
            }
        });
    }

    /**
     * Configures a 3D-style ResideMenu scaled to 0.6 and attaches it to this activity, then builds
     * the items and places each on the left or right side.
     */
    private void setUpMenu() {

        // attach to current activity;
        resideMenu = new ResideMenu(this);
        resideMenu.setUse3D(true);
        resideMenu.setBackground(R.drawable.menu_background);
        resideMenu.attachToActivity(this);
        resideMenu.setMenuListener(menuListener);
        resideMenu.setScaleValue(0.6f);

        // create menu items;
        itemHome = new ResideMenuItem(this, R.drawable.icon_home, "Home");
        itemProfile = new ResideMenuItem(this, R.drawable.icon_profile2, "Profile");
        itemAboutUs = new ResideMenuItem(this, R.drawable.icon_about_us3, "About Us");
        itemShareApp = new ResideMenuItem(this, R.drawable.icon_share, "Share App");
        itemRateUs = new ResideMenuItem(this, R.drawable.icon_rate_us, "Rate Us");
        itemLogOut = new ResideMenuItem(this, R.drawable.icon_log_in, "Log Out");
        itemLogIn = new ResideMenuItem(this, R.drawable.icon_log_in, "Log In");
        itemOffers = new ResideMenuItem(this, R.drawable.icon_discount, "Offers");
        itemReferToEarn = new ResideMenuItem(this, R.drawable.icon_rupee, "Refer to Earn");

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
        // Logged-in users get Log Out, plus Refer to Earn when isServiceProvider is "yes" in any
        // letter case or "1"; others get Log In. The menu is built only in onCreate, so a login
        // change shows only when the activity is created again.
        if (PreferenceHelper.getBoolean(mContext, "login")) {

            if (PreferenceHelper.getValue1(mContext, "isServiceProvider").equalsIgnoreCase("yes")
                    || PreferenceHelper.getValue1(mContext, "isServiceProvider").equals("1")) {
                resideMenu.addMenuItem(itemReferToEarn, ResideMenu.DIRECTION_LEFT);
            }
            resideMenu.addMenuItem(itemLogOut, ResideMenu.DIRECTION_LEFT);
        } else {
            resideMenu.addMenuItem(itemLogIn, ResideMenu.DIRECTION_LEFT);
        }
        // The right side holds the same three items whatever the login state.
        resideMenu.addMenuItem(itemAboutUs, ResideMenu.DIRECTION_RIGHT);
        resideMenu.addMenuItem(itemShareApp, ResideMenu.DIRECTION_RIGHT);
        resideMenu.addMenuItem(itemRateUs, ResideMenu.DIRECTION_RIGHT);


    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return resideMenu.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View view) {

        if (view == itemHome) {
            if (Utils.isNetworkAvailable(mContext)) {
                startActivity(new Intent(mContext, MenuActivity.class));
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
            startActivity(new Intent(mContext, AboutUsActivity.class));
        } else if (view == itemShareApp) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            String appUrl = "https://play.google.com/store/apps/details?id=" + getPackageName();
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Any Help? App!!\nSearch Anything Anywhere!!\nDownload the App:\n" + appUrl);
            // A chooser lets the user pick the sharing app each time instead of using a saved
            // default.
            startActivity(Intent.createChooser(shareIntent, "Share via"));
        } else if (view == itemRateUs) {
            try {

                // Tries the store app's market scheme first; if no activity can handle it, the
                // catch opens the same listing in a browser.
                Uri marketUri = Uri.parse("market://details?id=" + getPackageName());
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                startActivity(marketIntent);
            } catch (ActivityNotFoundException e) {
                Uri marketUri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                startActivity(marketIntent);
            }
        } else if (view == itemLogOut) {
            // Clears the stored preferences through PreferenceHelper, then returns to the home
            // screen.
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
            Utils.ReferSchemeDetails(mContext);
        }

        resideMenu.closeMenu();
    }

    /**
     * Both callbacks are empty, so opening or closing the menu triggers nothing in this activity.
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
     * Exposes the menu so code holding this activity can open or close it.
     */
    public ResideMenu getResideMenu() {
        return resideMenu;
    }

    @Override
    public void onPause() {
        // The ad is paused before super.onPause and resumed after super.onResume, so it runs only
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

    /**
     * Called before the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        // Dismissing here keeps the dialog from outliving the activity when the request is still
        // running at destruction.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }
}
