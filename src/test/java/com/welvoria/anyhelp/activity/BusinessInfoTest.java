/*
 * Exercises BusinessInfoActivity from a logged-in user's profile. The tests cover adding a
 * business with its area chosen from a places search or from the device location, the form's
 * refusals, and editing. They also cover weekly timings and uploading or deleting the firm logo
 * through the gallery cropper or the camera. Tests start from registerAndLogIn or becomeProvider,
 * then open the screen through openAddBusiness or openFromProfile. Results are read from
 * PreferenceHelper through pref, from widget text, from menu items and from the BackendServer log.
 * Asynchronous replies are awaited with waitFor and waitForToast, and settle is called after
 * spinner or edit-mode changes.
 */
package com.welvoria.anyhelp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.welvoria.anyhelp.AppTest;
import com.welvoria.anyhelp.GeocoderStandIn;
import com.welvoria.anyhelp.R;
import com.welvoria.anyhelp.ResideMenuDemo.DetailsActivityMainResideMenu;
import com.welvoria.anyhelp.ResideMenuDemo.MenuActivity;
import com.welvoria.anyhelp.SharedPreferences.PreferenceHelper;
import com.welvoria.anyhelp.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Locale;

import javax.imageio.ImageIO;

import backend.BackendServer;

/** A user adds a business from the profile; its timings and logo (BusinessInfoActivity). */
public class BusinessInfoTest extends AppTest {

    /**
     * Reads a stored preference string from the application context, where the screen saves the
     * business fields and the selected area's coordinates.
     */
    private static String pref(String key) {
        return PreferenceHelper.getValue1(RuntimeEnvironment.getApplication(), key);
    }

    @Test
    public void addBusinessWithAreaFromPlaces() throws Exception {
        registerAndLogIn();
        // A menu built before the business exists has no "Refer to Earn" item; the menu built
        // after saving has one.
        Activity menuBefore = Robolectric.buildActivity(MenuActivity.class).setup().get();
        assertNull(viewWithText(menuBefore.getWindow().getDecorView(), "Refer to Earn"));
        BusinessInfoActivity business = openAddBusiness();
        fillBusiness(business, "sharma caterers");
        // Typing "Kothr" and picking from the suggestions fills the full place name and stores its
        // latitude and longitude as strings.
        pickArea(business, "Kothr");
        assertEquals("Kothrud, Pune, Maharashtra, India", text(business, R.id.autoCompleteTextView));
        assertEquals("18.5074", pref("BusinessSelectedAreaLat"));
        assertEquals("73.8077", pref("BusinessSelectedAreaLng"));
        // Seconds just before submit, the earliest moment the backend can start the 90-day
        // listing.
        long before = System.currentTimeMillis() / 1000;
        submitBusiness(business);
        assertEquals("yes", pref("isServiceProvider"));

        Activity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        assertNotNull(viewWithText(menu.getWindow().getDecorView(), "Refer to Earn"));

        // the seed offer gives 90 listing days; the backend computes the expiry date
        BusinessInfoActivity mine = openFromProfile(R.id.myBusiness, BusinessInfoActivity.class);
        // The saved name reads back with its first letter capitalised and a trailing space.
        assertEquals("Sharma caterers ", text(mine, R.id.et_firm_name));
        assertEquals("Kothrud, Pune, Maharashtra, India", text(mine, R.id.autoCompleteTextView));
        // Expected expiry: 90 * 86400 is 7,776,000 seconds after submit; only the first ten
        // characters of timestampToDate, the date part, are compared, so the time of day does not
        // matter.
        String day = Utils.timestampToDate(before + 90 * 86400L).substring(0, 10);
        assertTrue(text(mine, R.id.tv_listing_expiry_date), text(mine, R.id.tv_listing_expiry_date).startsWith("Business listing valid till: " + day));
    }

    /** The address the geocoder gives for the device's place: Paud Road, Pune, with or without its sub-locality and postal code. */
    private static Address paudRoad(boolean full) {
        // The street line is set in both variants, yet the area field later shows only "Kothrud,
        // Pune" or "Pune", so the screen builds the area from sub-locality and locality.
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, "Paud Road, Kothrud, Pune");
        if (full) address.setSubLocality("Kothrud");
        address.setLocality("Pune");
        address.setAdminArea("Maharashtra");
        address.setCountryName("India");
        if (full) address.setPostalCode("411038");
        address.setFeatureName("12");
        return address;
    }

    /** Taps the current-location button, grants the permission and gives the device's place (18.5074, 73.8077). */
    private static void currentLocation(BusinessInfoActivity business, Address geocoded) {
        // The geocoder answer is queued before the tap, since the lookup follows the location fix
        // simulated at the end.
        GeocoderStandIn.answer(Collections.singletonList(geocoded));
        click(business, R.id.iv_select_current_location);
        // The tap must first ask for fine location; the grant is applied to the application and
        // the permission result delivered by hand, as Robolectric does not answer the request
        // itself.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(business).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        business.onRequestPermissionsResult(shadowOf(business).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        LocationManager locations = (LocationManager) business.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(18.5074);
        here.setLongitude(73.8077);
        // Pushes the fix to listeners registered with the LocationManager; callers then wait for
        // the area text to change.
        shadowOf(locations).simulateLocation(here);
    }

    @Test
    public void addBusinessWithAreaFromCurrentLocation() throws Exception {
        registerAndLogIn();
        BusinessInfoActivity business = openAddBusiness();
        fillBusiness(business, "sharma caterers");
        currentLocation(business, paudRoad(true));
        // With a sub-locality the area reads "Kothrud, Pune"; the stored coordinates are those of
        // the simulated fix.
        waitFor("area from location", () -> text(business, R.id.autoCompleteTextView).equals("Kothrud, Pune"));
        assertEquals("18.5074", pref("BusinessSelectedAreaLat"));
        assertEquals("73.8077", pref("BusinessSelectedAreaLng"));
        submitBusiness(business);
        assertEquals("yes", pref("isServiceProvider"));
    }

    @Test
    public void areaFromLocationWithoutSubLocality() throws Exception {
        registerAndLogIn();
        BusinessInfoActivity business = openAddBusiness();
        currentLocation(business, paudRoad(false));
        waitFor("area from location", () -> !text(business, R.id.autoCompleteTextView).isEmpty());
        // Without a sub-locality only the locality is shown.
        assertEquals("Pune", text(business, R.id.autoCompleteTextView));
    }

    @Test
    public void multiLabelEmailTakenAndEditKeepsEstablishedYear() throws Exception {
        registerAndLogIn();
        BusinessInfoActivity business = openAddBusiness();
        fillBusiness(business, "sharma caterers");
        // A mixed-case firm e-mail with a hyphen, a digit and a four-label domain must be accepted
        // and stored exactly as typed.
        type(business, R.id.et_firm_mail, "Info@Sharma-Caterers2.co.in");
        Spinner years = business.findViewById(R.id.spinner_years);
        // Selects 1999 by its position in the adapter, so the test does not depend on the order of
        // the year list.
        years.setSelection(((ArrayAdapter<String>) years.getAdapter()).getPosition("1999"));
        settle();
        pickArea(business, "Kothr");
        submitBusiness(business);
        assertEquals("Info@Sharma-Caterers2.co.in", pref("FirmEmail"));
        assertEquals("1999", pref("FirmEstDate"));

        // edit the description only: the year stays as saved
        BusinessInfoActivity mine = openFromProfile(R.id.myBusiness, BusinessInfoActivity.class);
        // Editing needs the toolbar edit icon first; only the description changes, and the stored
        // year must still be 1999.
        click(mine, R.id.tootlbarEditIcon);
        settle();
        type(mine, R.id.et_firm_desc, "Tiffin, catering and snacks");
        submitBusiness(mine);
        assertEquals("Tiffin, catering and snacks", pref("FirmDesc"));
        assertEquals("1999", pref("FirmEstDate"));
    }

    @Test
    public void validationRefusals() throws Exception {
        registerAndLogIn();
        BusinessInfoActivity business = openAddBusiness();
        fillBusiness(business, "sharma caterers");
        // The refusals come in sequence: a five-digit firm mobile, then an empty area, then area
        // text not picked from the suggestion list.
        type(business, R.id.et_firm_mobile_number, "98220");
        click(business, R.id.btn_firm_submit);
        waitForToast("Mobile number is short");
        type(business, R.id.et_firm_mobile_number, "9822012345");
        click(business, R.id.btn_firm_submit);
        waitForToast("Select your Business Area");
        type(business, R.id.autoCompleteTextView, "Somewhere");
        click(business, R.id.btn_firm_submit);
        waitForToast("Select your Business Area from list");
        // the timings tab waits until the business is saved
        click(business, R.id.ll_tab_business_timings);
        waitForToast("Add your Business Information first");
        // None of the refused submits made the user a provider.
        assertEquals("no", pref("isServiceProvider"));
    }

    /**
     * Taps a time field, sets the hour and minute on the picker it opens and confirms; the field
     * then shows 12-hour text, e.g. 9, 30 gives "9:30 AM".
     */
    private static void pickTime(BusinessInfoActivity business, int field, int hour, int minute) {
        click(business, field);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void businessTimings() throws Exception {
        // becomeProvider leaves a saved business, so the timings tab opens without the "Add your
        // Business Information first" refusal.
        becomeProvider();
        BusinessInfoActivity business = openFromProfile(R.id.myBusiness, BusinessInfoActivity.class);
        click(business, R.id.ll_tab_business_timings);
        click(business, R.id.toolbarEditIconTiming);
        settle();
        // Timing edits need the edit icon first; index 1 of the weekday spinner is Monday and
        // index 7 is Sunday, as the checked tv_mon and tv_sun texts show.
        Spinner days = business.findViewById(R.id.spinner_weekdays);
        days.setSelection(1); // Monday
        settle();
        pickTime(business, R.id.et_firm_from_time, 9, 30);
        pickTime(business, R.id.et_firm_to_time, 18, 0);
        assertEquals("9:30 AM", text(business, R.id.et_firm_from_time));
        // Submitting saves the day's range; 18:00 shows as "6:00 PM", joined to the start with a
        // hyphen.
        click(business, R.id.img_submit_timing);
        waitFor("Monday's timing", () -> text(business, R.id.tv_mon).equals("9:30 AM-6:00 PM"));

        days.setSelection(7); // Sunday
        settle();
        // Checking holiday for Sunday needs no submit tap; the day's text turns to "Holiday" on
        // its own.
        click(business, R.id.checkBox_holiday);
        waitFor("Sunday's holiday", () -> text(business, R.id.tv_sun).equals("Holiday"));

        // read back by a new screen, and shown on the firm's details screen
        BusinessInfoActivity again = openFromProfile(R.id.myBusiness, BusinessInfoActivity.class);
        click(again, R.id.ll_tab_business_timings);
        waitFor("timings read back", () -> text(again, R.id.tv_mon).equals("9:30 AM-6:00 PM") && text(again, R.id.tv_sun).equals("Holiday"));
        // The details screen takes the firm to show from firm_id, so the stored FirmId is copied
        // there before the screen is built.
        PreferenceHelper.setValue(RuntimeEnvironment.getApplication(), "firm_id", pref("FirmId"));
        Activity details = Robolectric.buildActivity(DetailsActivityMainResideMenu.class).setup().get();
        waitFor("timings on the details screen", () -> text(details, R.id.tv_mon).equals("9:30 AM-6:00 PM") && text(details, R.id.tv_sun).equals("Holiday"));
    }

    @Test
    public void firmLogoUploadAndDelete() throws Exception {
        becomeProvider();
        BusinessInfoActivity business = openFromProfile(R.id.myBusiness, BusinessInfoActivity.class);
        // The logo image opens a choice dialog; the gallery choice starts the crop activity for a
        // result.
        click(business, R.id.img_firm_image);
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.ll_dialog_gallery).performClick();

        // the cropper stand-in asks for an image, shows it, and crops it on its button
        IntentForResult toCrop = shadowOf(business).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), toCrop.intent.getComponent().getClassName());
        // The crop activity is built with the intent the business screen sent, and must ask for an
        // image with ACTION_GET_CONTENT.
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, toCrop.intent).setup().get();
        IntentForResult pick = shadowOf(crop).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // An 80x60 PNG with one red pixel, written to a temporary file, is returned as the picked
        // picture.
        File png = File.createTempFile("logo", ".png");
        BufferedImage image = new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB);
        image.setRGB(10, 10, Color.RED);
        ImageIO.write(image, "png", png);
        shadowOf(crop).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The first Button in the crop window must read "Done"; its result code and intent are
        // then passed back to the business screen as the crop's result.
        Button cropButton = viewsOf(crop.getWindow().getDecorView(), Button.class).get(0);
        assertEquals("Done", cropButton.getText().toString());
        cropButton.performClick();
        assertTrue(crop.isFinishing());
        shadowOf(business).receiveResult(toCrop.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        waitForToast("Successfully Uploaded");
        // The uploaded logo's name is stored in FirmLogoUrl; the request log below shows it
        // fetched as firmProfilePhoto/<name>.png.
        String logo = pref("FirmLogoUrl");
        assertTrue(logo, !logo.isEmpty());

        // a new screen loads the logo from firmProfilePhoto/
        BusinessInfoActivity again = openFromProfile(R.id.myBusiness, BusinessInfoActivity.class);
        // Picasso hands results over in batches 200 ms apart on the (paused) clock
        waitForImage("logo loaded", () -> again.findViewById(R.id.img_firm_image_loader).getVisibility() == View.GONE);
        // The loader view going GONE marks the logo as shown, and the log confirms the file was
        // served with a 200.
        assertTrue(BackendServer.log().contains("GET /app/firmProfilePhoto/" + logo + ".png -> 200"));

        // Remove deletes the logo and sets FirmPhotoIsSet to "no"; a second remove gets "Image not
        // found".
        click(again, R.id.img_firm_image);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_dialog_remove).performClick();
        waitForToast("Image deleted Successfully");
        assertEquals("no", pref("FirmPhotoIsSet"));
        // nothing left to delete
        click(again, R.id.img_firm_image);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_dialog_remove).performClick();
        waitForToast("Image not found");
    }

    @Test
    public void firmLogoFromCamera() throws Exception {
        becomeProvider();
        BusinessInfoActivity business = openFromProfile(R.id.myBusiness, BusinessInfoActivity.class);
        // Registers an activity for the com.android.camera.action.CROP intent with an image type,
        // so the camera path finds an app to crop the photo.
        ResolveInfo cropApp = new ResolveInfo();
        cropApp.activityInfo = new ActivityInfo();
        cropApp.activityInfo.packageName = "com.example.gallery";
        cropApp.activityInfo.name = "com.example.gallery.CropActivity";
        cropApp.activityInfo.applicationInfo = new ApplicationInfo();
        cropApp.activityInfo.applicationInfo.packageName = "com.example.gallery";
        shadowOf(business.getPackageManager()).addResolveInfoForIntent(new Intent("com.android.camera.action.CROP").setType("image/*"), cropApp);

        click(business, R.id.img_firm_image);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_dialog_camera).performClick();
        // The camera choice must ask for CAMERA; the grant and the permission result are given by
        // hand, after which the capture intent is started.
        assertEquals(Manifest.permission.CAMERA, shadowOf(business).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        business.onRequestPermissionsResult(shadowOf(business).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});

        // the camera app writes its photo to the content Uri it is given
        IntentForResult camera = shadowOf(business).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The output Uri must be a content Uri; an 80x80 red JPEG is written to it through the
        // content resolver, then RESULT_OK is returned with no data.
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", photo.getScheme());
        try (OutputStream out = business.getContentResolver().openOutputStream(photo)) {
            image(80, 80, Color.RED).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(business).receiveResult(camera.intent, Activity.RESULT_OK, null);

        // the crop app gets the photo and returns the cropped image, which is uploaded
        IntentForResult crop = shadowOf(business).getNextStartedActivityForResult();
        // The crop request must carry the photo's Uri; its result holds a 60x60 bitmap in the
        // "data" extra, which the screen uploads.
        assertEquals(photo, crop.intent.getData());
        shadowOf(business).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", image(60, 60, Color.RED)));
        waitForToast("Successfully Uploaded");
        assertTrue(pref("FirmLogoUrl"), !pref("FirmLogoUrl").isEmpty());
    }
}
