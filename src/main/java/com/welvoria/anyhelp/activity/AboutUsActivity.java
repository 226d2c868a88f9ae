/*
 * Shows the About screen: a back arrow that finishes the activity, underlined Privacy Policy and
 * Terms links, and version and support-mail text read from PreferenceHelper. Each link opens its
 * screen only when Utils.isNetworkAvailable is true, otherwise it shows a toast. The same activity
 * attaches a ResideMenu and receives every touch through it. The menu's items are all routed to
 * this class's onClick, and its contents depend on the stored "login" flag and "isServiceProvider"
 * value, read once in onCreate.
 */
package com.welvoria.anyhelp.activity;

import com.welvoria.anyhelp.R;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.welvoria.anyhelp.ResideMenu.ResideMenu;
import com.welvoria.anyhelp.ResideMenu.ResideMenuItem;
import com.welvoria.anyhelp.ResideMenuDemo.MenuActivity;
import com.welvoria.anyhelp.SharedPreferences.PreferenceHelper;
import com.welvoria.anyhelp.utils.Utils;

/**
 * Implements OnClickListener so one onClick can serve every menu item, telling them apart by
 * object identity.
 */
public class AboutUsActivity extends AppCompatActivity implements View.OnClickListener
{
    private ResideMenu resideMenu;
    private ResideMenuItem itemHome;
    private ResideMenuItem itemProfile;
    private ResideMenuItem itemAboutUs;
    private ResideMenuItem itemShareApp;
    private ResideMenuItem itemRateUs;
    private ResideMenuItem itemLogOut;
    private ResideMenuItem itemLogIn;
    private ResideMenuItem itemOffers;
    private ResideMenuItem itemReferToEarn;
    private ResideMenuItem itemSettings;
    private ResideMenuItem itemCalendar;

    private TextView tvPrivacyPolicy;
    private TextView tvtermsAndConditions;
    private TextView tvSupportMailValue;
    private TextView tvVersionValue;

    /**
     * This activity, used as the Context for preference reads, intents and toasts.
     */
    Activity mContext = AboutUsActivity.this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        Toolbar toolbar = findViewById(R.id.custom_toolbar_id2);
        TextView tv_header = toolbar.findViewById(R.id.tv_header);
        final ImageView imgLeft_Icon = toolbar.findViewById(R.id.tootlbarbackIcon);
        tv_header.setText("About Us");
        imgLeft_Icon.setVisibility(View.VISIBLE);
        tv_header.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);

        imgLeft_Icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvPrivacyPolicy = findViewById(R.id.tv_privacy_policy);
        tvtermsAndConditions = findViewById(R.id.tv_terms_and_conditions);
        tvSupportMailValue = findViewById(R.id.tv_support_mail_value);
        tvVersionValue = findViewById(R.id.tv_version_value);

        SpannableString content = new SpannableString("Privacy Policy");
        // The underline covers the whole text, from index 0 up to its length.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 1);
        tvPrivacyPolicy.setText(content);

        SpannableString content1 = new SpannableString("Terms and Conditions");
        content1.setSpan(new UnderlineSpan(), 0, content1.length(), 1);
        tvtermsAndConditions.setText(content1);

        // If "currentVersion" or "supportMail" was never stored, getValue1 returns null and the
        // TextView shows empty text.
        tvVersionValue.setText(PreferenceHelper.getValue1(mContext,"currentVersion"));
        tvSupportMailValue.setText(PreferenceHelper.getValue1(mContext,"supportMail"));
        
        // resideMenu must be assigned before the first touch, because dispatchTouchEvent forwards
        // every event to it.
        setUpMenu();

        tvPrivacyPolicy.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Checks connectivity before starting the screen; without a network only a toast
                // is shown.
                if (Utils.isNetworkAvailable(mContext))
                {
                    Intent intent = new Intent(mContext, PrivacyPolicyActivity.class);
                    startActivity(intent);
                }else
                {
                    Toast.makeText(mContext,"Internet connection is not available.!!",Toast.LENGTH_LONG).show();
                }

            }
        });

        tvtermsAndConditions.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (Utils.isNetworkAvailable(mContext))
                {
                    Intent intent = new Intent(mContext, TermsAndConditionsActivity.class);
                    startActivity(intent);
                }else
                {
                    Toast.makeText(mContext,"Internet connection is not available.!!",Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    /**
     * Builds the side menu. Home, Profile, Offers and the login-dependent items go in the left
     * menu, while About Us, Share App and Rate Us go in the right. Items are added in this order.
     */
    private void setUpMenu() {
        // attach to current activity;
        resideMenu = new ResideMenu(this);
        // Menu settings are applied before any item is added; the values are passed to ResideMenu
        // as they stand.
        resideMenu.setUse3D(true);
        resideMenu.setBackground(R.drawable.menu_background);
        resideMenu.attachToActivity(this);
        resideMenu.setMenuListener(menuListener);

        resideMenu.setScaleValue(0.6f);
        itemHome = new ResideMenuItem(this, R.drawable.icon_home, "Home");
        itemProfile = new ResideMenuItem(this, R.drawable.icon_profile2, "Profile");
        itemAboutUs = new ResideMenuItem(this, R.drawable.icon_about_us3, "About Us");
        itemShareApp = new ResideMenuItem(this, R.drawable.icon_share, "Share App");
        itemRateUs = new ResideMenuItem(this, R.drawable.icon_rate_us, "Rate Us");
        itemLogOut = new ResideMenuItem(this, R.drawable.icon_log_in, "Log Out");
        itemLogIn = new ResideMenuItem(this, R.drawable.icon_log_in, "Log In");
        itemOffers = new ResideMenuItem(this, R.drawable.discount, "Offers");
        itemReferToEarn = new ResideMenuItem(this, R.drawable.icon_rupee, "Refer to Earn");


        // Every item shares this activity as its listener, so onClick must have a branch for each
        // item or the tap does nothing beyond closing the menu.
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

        // An absent "login" key reads as false, so a fresh or cleared store gets the Log In item.
        if (PreferenceHelper.getBoolean(mContext, "login"))
        {
            // Refer to Earn is added only when isServiceProvider is "yes" in any letter case or
            // exactly "1". For example "YES" qualifies, while "0" or "no" does not.
            if (PreferenceHelper.getValue1(mContext,"isServiceProvider").equalsIgnoreCase("yes") || PreferenceHelper.getValue1(mContext,"isServiceProvider").equals("1"))
            {
                resideMenu.addMenuItem(itemReferToEarn, ResideMenu.DIRECTION_LEFT);
            }
            // Added after Refer to Earn, so Log Out is last in the left menu.
            resideMenu.addMenuItem(itemLogOut, ResideMenu.DIRECTION_LEFT);
        }else
        {
            resideMenu.addMenuItem(itemLogIn, ResideMenu.DIRECTION_LEFT);
        }
        resideMenu.addMenuItem(itemAboutUs, ResideMenu.DIRECTION_RIGHT);
        resideMenu.addMenuItem(itemShareApp, ResideMenu.DIRECTION_RIGHT);
        resideMenu.addMenuItem(itemRateUs, ResideMenu.DIRECTION_RIGHT);
    }

    /**
     * Both callbacks are empty, so opening or closing the menu has no side effect here.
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
        // Hands every touch to resideMenu rather than the activity's own dispatch, and returns its
        // answer as the result.
        return resideMenu.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {

        // Compares by reference, which works because each item is a field created once in
        // setUpMenu.
        if (v == itemHome){
            if(Utils.isNetworkAvailable(mContext))
            {
                Intent intent = new Intent(mContext, MenuActivity.class);
                startActivity(intent);
            }
            else
            {
                Toast.makeText(mContext,"Internet connection is not available.!!",Toast.LENGTH_LONG).show();
            }

        }else if (v == itemProfile){

            if(Utils.isNetworkAvailable(mContext))
            {
                Intent intent = new Intent(mContext, UserProfileActivity.class);
                startActivity(intent);
            }
            else
            {
                Toast.makeText(mContext,"Internet connection is not available.!!",Toast.LENGTH_LONG).show();
            }

        }else if (v == itemAboutUs){
            // Starts a new About Us instance on top of this one rather than reusing it.
            Intent intent = new Intent(mContext, AboutUsActivity.class);
            startActivity(intent);
        }else if (v == itemShareApp){
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");

            // The store link is built from the running package name, so it follows the application
            // id.
            String appUrl = "https://play.google.com/store/apps/details?id="+getPackageName();

            shareIntent.putExtra(Intent.EXTRA_TEXT, "Any Help? App!!\nSearch Anything Anywhere!!\nDownload the App:\n"+appUrl);
            startActivity(Intent.createChooser(shareIntent, "Share via"));

        }
        else if (v == itemRateUs){
            try
            {
                // A market: URI needs an installed app that handles it; otherwise startActivity
                // throws ActivityNotFoundException and the catch below runs.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(goToMarket);
            }catch (ActivityNotFoundException e)
            {
                // no store app installed, open the store page in a browser
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(goToMarket);
            }

        }else if (v == itemLogOut){

            // Wipes every key in PreferenceHelper's store, so "login", "currentVersion" and
            // "supportMail" all become absent. This activity stays on the back stack beneath
            // MenuActivity.
            PreferenceHelper.clearPreference(mContext);
            Intent intent = new Intent(mContext, MenuActivity.class);
            startActivity(intent);


        }else if (v == itemLogIn){

            if(Utils.isNetworkAvailable(mContext))
            {
                Intent intent = new Intent(mContext, LoginToSystem.class);
                startActivity(intent);
            }else
            {
                Toast.makeText(mContext,"Internet connection is not available.!!",Toast.LENGTH_LONG).show();
            }

        }else if (v == itemOffers){

            if(Utils.isNetworkAvailable(mContext))
            {
                startActivity(new Intent(mContext, OffersActivity.class));
            }else
            {
                Toast.makeText(mContext,"Internet connection is not available.!!",Toast.LENGTH_LONG).show();
            }

        }else if (v == itemReferToEarn){
            Utils.ReferSchemeDetails(mContext);
        }
        // Runs after every branch, including the ones that only show a toast.
        resideMenu.closeMenu();
    }

    public ResideMenu getResideMenu() {
        return resideMenu;
    }
}
