/*
 * Shows a full-screen splash for one second, then opens the menu screen if the stored login flag
 * is set or the login screen otherwise. It passes that choice as the boolean extra type and
 * finishes itself.
 */
package com.welvoria.anyhelp.activity;

import com.welvoria.anyhelp.R;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.crashlytics.android.Crashlytics;
import com.welvoria.anyhelp.ResideMenuDemo.MenuActivity;
import com.welvoria.anyhelp.SharedPreferences.PreferenceHelper;

import io.fabric.sdk.android.Fabric;

public class SplashActivity extends Activity {


    /**
     * Delay in milliseconds before routing.
     */
    private static int SPLASH_TIME_OUT = 1000;
    Context mContext = SplashActivity.this;


    private PendingIntent pendingIntent;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting is set up through Fabric before the layout is inflated, so crashes
        // during startup are reported.
        Fabric.with(this, new Crashlytics());
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);



        // Overwrites the stored delete preference on every launch.
        PreferenceHelper.setValue(this, "delete", "");




        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (PreferenceHelper.getBoolean(SplashActivity.this, "login")) {
                    Intent i = new Intent(SplashActivity.this, MenuActivity.class);
                    i.putExtra("type", true);
                    startActivity(i);
                } else {
                    Intent i = new Intent(SplashActivity.this, LoginToSystem.class);
                    i.putExtra("type", false);
                    startActivity(i);
                }
                // Finishing removes the splash from the back stack, so pressing back on the next
                // screen does not return here.
                finish();
            }
        }, SPLASH_TIME_OUT);
    }


}
