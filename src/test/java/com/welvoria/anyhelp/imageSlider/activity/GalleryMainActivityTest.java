/*
 * Tests the firm photo gallery screen as reached from two places. From the user's own profile the
 * add icon and per-photo delete are shown, an upload goes through an ACTION_GET_CONTENT pick, and
 * a delete takes effect at once. From another user's view of a firm's details, both controls are
 * hidden. served() asks the image server directly for the stored file, so each test also checks
 * what the backend really holds, not just the grid.
 */
package com.welvoria.anyhelp.imageSlider.activity;

import static com.welvoria.anyhelp.Backend.addFirm;
import static com.welvoria.anyhelp.Backend.addGalleryImage;
import static com.welvoria.anyhelp.Backend.register;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.welvoria.anyhelp.AppTest;
import com.welvoria.anyhelp.R;
import com.welvoria.anyhelp.ResideMenuDemo.DetailsActivityMainResideMenu;
import com.welvoria.anyhelp.SharedPreferences.PreferenceHelper;
import com.welvoria.anyhelp.activity.UserProfileActivity;
import com.welvoria.anyhelp.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.net.HttpURLConnection;
import java.net.URL;

/** A firm's photo gallery (get_user_images.php, uploads/); on the own profile also upload and delete. */
public class GalleryMainActivityTest extends AppTest {

    /**
     * Builds the download URL as FIRM_GALLARY_DOWNLOAD_URL + name + FIRM_GALLARY_IMAGE_FORMAT and
     * returns the HTTP status: the tests expect 200 while the file exists and 404 once it is
     * deleted.
     */
    private static int served(String imageName) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Constants.FIRM_GALLARY_DOWNLOAD_URL + imageName
                + Constants.FIRM_GALLARY_IMAGE_FORMAT).openConnection();
        return c.getResponseCode();
    }

    @Test
    public void ownProfileUploadsAndDeletesAPhoto() throws Exception {
        // The registered user owns a firm and logs in, so the gallery opened from the profile is
        // their own and shows the owner controls.
        addFirm(register("asha", "k", "9876500001", "asha@mail.com", "secret1"), "sharma caterers", "9822012345");
        logIn("9876500001", "secret1");
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        click(profile, R.id.myPhotoes);
        MainActivity gallery = next(profile, MainActivity.class);
        waitFor("no photos yet", () -> gallery.findViewById(R.id.tv_not_avail).getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, gallery.findViewById(R.id.toolbarAddIcon).getVisibility());
        click(gallery, R.id.toolbarAddIcon);
        // The add icon starts a picker for result. The test answers it with RESULT_OK and the Uri
        // of a generated 300x200 PNG, as if the user had chosen that photo.
        IntentForResult pick = shadowOf(gallery).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(gallery).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(pickedPng(gallery, 300, 200)));
        waitForToast("Photo upload successfully");
        GridView grid = gallery.findViewById(R.id.gv_gallery);
        waitFor("one photo", () -> grid.getCount() == 1 && grid.getVisibility() == View.VISIBLE);
        // The grid item's imageName is the server file name, used to check the upload with
        // served().
        String imageName = ((MainActivity.GalleryImage) grid.getItemAtPosition(0)).imageName;
        assertEquals(200, served(imageName));

        // The grid is laid out first so that its first cell exists and its delete icon can be read
        // and clicked.
        View delete = layOut(grid).getChildAt(0).findViewById(R.id.iv_gallery_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick(); // deletes at once, as the profile photo and firm logo deletes do
        waitForToast("Image deleted Successfully");
        waitFor("no photos", () -> gallery.findViewById(R.id.tv_not_avail).getVisibility() == View.VISIBLE);
        assertEquals(0, grid.getCount());
        assertEquals(404, served(imageName));
    }

    @Test
    public void detailsMoreImagesShowsTheFirmsPhotos() throws Exception {
        String provider = register("asha", "k", "9876500001", "asha@mail.com", "secret1");
        String firmId = addFirm(provider, "sharma caterers", "9822012345");
        // The photo belongs to the provider, but a second user logs in, so the gallery is viewed
        // by someone who is not the owner.
        addGalleryImage(provider, image(300, 200, Color.RED));
        register("ravi", "k", "9876500002", "ravi@mail.com", "secret2");
        logIn("9876500002", "secret2");

        // The firm list and the home poster store the picked firm's id before opening its details.
        PreferenceHelper.setValue(RuntimeEnvironment.getApplication(), "firm_id", firmId);
        DetailsActivityMainResideMenu details = Robolectric.buildActivity(DetailsActivityMainResideMenu.class).setup().get();
        TextView address = details.findViewById(R.id.tv_firm_address);
        // Waits for the firm details to arrive before tapping More images; the gallery is then
        // expected to receive the firm's provider id as the service_provider_id extra.
        waitFor("firm details", () -> "12 Paud Road".equals(address.getText().toString()));
        click(details, R.id.tv_more_images);
        MainActivity gallery = next(details, MainActivity.class);
        assertEquals(provider, gallery.getIntent().getStringExtra("service_provider_id"));
        GridView grid = gallery.findViewById(R.id.gv_gallery);
        waitFor("the firm's photo", () -> grid.getCount() == 1 && grid.getVisibility() == View.VISIBLE);
        // As a non-owner, neither the add icon nor any delete icon may be shown.
        assertEquals(View.GONE, gallery.findViewById(R.id.toolbarAddIcon).getVisibility());
        assertEquals(View.GONE, layOut(grid).getChildAt(0).findViewById(R.id.iv_gallery_delete).getVisibility());
        assertEquals(200, served(((MainActivity.GalleryImage) grid.getItemAtPosition(0)).imageName));
    }
}
