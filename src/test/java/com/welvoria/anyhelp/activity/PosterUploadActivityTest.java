/*
 * Exercises the provider's poster screen end to end against the test backend. It opens the screen
 * from the profile toolbar and checks the missing-image and missing-title toasts. It sends the
 * gallery pick through the cropper library's CropImageActivity, feeds the crop back and uploads
 * it. The poster then appears as a home slider slide, and tapping that slide selects its firm. The
 * first two cases share openPosterFromProfile so they start from the loaded details. The other
 * cases check the inactive row and warning for an expired account, and the note and warning for a
 * user with no firm after a rotation.
 */
package com.welvoria.anyhelp.activity;

import static com.welvoria.anyhelp.Backend.addFirm;
import static com.welvoria.anyhelp.Backend.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.welvoria.anyhelp.AppTest;
import com.welvoria.anyhelp.R;
import com.welvoria.anyhelp.ResideMenuDemo.DetailsActivityMainResideMenu;
import com.welvoria.anyhelp.ResideMenuDemo.MenuActivity;
import com.welvoria.anyhelp.SharedPreferences.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import backend.BackendServer;

/** The provider's poster: details, pick + crop, poster_update.php, home slider; expired accounts can't upload. */
public class PosterUploadActivityTest extends AppTest {

    /**
     * Opens the poster screen the way a user does, through the profile's poster icon. Asserting
     * that the icon is visible first makes a hidden icon fail here rather than at the click.
     */
    private PosterUploadActivity openPosterFromProfile() {
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.toolbarPosterIcon).getVisibility());
        click(profile, R.id.toolbarPosterIcon);
        PosterUploadActivity poster = next(profile, PosterUploadActivity.class);
        TextView note = poster.findViewById(R.id.tv_poster_note);
        // The note is filled from the poster details response. A non-empty note therefore means
        // that response has been applied before callers check the upload rows.
        waitFor("poster details", () -> note.getText().length() > 0);
        return poster;
    }

    @Test
    public void croppedPosterIsSentShownOnHomeAndOpensTheFirm() throws Exception {
        // register returns the new user's id, which addFirm takes as the owner. The firm id that
        // addFirm returns is what the tapped slide must store later.
        String firmId = addFirm(register("asha", "k", "9876500001", "asha@mail.com", "secret1"), "sharma caterers", "9822012345");
        logIn("9876500001", "secret1");

        PosterUploadActivity poster = openPosterFromProfile();
        assertEquals(View.VISIBLE, poster.findViewById(R.id.ll_poster_upload).getVisibility());
        assertEquals(View.GONE, poster.findViewById(R.id.ll_poster_upload_inactive).getVisibility());
        // An upload tapped before any image is chosen must be refused with a toast.
        click(poster, R.id.ll_poster_upload);
        waitForToast("Please capture/select image");

        // Gallery -> the cropper asks for an image, shows it, and its button returns the crop.
        click(poster, R.id.ll_gallary);
        // The gallery button starts the cropper directly with the library's request code. The
        // cropper is then built from that same intent, so it receives the poster screen's crop
        // options.
        IntentForResult toCrop = shadowOf(poster).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), toCrop.intent.getComponent().getClassName());
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, toCrop.requestCode);
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, toCrop.intent).setup().get();
        IntentForResult pick = shadowOf(crop).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The cropper's own content request is answered with a 900 by 900 image Uri from
        // pickedPng.
        shadowOf(crop).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(pickedPng(crop, 900, 900)));
        ViewGroup cropLayout = (ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0);
        // The crop button is reached by position, as child 1 of the content root's first child, so
        // a different library layout would move it.
        assertTrue(cropLayout.getChildAt(1).performClick());
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The cropper's result code and intent are handed back under the original request, as the
        // system does once the cropper finishes.
        shadowOf(poster).receiveResult(toCrop.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());

        // An image is present now, so the next refusal must be about the empty title.
        click(poster, R.id.ll_poster_upload);
        waitForToast("Enter Poster title");
        type(poster, R.id.et_poster_title, "Sharma Thali");
        click(poster, R.id.ll_poster_upload);
        // This toast confirms that poster_update.php accepted the image and the title.
        waitForToast("Successfully Uploaded");

        // Home: the poster is a slide; tapping it opens this firm.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        SliderLayout slider = menu.findViewById(R.id.sliderMain);
        // A one-element array lets the lambda store the found view, because locals captured by a
        // lambda must be effectively final.
        View[] slide = new View[1];
        waitFor("poster slide", () -> {
            // Each poll measures and lays out the slider at a fixed 1080 by 600 so its pages have
            // a size and can be searched. The title typed as "Sharma Thali" is matched in upper
            // case, as the slide shows it.
            slider.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            slider.layout(0, 0, 1080, 600);
            return (slide[0] = viewWithText(slider, "SHARMA THALI")) != null;
        });
        // Stopping auto cycling keeps the slider from moving away from the found page while the
        // test climbs to it and taps it.
        slider.stopAutoCycle();
        View page = slide[0];
        while (!(page.getParent() instanceof ViewPagerEx)) page = (View) page.getParent();
        assertTrue(page.performClick());
        DetailsActivityMainResideMenu details = next(menu, DetailsActivityMainResideMenu.class);
        // The tapped slide must store this firm's id under firm_id, and the details screen then
        // loads that firm's heading.
        assertEquals(firmId, PreferenceHelper.getValue1(details, "firm_id"));
        TextView heading = details.findViewById(R.id.tv_firm_heading);
        waitFor("firm details", () -> "sharma caterers".equals(heading.getText().toString()));
        slider.stopAutoCycle();
    }

    @Test
    public void expiredAccountShowsTheInactiveRow() throws Exception {
        // With the offer closed, the account counts as expired. The screen must then show the
        // inactive row and a warning that starts with the expiry text.
        BackendServer.setOfferClosed(true);
        addFirm(register("asha", "k", "9876500001", "asha@mail.com", "secret1"), "sharma caterers", "9822012345");
        logIn("9876500001", "secret1");

        PosterUploadActivity poster = openPosterFromProfile();
        assertEquals(View.VISIBLE, poster.findViewById(R.id.ll_poster_upload_inactive).getVisibility());
        assertEquals(View.GONE, poster.findViewById(R.id.ll_poster_upload).getVisibility());
        TextView warning = poster.findViewById(R.id.tv_poster_warning);
        assertEquals(View.VISIBLE, warning.getVisibility());
        assertTrue(warning.getText().toString().startsWith("Your account expired on "));
    }

    @Test
    public void userWithoutAFirmSeesTheNoteAndWarningAfterATurn() {
        register("asha", "k", "9876500001", "asha@mail.com", "secret1");
        logIn("9876500001", "secret1");
        ActivityController<PosterUploadActivity> poster = Robolectric.buildActivity(PosterUploadActivity.class);
        // As in the offers test, the rotation happens while backendLock() is held, and the results
        // are awaited only after the lock is released.
        synchronized (backendLock()) {
            turnWhileLoading(poster.setup());
        }
        // The note is the sign that the details have loaded after the turn. The warning and the
        // hidden image are checked only after it appears.
        waitForText(poster.get(), R.id.tv_poster_note, "A poster is shown on the home page of Any Help?.");
        assertEquals("Add your business first to upload a poster.", text(poster.get(), R.id.tv_poster_warning));
        assertEquals(View.VISIBLE, poster.get().findViewById(R.id.tv_poster_warning).getVisibility());
        assertEquals(View.GONE, poster.get().findViewById(R.id.iv_poster_upload).getVisibility());
    }
}
