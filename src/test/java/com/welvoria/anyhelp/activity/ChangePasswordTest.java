/*
 * Checks changing the password from the profile's edit screen. A mismatch between the two new
 * fields is refused at once. A wrong old password is refused after the reply and keeps the screen
 * open. A correct change finishes the screen, after which only the new password logs in.
 */
package com.welvoria.anyhelp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.welvoria.anyhelp.AppTest;
import com.welvoria.anyhelp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** ChangePasswordActivity from Edit Profile, change_password.php; the new password logs in. */
public class ChangePasswordTest extends AppTest {

    /**
     * Fills the old, new and repeated fields in that order and taps submit. Nothing is awaited, so
     * each caller decides whether to read the toast at once or wait for the reply.
     */
    private static void submit(ChangePasswordActivity screen, String old, String fresh, String again) {
        type(screen, R.id.et_old_password, old);
        type(screen, R.id.et_new_password, fresh);
        type(screen, R.id.et_reenter_new_assword, again);
        click(screen, R.id.btn_change_password_submit);
    }

    @Test
    public void oldPasswordIsCheckedAndTheNewOneLogsIn() {
        UserProfileActivity profile = profileOf("asha", "rao", "9876500001", "asha@mail.com", "secret1").get();
        click(profile, R.id.ll_title_edit_profile);
        EditProfileActivity edit = next(profile, EditProfileActivity.class);
        click(edit, R.id.tv_change_password);
        ChangePasswordActivity screen = next(edit, ChangePasswordActivity.class);

        submit(screen, "secret1", "newpass1", "newpass2");
        // The toast is read without waiting, so the mismatch must be caught before any request is
        // sent.
        assertEquals("password doesn't match", ShadowToast.getTextOfLatestToast());
        submit(screen, "wrong1", "newpass1", "newpass1");
        waitForToast("Your old Password is Incorrect!!");
        assertFalse(screen.isFinishing());

        submit(screen, "secret1", "newpass1", "newpass1");
        waitForToast("Success!!");
        assertTrue(screen.isFinishing());

        Activity login = Robolectric.buildActivity(LoginToSystem.class).setup().get();
        type(login, R.id.EditTextContact, "9876500001");
        type(login, R.id.EditTextPassword, "secret1");
        click(login, R.id.btn_login);
        // The old password must now be refused; the next call proves the new one reaches the menu.
        waitForToast("Invalid Username or Password..!!");
        logInToMenu("9876500001", "newpass1");
    }
}
