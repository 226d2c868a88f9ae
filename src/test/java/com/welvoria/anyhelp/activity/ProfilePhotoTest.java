/*
 * Covers the profile photo on Edit Profile. It opens the photo dialog and picks an image through a
 * gallery chooser. It then offers a crop-app chooser built from the apps the package manager
 * reports for the CROP action, and uploads the bitmap the chosen app returns. The photo is then
 * checked on the profile and removed. Both tests register two crop apps first, so the chooser has
 * two rows. The second test checks that cancelling the crop chooser leaves the picked content Uri
 * undeleted and that a picked file survives the upload. Whether the photo host holds the upload is
 * checked by HTTP status: 200 while present, 404 after removal.
 */
package com.welvoria.anyhelp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.welvoria.anyhelp.AppTest;
import com.welvoria.anyhelp.R;
import com.welvoria.anyhelp.SharedPreferences.PreferenceHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/** The profile photo on Edit Profile: pick, crop chooser, upload, shown, delete. */
public class ProfilePhotoTest extends AppTest {

    /** A crop app of this device, answering com.android.camera.action.CROP. */
    private static void installCropApp(String pkg, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg;
        // The component is derived from pkg, so the launched crop intent's package can be asserted
        // against the chosen row.
        info.activityInfo.name = pkg + ".CropActivity";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = pkg;
        info.activityInfo.applicationInfo.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent("com.android.camera.action.CROP").setType("image/*"), info);
    }

    /**
     * Opens the photo options dialog by clicking the profile image. getLatestDialog returns
     * whichever dialog was shown last, so the result must be used right away.
     */
    private static Dialog photoDialog(EditProfileActivity edit) {
        click(edit, R.id.edit_profile_image);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Gallery option, and the picker answers with the image. */
    private static void pickFromGallery(EditProfileActivity edit, Uri picked) {
        photoDialog(edit).findViewById(R.id.ll_dialog_gallery).performClick();
        // The next started-for-result intent is the picker. Answering it with RESULT_OK and the
        // Uri as data acts as the user's choice.
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
    }

    /**
     * Reads only the response code, which tells whether the photo host still serves the uploaded
     * file.
     */
    private static int status(String url) throws IOException {
        return ((HttpURLConnection) new URL(url).openConnection()).getResponseCode();
    }

    /** The uploaded (blue) photo, not the placeholder, is in the view. */
    private static boolean showsBluePhoto(ImageView view) {
        // A placeholder that is not a BitmapDrawable fails here at once.
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Only the centre pixel is sampled. A pure blue upload gives blue 255 with red and green
        // 0, which passes the bounds of over 200 and under 60. Those bounds tolerate small colour
        // shifts from scaling.
        int pixel = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        return Color.blue(pixel) > 200 && Color.red(pixel) < 60 && Color.green(pixel) < 60;
    }

    @Test
    public void pickCropUploadShowAndDelete() throws IOException {
        installCropApp("com.example.gallerycrop", "Gallery Crop");
        installCropApp("com.example.photoeditor", "Photo Editor");
        ActivityController<UserProfileActivity> profile = profileOf("asha", "rao", "9876500001", "asha@mail.com", "secret1");
        click(profile.get(), R.id.ll_title_edit_profile);
        EditProfileActivity edit = nextController(profile.get(), EditProfileActivity.class).get();
        // The profile is paused while Edit Profile is in front, so the later resume is a real
        // return to the profile.
        profile.pause();

        // Gallery: the picked image comes back to the screen, which offers the crop apps.
        photoDialog(edit).findViewById(R.id.ll_dialog_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        // The gallery option goes through a system chooser rather than straight to a gallery app.
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        Uri picked = Uri.parse("content://com.example.gallery/images/7");
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Choose Crop App", shadowOf(chooser).getTitle().toString());
        ListAdapter options = chooser.getListView().getAdapter();
        // Both registered apps are listed. Index 1 is the second one registered, Photo Editor.
        assertEquals(2, options.getCount());
        View row = options.getView(1, null, chooser.getListView());
        assertEquals("Photo Editor", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        shadowOf(chooser).clickOnItem(1);
        ShadowActivity.IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
        // Choosing a row launches that app explicitly, with the picked Uri as data. Only aspectX
        // of the crop extras is checked here.
        assertEquals("com.example.photoeditor", crop.intent.getComponent().getPackageName());
        assertEquals(picked, crop.intent.getData());
        assertEquals(1, crop.intent.getIntExtra("aspectX", 0));

        // The crop app returns the bitmap; the screen uploads it (loopj profile_photo_upload.php).
        shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", image(200, 200, Color.BLUE)));
        waitForToast("Successfully Uploaded");
        // profilePhotoUrl holds the file name the upload produced. The photo URL is that name plus
        // .png under profilePhoto.
        String photo = PreferenceHelper.getValue1(edit, "profilePhotoUrl");
        assertEquals(200, status("https://photos.example/anyhelp/profilePhoto/" + photo + ".png"));

        // Back on the profile the photo loads from profilePhoto/.
        edit.finish();
        profile.resume();
        ImageView shown = profile.get().findViewById(R.id.profile_image);
        // waitForImage polls until the blue upload, not the placeholder, is drawn in the profile
        // image.
        waitForImage("the uploaded photo on the profile", () -> showsBluePhoto(shown));

        // Remove photo: delete_non_encoded_images.php.
        profile.pause();
        photoDialog(edit).findViewById(R.id.ll_dialog_remove).performClick();
        waitForToast("Image deleted successfully");
        // After removal, the stored name is cleared to empty and the host no longer serves the
        // file.
        assertEquals("", PreferenceHelper.getValue1(edit, "profilePhotoUrl"));
        assertEquals(404, status("https://photos.example/anyhelp/profilePhoto/" + photo + ".png"));
        // A second removal, with no photo stored, must answer with Image not found.
        photoDialog(edit).findViewById(R.id.ll_dialog_remove).performClick();
        waitForToast("Image not found");
    }

    @Test
    public void pickedImageIsKeptWhenCropIsCancelledOrDone() throws IOException {
        installCropApp("com.example.gallerycrop", "Gallery Crop");
        installCropApp("com.example.photoeditor", "Photo Editor");
        ActivityController<UserProfileActivity> profile = profileOf("asha", "rao", "9876500001", "asha@mail.com", "secret1");
        click(profile.get(), R.id.ll_title_edit_profile);
        EditProfileActivity edit = nextController(profile.get(), EditProfileActivity.class).get();

        // The chooser of crop apps is cancelled: the gallery's image is not deleted.
        Uri picked = Uri.parse("content://com.example.gallery/images/7");
        pickFromGallery(edit, picked);
        // Cancelling the crop chooser runs its listener on the main looper. Idling the looper lets
        // that work finish before the deleted Uris are checked.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // The ContentResolver shadow records every delete call, so the picked Uri must not be
        // among them.
        assertFalse(shadowOf(edit.getContentResolver()).getDeletedUris().contains(picked));

        // A picked file is cropped and uploaded: the file stays.
        Uri file = pickedPng(edit, 50, 50);
        pickFromGallery(edit, file);
        // Item 0 is the first registered crop app. Its result is fed back the same way as in the
        // first test.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
        shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", image(200, 200, Color.BLUE)));
        waitForToast("Successfully Uploaded");
        // The picked file must still exist on disk after the crop and the upload.
        assertTrue(new File(file.getPath()).exists());
    }
}
