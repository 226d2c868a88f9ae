package com.welvoria.anyhelp.activity;

import static com.welvoria.anyhelp.AppTest.click;
import static com.welvoria.anyhelp.AppTest.type;
import static com.welvoria.anyhelp.AppTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.google.gson.Gson;
import com.welvoria.anyhelp.R;
import com.welvoria.anyhelp.classes.SystemLogin;
import com.welvoria.anyhelp.classes.UpdateFirm;
import com.welvoria.anyhelp.retrofit.RequestBodyCustom;
import com.welvoria.anyhelp.retrofit.RequestBodyCustom.RequestInfo;
import com.welvoria.anyhelp.retrofit.RestClient;
import com.welvoria.anyhelp.utils.Utils;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/** Users, firms, enquiries and gallery images made through the app's own RestClient calls, with the keys its screens send. */
public final class Accounts {

    private Accounts() {
    }

    private static String json(RequestInfo... info) {
        return new Gson().toJson(new RequestBodyCustom(Arrays.asList(info)));
    }

    /** new_registration.php with NewRegistration's keys, then login.php with LoginToSystem's; returns the user id. */
    public static String register(String fName, String mobile, String email, String password) throws IOException {
        assertEquals("1", RestClient.getClient().newRegistration(json(
                new RequestInfo("fName", fName), new RequestInfo("lName", "k"), new RequestInfo("Contact", mobile),
                new RequestInfo("Email", email), new RequestInfo("Password", password),
                new RequestInfo("currentTime", Utils.getCurrentDateTime()))).execute().body().getStatus());
        SystemLogin login = RestClient.getClient().getSystemLogin(json(
                new RequestInfo("email", mobile), new RequestInfo("password", password))).execute().body();
        assertEquals("1", login.getStatus());
        return login.getData().get(0).getUserId();
    }

    /** update_firm_details.php with BusinessInfoActivity's keys; returns the new firm's id. */
    public static String addFirm(String userId, String firmName, String mobile) throws IOException {
        UpdateFirm firm = RestClient.getClient().updateFirm(json(
                new RequestInfo("FirmName", firmName), new RequestInfo("FirmMobile", mobile),
                new RequestInfo("FirmMobileTwo", ""), new RequestInfo("FirmEmail", "firm@mail.com"),
                new RequestInfo("FirmWebsite", ""), new RequestInfo("FirmDesc", "Tiffin and catering"),
                new RequestInfo("UserId", userId), new RequestInfo("FirmEstDate", "2010"),
                new RequestInfo("FirmAddress", "12 Paud Road"), new RequestInfo("FirmArea", "Kothrud"),
                new RequestInfo("FirmLat", ""), new RequestInfo("FirmLon", ""),
                new RequestInfo("currentTime", Utils.getCurrentDateTime()),
                new RequestInfo("timestamp", "" + Utils.getCurrentTimeStamp()),
                new RequestInfo("FirmReferredByCode", ""))).execute().body();
        assertEquals("1", firm.getStatus());
        return firm.getData().get(0).getFirmId();
    }

    /** submit_enquiry.php with the keys of the firm details screen's enquiry form. */
    public static void enquire(String userId, String userName, String providerId, String title, String desc, long timeStamp) throws IOException {
        assertEquals("1", RestClient.getClient().submitEnquiry(json(
                new RequestInfo("userId", userId), new RequestInfo("serviceProviderId", providerId),
                new RequestInfo("enquiryTitle", title), new RequestInfo("enquiryDesc", desc),
                new RequestInfo("userName", userName), new RequestInfo("dateTime", Utils.getCurrentDateTime()),
                new RequestInfo("timeStamp", "" + timeStamp))).execute().body().getStatus());
    }

    /** firm_photo_gallary_upload_encoded.php with the gallery screen's keys. */
    public static void addGalleryImage(String userId, Bitmap image) throws IOException {
        assertEquals("1", RestClient.getClient().firmPhotoGallaryUploadEncoded(json(
                new RequestInfo("userId", userId),
                new RequestInfo("firmPhoto", Utils.convertBitmapToString(image)))).execute().body().getStatus());
    }

    public static Bitmap redImage(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        return bitmap;
    }

    /** A PNG file as a gallery pick (ACTION_GET_CONTENT) answers with it: its file Uri. */
    public static Uri pickedPng(Context context, int width, int height) throws IOException {
        File file = new File(context.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            redImage(width, height).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Logs in through the login screen, which stores the session (and the provider flag). */
    public static void logIn(String mobile, String password) {
        LoginToSystem login = Robolectric.buildActivity(LoginToSystem.class).setup().get();
        type(login, R.id.EditTextContact, mobile);
        type(login, R.id.EditTextPassword, password);
        click(login, R.id.btn_login);
        waitFor("login", login::isFinishing);
    }
}
