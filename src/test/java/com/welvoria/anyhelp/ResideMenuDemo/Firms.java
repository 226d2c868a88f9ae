package com.welvoria.anyhelp.ResideMenuDemo;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.welvoria.anyhelp.SharedPreferences.PreferenceHelper;
import com.welvoria.anyhelp.classes.SystemLogin;
import com.welvoria.anyhelp.retrofit.RequestBodyCustom;
import com.welvoria.anyhelp.retrofit.RequestBodyCustom.RequestInfo;
import com.welvoria.anyhelp.retrofit.RestClient;
import com.welvoria.anyhelp.utils.Utils;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit.Call;

/**
 * Test helper: creates users and firms in the backend stand-in through the app's own RestClient
 * calls, with the keys NewRegistration, LoginToSystem, BusinessInfoActivity and
 * AddMyCategoryAdapter send.
 */
final class Firms {

    private Firms() {
    }

    static String json(String... keysAndValues) {
        List<RequestInfo> info = new ArrayList<>();
        for (int i = 0; i < keysAndValues.length; i += 2) info.add(new RequestInfo(keysAndValues[i], keysAndValues[i + 1]));
        return new Gson().toJson(new RequestBodyCustom(info));
    }

    static <T> T call(Call<T> call) {
        try {
            return call.execute().body();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Registers a user and logs in; returns the user id. */
    static String user(String fName, String mobile) {
        assertEquals("1", call(RestClient.getClient().newRegistration(json("fName", fName, "lName", "Test",
                "Contact", mobile, "Email", "", "Password", "secret", "tokenId", "t", "currentTime", "", "timestamp", ""))).getStatus());
        return call(RestClient.getClient().getSystemLogin(json("email", mobile, "password", "secret", "tokenId", "t")))
                .getData().get(0).getUserId();
    }

    /** A provider with a firm at lat/lng (may be ""), listed under the sub category (and sub-sub category, or null). */
    static String provider(String firmName, String mobile, String lat, String lng, String subCatId, String subSubCatId) {
        String uid = user(firmName, mobile);
        assertEquals("1", call(RestClient.getClient().updateFirm(json("FirmName", firmName, "FirmMobile", mobile,
                "FirmMobileTwo", "8" + mobile.substring(1), "FirmEmail", "", "FirmWebsite", "", "FirmDesc", firmName + " description", "UserId", uid,
                "FirmEstDate", "2010", "FirmAddress", firmName + " Road", "FirmArea", "", "FirmLat", lat, "FirmLon", lng,
                "currentTime", "", "timestamp", "", "FirmReferredByCode", ""))).getStatus());
        boolean subSub = subSubCatId != null;
        assertEquals("1", call(RestClient.getClient().putUserCategory(subSub
                ? json("serviceProviderId", uid, "subcatId", subCatId, "isfromSubSubCategorySpinner", "true",
                        "subSubcatName", "x", "SelectedSubSubCategoryId", subSubCatId)
                : json("serviceProviderId", uid, "subcatId", subCatId, "isfromSubSubCategorySpinner", "false",
                        "subcatName", "x"))).getStatus());
        return uid;
    }

    /** Logs in through login.php and stores what LoginToSystem stores. */
    static String logIn(String mobile) {
        SystemLogin.Datum u = call(RestClient.getClient().getSystemLogin(json("email", mobile, "password", "secret", "tokenId", "t")))
                .getData().get(0);
        Context app = RuntimeEnvironment.getApplication();
        PreferenceHelper.setBoolean(app, "login", true);
        PreferenceHelper.setValue(app, "userId", u.getUserId());
        PreferenceHelper.setValue(app, "fName", u.getFname());
        PreferenceHelper.setValue(app, "lName", u.getLname());
        PreferenceHelper.setValue(app, "mobile", u.getMobile());
        PreferenceHelper.setValue(app, "isServiceProvider", u.getIsServiceProvider());
        PreferenceHelper.setValue(app, "profilePhotoUrl", u.getProfileLogoUrl());
        return u.getUserId();
    }

    /** BusinessInfoActivity's put_business_timings.php call. */
    static void timing(String uid, String day, String time) {
        assertEquals("1", call(RestClient.getClient().putBusinessTiming(json("serviceProviderId", uid, "firmTime", time,
                "selectedDay", day))).getStatus());
    }

    /** ServicesActivity's put_services.php call. */
    static void services(String uid, String one, String two) {
        assertEquals("1", call(RestClient.getClient().addServices(json("serviceProviderId", uid, "serviceOne", one,
                "serviceTwo", two, "subCatId", "0", "maincatId", "0", "isfromSubSubCategorySpinner", "false"))).getStatus());
    }

    /** BusinessInfoActivity's firm_photo_upload_encoded.php call with an image of the given size. */
    static void logo(String uid, int width, int height) {
        assertEquals("1", call(RestClient.getClient().firmPhotoUploadEncoded(json("userId", uid,
                "firmPhoto", Utils.convertBitmapToString(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888))))).getStatus());
    }
}
