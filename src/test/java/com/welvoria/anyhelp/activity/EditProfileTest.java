/*
 * Exercises the edit profile form opened from the profile screen. Bad fields are refused with a
 * toast at once. A valid submit gets a reply shown in an alert, and confirming that alert locks
 * the form. The profile screen is paused while editing and resumed afterwards so that it shows the
 * saved values. A mobile number already registered to another user is refused after the reply.
 */
package com.welvoria.anyhelp.activity;

import static com.welvoria.anyhelp.Backend.register;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.welvoria.anyhelp.AppTest;
import com.welvoria.anyhelp.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** EditProfileActivity from the profile's edit title, update_user_profile.php. */
public class EditProfileTest extends AppTest {

    /**
     * Types the four fields in turn without submitting.
     */
    private static void fill(EditProfileActivity edit, String fName, String lName, String email, String mobile) {
        type(edit, R.id.et_fname, fName);
        type(edit, R.id.et_lname, lName);
        type(edit, R.id.et_mail, email);
        type(edit, R.id.et_mobile_number, mobile);
    }

    @Test
    public void savedFieldsShowOnTheProfile() {
        ActivityController<UserProfileActivity> profile = profileOf("asha", "rao", "9876500001", "asha@mail.com", "secret1");
        click(profile.get(), R.id.ll_title_edit_profile);
        EditProfileActivity edit = nextController(profile.get(), EditProfileActivity.class).get();
        // Pausing the profile while the edit screen is in front lets its resume after edit.finish
        // show the saved values.
        profile.pause();
        assertEquals("asha", text(edit, R.id.et_fname));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.btn_submit).getVisibility());

        fill(edit, "asha", "verma", "asha.verma@mail.com", "9876500011");
        // The alert present before the click is handed to replyAlert, and the alert it returns
        // carries the reply's message.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        click(edit, R.id.btn_submit);
        AlertDialog alert = replyAlert(before);
        assertEquals("Your account has been updated successfully!", shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the success alert locks the form: the submit button hides and the fields are
        // disabled.
        waitFor("the form to lock", () -> edit.findViewById(R.id.btn_submit).getVisibility() == View.GONE);
        assertEquals(false, edit.findViewById(R.id.et_fname).isEnabled());

        edit.finish();
        profile.resume();
        // The lower-case names are shown capitalised and joined by a space, so "asha" and "verma"
        // become "Asha Verma".
        assertEquals("Asha Verma", text(profile.get(), R.id.textMainProfName));
        assertEquals("asha.verma@mail.com", text(profile.get(), R.id.tvProfEmail));
        assertEquals("9876500011", text(profile.get(), R.id.tvProfMobile));
    }

    @Test
    public void emailWithDigitsCapitalsAndSubdomainsIsSaved() {
        ActivityController<UserProfileActivity> profile = profileOf("asha", "rao", "9876500001", "asha@mail.com", "secret1");
        click(profile.get(), R.id.ll_title_edit_profile);
        EditProfileActivity edit = nextController(profile.get(), EditProfileActivity.class).get();
        // Capital letters, digits and several dot-separated parts in the domain must all pass the
        // email check.
        fill(edit, "asha", "rao", "Asha.Rao@Mail2.example.co.in", "9876500001");
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        click(edit, R.id.btn_submit);
        assertEquals("Your account has been updated successfully!", shadowOf(replyAlert(before)).getMessage().toString());
    }

    @Test
    public void fieldErrorsAndTakenMobileAreRefused() {
        register("ravi", "kumar", "9876500002", "ravi@mail.com", "secret2");
        ActivityController<UserProfileActivity> profile = profileOf("asha", "rao", "9876500001", "asha@mail.com", "secret1");
        click(profile.get(), R.id.ll_title_edit_profile);
        EditProfileActivity edit = nextController(profile.get(), EditProfileActivity.class).get();

        // Each row holds first name, last name, email, mobile and the expected toast, with exactly
        // one field wrong per row. The faults are an empty first name, an empty last name, a digit
        // in the last name, an email with no dot after the at sign, a five-digit number and an
        // eleven-digit number.
        String[][] cases = {
                {"", "rao", "asha@mail.com", "9876500001", "Enter your First Name"},
                {"asha", "", "asha@mail.com", "9876500001", "Enter your Last Name"},
                {"asha", "rao2", "asha@mail.com", "9876500001", "Last Name contains only characters"},
                {"asha", "rao", "asha@mail", "9876500001", "Please enter valid Email id"},
                {"asha", "rao", "asha@mail.com", "98765", "Mobile number is short"},
                {"asha", "rao", "asha@mail.com", "98765000011", "Mobile number is invalid"},
        };
        for (String[] c : cases) {
            fill(edit, c[0], c[1], c[2], c[3]);
            click(edit, R.id.btn_submit);
            // The toast is read without waiting, so each case must be refused before any request
            // is sent.
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
        }
        // Ravi's mobile number: the backend refuses it.
        fill(edit, "asha", "rao", "asha@mail.com", "9876500002");
        click(edit, R.id.btn_submit);
        waitForToast("Username already exists!");
    }
}
