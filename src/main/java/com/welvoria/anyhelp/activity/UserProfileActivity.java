/*
 * Shows the signed-in user's profile, or a guest greeting, from values kept in PreferenceHelper,
 * and links it to the app's other screens. onCreate binds the views and wires click handlers, most
 * of which check the network and then start another activity, and ends by building the side
 * ResideMenu that every touch event passes through. onResume applies the login and
 * service-provider state again, reloads the name, contact details and photo, and asks the server
 * for the new-enquiry count and average rating. Tapping add-business fetches offers: an open offer
 * shows a subscription dialog whose accept button leads to the business form, and otherwise the
 * form opens at once. The banner ad is paused, resumed and destroyed along with the activity.
 */
package com.welvoria.anyhelp.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.welvoria.anyhelp.R;
import com.welvoria.anyhelp.ResideMenu.ResideMenu;
import com.welvoria.anyhelp.ResideMenu.ResideMenuItem;
import com.welvoria.anyhelp.ResideMenuDemo.MenuActivity;
import com.welvoria.anyhelp.SharedPreferences.PreferenceHelper;
import com.welvoria.anyhelp.classes.NewEnquiriesCount;
import com.welvoria.anyhelp.classes.OfferModel;
import com.welvoria.anyhelp.classes.Offers;
import com.welvoria.anyhelp.retrofit.RequestBodyCustom;
import com.welvoria.anyhelp.retrofit.RestClient;
import com.welvoria.anyhelp.utils.Utils;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Response;

/**
 * Implements View.OnClickListener so all side-menu items share one handler, onClick(View), which
 * tells them apart by object identity. The toolbar and layout views use their own anonymous
 * listeners instead.
 */
public class UserProfileActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView profileName;
    private TextView mainProfileName;
    private TextView profileEmail;
    private TextView profileMobile;
    /**
     * Tracks which of two layouts the settings icon shows. False means the edit-profile row is
     * visible; true means the sign-out row and the menu images are visible. Each tap flips it.
     */
    boolean settingClick = false;
    /**
     * Field initialisers run when the activity object is built, so this refers to the activity
     * itself before onCreate runs and can serve as Context everywhere below.
     */
    Activity mContext = this;
    RelativeLayout coordinatorLayout;
    private LinearLayout layoutProfile;
    private LinearLayout layoutTitleSignOut;
    private LinearLayout layoutEditProfile;
    private LinearLayout layoutTitleEditProfile;
    private LinearLayout layoutUserMenu;
    private LinearLayout layoutUserMenuImages;
    private LinearLayout layoutMyProfile;
    private LinearLayout layoutMyBusiness;
    private LinearLayout layoutMyCategories;
    private LinearLayout layoutMyPhotoes;
    private ImageView imgProfileImageLoader;
    private LinearLayout layoutNotification;
    private LinearLayout layoutServices;
    private LinearLayout layoutMyReviews;
    private LinearLayout ll_photos_menu;
    private View viewUpperSideOfLayoutEditProfile;
    private AdView mAdView;
    CircleImageView profile_image;
    private ImageView toolbarPosterIcon;

    private TextView tvNewEnquiries;
    private TextView tvAvgRating;
    private ScrollView scrollMain;
    private TextView tvMonth;
    private TextView tvYear;
    private RelativeLayout rltNoOffersAvail;
    private OfferModel offerModel;
    private TextView tvTermsOfUsePrivacyPolicy;

    private TextView tvAddYourBusiness;

    private ImageView tootlbarSettingIcon;

    /**
     * Assigned in offersDetails just before its request is queued, and dismissed in both of that
     * request's callbacks.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Created only in setUpMenu at the end of onCreate. Every touch after that is routed through
     * it by dispatchTouchEvent, and getResideMenu returns null before then.
     */
    private ResideMenu resideMenu;
    private ResideMenuItem itemHome;
    private ResideMenuItem itemProfile;
    private ResideMenuItem itemCalendar;
    private ResideMenuItem itemSettings;
    private ResideMenuItem itemLogOut;
    private ResideMenuItem itemLogIn;
    private ResideMenuItem itemAboutUs;
    private ResideMenuItem itemShareApp;
    private ResideMenuItem itemRateUs;
    private ResideMenuItem itemOffers;
    private ResideMenuItem itemReferToEarn;

    /**
     * Binds the toolbar and profile views, fills them for a signed-in user or a guest, starts the
     * enquiry and ad requests, sets the click handlers and builds the side menu last. onResume
     * runs right after this and sets the login-dependent views again.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profille);
        Toolbar toolbar = findViewById(R.id.custom_toolbar_id2);
        TextView textCity = toolbar.findViewById(R.id.textCity);
        TextView titleText = toolbar.findViewById(R.id.textViewActivityTitle);
        tootlbarSettingIcon = toolbar.findViewById(R.id.tootlbarsettingIcon);
        toolbarPosterIcon = toolbar.findViewById(R.id.toolbarPosterIcon) ;
        ImageView backIcon = toolbar.findViewById(R.id.tootlbarbackIcon);
        profileName = findViewById(R.id.tvProfName);
        mainProfileName = findViewById(R.id.textMainProfName);
        profileEmail = findViewById(R.id.tvProfEmail);
        profileMobile = findViewById(R.id.tvProfMobile);
        tvAddYourBusiness = findViewById(R.id.tvAddYourBusiness);
        tvNewEnquiries = findViewById(R.id.tv_new_enquiries);

        backIcon.setVisibility(View.VISIBLE);
        titleText.setText("Your Profile");
        titleText.setVisibility(View.VISIBLE);
        layoutProfile = findViewById(R.id.layoutProfile);
        layoutTitleSignOut = findViewById(R.id.layout_title_signOut);
        layoutEditProfile = findViewById(R.id.layoutEditProfile);
        layoutTitleEditProfile = findViewById(R.id.ll_title_edit_profile);
        layoutUserMenu = findViewById(R.id.layoutUserMenu);
        layoutUserMenuImages = findViewById(R.id.layoutUserMenuImages);
        layoutMyProfile = findViewById(R.id.myProfile);
        layoutMyBusiness = findViewById(R.id.myBusiness);
        layoutMyCategories = findViewById(R.id.myCategories);
        layoutMyPhotoes = findViewById(R.id.myPhotoes);
        layoutNotification = findViewById(R.id.layoutNotification);
        layoutServices = findViewById(R.id.layoutServices);
        layoutMyReviews = findViewById(R.id.myReviews);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        AnimationUtils.loadAnimation(this, R.anim.fade_out);
        profile_image = findViewById(R.id.profile_image);
        viewUpperSideOfLayoutEditProfile = findViewById(R.id.view_upper_side_of_layout_edit_profile);
        imgProfileImageLoader = findViewById(R.id.img_profile_image_loader);
        tvAvgRating = findViewById(R.id.tv_avg_rating);

        // The stored "login" flag picks the branch. A guest gets a fixed greeting, the
        // edit-profile row and the divider above it hidden, and the default user image in place of
        // a downloaded photo.
        if(PreferenceHelper.getBoolean(mContext, "login")) {
            if(!PreferenceHelper.getValue1(mContext,"isServiceProvider").equalsIgnoreCase("yes") ||  !PreferenceHelper.getValue1(mContext,"isServiceProvider").equals("1")) {
                tvAddYourBusiness.setVisibility(View.VISIBLE);
                tootlbarSettingIcon.setVisibility(View.GONE);
                toolbarPosterIcon.setVisibility(View.GONE);
            }
            // Fills the name, email, mobile and photo from stored values and starts the photo
            // download.
            userProfileDetails();
        } else {
            mainProfileName.setText("Hi Guest");
            layoutEditProfile.setVisibility(View.GONE);
            viewUpperSideOfLayoutEditProfile.setVisibility(View.GONE);
            profile_image.setImageResource(R.drawable.user);
        }

        // Queued for guests as well, using whatever userId is stored. The views update later, when
        // the response arrives.
        NewEnquiriesCountAndAvgRating();

        // The ad request is built with default settings and loads into the layout's AdView.
        // onPause, onResume and onDestroy use the same mAdView.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        profile_image.setOnClickListener(view -> {
        });

        textCity.setOnClickListener(view -> {
        });

        // Toggles between the two header states. The first tap hides edit-profile and shows
        // sign-out and the menu images; the second tap reverses this and also sets layoutProfile
        // visible.
        tootlbarSettingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!settingClick) {
                    settingClick = true;
                    layoutEditProfile.setVisibility(View.GONE);
                    layoutTitleSignOut.setVisibility(View.VISIBLE);
                    layoutUserMenuImages.setVisibility(View.VISIBLE);
                } else {
                    settingClick = false;
                    layoutProfile.setVisibility(View.VISIBLE);
                    layoutEditProfile.setVisibility(View.VISIBLE);
                    layoutTitleSignOut.setVisibility(View.GONE);
                    layoutUserMenuImages.setVisibility(View.GONE);
                }
            }
        });

        // Opens the profile editor with both "setEnable" and "isClickedEditProfile" set to true.
        // The my-profile row opens the same screen with only "isClickedEditProfile", set to false.
        layoutTitleEditProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Utils.isNetworkAvailable(mContext)) {
                    Intent intent = new Intent(mContext, EditProfileActivity.class);
                    intent.putExtra("setEnable", true);
                    intent.putExtra("isClickedEditProfile", true);
                    startActivity(intent);
                } else {
                    Toast.makeText(mContext,"Internet connection is not available.!!",Toast.LENGTH_LONG).show();
                }
            }
        });

        // Signing out here only sets the "login" flag to false and leaves every other stored value
        // in place. The side menu's Log Out clears all preferences instead.
        layoutTitleSignOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Utils.isNetworkAvailable(mContext)) {
                    PreferenceHelper.setBoolean(mContext, "login", false);
                    Intent intent = new Intent(mContext, MenuActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(mContext,"Internet connection is not available.!!",Toast.LENGTH_LONG).show();
                }
            }
        });

        // Same target as the edit-profile title, but "setEnable" is not sent and
        // "isClickedEditProfile" is false.
        layoutMyProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Utils.isNetworkAvailable(mContext)) {
                    Intent intent = new Intent(mContext, EditProfileActivity.class);
                    intent.putExtra("isClickedEditProfile", false);
                    startActivity(intent);
                } else {
                    Toast.makeText(mContext,"Internet connection is not available.!!",Toast.LENGTH_LONG).show();
                }
            }
        });

        layoutMyBusiness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Utils.isNetworkAvailable(mContext)) {
                    Intent intent = new Intent(mContext, BusinessInfoActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(mContext,"Internet connection is not available.!!",Toast.LENGTH_LONG).show();
                }
            }
        });

        layoutMyCategories.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Utils.isNetworkAvailable(mContext)) {
                    Intent intent = new Intent(mContext, CategoryActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(mContext,"Internet connection is not available.!!",Toast.LENGTH_LONG).show();
                }
            }
        });

        layoutNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Utils.isNetworkAvailable(mContext)) {
                    Intent intent = new Intent(mContext, EnquiryListActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(mContext,"Internet connection is not available.!!",Toast.LENGTH_LONG).show();
                }

            }
        });

        layoutServices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Utils.isNetworkAvailable(mContext)) {
                    Intent intent = new Intent(mContext, ServicesActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(mContext,"Internet connection is not available.!!",Toast.LENGTH_LONG).show();
                }

            }
        });
        // Only checks the network. offersDetails then decides between the subscription dialog and
        // the business form once the server answers.
        tvAddYourBusiness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetworkAvailable(mContext)) {
                    offersDetails();
                } else {
                    Toast.makeText(mContext,"Internet connection is not available.!!",Toast.LENGTH_LONG).show();
                }
            }
        });

        // The "IsUserProfile" flag is written to preferences before the activity starts, so it is
        // already stored when the photo screen opens.
        layoutMyPhotoes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Utils.isNetworkAvailable(mContext)) {
                    Intent intent = new Intent(mContext, com.welvoria.anyhelp.imageSlider.activity.MainActivity.class);
                    PreferenceHelper.setBoolean(mContext,"IsUserProfile",true);
                    startActivity(intent);
                } else {
                    Toast.makeText(mContext,"Internet connection is not available.!!",Toast.LENGTH_LONG).show();
                }

            }
        });

        // Finishes this activity and returns to whatever is below it on the back stack.
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Unlike most handlers here, the poster upload screen opens without a network check.
        toolbarPosterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,PosterUploadActivity.class);
                startActivity(intent);
            }
        });

        // Opens the reviews list with "isFromUserProfile" set to true, also without a network
        // check.
        layoutMyReviews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,ReviewsListActivity.class);
                intent.putExtra("isFromUserProfile",true);
                startActivity(intent);
            }
        });

        // Must stay at the end of onCreate. dispatchTouchEvent uses resideMenu for every touch, so
        // the menu has to exist before the first event arrives.
        setUpMenu();
    }

    /**
     * Attaches a 3D-scaled ResideMenu with a background image and a 0.6 content scale to this
     * activity. It creates the items, registers this activity as their click listener and adds
     * them to the left and right sides.
     */
    private void setUpMenu() {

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

        // The left side always starts with Home, Profile and Offers, in that order. The items
        // added after these depend on the login state.
        resideMenu.addMenuItem(itemHome, resideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemProfile, resideMenu.DIRECTION_LEFT);
        resideMenu.addMenuItem(itemOffers,resideMenu.DIRECTION_LEFT);
        // A signed-in user whose "isServiceProvider" is "yes" (any case) or "1" also gets Refer to
        // Earn. Every signed-in user gets Log Out, and a guest gets Log In in its place.
        if(PreferenceHelper.getBoolean(mContext, "login")) {
            if(PreferenceHelper.getValue1(mContext,"isServiceProvider").equalsIgnoreCase("yes") || PreferenceHelper.getValue1(mContext,"isServiceProvider").equals("1")) {
                resideMenu.addMenuItem(itemReferToEarn, resideMenu.DIRECTION_LEFT);
            }
            resideMenu.addMenuItem(itemLogOut, resideMenu.DIRECTION_LEFT);
        } else {
            resideMenu.addMenuItem(itemLogIn, resideMenu.DIRECTION_LEFT);
        }
        // The right side always holds About Us, Share App and Rate Us, whatever the login state.
        resideMenu.addMenuItem(itemAboutUs, resideMenu.DIRECTION_RIGHT);
        resideMenu.addMenuItem(itemShareApp, resideMenu.DIRECTION_RIGHT);
        resideMenu.addMenuItem(itemRateUs, resideMenu.DIRECTION_RIGHT);

    }

    /**
     * A field initialiser, so it is already set when setUpMenu passes it to the menu during
     * onCreate.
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
     * Every touch goes to the ResideMenu, so it can handle swipes that open or close the menu.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return resideMenu.dispatchTouchEvent(ev);
    }

    /**
     * Compares the clicked view with each stored menu item. Home, Profile, Log In and Offers need
     * the network and show a long toast without it; About Us, Share App, Rate Us, Log Out and
     * Refer to Earn run with no check.
     */
    @Override
    public void onClick(View view) {

        if (view == itemHome) {
            if(Utils.isNetworkAvailable(mContext)) {
                startActivity(new Intent(mContext,MenuActivity.class));
            } else {
                Toast.makeText(mContext,"Internet connection is not available.!!",Toast.LENGTH_LONG).show();
            }
        } else if (view == itemProfile) {
            if(Utils.isNetworkAvailable(mContext)) {
                startActivity(new Intent(mContext, UserProfileActivity.class));
            } else {
                Toast.makeText(mContext,"Internet connection is not available.!!",Toast.LENGTH_LONG).show();
            }
        } else if (view == itemAboutUs) {
            startActivity(new Intent(mContext, AboutUsActivity.class));
        } else  if (view == itemShareApp) {
            // Sends a plain-text message through the system chooser. The Play Store link is built
            // from this app's package name, so it follows the application id.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            String storeLink = "https://play.google.com/store/apps/details?id="+this.getPackageName();
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Any Help? App!!\nSearch Anything Anywhere!!\nDownload the App:\n" + storeLink);
            startActivity(Intent.createChooser(sendIntent, "Share via"));
        } else if (view == itemRateUs) {
            try {
                Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                // No market app installed: fall back to the web store page
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + this.getPackageName());
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        }  else if (view == itemLogOut) {
            // Wipes every stored preference, not just the login flag, before returning to the main
            // menu.
            PreferenceHelper.clearPreference(mContext);
            startActivity(new Intent(mContext,MenuActivity.class));
        } else if (view == itemLogIn) {
            if(Utils.isNetworkAvailable(mContext)) {
                startActivity(new Intent(mContext, LoginToSystem.class));
            } else {
                Toast.makeText(mContext,"Internet connection is not available.!!",Toast.LENGTH_LONG).show();
            }
        } else if (view == itemOffers) {
            if(Utils.isNetworkAvailable(mContext)) {
                startActivity(new Intent(mContext, OffersActivity.class));
            } else {
                Toast.makeText(mContext,"Internet connection is not available.!!",Toast.LENGTH_LONG).show();
            }
        } else if(view == itemReferToEarn) {
            // Refer to Earn is only added to the menu for signed-in service providers, so only
            // they can reach this branch.
            Utils.ReferSchemeDetails(mContext);
        }
        // Runs after every branch, including those that start another activity, so the menu is
        // closed when the user comes back.
        resideMenu.closeMenu();
    }

    /**
     * Returns null if called before onCreate has run setUpMenu.
     */
    public ResideMenu getResideMenu() {
        return resideMenu;
    }

    /**
     * Builds the display name from the stored first and last names joined by one space, so two
     * empty names give a single space. It also fills email and mobile and loads the profile photo
     * into the round image view.
     */
    public void userProfileDetails() {
        String fName  = PreferenceHelper.getValue1(mContext, "fName");
        // Only the first letter is upper-cased, so "test" becomes "Test". An empty stored name is
        // kept as it is.
        if (!fName.isEmpty()) fName =  fName.substring(0, 1).toUpperCase() + fName.substring(1);
        String lName = PreferenceHelper.getValue1(mContext, "lName");
        if (!lName.isEmpty()) lName =  lName.substring(0, 1).toUpperCase() + lName.substring(1);
        // The same text goes into the small name field and the large greeting.
        profileName.setText(fName + " " + lName);
        mainProfileName.setText(fName + " " + lName);
        profileEmail.setText(PreferenceHelper.getValue1(mContext, "email"));
        profileMobile.setText(PreferenceHelper.getValue1(mContext, "mobile"));
        // The stored photo id becomes the file name of the URL, with ".png" added after it.
        String profilePhoneURL = PreferenceHelper.getValue1(mContext, "profilePhotoUrl");
        // NO_CACHE makes Picasso skip its memory cache, so a photo replaced under the same URL
        // appears on the next resume. The user drawable is shown until the load ends, and both
        // callbacks hide the loader image whether or not the download worked.
        Picasso.with(mContext).
                load("https://photos.example/anyhelp/profilePhoto/" + profilePhoneURL + ".png").
                noFade().placeholder(R.drawable.user).
                networkPolicy(NetworkPolicy.NO_CACHE).
                into(profile_image, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        imgProfileImageLoader.setVisibility(View.GONE);
                    }
                    @Override
                    public void onError() {
                        imgProfileImageLoader.setVisibility(View.GONE);
                    }
                });
    }
    /**
     * Builds a dialog that shows the listing and poster periods passed in, for example "30 DAYS",
     * with Terms of Use and Privacy Policy links. Accept leads to the business form, and cancel
     * only closes the dialog.
     */
    public void serviceProviderSubscriptionWarningDialog(String daysListing, String daysPoster) {
        final  Dialog dialog = new Dialog(mContext);

        dialog.setTitle("Enquiry Form");

        // Window features must be requested before content is added, so this call has to stay
        // before setContentView or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.service_provider_subscription_warning_dialog);
        // Makes the dialog as wide as the screen, with its height wrapping the content.
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tvTermsOfUsePrivacyPolicy = dialog.findViewById(R.id.tv_terms_of_use_privacy_policy);
        tvYear  = dialog.findViewById(R.id.tv_year);
        tvMonth  = dialog.findViewById(R.id.tv_month);
        scrollMain = dialog.findViewById(R.id.scroll_main);
        rltNoOffersAvail = findViewById(R.id.rlt_no_offers_avail);
        tvYear.setText(daysListing);
        tvMonth.setText(daysPoster);
        // Turns the footer text into two tappable links.
        customTextView(tvTermsOfUsePrivacyPolicy);
        Button btn_accept = dialog.findViewById(R.id.btn_accept);
        Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
        dialog.show();
        // Once not cancelable, the back key and taps outside do not close it. Only the two buttons
        // do.
        dialog.setCancelable(false);
        btn_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a network the toast is shown and the dialog stays open. With one, the
                // business form opens with "isFromAddBusiness" set to true and the dialog is
                // dismissed.
                if (Utils.isNetworkAvailable(mContext)) {
                    Intent intent = new Intent(mContext, BusinessInfoActivity.class);
                    intent.putExtra("isFromAddBusiness",true);
                    startActivity(intent);
                    dialog.dismiss();
                } else {
                    Toast.makeText(mContext,"Internet connection is not available.!!",Toast.LENGTH_LONG).show();
                }

            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


    }

    /**
     * Sends the stored userId to the server and, when the reply's status is "1", shows the
     * new-enquiry count and the average rating. Any exception inside the reply handling is only
     * printed, and the steps after it are skipped.
     */
    public void NewEnquiriesCountAndAvgRating() {
        String userId = PreferenceHelper.getValue1(mContext, "userId");
        List<RequestBodyCustom.RequestInfo> mRequestInfo = new ArrayList<>();
        mRequestInfo.add(new RequestBodyCustom.RequestInfo("userId", userId));
        RequestBodyCustom mRequestBodyCustom = new RequestBodyCustom(mRequestInfo);
        System.out.println("mRequestBodyCustom.toStringNew() = " + mRequestBodyCustom.toStringNew());
        // The request body is turned into a JSON string with Gson and passed to the REST call as
        // one argument.
        String paramsJson = new Gson().toJson(mRequestBodyCustom);

        // enqueue runs the request in the background and calls one of the two callbacks below when
        // it ends.
        retrofit.Call<NewEnquiriesCount> mCall = RestClient.getClient().newEnquiriesCount(paramsJson);
        mCall.enqueue(new retrofit.Callback<NewEnquiriesCount>() {

            @Override
            public void onResponse(Response<NewEnquiriesCount> response) {
                if (response.isSuccess()) {
                    try {
                        NewEnquiriesCount enquiriesCount = response.body();
                        // A null body or a null status throws here and is caught below, so both
                        // views keep their previous text.
                        if (enquiriesCount.getStatus().equals("1")) {

                            // The count arrives as a string. For example "3" shows "3 new
                            // Enquiry(s)", while "0" sets the view INVISIBLE, which keeps its
                            // space in the layout. Text that is not a number throws, and the
                            // rating is then left unchanged too.
                            if(Integer.parseInt(enquiriesCount.getCount()) > 0) {
                                tvNewEnquiries.setText(enquiriesCount.getCount() + " new Enquiry(s)");
                                tvNewEnquiries.setVisibility(View.VISIBLE);
                            } else {
                                tvNewEnquiries.setVisibility(View.INVISIBLE);
                            }

                            // Float.parseFloat throws on null or non-numeric text, and the catch
                            // below then leaves the rating text as it was.
                            float firmRat = Float.parseFloat(enquiriesCount.getFirmRat());
                            float firmTotRat = Float.parseFloat(enquiriesCount.getFirmTotRat());

                            // Float division never throws. A firmTotRat of 0 gives Infinity, or
                            // NaN when firmRat is also 0; Utils.round throws on those, so the text
                            // stays empty. For example, firmRat 9 over firmTotRat 2 gives 4.5.
                            float avgRat = firmRat / firmTotRat;
                            tvAvgRating.setText("Avg Rat.: " + String.valueOf(Utils.round(avgRat,1)));

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-success HTTP reply is only logged, and neither view changes.
                    Log.d("MainActivity", "response = not response");
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // String.valueOf turns a null message into the text "null", so the log call gets a
                // string either way.
                Log.d("onFailure", String.valueOf(t.getMessage()));
            }
        });


    }

    /**
     * Builds "Terms of Use and Privacy Policy" with two clickable spans that open the matching
     * activities when the network is available. A long toast is shown when it is not.
     */
    private void customTextView(TextView view) {
        SpannableStringBuilder spanTxt = new SpannableStringBuilder();

        // span offsets are the lengths of "Terms of Use" (12) and "Privacy Policy" (15 with the leading space)
        spanTxt.append("Terms of Use");
        // Right after the first append the text is 12 characters long, so this span covers 0 to
        // 12, which is all of "Terms of Use".
        spanTxt.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (Utils.isNetworkAvailable(mContext)) {
                    Intent termsService = new Intent(mContext, TermsAndConditionsActivity.class);
                    startActivity(termsService);
                } else {
                    Toast.makeText(mContext,"Internet connection is not available.!!",Toast.LENGTH_LONG).show();
                }

            }
        }, spanTxt.length() - 12, spanTxt.length(), 0);
        // " and" is added with no span, so it stays plain text between the two links.
        spanTxt.append(" and");

        spanTxt.append(" Privacy Policy");
        // The text is now 12 + 4 + 15 = 31 characters long, so this span covers 16 to 31, the
        // space and "Privacy Policy".
        spanTxt.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (Utils.isNetworkAvailable(mContext)) {
                    Intent privacyPolicy = new Intent(mContext, PrivacyPolicyActivity.class);
                    startActivity(privacyPolicy);
                } else {
                    Toast.makeText(mContext,"Internet connection is not available.!!",Toast.LENGTH_LONG).show();
                }

            }
        }, spanTxt.length() - 15, spanTxt.length(), 0);
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setText(spanTxt, TextView.BufferType.SPANNABLE);

    }

    /**
     * Asks the server for the user's offer details while a progress dialog is shown. The reply
     * either opens the subscription dialog or goes straight to the business form, and any error
     * gives a short toast.
     */
    public void offersDetails() {
        String userId = PreferenceHelper.getValue1(mContext, "userId");
        List<RequestBodyCustom.RequestInfo> mRequestInfo = new ArrayList<>();
        mRequestInfo.add(new RequestBodyCustom.RequestInfo("userId", userId));
        RequestBodyCustom mRequestBodyCustom = new RequestBodyCustom(mRequestInfo);
        System.out.println("mRequestBodyCustom.toStringNew() = " + mRequestBodyCustom.toStringNew());
        String paramsJson = new Gson().toJson(mRequestBodyCustom);

        Call<Offers> mRegister = RestClient.getClient().getOffersDetails(paramsJson);
        // This four-argument overload creates an indeterminate dialog that cannot be cancelled, so
        // the user has to wait for one of the callbacks, which dismiss it.
        mProgressDialog = ProgressDialog.show(mContext, "PleaseWait", "Loading...", true);
        mRegister.enqueue(new retrofit.Callback<Offers>() {

            @Override
            public void onResponse(Response<Offers> response) {
                // The dialog is closed before the reply is checked, so it goes away on every
                // server answer, including a non-success one.
                mProgressDialog.setCancelable(true);
                mProgressDialog.dismiss();
                if (response.isSuccess()) {
                    try {
                        Offers mOffers = response.body();
                        // When the status is anything other than "1", nothing more happens after
                        // the dialog closes.
                        if (mOffers.getStatus().equals("1")) {

                            // Only the first offer is read. An empty data list throws here and the
                            // catch below tells the user. Any isOfferClose other than "no", in
                            // any case, goes straight to the business form.
                            if(mOffers.getData().get(0).getIsOfferClose().equalsIgnoreCase("no")) {
                                // " DAYS" is added to both raw day counts before they are shown in
                                // the dialog.
                                serviceProviderSubscriptionWarningDialog(mOffers.getData().get(0).getDaysForListing()+" DAYS", mOffers.getData().get(0).getDaysForPoster()+" DAYS");
                            } else {
                                // Opens the business form with "isFromAddBusiness" set to true,
                                // the same extra the dialog's accept button sends.
                                Intent intent = new Intent(mContext, BusinessInfoActivity.class);
                                intent.putExtra("isFromAddBusiness",true);
                                startActivity(intent);
                            }
                        }
                    } catch (Exception e) {
                        // Covers a null body or status and an empty offer list. Each of these
                        // prints the stack trace and shows a short toast.
                        e.printStackTrace();
                        Toast.makeText(mContext,"Oops!! Something went wrong..please try again.",Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A non-success HTTP reply is only logged, with no message for the user.
                    Log.d("MainActivity", "response = not response");
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // On a network or conversion failure, the dialog is closed and a short toast is
                // shown.
                mProgressDialog.dismiss();
                Log.d("onFailure", String.valueOf(t.getMessage()));
                Toast.makeText(mContext,"Oops!! Something went wrong..please try again.",Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Pauses the ad before the platform's own pause handling. The null check guards against
     * onCreate having ended before mAdView was assigned.
     */
    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    /**
     * Runs after onCreate and each time the screen comes back. It refreshes the enquiry data,
     * resumes the ad and reapplies the login and service-provider state.
     */
    @Override
    public void onResume() {
        super.onResume();
        NewEnquiriesCountAndAvgRating();
        if (mAdView != null) {
            mAdView.resume();
        }

        // For a service provider, whose flag is "yes" in any case or "1", this hides add-business
        // and shows the settings and poster icons. Because onResume follows onCreate, this is the
        // state such a user sees.
        if(PreferenceHelper.getBoolean(mContext, "login")) {
            if(PreferenceHelper.getValue1(mContext,"isServiceProvider").equalsIgnoreCase("yes") ||  PreferenceHelper.getValue1(mContext,"isServiceProvider").equals("1")) {
                tvAddYourBusiness.setVisibility(View.GONE);
                tootlbarSettingIcon.setVisibility(View.VISIBLE);
                toolbarPosterIcon.setVisibility(View.VISIBLE);
            }
            // Reads the stored profile values again each time the screen comes back, so changes
            // saved while another screen was on top appear.
            userProfileDetails();
        } else {
            mainProfileName.setText("Hi Guest");
            layoutEditProfile.setVisibility(View.GONE);
            viewUpperSideOfLayoutEditProfile.setVisibility(View.GONE);
            // A guest never starts a photo download, so no Picasso callback hides the loader; it
            // is hidden here instead.
            imgProfileImageLoader.setVisibility(View.GONE);
        }

        NewEnquiriesCountAndAvgRating();
    }

    /**
     * The ad is destroyed before super.onDestroy. The null check covers the case where mAdView was
     * never assigned.
     */
    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }
}
