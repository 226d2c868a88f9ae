package com.welvoria.anyhelp;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.welvoria.anyhelp.SharedPreferences.PreferenceHelper;
import com.welvoria.anyhelp.classes.SystemLogin;
import com.welvoria.anyhelp.classes.UpdateFirm;
import com.welvoria.anyhelp.retrofit.RequestBodyCustom;
import com.welvoria.anyhelp.retrofit.RequestBodyCustom.RequestInfo;
import com.welvoria.anyhelp.retrofit.RestClient;
import com.welvoria.anyhelp.utils.Utils;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit.Call;

/**
 * Users, firms and what they hold, made in the backend stand-in through the app's own RestClient
 * calls, with the keys its screens send (NewRegistration, LoginToSystem, BusinessInfoActivity,
 * AddMyCategoryAdapter, ServicesActivity, the enquiry form, RateFirmActivity, PosterUploadActivity).
 */
public final class Backend {

    private Backend() {
    }

    public static RestClient.helpMEInterface api() {
        return RestClient.getClient();
    }

    /** The "jsondata" every call sends: RequestBodyCustom of key/value pairs. */
    public static String jsondata(String... keysAndValues) {
        List<RequestInfo> info = new ArrayList<>();
        for (int i = 0; i < keysAndValues.length; i += 2) info.add(new RequestInfo(keysAndValues[i], keysAndValues[i + 1]));
        return new Gson().toJson(new RequestBodyCustom(info));
    }

    /** Runs one of the app's RestClient calls and returns the reply. */
    public static <T> T call(Call<T> call) {
        try {
            return call.execute().body();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static String now() {
        return Utils.getCurrentDateTime();
    }

    private static String timestamp() {
        return "" + Utils.getCurrentTimeStamp();
    }

    /** new_registration.php with NewRegistration's keys, then login.php; returns the user id. */
    public static String register(String fName, String lName, String mobile, String email, String password) {
        assertEquals("1", call(api().newRegistration(jsondata("fName", fName, "lName", lName, "Contact", mobile,
                "Email", email, "Password", password, "tokenId", "t", "currentTime", now(), "timestamp", timestamp()))).getStatus());
        return userId(mobile, password);
    }

    private static SystemLogin.Datum login(String contact, String password) {
        SystemLogin login = call(api().getSystemLogin(jsondata("email", contact, "password", password, "tokenId", "t")));
        assertEquals("1", login.getStatus());
        return login.getData().get(0);
    }

    /** login.php with LoginToSystem's keys (nothing stored); returns the user id. */
    public static String userId(String contact, String password) {
        return login(contact, password).getUserId();
    }

    /** login.php, storing what LoginToSystem stores (without its screen); returns the user id. */
    public static String logInWithoutScreen(String contact, String password) {
        SystemLogin.Datum user = login(contact, password);
        Context app = RuntimeEnvironment.getApplication();
        PreferenceHelper.setBoolean(app, "login", true);
        PreferenceHelper.setValue(app, "userId", user.getUserId());
        PreferenceHelper.setValue(app, "fName", user.getFname());
        PreferenceHelper.setValue(app, "lName", user.getLname());
        PreferenceHelper.setValue(app, "mobile", user.getMobile());
        PreferenceHelper.setValue(app, "isServiceProvider", user.getIsServiceProvider());
        PreferenceHelper.setValue(app, "profilePhotoUrl", user.getProfileLogoUrl());
        return user.getUserId();
    }

    /**
     * update_firm_details.php with BusinessInfoActivity's keys; the given keys and values replace
     * the filled-in defaults. Returns the firm's id.
     */
    public static String addFirm(String userId, String firmName, String mobile, String... keysAndValues) {
        Map<String, String> firm = new LinkedHashMap<>();
        String[] defaults = {"FirmName", firmName, "FirmMobile", mobile, "FirmMobileTwo", "", "FirmEmail", "firm@mail.com",
                "FirmWebsite", "", "FirmDesc", "Tiffin and catering", "UserId", userId, "FirmEstDate", "2010",
                "FirmAddress", "12 Paud Road", "FirmArea", "Kothrud", "FirmLat", "", "FirmLon", "",
                "currentTime", now(), "timestamp", timestamp(), "FirmReferredByCode", ""};
        for (int i = 0; i < defaults.length; i += 2) firm.put(defaults[i], defaults[i + 1]);
        for (int i = 0; i < keysAndValues.length; i += 2) firm.put(keysAndValues[i], keysAndValues[i + 1]);
        List<String> pairs = new ArrayList<>();
        firm.forEach((key, value) -> {
            pairs.add(key);
            pairs.add(value);
        });
        UpdateFirm reply = call(api().updateFirm(jsondata(pairs.toArray(new String[0]))));
        assertEquals("1", reply.getStatus());
        return reply.getData().get(0).getFirmId();
    }

    /** AddMyCategoryAdapter's put_user_category.php: lists the user's firm under the sub category (and sub-sub category, or null). */
    public static void listUnder(String userId, String subCatId, String subSubCatId) {
        assertEquals("1", call(api().putUserCategory(subSubCatId != null
                ? jsondata("serviceProviderId", userId, "subcatId", subCatId, "isfromSubSubCategorySpinner", "true",
                        "subSubcatName", "x", "SelectedSubSubCategoryId", subSubCatId)
                : jsondata("serviceProviderId", userId, "subcatId", subCatId, "isfromSubSubCategorySpinner", "false",
                        "subcatName", "x"))).getStatus());
    }

    /**
     * A provider (first name the firm's name, password "secret") whose firm is at lat/lng (may be "")
     * and listed under the sub category (and sub-sub category, or null); returns the user id.
     */
    public static String listedFirm(String firmName, String mobile, String lat, String lng, String subCatId, String subSubCatId) {
        String userId = register(firmName, "Test", mobile, "", "secret");
        addFirm(userId, firmName, mobile, "FirmMobileTwo", "8" + mobile.substring(1), "FirmEmail", "",
                "FirmDesc", firmName + " description", "FirmAddress", firmName + " Road", "FirmArea", "", "FirmLat", lat, "FirmLon", lng);
        listUnder(userId, subCatId, subSubCatId);
        return userId;
    }

    /** submit_enquiry.php with the keys of the firm details screen's enquiry form. */
    public static void enquire(String userId, String userName, String providerId, String title, String desc, long timeStamp) {
        assertEquals("1", call(api().submitEnquiry(jsondata("userId", userId, "serviceProviderId", providerId,
                "enquiryTitle", title, "enquiryDesc", desc, "userName", userName, "dateTime", now(),
                "timeStamp", "" + timeStamp))).getStatus());
    }

    /** RateFirmActivity's put_user_rating.php. */
    public static void rate(String userId, String userName, String userMobile, String providerId, String stars, String review) {
        assertEquals("1", call(api().submitRating(jsondata("userId", userId, "userName", userName, "userMobile", userMobile,
                "userLogo", "", "serviceProviderId", providerId, "reviewDesc", review, "starRating", stars,
                "currentTime", now(), "timestamp", timestamp()))).getStatus());
    }

    /** BusinessInfoActivity's put_business_timings.php. */
    public static void businessTiming(String userId, String day, String time) {
        assertEquals("1", call(api().putBusinessTiming(jsondata("serviceProviderId", userId, "firmTime", time,
                "selectedDay", day))).getStatus());
    }

    /** ServicesActivity's put_services.php. */
    public static void addServices(String userId, String one, String two) {
        assertEquals("1", call(api().addServices(jsondata("serviceProviderId", userId, "serviceOne", one,
                "serviceTwo", two, "subCatId", "0", "maincatId", "0", "isfromSubSubCategorySpinner", "false"))).getStatus());
    }

    /** BusinessInfoActivity's firm_photo_upload_encoded.php. */
    public static void firmLogo(String userId, Bitmap logo) {
        assertEquals("1", call(api().firmPhotoUploadEncoded(jsondata("userId", userId,
                "firmPhoto", Utils.convertBitmapToString(logo)))).getStatus());
    }

    /** The gallery screen's firm_photo_gallary_upload_encoded.php. */
    public static void addGalleryImage(String userId, Bitmap image) {
        assertEquals("1", call(api().firmPhotoGallaryUploadEncoded(jsondata("userId", userId,
                "firmPhoto", Utils.convertBitmapToString(image)))).getStatus());
    }

    /** PosterUploadActivity's poster_update.php. */
    public static void addPoster(String userId, String title, Bitmap image) {
        assertEquals("1", call(api().updatePoster(jsondata("uid", userId, "posterTitle", title,
                "uploadDate", now(), "uploadTimestamp", timestamp(), "image", Utils.convertBitmapToString(image)))).getStatus());
    }
}
