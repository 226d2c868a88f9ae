/*
 * Static helpers used across the app's screens: logging, alert dialogs, screen size and
 * connectivity checks, date and time formatting, Bitmap/Base64 conversion and device details, plus
 * two network flows. CheckVersion asks the REST client for version data, compares it with the
 * installed versionCode and shows either a blocking update dialog or one the user can postpone,
 * held back for 48 hours by a stored epoch-seconds timestamp. ReferSchemeDetails posts a
 * Gson-serialised request while the shared static mProgressDialog is on screen, then shows
 * referDialog or goes straight to the share chooser depending on a stored "never show again" flag.
 * The network callbacks run later on the Context captured at call time, so that Context must still
 * be able to show dialogs when the reply arrives.
 */
package com.welvoria.anyhelp.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.welvoria.anyhelp.R;
import com.welvoria.anyhelp.SharedPreferences.PreferenceHelper;
import com.welvoria.anyhelp.SharedPreferences.PreferenceHelperForFirstTimeInstall;
import com.welvoria.anyhelp.classes.DeviceInfoModel;
import com.welvoria.anyhelp.classes.ReferScheme;
import com.welvoria.anyhelp.classes.VersionDetailInfo;
import com.welvoria.anyhelp.retrofit.RequestBodyCustom;
import com.welvoria.anyhelp.retrofit.RestClient;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class Utils {


    /**
     * Set by ReferSchemeDetails and dismissed in its callbacks. A second call before the first
     * reply overwrites the reference, and each callback dismisses whichever dialog the field holds
     * at that moment.
     */
    public static ProgressDialog mProgressDialog;



    /**
     * Logs at error level under the fixed tag "TAG". Concatenating with "" means a null element is
     * logged as the text "null".
     */
    public static void LogE(String element) {
        Log.e("TAG", "" + element);
    }


    /**
     * Linear scan that returns true at the first equal value and false for an empty list. Each
     * Integer is unboxed, so a null entry reached before a match throws NullPointerException.
     */
    public static boolean availableInListInt(List<Integer> membersArray, int element) {
        for (int m : membersArray) {
            if (m == element) {
                return true;
            }
        }
        return false;
    }


    /**
     * Non-cancelable alert: the back key and outside touches do not close it, and the empty OK
     * handler works only because AlertDialog buttons dismiss the dialog by default. A null title
     * or message shows as "null".
     */
    public static void ShowAlert(Context context, String title, String msg) {

        new AlertDialog.Builder(context)
                .setTitle("" + title)
                .setCancelable(false)
                .setMessage("" + msg)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();


    }


    /**
     * Same alert, but the caller supplies the button text and the listener. The dialog still
     * closes after the listener runs, because AlertDialog buttons dismiss by default.
     */
    public static void ShowAlert(Context context, String title, String msg, String title_name, DialogInterface.OnClickListener listener) {

        new AlertDialog.Builder(context)
                .setTitle("" + title)
                .setCancelable(false)
                .setMessage("" + msg)
                .setPositiveButton(title_name, listener)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();


    }



    /**
     * Fixed-text, non-cancelable alert whose only button just closes it; the text blames the
     * server.
     */
    public static void ShowServerError(Context context) {

        new AlertDialog.Builder(context)
                .setTitle("Server Problem!")
                .setCancelable(false)
                .setMessage("We are Unable to Connect with Any Help?'s Server! Please Try After Sometime!")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();


    }

    /**
     * Same shape as ShowServerError, but the text blames the device's own connection instead of
     * the server.
     */
    public static void ShowServerErroronFailure(Context context) {

        new AlertDialog.Builder(context)
                .setTitle("Internet Problem!")
                .setCancelable(false)
                .setMessage("It seems like you have turned off your Internet! Please Check and Try again!")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();


    }


    /**
     * Returns physical pixels of the default display. The float values are truncated to int.
     */
    public static int getScreenResolutionHeight(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPx = outMetrics.widthPixels;
        float heightPx = outMetrics.heightPixels;

        // Any realistic pixel count is below 2^24, so the round trip through float is exact and
        // the caller gets heightPixels unchanged.
        return (int) heightPx;
    }

    /**
     * Width counterpart of getScreenResolutionHeight. DisplayMetrics follow the current rotation,
     * so width and height swap when the device turns.
     */
    public static int getScreenResolutionWidth(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPx = outMetrics.widthPixels;
        float heightPx = outMetrics.heightPixels;

        return (int) widthPx;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // False when there is no active network at all. True only says a link is up; it does not
        // prove the server can be reached.
        return networkInfo != null && networkInfo.isConnected();
    }




    /**
     * Offline, this only shows a toast and sends no request. Online, the result arrives
     * asynchronously, so the method returns before any dialog can appear. Request failures and
     * status values other than "1" are ignored without any message.
     */
    public static void CheckVersion(final Context mContext,final boolean switchPreference) {
        if(Utils.isNetworkAvailable(mContext)) {
            Call<VersionDetailInfo> call = RestClient.getClient().GetVersionCodeInfo();
            call.enqueue(new Callback<VersionDetailInfo>() {
                @Override
                public void onResponse(Response<VersionDetailInfo> response) {
                    if (response.isSuccess()) {
                        VersionDetailInfo mScheme = response.body();
                        if (mScheme.getStatus().equals("1")) {
                            try {
                                // The two preference writes happen before the version comparison,
                                // so the stored version name and support mail are refreshed on
                                // every successful check, even when no update is offered.
                                PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
                                int VersionCode = pInfo.versionCode;
                                PreferenceHelper.setValue(mContext, "currentVersion", String.valueOf(pInfo.versionName));
                                PreferenceHelper.setValue(mContext, "supportMail", mScheme.getData().get(0).getSupportMail());
                                // Integer.parseInt throws NumberFormatException for non-numeric
                                // server values; only NameNotFoundException is caught here, so
                                // that exception leaves onResponse.
                                int CurrentVersionCode = Integer.parseInt(mScheme.getData().get(0).getCurrentVersionNo());
                                String CurrentVersionName = mScheme.getData().get(0).getCurrentVersionName();
                                int ForceVersionCode = Integer.parseInt(mScheme.getData().get(0).getForceVersionNo());
                                String ForceVersionName = mScheme.getData().get(0).getForceVersionName();
                                // Example: installed versionCode 12 and server current number 14
                                // shows a dialog; a server number of 12 or lower shows nothing.
                                if (CurrentVersionCode>VersionCode) {
                                    // Any value other than "0" counts as mandatory. That dialog
                                    // has only the store button, cannot be cancelled, and ignores
                                    // the 48-hour postpone timestamp.
                                    if(!mScheme.getData().get(0).getIsUpdateMust().equals("0")) {
                                        AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
                                        alertDialog.setTitle("Update Available");
                                        alertDialog.setMessage("New Update of Any Help? " + CurrentVersionName + " is Available on Play Store!! Download for Free !!");
                                        alertDialog.setCancelable(false);
                                        alertDialog.setButton("Go to Play Store..", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The store app's URI scheme is tried first.
                                                // ActivityNotFoundException, raised when no app
                                                // handles that scheme, falls back to the store's web
                                                // page. If nothing handles that either, the second
                                                // startActivity throws from the click handler.
                                                try {
                                                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.welvoria.anyhelp")));
                                                } catch (ActivityNotFoundException anfe) {
                                                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.welvoria.anyhelp")));
                                                }

                                            }
                                        });
                                        alertDialog.show();
                                    }else {

                                        // CurrentTimeStamp holds epoch seconds, written when the
                                        // user taps "Update Later". If it is absent or empty the
                                        // user never postponed, so the optional dialog is shown at
                                        // once.
                                        String TimeStamp = PreferenceHelperForFirstTimeInstall.getValue1(mContext, "CurrentTimeStamp");
                                        if (TimeStamp != null && !TimeStamp.equals("")) {
                                            long TimeStampLong = Long.parseLong(TimeStamp);
                                            long timeStampNew = Long.parseLong(String.valueOf(System.currentTimeMillis() / 1000));
                                            // abs means a clock moved backwards still counts as
                                            // elapsed distance. Example: stored 1,000,000 and now
                                            // 1,172,801 gives diff 172,801, above 172,800, so the
                                            // dialog shows; at exactly 172,800 it does not.
                                            long diff = Math.abs(timeStampNew - TimeStampLong);
                                            Log.d("timestamp diff", String.valueOf(diff));
                                            if (diff > 172800) {  // 48 hours in seconds
                                                versionUpdateDialogWithLater(mContext,CurrentVersionName);
                                            }
                                        } else {
                                            versionUpdateDialogWithLater(mContext,CurrentVersionName);
                                        }

                                    }
                                }

                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }

                @Override
                public void onFailure(Throwable t) {

                }
            });

        }else {
            Toast.makeText(mContext,
                    "Check Your Internet Connection!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Optional-update dialog. Only "Update Later" records a timestamp. Tapping the store button
     * records nothing, so the next CheckVersion shows this dialog again if the installed version
     * is still older.
     */
    private static void versionUpdateDialogWithLater(final Context mContext, String currentVersionName) {
        AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
        alertDialog.setTitle("Update Available");
        alertDialog.setMessage("New Update of Any Help? " + currentVersionName + " is Available on Play Store!! Download for Free !!");
        alertDialog.setCancelable(false);
        alertDialog.setButton("Go to Play Store..", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.welvoria.anyhelp")));
                } catch (ActivityNotFoundException anfe) {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.welvoria.anyhelp")));
                }
            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Update Later", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Whole epoch seconds as a decimal string, the exact format CheckVersion parses
                // back with Long.parseLong.
                String timestamp = Long.valueOf(System.currentTimeMillis() / 1000).toString();
                Log.d("timeStamp", timestamp);
                PreferenceHelperForFirstTimeInstall.setValue(mContext, "CurrentTimeStamp", timestamp);
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Returns the current local time as "dd/M/yyyy HH:mm:ss". Here HH is the hour of the day
     * (00-23), and the month is not padded, for example "05/3/2024 14:07:09".
     */
    public static String getCurrentDateTime() {
        String LMD = "", LMD1 = "";
        LMD = DateFormat.format("dd-MM-yyyy hh:mm:ss", new java.util.Date()).toString();
        LMD1 = DateFormat.format("dd/M/yyyy HH:mm:ss", new java.util.Date()).toString();

        String datee = java.text.DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
        String time = java.text.DateFormat.getTimeInstance().format(Calendar.getInstance().getTime());
        return LMD1;
    }

    /**
     * Whole seconds since the epoch, truncated, the same unit used by timestampToDate,
     * printDifference and the stored CurrentTimeStamp.
     */
    public static long getCurrentTimeStamp() {
        long loctimestamp = System.currentTimeMillis() / 1000;
        return loctimestamp;
    }

    public static String convertBitmapToString(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect. Base64.DEFAULT wraps lines and
        // pads the output, and convertStringToBitmap decodes with the same flag.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        return Base64.encodeToString(imageBytes, Base64.DEFAULT);
    }

    public static Bitmap convertStringToBitmap(String encodedImage) {
        // Base64.decode throws IllegalArgumentException on malformed input. decodeByteArray
        // returns null when the bytes are not an image it can decode, so callers must handle a
        // null Bitmap.
        byte[] decodedString = Base64.decode(encodedImage, Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        return decodedByte;
    }

    /**
     * startDate and endDate are epoch-second strings; Long.parseLong throws on anything else. The
     * gap is split into calendar-like units, then a short relative phrase is chosen. Gaps of 7
     * days or more fall back to the date part of cDate.
     */
    public static String printDifference(String startDate, String endDate, String cDate) {

        //milliseconds
        long different = Long.parseLong(endDate) * 1000 - Long.parseLong(startDate) * 1000;

        System.out.println("startDate : " + startDate);
        System.out.println("endDate : " + endDate);
        System.out.println("different : " + different);

        Long oneMinuteMS = 60000L;
        Long oneHourMS = 60000L * 60L;
        Long oneDayMS= 60000L * 60L * 24L;
        // a year is taken as 365 days and 6 hours
        Long oneYearMs=(60000L * 60L * 24L * 365L)+(1000L * 60L * 60L * 6);
        Long oneMonthMs=oneYearMs / 12L;
        Long years = (different / oneYearMs);
        Long remainderOfYear=(different % oneYearMs);
        Long month=(remainderOfYear/oneMonthMs);
        Long remainderOfMonth = (remainderOfYear % oneMonthMs);
        Long days = (remainderOfMonth / (oneDayMS));
        Long hours = (remainderOfMonth % (oneDayMS)) / oneHourMS;
        Long minutes = ((remainderOfMonth % (oneDayMS)) % oneHourMS) / oneMinuteMS;
        Long seconds = ((((remainderOfMonth % (oneDayMS)) % oneHourMS) % oneMinuteMS))/1000;

        String date = years + " years " + month + " months " + days + " days " + hours + " hours " + minutes + " minutes " + seconds + " seconds ";

        // Example: a 90 s gap gives minutes 1 and seconds 30, which fails this test and yields "1
        // min ago". When endDate is before startDate every unit is zero or negative, so this
        // branch matches, for instance "-5 sec ago".
        if (seconds < 60 && minutes < 1 && hours < 1 && days < 1 && month < 1 && years < 1) {
            date = seconds + " sec ago";
        } else if (minutes < 60 && hours < 1 && days < 1 && month < 1 && years < 1) {
            date = minutes + " min ago";

        } else if (hours < 24 && days < 1 && month < 1 && years < 1) {
            date = hours + " hrs " + minutes + " min ago";

        } else if (days < 7 && days > 1 && month < 1 && years < 1) {
            date = days + " days ago";

        }else if (days < 2 && days>0 && month < 1 && years<1) {
            date = "Yesterday";


        }else {

            // cDate must contain a space. Without one, str[1] throws
            // ArrayIndexOutOfBoundsException. For "05/3/2024 14:07:09" the result is "05/3/2024".
            String[] str = cDate.split(" ");
            date = str[0];
            String time = str[1];
        }

        return String.valueOf(date);
    }



    /**
     * Hour 0 becomes 12 AM, 12 stays 12 PM, and 13–23 lose 12 and get PM. Minutes are zero-padded
     * but hours are not, so (14, 7) gives "2:07 PM" and (0, 30) gives "12:30 AM". Inputs are not
     * range-checked: hour 25 gives "13:… PM".
     */
    public static String convert24HrsTimeTo12HrsTime(int hour, int min){

        String format;

        if (hour == 0) {
            hour += 12;
            format = "AM";
        } else if (hour == 12) {
            format = "PM";
        } else if (hour > 12) {
            hour -= 12;
            format = "PM";
        } else {
            format = "AM";
        }
        if(min<10){
            return hour+":0"+min+" "+format;
        }else {
            return hour+":"+min+" "+format;
        }
    }


    /**
     * Builds a plain-text share message around the stored referral code and opens a chooser. The
     * two equals calls sit before the try, so a null day count throws out of this method. Every
     * failure inside the try, including no matching activity, is swallowed without notice.
     */
    private static void referToEarn(Context mContext,String extraDaysForRegisteredByRefer, String daysForListing, String daysForPoster,boolean bothListingAndPoster) {
        String referralCode = PreferenceHelper.getValue1(mContext, "ReferralCode");
        String line1="";
        // line1 is filled only when both the listing and the poster day counts differ from "0";
        // otherwise the message starts directly with the extra-days sentence.
        if(!daysForListing.equals("0") && !daysForPoster.equals("0")) {
            line1 = "Download Any Help? app and get free ";
            line1 = line1 + daysForListing + " days for listing your Business and " + daysForPoster + " days for displaying poster on mainpage in Any Help? app.";
        }
        try {
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"Any Help?");
            String shareMessage;
            // Both callers in this class pass false, so the longer message with
            // extraDaysForRegisteredByRefer is the one actually built.
            if(bothListingAndPoster){
                shareMessage = "\nGet Crowed for you by listing your Business by using Refferal code: "+referralCode;
            }else {
                shareMessage = line1;
                shareMessage+= "\nGet extra ";
                shareMessage = shareMessage + extraDaysForRegisteredByRefer + " days for listing your Business";
                shareMessage+= " by using Refferal code: ";
                shareMessage+= referralCode;
            }
            shareMessage=shareMessage+"\nhttps://play.google.com/store/apps/details?id=com.welvoria.anyhelp";
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareMessage);
            mContext.startActivity(Intent.createChooser(shareIntent, "choose one"));
        } catch(Exception e) {
        }

    }


    /**
     * Sends a request with userId "0", serialised by Gson to a JSON string. The progress dialog is
     * shown before enqueue, so a reply can never arrive before mProgressDialog is set.
     */
    public static void ReferSchemeDetails(final Context mContext){

        List<RequestBodyCustom.RequestInfo> list = new ArrayList<RequestBodyCustom.RequestInfo>();
        list.add(new RequestBodyCustom.RequestInfo("userId", "" + "0"));
        RequestBodyCustom mRequestBodyCustom = new RequestBodyCustom(list);
        System.out.println("mRequestBodyCustom.toStringNew() = " + mRequestBodyCustom.toStringNew());
        Gson gson = new Gson();
        String inputString = gson.toJson(mRequestBodyCustom);
        Call<ReferScheme> call = RestClient.getClient().ReferScheme(inputString);
        mProgressDialog = ProgressDialog.show(mContext, "PleaseWait", "Loading...", true);
        call.enqueue(new Callback<ReferScheme>() {
            @Override
            public void onResponse(Response<ReferScheme> response) {
                mProgressDialog.setCancelable(true);
                mProgressDialog.dismiss();
                if (response.isSuccess()) {
                    try {
                        ReferScheme mScheme = response.body();
                        // With status "1", the warning dialog appears unless the user earlier
                        // ticked "never show me again"; otherwise the share chooser opens
                        // directly. Both paths receive the same three day counts. Other statuses
                        // show a generic toast.
                        if (mScheme.getStatus().equals("1")) {
                            String daysForRegisteredByRefer = mScheme.getDaysForRegisterByRefer();
                            boolean bothListingAndPoster =false;
                            if (!PreferenceHelper.getBoolean(mContext, "NeverShowMeAgainIsChecked")) {
                               referDialog(mContext,mScheme.getWarning(),mScheme.getDaysForRegisterByRefer(),mScheme.getDaysForListing(),mScheme.getDaysForPoster());
                            } else {
                                referToEarn(mContext,daysForRegisteredByRefer, mScheme.getDaysForListing(),mScheme.getDaysForPoster(),bothListingAndPoster);
                            }
                        }else {
                            Toast.makeText(mContext, "Oops!! Something went wrong..please try again." , Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else {
                    Log.d("MainActivity", "response = not response");
                    Toast.makeText(mContext, "Oops!! Something went wrong..please try again." , Toast.LENGTH_SHORT).show();

                }
            }
            @Override
            public void onFailure(Throwable t) {
                // Failure path: the progress dialog is dismissed before the toast, so the screen
                // is not left blocked.
                mProgressDialog.dismiss();
                Log.d("onFailure", String.valueOf(t.getMessage()));
                Toast.makeText(mContext, "Oops!! Something went wrong..please try again." , Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * Full-width custom dialog. setCancelable(false) means only its two buttons close it. Refer
     * needs a connection: offline it shows a toast and keeps the dialog open; online it opens the
     * share chooser and dismisses the dialog.
     */
    public static void referDialog(final Context mContext, String warnings,final String referDaysForUser,final String daysForListing,final String daysForPoster){
        final Dialog myDialog = new Dialog(mContext);
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        myDialog.setContentView(R.layout.referring_warning_dialog);
        myDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // These views must exist in referring_warning_dialog with exactly these ids; otherwise
        // findViewById returns null and the setText or listener calls below throw.
        TextView tv_warning = myDialog.findViewById(R.id.tv_warning);
        CheckBox chk_never_show_me_again = myDialog.findViewById(R.id.chk_never_show_me_again);
        tv_warning.setText(warnings);
        Button btn_refer = myDialog.findViewById(R.id.btn_refer);
        Button btn_cancel = myDialog.findViewById(R.id.btn_cancel);
        myDialog.show();
        myDialog.setCancelable(false);
        btn_refer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isNetworkAvailable(mContext)) {
                    referToEarn(mContext,referDaysForUser,daysForListing,daysForPoster, false);
                myDialog.dismiss();
                }else {
                    Toast.makeText(mContext, "Internet connection is not available.!!", Toast.LENGTH_LONG).show();

                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        // The flag is written on every toggle, not on Refer. Ticking the box and then pressing
        // Cancel still makes ReferSchemeDetails skip this dialog next time.
        chk_never_show_me_again.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    PreferenceHelper.setBoolean(mContext, "NeverShowMeAgainIsChecked", true);
                } else {
                    PreferenceHelper.setBoolean(mContext, "NeverShowMeAgainIsChecked", false);
                }
            }
        });

    }

    /**
     * Rounds the float's shortest decimal text, not its binary value: round(2.345f, 2) works on
     * "2.345" and gives 2.35 with HALF_UP. A negative decimalPlace rounds to tens, so
     * round(1234.5f, -2) gives 1200. NaN or Infinity makes the BigDecimal constructor throw
     * NumberFormatException.
     */
    public static float round(float d, int decimalPlace) {
        BigDecimal bd = new BigDecimal(Float.toString(d));
        bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }

    /**
     * Takes epoch seconds.
     */
    public static String timestampToDate(long timestamp) {
        // Seconds are scaled to milliseconds. sdf1 uses a fixed GMT+5:30 zone, whatever the
        // device's zone. Example: timestamp 0 formats as "01/01/1970 05:30" and returns
        // "01/01/1970 5:30 AM".
        java.util.Date time=new java.util.Date(timestamp*1000);

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss z");
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        sdf1.setTimeZone(TimeZone.getTimeZone("GMT+5:30"));
        String Date=sdf1.format(time);

        String[] split = Date.split(" ");
        String date=split[0];
        String time1=split[1];
        Log.d("DateAndTime",date);
        Log.d("DateAndTime",time1);
        // The "HH:mm" pattern always yields two numeric fields, so the split and parseInt here
        // rely on sdf1's format above.
        String[] split_times = time1.split(":");
        int hour= Integer.parseInt(split_times[0]);
        int minute=Integer.parseInt(split_times[1]);
        Log.d("DateAndTime",String.valueOf(hour));
        Log.d("DateAndTime",String.valueOf(minute));
        String settime= convert24HrsTimeTo12HrsTime(hour,minute);
        String finalDateAndTime=date+" "+settime;

        return finalDateAndTime;
    }



    /**
     * Copies Build constants and the Settings.Secure ANDROID_ID into a new model on each call.
     * None of these reads needs a runtime permission.
     */
    public static DeviceInfoModel getDeviceInfo(Context mContext) {
        DeviceInfoModel mInfoModel = new DeviceInfoModel();
//Android phone information.
        String RELEASE = Build.VERSION.RELEASE;
        String DEVICE = Build.DEVICE;
        String MODEL = Build.MODEL;
        String PRODUCT = Build.PRODUCT;
        String BRAND = Build.BRAND;
        String BUILD_ID = Build.ID;
        String MANUFACTURER = Build.MANUFACTURER;
        String USER = Build.USER;
        String BOARD = Build.BOARD;
        String TAGS = Build.TAGS;
        String ANDROID_ID = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);

/* Set in Model */

        mInfoModel.setRELEASE(RELEASE);
        mInfoModel.setDEVICE(DEVICE);
        mInfoModel.setMODEL(MODEL);
        mInfoModel.setPRODUCT(PRODUCT);
        mInfoModel.setBOARD(BOARD);
        mInfoModel.setBRAND(BRAND);
        mInfoModel.setBuildId(BUILD_ID);
        mInfoModel.setTAGS(TAGS);
        mInfoModel.setUSER(USER);
        mInfoModel.setMANUFACTURER(MANUFACTURER);
        mInfoModel.setANDROID_ID(ANDROID_ID);
        return mInfoModel;
    }




}
