/*
 * The home screen of the app: a side menu whose items depend on the stored login state, a banner
 * ad, a poster slider filled from a server request, and two two-column category grids that the
 * General and Industrial tabs switch between. onCreate builds the menu first, because
 * dispatchTouchEvent hands every touch to that menu. AddImagesUrlOnline starts the poster request,
 * and loadPosterImagesDetails adds one slide per poster name. Tapping a slide sends that name to
 * loadFirmIdAfterClickOnPoster, which stores the returned firm id in preferences and opens the
 * details screen, or opens the login screen for a user who is not logged in. The lifecycle methods
 * start and stop slider cycling and pause, resume and destroy the ad.
 */
package com.welvoria.anyhelp.ResideMenuDemo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.multidex.MultiDex;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.welvoria.anyhelp.R;
import com.welvoria.anyhelp.ResideMenu.ResideMenu;
import com.welvoria.anyhelp.ResideMenu.ResideMenuItem;
import com.welvoria.anyhelp.SharedPreferences.PreferenceHelper;
import com.welvoria.anyhelp.SharedPreferences.PreferenceHelperForFirstTimeInstall;
import com.welvoria.anyhelp.activity.AboutUsActivity;
import com.welvoria.anyhelp.activity.LoginToSystem;
import com.welvoria.anyhelp.activity.OffersActivity;
import com.welvoria.anyhelp.activity.UserProfileActivity;
import com.welvoria.anyhelp.adapters.AlbumsAdapter;
import com.welvoria.anyhelp.adapters.IndustrialAlbumsAdapter;
import com.welvoria.anyhelp.autocompleteplaceapi.AutoCompletePlacesActivity;
import com.welvoria.anyhelp.autotextviewexample.MainActivity;
import com.welvoria.anyhelp.classes.Album;
import com.welvoria.anyhelp.classes.FirebaseId;
import com.welvoria.anyhelp.classes.FirmIdAfterClickOnPoster;
import com.welvoria.anyhelp.retrofit.RequestBodyCustom;
import com.welvoria.anyhelp.retrofit.RestClient;
import com.welvoria.anyhelp.utils.Constants;
import com.welvoria.anyhelp.utils.Utils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Call;
import retrofit.Response;

/**
 * The activity is the click listener for every menu item, the slider's click listener and one of
 * the slider's page listeners; its three page callbacks do nothing.
 */
public class MenuActivity extends AppCompatActivity implements View.OnClickListener, BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener {

    /**
     * AddImagesUrlOnline sets this to a new empty map. loadPosterImagesDetails fills a local map
     * of the same name, not this field.
     */
    HashMap<String, String> HashMapForURL;
    /**
     * Maps slide captions to drawable resource ids; only AddImageUrlFormLocalRes fills it.
     */
    HashMap<String, Integer> HashMapForLocalRes;
    SliderLayout sliderLayout;
    /**
     * After either tab is tapped, one grid is VISIBLE and the other GONE.
     */
    private RecyclerView recyclerView,recyclerViewIndustrial;
    RecyclerView.LayoutManager mLayoutManager,mLayoutManagerIndustrial;
    private AlbumsAdapter adapter;
    private IndustrialAlbumsAdapter adapterIndustrial;
    /**
     * The adapters receive these same list objects, so adding to a list and then notifying its
     * adapter is enough to refresh that grid.
     */
    private List<Album> albumList;
    private List<Album> albumListIndustrial;
    private ResideMenu resideMenu;
    /**
     * Holds this activity so that anonymous listeners and network callbacks have a Context.
     */
    private MenuActivity mContext;
    /**
     * onClick tells these items apart by reference. All of them are created, but setUpMenu adds
     * only the ones that fit the current login state.
     */
    private ResideMenuItem itemHome;
    private ResideMenuItem itemProfile;
    private ResideMenuItem itemAboutUs;
    private ResideMenuItem itemShareApp;
    private ResideMenuItem itemRateUs;
    private ResideMenuItem itemLogOut;
    private ResideMenuItem itemLogIn;
    private ResideMenuItem itemOffers;
    private ResideMenuItem itemReferToEarn;
    private TextView textCity,tvIndustrial,tvGeneral;
    private AdView mAdView;
    /**
     * Set by each poster click; the lookup callback dismisses it, and onDestroy dismisses it if it
     * is still showing.
     */
    private ProgressDialog mProgressDialog;
    private RelativeLayout rltLayoutMain;
    private LinearLayout llTabIndustrialType,llTabGeneralType;
    private View viewIndustrial,viewGeneral;

    /**
     * Passed to the menu in setUpMenu; both open and close hooks are empty.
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
     * The order matters: the slider view is found before setUpMenu uses it, and setUpMenu runs
     * before any touch can reach dispatchTouchEvent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_without_collapsing);
        mContext = this;

        // Must be looked up before setUpMenu, which passes this view to addIgnoredView; a later
        // lookup would pass null.
        sliderLayout = findViewById(R.id.sliderMain);

        setUpMenu();
        // getValue1 returns null for this key until popupDialogFirstTimeAfterInstallApp stores a
        // value under it, so the welcome dialog appears only while the key is still unset.
        if( PreferenceHelperForFirstTimeInstall.getValue1(this,"IsFirstTimeInstall") == null ) {
            popupDialogFirstTimeAfterInstallApp();
        }

        // The device token is sent to the server only when the stored "login" flag is true.
        if (PreferenceHelper.getBoolean(mContext, "login")) {
            firebaseRegId();
        }

        // Loads the banner with a default request; onPause, onResume and onDestroy later act on
        // the same mAdView.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The title, icons and city row are looked up inside the toolbar, not the whole layout.
        final Toolbar toolbar = findViewById(R.id.custom_toolbar_id2);

        textCity = toolbar.findViewById(R.id.textCity);
        TextView tvTitle = toolbar.findViewById(R.id.tv_header);
        ImageView imgSetting = toolbar.findViewById(R.id.tootlbarsettingIcon);
        ImageView imgSearch = toolbar.findViewById(R.id.tootlbarSearchIcon);
        ImageView imgeBack = toolbar.findViewById(R.id.tootlbarbackIcon);
        LinearLayout linearCity = toolbar.findViewById(R.id.linearCity);
        rltLayoutMain = findViewById(R.id.rlt_layout_main);
        llTabIndustrialType = findViewById(R.id.ll_tab_industrial_type);
        llTabGeneralType = findViewById(R.id.ll_tab_general_type);
        tvIndustrial = findViewById(R.id.tv_industrial);
        tvGeneral = findViewById(R.id.tv_general);
        viewGeneral = findViewById(R.id.view_general);
        viewIndustrial = findViewById(R.id.view_industrial);

        // Shows the title, the search icon and the city picker in this toolbar layout.
        tvTitle.setVisibility(View.VISIBLE);
        imgSearch.setVisibility(View.VISIBLE);
        linearCity.setVisibility(View.VISIBLE);

        setSupportActionBar(toolbar);

        // The poster request runs only on a fresh start. When the activity is recreated with saved
        // state, this method does not fill the slider.
        if (savedInstanceState == null) {
            AddImagesUrlOnline();
        }

        // Opens the place search screen only when Utils reports a network; otherwise it shows a
        // long toast.
        linearCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetworkAvailable(mContext)) {
                    Intent intent = new Intent(mContext, AutoCompletePlacesActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(mContext, "Internet connection is not available.!!", Toast.LENGTH_LONG).show();
                }
            }
        });

        // The search icon follows the same network check, then opens the text search screen.
        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetworkAvailable(mContext)) {
                    Intent intent = new Intent(mContext, MainActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(mContext, "Internet connection is not available.!!", Toast.LENGTH_LONG).show();
                }
            }
        });

        // These tab listeners read recyclerView and recyclerViewIndustrial when a tap happens.
        // Those fields are assigned further down in onCreate, before any tap can arrive.
        llTabGeneralType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerViewIndustrial.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                tvGeneral.setTextColor(getResources().getColor(R.color.white));
                tvIndustrial.setTextColor(getResources().getColor(R.color.faint_text));

                viewIndustrial.setVisibility(View.INVISIBLE);
                viewGeneral.setVisibility(View.VISIBLE);

            }
        });

        llTabIndustrialType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.setVisibility(View.GONE);
                recyclerViewIndustrial.setVisibility(View.VISIBLE);
                tvGeneral.setTextColor(getResources().getColor(R.color.faint_text));
                tvIndustrial.setTextColor(getResources().getColor(R.color.white));

                viewIndustrial.setVisibility(View.VISIBLE);
                viewGeneral.setVisibility(View.INVISIBLE);


            }
        });

        // Both grids are looked up after the tab listeners have been registered; the listeners use
        // the fields only when clicked.
        recyclerView = findViewById(R.id.recycler_view);
        recyclerViewIndustrial = findViewById(R.id.recycler_view_industrial);
        // Cycling starts while the slider is still empty; slides are added later, when the poster
        // response arrives.
        sliderLayout.startAutoCycle();

        // The lists start empty and are handed to the adapters by reference, then filled by
        // prepareAlbums and prepareIndustrialAlbums.
        albumList = new ArrayList<>();
        albumListIndustrial = new ArrayList<>();
        adapter = new AlbumsAdapter(this, albumList);
        adapterIndustrial = new IndustrialAlbumsAdapter(this, albumListIndustrial);

        // Two columns per grid, so the 22 general albums fill 11 rows.
        mLayoutManager = new GridLayoutManager(this,2);
        mLayoutManagerIndustrial = new GridLayoutManager(this,2);


        recyclerView.setLayoutManager(mLayoutManager);
        recyclerViewIndustrial.setLayoutManager(mLayoutManagerIndustrial);

        // Turns off nested scrolling for both grids, so they do not share scroll events with a
        // nested-scrolling parent.
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
        ViewCompat.setNestedScrollingEnabled(recyclerViewIndustrial, false);
        recyclerView.setAdapter(adapter);
        recyclerViewIndustrial.setAdapter(adapterIndustrial);

        // Runs after the adapters are attached; each method ends with notifyDataSetChanged on its
        // own adapter.
        prepareAlbums();
        prepareIndustrialAlbums();

        // Glide loads the second entry of Constants.main_cat_img into the backdrop view. Any
        // exception during the lookup or the load is printed, so the screen still opens.
        try {
            Glide.with(this).load(Constants.main_cat_img[1]).into((ImageView) findViewById(R.id.backdrop));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Installs MultiDex while the base context is attached, which is before onCreate runs.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        MultiDex.install(this);
    }

    /**
     * Shows the app name as the collapsing toolbar's title only while the app bar is fully
     * collapsed, and a single space at every other offset.
     */
    private void initCollapsingToolbar() {
        final CollapsingToolbarLayout collapsingToolbar =  findViewById(R.id.collapsing_toolbar);

        collapsingToolbar.setTitle(" ");
        AppBarLayout appBarLayout =  findViewById(R.id.appbar);
        appBarLayout.setExpanded(true);

        // hiding & showing the title when toolbar expanded & collapsed
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The total scroll range is read once, on the first offset callback, and reused
                // after that.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // Example: with a range of 300, an offset of -300 gives 0, so the app name is
                // shown. A later offset of -200 gives 100 and resets the title, but only because
                // isShow is true, which avoids setting the title on every callback.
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
     * Adding the general category albums
     */
    private void prepareAlbums() {
        // Holds cover drawables for the general grid. Each album below picks its picture by an
        // index written out by hand.
        int[] covers = new int[]{
                R.drawable.restaurents,
                R.drawable.travel,
                R.drawable.hotels,
                R.drawable.car_rental,

                R.drawable.doctors,
                R.drawable.grocery,
                R.drawable.health_fitness,
                R.drawable.spa_salon,

                R.drawable.beauty,
                R.drawable.homeservices,
                R.drawable.hireme,
                R.drawable.repairs,

                R.drawable.real_estate,
                R.drawable.loan,
                R.drawable.insurance,
                R.drawable.education,

                R.drawable.professional_training,
                R.drawable.jobs,
                R.drawable.party,
                R.drawable.caterers,

                R.drawable.wedding,
                R.drawable.garments,
                R.drawable.electro_elect_appliance
        };

        // Albums are added in grid order, two per row, so the order of these calls is the order on
        // screen. Reordering covers changes which picture each title gets.
        Album a = new Album("Restaurants", "Veg, Non-Veg,Chinese, Pizza", covers[0]);
        albumList.add(a);

        a = new Album("Travel", "Bus, Travels, Flight, Taxi", covers[1]);
        albumList.add(a);

        a = new Album("Hotels", "3 start, 4 star, 5 star", covers[2]);
        albumList.add(a);

        a = new Album("Car Rental", "Cab and Car rental", covers[3]);
        albumList.add(a);

        a = new Album("Doctors", "Dentists, Physicians, Ayurvedic", covers[4]);
        albumList.add(a);

        a = new Album("Grocery", "Order grocery, Medicine, Fruits", covers[5]);
        albumList.add(a);

        a = new Album("Health & Fitness", "Gym, Yoga, Weight loss or gain", covers[6]);
        albumList.add(a);

        // Albums without a subtitle use a single space as the subtitle.
        a = new Album("Spa & Salon", " ", covers[7]);
        albumList.add(a);

        a = new Album("Home Services", "Flooring, Tiles, carpenter, Plumbers", covers[9]);
        albumList.add(a);

        a = new Album("Hire me", "Car, Bus, Costume, Workers", covers[10]);
        albumList.add(a);

        a = new Album("Repairs", "Laptops,Computers, TVs, Car, AC, Fridge", covers[11]);
        albumList.add(a);

        a = new Album("Real Estate", "Buy, Sell, Rent, PG", covers[12]);
        albumList.add(a);

        a = new Album("Loan", "Home, Personal, Business, Credit Card", covers[13]);
        albumList.add(a);

        a = new Album("Insurance", "Life, Home,Car, Health", covers[14]);
        albumList.add(a);

        a = new Album("Education", "School, Colleges, Coaching", covers[15]);
        albumList.add(a);

        a = new Album("Professional Training", " ", covers[16]);
        albumList.add(a);

        a = new Album("Jobs", " ", covers[17]);
        albumList.add(a);

        a = new Album("Party", "Banquet, Decorators, Photographers,DJ,", covers[18]);
        albumList.add(a);

        a = new Album("Caterers", "Parties, Wedding, Birthday", covers[19]);
        albumList.add(a);

        a = new Album("Wedding", "All Facilities", covers[20]);
        albumList.add(a);

        a = new Album("Garments", "Mens/Ladies/Childs garments", covers[21]);
        albumList.add(a);

        a = new Album("Electronics/Electricals", "Electronics/Electricals appliances", covers[22]);
        albumList.add(a);

        // A single notify after all 22 adds redraws the general grid once.
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds the industrial grid the same way as prepareAlbums; every subtitle here is a single
     * space.
     */
    private void prepareIndustrialAlbums() {
        int[] covers = new int[]{
                R.drawable.electronics_electrical,
                R.drawable.machinery,
                R.drawable.construction,
                R.drawable.mechanical_spare_parts,

                R.drawable.industrial_supplies_1,
                R.drawable.automob_spare_parts,
                R.drawable.packaging,
                R.drawable.lab_instruments,

                R.drawable.chemical_products,
                R.drawable.chemical_products,
                R.drawable.furniture,
                R.drawable.kitchenware,

                R.drawable.agriculture,
                R.drawable.housewares,
                R.drawable.industrial_tools,
                R.drawable.metal_production,

                R.drawable.handicraft,
                R.drawable.textile_goods,
                R.drawable.movie_production,
                R.drawable.cosmetics,

                R.drawable.interior_designer,
                R.drawable.books_stationary,
                R.drawable.food_and_beverage
        };

        // The index in each covers lookup sets the picture; the order of the add calls sets the
        // position in the grid.
        Album a = new Album("Electronics & Electricals", " ", covers[0]);
        albumListIndustrial.add(a);

        a = new Album("Industrial Mechinery", " ", covers[1]);
        albumListIndustrial.add(a);

        a = new Album("Building & Construction", " ", covers[2]);
        albumListIndustrial.add(a);

        a = new Album("Mechanical Spare Parts", " ", covers[3]);
        albumListIndustrial.add(a);

        a = new Album("Industrial Supplies", " ", covers[4]);
        albumListIndustrial.add(a);

        a = new Album("Automobile Components", " ", covers[5]);
        albumListIndustrial.add(a);

        a = new Album("Packaging & Labelling", " ", covers[6]);
        albumListIndustrial.add(a);

        a = new Album("Lab Instruments", " ", covers[7]);
        albumListIndustrial.add(a);

        a = new Album("Chemical Products", " ", covers[9]);
        albumListIndustrial.add(a);

        a = new Album("Furniture & Supplies", " ", covers[10]);
        albumListIndustrial.add(a);

        a = new Album("Kitchenware", " ", covers[11]);
        albumListIndustrial.add(a);

        a = new Album("Agriculture", " ", covers[12]);
        albumListIndustrial.add(a);

        a = new Album("Housewares & Supplies", " ", covers[13]);
        albumListIndustrial.add(a);

        a = new Album("Industrial Tools & Services", " ", covers[14]);
        albumListIndustrial.add(a);

        a = new Album("Metal & Products", " ", covers[15]);
        albumListIndustrial.add(a);

        a = new Album("Gift Handicrafts", " ", covers[16]);
        albumListIndustrial.add(a);

        a = new Album("Textile Goods & Services", " ", covers[17]);
        albumListIndustrial.add(a);


        a = new Album("Film & Movie Production", " ", covers[18]);
        albumListIndustrial.add(a);

        a = new Album("Cosmetics & Personal Care", " ", covers[19]);
        albumListIndustrial.add(a);

        a = new Album("Interior Designers & Architecture", " ", covers[20]);
        albumListIndustrial.add(a);

        a = new Album("Books & Stationary", " ", covers[21]);
        albumListIndustrial.add(a);

        a = new Album("Food & Beverages", " ", covers[22]);
        albumListIndustrial.add(a);

        // A single notify after all 22 adds redraws the industrial grid once.
        adapterIndustrial.notifyDataSetChanged();
    }

    /**
     * Creates the side menu, attaches it to this activity and fills it. The menu's contents are
     * decided here, once per activity instance.
     */
    private void setUpMenu() {
        resideMenu = new ResideMenu(this);
        resideMenu.setUse3D(true);
        resideMenu.setBackground(R.drawable.menu_background);
        resideMenu.attachToActivity(this);
        resideMenu.setMenuListener(menuListener);
        resideMenu.addIgnoredView(sliderLayout);
        resideMenu.setScaleValue(0.6f);

        // create menu items;
        itemHome = new ResideMenuItem(this, R.drawable.icon_home, "Home");
        itemProfile = new ResideMenuItem(this, R.drawable.icon_profile2, "Profile");
        itemAboutUs = new ResideMenuItem(this, R.drawable.icon_about_us3, "About Us");
        itemShareApp = new ResideMenuItem(this, R.drawable.icon_share, "Share App");
        itemRateUs = new ResideMenuItem(this, R.drawable.icon_rate_us, "Rate Us");
        itemLogOut = new ResideMenuItem(this, R.drawable.icon_log_in, "Log Out");
        itemLogIn = new ResideMenuItem(this, R.drawable.icon_log_in, "Log In");
        itemOffers = new ResideMenuItem(this, R.drawable.discount, "Offers");
        itemReferToEarn = new ResideMenuItem(this, R.drawable.icon_rupee, "Refer to Earn");

        // Every item routes to this activity's onClick, which identifies the item by reference.
        itemHome.setOnClickListener(this);
        itemProfile.setOnClickListener(this);
        itemAboutUs.setOnClickListener(this);
        itemShareApp.setOnClickListener(this);
        itemRateUs.setOnClickListener(this);
        itemLogOut.setOnClickListener(this);
        itemLogIn.setOnClickListener(this);
        itemOffers.setOnClickListener(this);
        itemReferToEarn.setOnClickListener(this);

        // The order of addMenuItem calls is the order within each side. The left side gets Home,
        // Profile and Offers, then the login-dependent items; the right side gets About Us, Share
        // App and Rate Us.
        resideMenu.addMenuItem(itemHome, ResideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemProfile, ResideMenu.DIRECTION_LEFT);
         resideMenu.addMenuItem(itemOffers, ResideMenu.DIRECTION_LEFT);


        // The login state is read only here. Logging out updates the menu only because onClick
        // then starts a new MenuActivity, which runs setUpMenu again with the cleared preferences.
        if (PreferenceHelper.getBoolean(mContext, "login")) {
            // Refer to Earn is added only for a logged-in user whose "isServiceProvider" value is
            // "yes" in any letter case or exactly "1".
            if (PreferenceHelper.getValue1(mContext, "isServiceProvider").equalsIgnoreCase("yes")  || PreferenceHelper.getValue1(mContext, "isServiceProvider").equals("1")) {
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
     * Every touch is handed to the menu and super is not called, so whether a touch reaches the
     * screen's own views is decided by resideMenu.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return resideMenu.dispatchTouchEvent(ev);
    }

    /**
     * Compares the clicked view with each stored menu item. Home, Profile, Log In and Offers first
     * check for a network and show a toast if there is none.
     */
    @Override
    public void onClick(View view) {
        if (view == itemHome) {
            if(Utils.isNetworkAvailable(mContext)) {
                // Starts a new instance of this screen with no intent flags, so it is placed on
                // top of the current one.
                startActivity(new Intent(mContext, MenuActivity.class));
            }else {
                Toast.makeText(mContext, "Internet connection is not available.!!", Toast.LENGTH_LONG).show();
            }
        } else if (view == itemProfile) {
            if(Utils.isNetworkAvailable(mContext)) {
                startActivity(new Intent(mContext, UserProfileActivity.class));
            }else {
                Toast.makeText(mContext, "Internet connection is not available.!!", Toast.LENGTH_LONG).show();
            }
        } else if (view == itemAboutUs) {
            startActivity(new Intent(mContext, AboutUsActivity.class));
        } else if (view == itemShareApp) {
            // Shares plain text through the system chooser; the store link in the text is built
            // from this app's package name.
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            String appUrl = "https://play.google.com/store/apps/details?id=" + getPackageName();
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Any Help? App!!" + "\n" + "Search Anything Anywhere!!" + "\n" + "Download the App:" + "\n" + appUrl);
            startActivity(Intent.createChooser(shareIntent, "Share via"));
        } else if (view == itemRateUs) {
            // Tries the market: scheme first. If no installed app handles it, the
            // ActivityNotFoundException branch opens the web store page for the same package.
            try {
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(myAppLinkToMarket);
            } catch (ActivityNotFoundException e) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        } else if (view == itemLogOut) {
            // Clears all stored preferences, including the login flag, and then starts a new
            // MenuActivity so that its menu offers Log In.
            PreferenceHelper.clearPreference(mContext);
            startActivity(new Intent(mContext, MenuActivity.class));

        } else if (view == itemLogIn) {
            if(Utils.isNetworkAvailable(mContext)) {
                startActivity(new Intent(mContext, LoginToSystem.class));
            }else {
                Toast.makeText(mContext, "Internet connection is not available.!!", Toast.LENGTH_LONG).show();
            }
        } else if (view == itemOffers) {
            if(Utils.isNetworkAvailable(mContext)) {
                startActivity(new Intent(mContext, OffersActivity.class));
            }else {
                Toast.makeText(mContext, "Internet connection is not available.!!", Toast.LENGTH_LONG).show();
            }
        } else if (view == itemReferToEarn) {
            // The refer-to-earn details are handled entirely by Utils.
            Utils.ReferSchemeDetails(mContext);
        }

        // Runs after every branch, so the menu closes even when another screen has just been
        // started.
        resideMenu.closeMenu();
    }

    /**
     * Gives other code access to the menu built by setUpMenu.
     */
    public ResideMenu getResideMenu() {
        return resideMenu;
    }

    /**
     * This page callback and the next two are empty; the activity is registered as a page listener
     * in loadPosterImagesDetails.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    /**
     * Restarts cycling, then sends the poster name stored under "extra" to the firm lookup. If the
     * key were missing, String.valueOf would send the text "null".
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {
        sliderLayout.startAutoCycle();
        loadFirmIdAfterClickOnPoster(String.valueOf(slider.getBundle().get("extra")));
    }

    /**
     * Cycling stops here when the screen is no longer visible, and onResume starts it again.
     */
    @Override
    protected void onStop() {
        sliderLayout.stopAutoCycle();
        super.onStop();
    }

    /**
     * Resets the field map, then starts the poster request, which fills the slider when it
     * succeeds.
     */
    public void AddImagesUrlOnline() {
        HashMapForURL = new HashMap<>();

        loadPosterImagesDetails();
    }

    /**
     * Fills HashMapForLocalRes with five caption-to-drawable pairs. It does not add any slides.
     */
    public void AddImageUrlFormLocalRes() {

        HashMapForLocalRes = new HashMap<>();

        HashMapForLocalRes.put("CupCake", R.drawable.beauty);
        HashMapForLocalRes.put("Donut", R.drawable.caterers);
        HashMapForLocalRes.put("Eclair", R.drawable.hireme);
        HashMapForLocalRes.put("Froyo", R.drawable.wedding);
        HashMapForLocalRes.put("GingerBread", R.drawable.spa_salon);
    }

    /*** Toggles the translucent status bar flag ****/
    protected void setStatusBarTranslucent(boolean makeTranslucent) {
        // true adds the translucent status bar window flag and false clears it.
        if (makeTranslucent) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Asks for confirmation before leaving. The dialog cannot be dismissed by Back or an outside
     * tap; only Yes or No closes it.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        // Setting Dialog Title
        alertDialog.setTitle("Do you want to Exit?");

        // Yes moves the task to the background, kills this process and calls System.exit; No just
        // cancels the dialog.
        alertDialog
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                moveTaskToBack(true);
                                android.os.Process.killProcess(android.os.Process.myPid());
                                System.exit(1);
                            }
                        }).setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = alertDialog.create();
        alert.show();
    }

    /**
     * Only request code 1 is handled: a successful place search writes the place's name and
     * address into the city label, and an autocomplete error is only logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // PlaceAutocomplete reads the chosen place out of the result intent.
                Place place = PlaceAutocomplete.getPlace(this, data);
                Log.e("Tag", "Place: " + place.getAddress() + place.getPhoneNumber());
                textCity.setText(place.getName() + ", " + place.getAddress());

            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                Status status = PlaceAutocomplete.getStatus(this, data);
                Log.e("Tag", status.getStatusMessage());

            }
        }
    }

    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    /**
     * Restarts slider cycling and the ad, asks Utils to check the app version, and then sets the
     * city label.
     */
    @Override
    public void onResume() {
        super.onResume();
        sliderLayout.startAutoCycle();
        if (mAdView != null) {
            mAdView.resume();
        }
        Utils.CheckVersion(mContext, true);
        // A stored "UserSelectedArea" is shown only when it is neither null nor empty; otherwise
        // the label reads "Select City".
        if (PreferenceHelper.getValue1(mContext, "UserSelectedArea") != null && !PreferenceHelper.getValue1(mContext, "UserSelectedArea").equals("")) {
            textCity.setText(PreferenceHelper.getValue1(mContext, "UserSelectedArea"));
        } else {
            textCity.setText("Select City");
        }
    }

    /**
     * The ad view is destroyed, and a showing progress dialog dismissed, before the activity.
     */
    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        // A dialog left showing when its activity is destroyed would leak its window, so it is
        // dismissed first.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Only calls through to super.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

    }

    /**
     * Sends the stored user id and device token to the server. It runs only from onCreate, and
     * only when the login flag is set.
     */
    public void firebaseRegId() {

        String userId = PreferenceHelper.getValue1(mContext, "userId");
        List<RequestBodyCustom.RequestInfo> requestInfoList = new ArrayList();
        // The "" + value concatenation turns a missing preference into the text "null" instead of
        // failing.
        requestInfoList.add(new RequestBodyCustom.RequestInfo("userId", "" + userId));
        requestInfoList.add(new RequestBodyCustom.RequestInfo("FirebaseRegId", "" + PreferenceHelper.getValue1(mContext, "tokenId")));
        RequestBodyCustom mRequestBodyCustom = new RequestBodyCustom(requestInfoList);
        System.out.println("mRequestBodyCustom.toStringNew() = " + mRequestBodyCustom.toStringNew());
        Gson gson = new Gson();
        // Gson turns the request body into a JSON string, which is passed to submitFCMId as its
        // argument.
        String json = gson.toJson(mRequestBodyCustom);

        // enqueue runs the call asynchronously, and the result arrives in the callback below.
        Call<FirebaseId> call = RestClient.getClient().submitFCMId(json);
        call.enqueue(new retrofit.Callback<FirebaseId>() {
            @Override
            public void onResponse(Response<FirebaseId> response) {
                try {
                    if (response.isSuccess()) {
                        FirebaseId mValidateInfo = response.body();
                        // Status "1" and status "0" both lead to no action.
                        if (mValidateInfo.getStatus().equals("1")) {

                        } else if (mValidateInfo.getStatus().equals("0")) {

                        }
                    } else {
                        // A response that is not a success logs a message and shows the shared
                        // server error alert.
                        Log.d("MainActivity", "response = " + "not response");
                        Utils.ShowServerError(mContext);

                    }
                } catch (Exception e) {
                    // Any exception, for example from a null body or a null status, is shown as a
                    // parse-error alert.
                    e.printStackTrace();
                    Utils.ShowAlert(mContext, "JSON Parse Error!", "");
                }
            }

            // A network failure is only logged, and nothing is shown to the user.
            @Override
            public void onFailure(Throwable t) {
                Log.d("MainActivity", "response = " + "on Fail" + t.getMessage());
            }
        });

    }

    /**
     * Shows a full-screen welcome dialog once, after the first-run marker has been written.
     */
    private void popupDialogFirstTimeAfterInstallApp()
    {
        // The marker is stored before the dialog is shown, so the check in onCreate will find a
        // non-null value next time however the dialog is closed.
        PreferenceHelperForFirstTimeInstall.setValue(MenuActivity.this,"IsFirstTimeInstall","JhalSarvAta");
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.custom_dialog_after_first_time_install_app);

        // Uses a full-window layout over the transpernet_layer colour; tapping "got it", Back or
        // an outside tap dismisses it.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transpernet_layer)));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        TextView tv_got_it = dialog.findViewById(R.id.tv_got_it);
        // if button is clicked, close the custom dialog
        tv_got_it.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Requests the poster list for service provider "0" and builds one slide per distinct poster
     * name. The expected body is an object whose "result" array holds entries with "poster_name"
     * and "poster_url".
     */
    public void loadPosterImagesDetails() {

        // This local map shadows the field of the same name and is captured by the response
        // handler.
        final HashMap HashMapForURL = new HashMap<>();

        RequestParams params = new RequestParams();
        // The id is sent as the query parameter "serviceProviderId".
        params.put("serviceProviderId", "0");

        String url = "https://server.example/anyhelp/get_poster_details_list.php";
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // Decodes the body bytes with the platform default charset.
                String str = new String(response);

                System.out.println(str);

                // Stays null if the body is not JSON or has no "result" array; the whole slider
                // setup below is then skipped and no slides are added, as it is for an empty array.
                JSONArray results = null;
                try {
                    JSONObject c = new JSONObject(str);
                    results = c.getJSONArray("result");


                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (results != null && results.length() > 0)
                {

                    // An entry that cannot be parsed is logged and skipped, and the loop goes on
                    // with the next one.
                    for (int i = 0; i < results.length(); i++)
                    {
                        try {
                            JSONObject e = results.getJSONObject(i);
                            // Keyed by poster name, so a repeated name keeps only its last URL. A
                            // poster_url of "p12" gives an address ending in
                            // "/firmPoster/p12.png".
                            HashMapForURL.put(e.getString("poster_name"), "https://server.example/anyhelp/firmPoster/" + e.getString("poster_url") + ".png");

                        } catch (JSONException ex) {
                            Log.e("poster", "Json parsing error: " + ex.getMessage());
                        }
                    }

                    if (HashMapForURL != null)
                    {
                        // Iterates a HashMap, so the slides follow the map's key order rather than
                        // the order of the response.
                        for (Object key : HashMapForURL.keySet())
                        {
                            // Now for Online Images
                            TextSliderView textSliderViewForURLImages = new TextSliderView(MenuActivity.this);
                            textSliderViewForURLImages.description(String.valueOf(key)).image(String.valueOf(HashMapForURL.get(key)))
                                    .setScaleType(BaseSliderView.ScaleType.Fit).setOnSliderClickListener(MenuActivity.this);
                            // Each slide carries its poster name under "extra", and onSliderClick
                            // reads that name back.
                            textSliderViewForURLImages.bundle(new Bundle());
                            textSliderViewForURLImages.getBundle().putString("extra", String.valueOf(key));
                            sliderLayout.addSlider(textSliderViewForURLImages);
                        }
                    }

                    // random starting slide between min and max (inclusive)
                    int min = 0;
                    int max = results.length()-1;

                    Random rand = new Random();
                    // The bound is taken from the array length, not the slide count. For example,
                    // 5 results gives max 4, so nextInt(5) returns 0 to 4; skipped or duplicate
                    // entries can leave fewer slides than that.
                    int random_int = rand.nextInt((max - min) + 1) + min;

                    // Depth-page transition, a centered bottom indicator that is then made
                    // invisible, and 6000 passed as the auto-cycle duration.
                    sliderLayout.setPresetTransformer(SliderLayout.Transformer.DepthPage);
                    sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                    sliderLayout.setCustomAnimation(new DescriptionAnimation());
                    sliderLayout.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
                    sliderLayout.setDuration(6000);

                    try {
                        sliderLayout.setCurrentPosition(random_int);
                    }
                    catch (IllegalStateException illegalState){
                        // the chosen position may not exist among the slides; refresh through onResume
                        onResume();
                    }

                    // Two listeners are added on every successful response, this activity and an
                    // empty anonymous listener.
                    sliderLayout.addOnPageChangeListener(MenuActivity.this);


                    sliderLayout.addOnPageChangeListener(new com.daimajia.slider.library.Tricks.ViewPagerEx.OnPageChangeListener() {

                        @Override
                        public void onPageSelected(int arg0) {
                        }

                        @Override
                        public void onPageScrolled(int arg0, float arg1, int arg2) {
                        }

                        @Override
                        public void onPageScrollStateChanged(int arg0) {

                        }
                    });
                }
            }

            // On failure nothing happens, and the slider keeps whatever slides it already had.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
            }

        });
    }

    /**
     * Looks up the firm for a tapped poster. The request body carries only the poster name.
     */
    private void loadFirmIdAfterClickOnPoster(String poterName)
    {
        // The single field is named "posterName"; the server's reply decides the firm.
        List<RequestBodyCustom.RequestInfo> reqInfo = new ArrayList();
        reqInfo.add(new RequestBodyCustom.RequestInfo("posterName", poterName));

        RequestBodyCustom mRequestBodyCustom = new RequestBodyCustom(reqInfo);
        System.out.println("mRequestBodyCustom.toStringNew() = " + mRequestBodyCustom.toStringNew());
        Gson gson = new Gson();
        String json = gson.toJson(mRequestBodyCustom);

        // The call is created first; the progress dialog is then shown, and the request is queued
        // after it.
        Call<FirmIdAfterClickOnPoster> call = RestClient.getClient().firmIdAfterClickOnPoster(json);
        // An indeterminate dialog that cannot be cancelled; the response callback makes it
        // cancelable just before dismissing it.
        mProgressDialog = ProgressDialog.show(mContext, "PleaseWait", "Loading", true);
        call.enqueue(new retrofit.Callback<FirmIdAfterClickOnPoster>() {
            @Override
            public void onResponse(Response<FirmIdAfterClickOnPoster> response) {
                // Dismissed before the result is checked, so every path through onResponse removes
                // the dialog.
                mProgressDialog.setCancelable(true);
                mProgressDialog.dismiss();


                if (response.isSuccess()) {
                    try {

                        FirmIdAfterClickOnPoster mFirmIdResponse = response.body();
                        // The firm is used only when the status is "1"; any other status shows a
                        // retry toast.
                        if (mFirmIdResponse.getStatus().equals("1")) {

                            // Even after a response has arrived, the network is checked again
                            // before any screen is started.
                            if(Utils.isNetworkAvailable(mContext)) {
                                if (PreferenceHelper.getBoolean(mContext, "login")) {
                                    String frimId = mFirmIdResponse.getFirmId();
                                    // The firm id reaches the details screen only through the
                                    // "firm_id" preference, because the intent carries no extras.
                                    PreferenceHelper.setValue(mContext, "firm_id", frimId);

                                    Intent i = new Intent(mContext, DetailsActivityMainResideMenu.class);
                                    startActivity(i);
                                } else {
                                    Intent i = new Intent(mContext, LoginToSystem.class);
                                    startActivity(i);
                                }
                            }else {
                                Toast.makeText(mContext, "Internet connection is not available.!!", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // Covers every status other than "1" in a successful response.
                            Toast.makeText(mContext, "Network Fail. Please try again..", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A response that is not a success is only logged.
                    Log.d("MainActivity", "response = " + "not response");
                }

            }

            // A network failure dismisses the dialog and shows a generic error toast.
            @Override
            public void onFailure(Throwable t) {
                mProgressDialog.dismiss();
                Toast.makeText(mContext, "Oops!! Something went wrong..please try again.", Toast.LENGTH_SHORT).show();
                Log.d("onFailure", String.valueOf(t.getMessage()));
            }
        });
    }
}
