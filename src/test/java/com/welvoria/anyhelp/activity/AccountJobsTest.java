/*
 * Drives the start screen's account flows in Robolectric against BackendServer: registration with
 * its field checks, logging in by mobile number or e-mail, skipping as a guest, and resetting a
 * password by OTP. Most tests begin with loginScreenFromSplash, reach NewRegistration through
 * registrationScreen, and submit with signUp, which returns the alert holding the server's answer.
 * The login screen stays open under registration, so logIn types credentials on that same screen
 * afterwards. Results are checked through toasts, field errors, the next started activity,
 * PreferenceHelper values and the BackendServer request log.
 */
package com.welvoria.anyhelp.activity;

import static com.welvoria.anyhelp.Backend.addFirm;
import static com.welvoria.anyhelp.Backend.userId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.welvoria.anyhelp.AppTest;
import com.welvoria.anyhelp.R;
import com.welvoria.anyhelp.ResideMenuDemo.MenuActivity;
import com.welvoria.anyhelp.SharedPreferences.PreferenceHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.BackendServer;

/** Sign up, log in by mobile / e-mail, skip, forgot password — from the start screen. */
public class AccountJobsTest extends AppTest {

    /**
     * Ten digits: the validation cases below show nine digits refused as short and eleven as
     * invalid, so this is the length the form accepts.
     */
    private static final String MOBILE = "9876543210";
    private static final String EMAIL = "asha.rao@mail.example";

    /**
     * Application context used for every PreferenceHelper read and write in these tests.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Taps Sign Up and returns the NewRegistration activity that tap started, leaving the login
     * screen underneath for later logIn calls.
     */
    private NewRegistration registrationScreen(LoginToSystem login) {
        click(login, R.id.btn_sign_up);
        return next(login, NewRegistration.class);
    }

    /**
     * Fills all six registration fields, re-entering the same password so the match check passes,
     * then taps Sign Up.
     */
    private AlertDialog signUp(NewRegistration reg, String mobile, String email, String password) {
        type(reg, R.id.EditTextCustomerFname, "Asha");
        type(reg, R.id.EditTextCustomerLname, "Rao");
        type(reg, R.id.EditTextContact, mobile);
        type(reg, R.id.EditTextEmail, email);
        type(reg, R.id.EditTextPassword, password);
        type(reg, R.id.EditTextReenterPassword, password);
        // The latest alert is taken before the tap and handed to replyAlert, so the dialog
        // returned belongs to this submission and not an earlier one.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        click(reg, R.id.btn_sign_up);
        return replyAlert(before);
    }

    /** Registers through the login screen's Sign Up and returns to the login screen with "Go to Login". */
    private void register(LoginToSystem login, String password) {
        // Uses the fixed MOBILE and EMAIL, so a test may call this only once; a second call would
        // meet the duplicate-account refusal checked in the first test.
        NewRegistration reg = registrationScreen(login);
        AlertDialog done = signUp(reg, MOBILE, EMAIL, password);
        assertEquals("Your account has been created successfully!", shadowOf(done).getMessage().toString());
        // The positive button finishes the registration screen; waitFor holds until it is
        // finishing, so the login screen is in front for the next step.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("registration screen closed", reg::isFinishing);
    }

    /** The menu started from the login screen (opening it is shown by the mobile login and Skip tests). */
    private static void menuOpened(LoginToSystem login) {
        startedFrom(login, MenuActivity.class);
    }

    private void logIn(LoginToSystem login, String contact, String password) {
        // Clears recorded toasts so a later toast check cannot match a toast left from an earlier
        // attempt.
        ShadowToast.reset();
        type(login, R.id.EditTextContact, contact);
        type(login, R.id.EditTextPassword, password);
        click(login, R.id.btn_login);
    }

    @Test
    public void signUpValidatesStoresAndRefusesDuplicate() {
        NewRegistration reg = registrationScreen(loginScreenFromSplash());
        // Each row leaves exactly one field wrong, in field order, and names its toast; e.g. a
        // nine-digit mobile expects the short-number toast, eleven digits the invalid-number
        // toast, and the "abc" row shows a three-character password is refused.
        String[][] cases = {
                // first, last, mobile, e-mail, password, re-entered, expected toast
                {"", "Rao", MOBILE, EMAIL, "pass1", "pass1", "Enter your First Name"},
                {"Asha", "", MOBILE, EMAIL, "pass1", "pass1", "Enter your Last Name"},
                {"Asha", "Rao", "", EMAIL, "pass1", "pass1", "Enter valid Mobile number"},
                {"Asha", "Rao", "987654321", EMAIL, "pass1", "pass1", "Mobile number is short"},
                {"Asha", "Rao", "98765432101", EMAIL, "pass1", "pass1", "Mobile number is invalid"},
                {"Asha", "Rao", MOBILE, "", "pass1", "pass1", "Please enter your Email"},
                {"Asha", "Rao", MOBILE, "asha@mail", "pass1", "pass1", "Please enter valid Email"},
                {"Asha", "Rao", MOBILE, EMAIL, "", "pass1", "Enter your Password."},
                {"Asha", "Rao", MOBILE, EMAIL, "abc", "abc", "Password should be greater than 3 character"},
                {"Asha", "Rao", MOBILE, EMAIL, "pass1", "", "Please re-enter your Password"},
                {"Asha", "Rao", MOBILE, EMAIL, "pass1", "pass2", "Password did not match..!"},
        };
        // All six fields are retyped on every pass, so a row's bad value never carries into the
        // next row.
        for (String[] c : cases) {
            ShadowToast.reset();
            int[] ids = {R.id.EditTextCustomerFname, R.id.EditTextCustomerLname, R.id.EditTextContact,
                    R.id.EditTextEmail, R.id.EditTextPassword, R.id.EditTextReenterPassword};
            // c[0] to c[5] line up with the ids order; c[6] is the expected toast.
            for (int i = 0; i < ids.length; i++) type(reg, ids[i], c[i]);
            click(reg, R.id.btn_sign_up);
            assertEquals(Arrays.toString(c), c[6], ShadowToast.getTextOfLatestToast());
        }
        // None of the refused submissions may reach the server: the log holds no
        // new_registration.php request.
        assertTrue(BackendServer.log().stream().noneMatch(l -> l.contains("new_registration.php")));

        // The same screen, now with valid values, registers the account.
        AlertDialog created = signUp(reg, MOBILE, EMAIL, "pass1");
        assertEquals("Success!", shadowOf(created).getTitle().toString());
        created.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("registration screen closed", reg::isFinishing);

        // the stored account logs in; the same mobile number is refused a second account
        LoginToSystem login = loginScreenFromSplash();
        NewRegistration again = registrationScreen(login);
        AlertDialog exists = signUp(again, MOBILE, "other@mail.example", "pass2");
        assertEquals("E-mail/Mobile number already exists!", shadowOf(exists).getMessage().toString());
        // The first account's password still logs in, so the refused sign-up did not replace it.
        logIn(login, MOBILE, "pass1");
        menuOpened(login);
    }

    @Test
    public void signUpAndLogInWithMultiLabelEmail() {
        LoginToSystem login = loginScreenFromSplash();
        NewRegistration reg = registrationScreen(login);
        // The e-mail has mixed case, a hyphen and a digit in the domain, and four labels; sign-up
        // must accept it and the same string then works as the login contact.
        AlertDialog created = signUp(reg, MOBILE, "Asha.Rao@Mail-2.Example.co.in", "pass1");
        assertEquals("Your account has been created successfully!", shadowOf(created).getMessage().toString());
        created.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        logIn(login, "Asha.Rao@Mail-2.Example.co.in", "pass1");
        menuOpened(login);
    }

    @Test
    public void termsAndPrivacyLinksOpenTheirPages() {
        NewRegistration reg = registrationScreen(loginScreenFromSplash());
        TextView links = reg.findViewById(R.id.tv_terms_of_use_privacy_policy);
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class);
        // The text must hold exactly two clickable spans: the first opens Terms of Use, the second
        // Privacy Policy.
        assertEquals(2, spans.length);

        // Calling onClick on the span starts the page as a tap would; only the URL's ending is
        // checked, so the server's host does not matter.
        spans[0].onClick(links);
        Activity terms = next(reg, TermsAndConditionsActivity.class);
        assertEquals("Terms of Use", ((TextView) terms.findViewById(R.id.tv_header)).getText().toString());
        WebView termsPage = terms.findViewById(R.id.web_view);
        assertTrue(shadowOf(termsPage).getLastLoadedUrl().endsWith("/termsAndCondition.php"));

        spans[1].onClick(links);
        Activity privacy = next(reg, PrivacyPolicyActivity.class);
        assertEquals("Privacy Policy", ((TextView) privacy.findViewById(R.id.tv_header)).getText().toString());
        WebView privacyPage = privacy.findViewById(R.id.web_view);
        assertTrue(shadowOf(privacyPage).getLastLoadedUrl().endsWith("/privacyPolicy.php"));
    }

    @Test
    public void logInByMobileStoresSessionAndOpensMenu() {
        LoginToSystem login = loginScreenFromSplash();
        register(login, "pass1");
        // Sets a tokenId preference before logging in, ahead of the submit_firebase_id.php post
        // awaited below.
        PreferenceHelper.setValue(app, "tokenId", "token-42");

        logIn(login, MOBILE, "pass1");
        next(login, MenuActivity.class);
        // Login starts the menu and finishes the login screen, so it is not left on the back
        // stack.
        assertTrue(login.isFinishing());
        assertTrue(PreferenceHelper.getBoolean(app, "login"));
        assertEquals("Asha", PreferenceHelper.getValue1(app, "fName"));
        assertEquals("Rao", PreferenceHelper.getValue1(app, "lName"));
        assertEquals(EMAIL, PreferenceHelper.getValue1(app, "email"));
        assertEquals(MOBILE, PreferenceHelper.getValue1(app, "mobile"));
        // A new account is neither a service provider nor has a profile photo, so both flags read
        // "no".
        assertEquals("no", PreferenceHelper.getValue1(app, "isServiceProvider"));
        assertEquals("no", PreferenceHelper.getValue1(app, "profilePhotoIsSet"));
        // The post completes in the background, so the test polls the request log for its 200
        // reply.
        waitFor("submit_firebase_id.php", () -> BackendServer.log().contains("POST /anyhelp/submit_firebase_id.php -> 200"));
        // A non-provider login makes no get_user_details.php call and stores no firm name, unlike
        // the provider test below.
        assertTrue(BackendServer.log().stream().noneMatch(l -> l.contains("get_user_details.php")));
        assertNull(PreferenceHelper.getValue1(app, "FirmName"));
    }

    @Test
    public void providerLogsInByEmailAndGetsFirmDetails() {
        LoginToSystem login = loginScreenFromSplash();
        register(login, "pass1");
        // Makes the registered account a provider on the server before this login, so the login
        // reply carries the provider flag.
        makeProvider(EMAIL, "pass1", "Rao Tiffins");

        logIn(login, EMAIL, "pass1");
        menuOpened(login);
        // Logging in by e-mail still stores the account's mobile number from the reply.
        assertEquals(MOBILE, PreferenceHelper.getValue1(app, "mobile"));
        assertEquals("yes", PreferenceHelper.getValue1(app, "isServiceProvider"));
        // Firm details arrive after the menu opens, so the test waits until FirmName is stored.
        waitFor("firm details stored", () -> PreferenceHelper.getValue1(app, "FirmName") != null);
        // The trailing space is the one makeProvider adds, so the name is stored exactly as sent.
        assertEquals("Rao Tiffins ", PreferenceHelper.getValue1(app, "FirmName"));
        assertEquals("0201234567", PreferenceHelper.getValue1(app, "FirmMobile"));
        assertEquals("Pune", PreferenceHelper.getValue1(app, "FirmArea"));
        // FirmId and ReferralCode come from the backend, so only their presence is checked.
        assertFalse(PreferenceHelper.getValue1(app, "FirmId").isEmpty());
        assertFalse(PreferenceHelper.getValue1(app, "ReferralCode").isEmpty());
    }

    /** Makes the account a service provider through the app's own calls (login.php, update_firm_details.php). */
    private static void makeProvider(String contact, String password, String firmName) {
        // The firm name gets a trailing space; after the phone number the arguments run in pairs,
        // a field name followed by its value.
        addFirm(userId(contact, password), firmName + " ", "0201234567", "FirmEmail", "firm@mail.example",
                "FirmDesc", "Home-made meals", "FirmEstDate", "2015", "FirmAddress", "12 Main Road", "FirmArea", "Pune",
                "FirmLat", "18.52", "FirmLon", "73.85", "currentTime", "1/1/2026 10:00:00", "timestamp", "1767261600");
    }

    @Test
    public void logInRefusals() {
        LoginToSystem login = loginScreenFromSplash();
        register(login, "pass1");

        // A five-digit number and an e-mail whose domain has no top-level label are refused with
        // an error on the contact field.
        logIn(login, "98765", "pass1");
        assertEquals("Mobile number is too short", ((EditText) login.findViewById(R.id.EditTextContact)).getError().toString());
        logIn(login, "asha.rao@mail", "pass1");
        assertEquals("Enter valid E-mail", ((EditText) login.findViewById(R.id.EditTextContact)).getError().toString());

        // A well-formed contact with a wrong password gets the invalid-credentials toast; the
        // login flag stays unset and no activity starts.
        logIn(login, MOBILE, "wrong1");
        waitForToast("Invalid Username or Password..!!");
        assertFalse(PreferenceHelper.getBoolean(app, "login"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void skipOpensMenuAsGuest() {
        LoginToSystem login = loginScreenFromSplash();
        // Skip opens the menu without an account: no login flag and no userId are stored.
        click(login, R.id.btn_skip);
        next(login, MenuActivity.class);
        assertFalse(PreferenceHelper.getBoolean(app, "login"));
        assertNull(PreferenceHelper.getValue1(app, "userId"));
    }

    @Test
    public void forgotPasswordSetsNewPasswordThroughOtp() {
        LoginToSystem login = loginScreenFromSplash();
        register(login, "oldpass");

        // Forgot Password shows a dialog asking for the mobile number; Proceed closes it and a
        // second dialog with the OTP field follows.
        click(login, R.id.tv_forgot_password);
        Dialog mobileDialog = ShadowDialog.getLatestDialog();
        ((EditText) mobileDialog.findViewById(R.id.et_mobile_number)).setText(MOBILE);
        assertTrue(mobileDialog.findViewById(R.id.btn_proceed1).performClick());
        // The OTP dialog appears only after the server answers, so the test waits until the latest
        // dialog has the OTP field.
        waitFor("OTP dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.et_one_time_pass) != null);
        Dialog otpDialog = ShadowDialog.getLatestDialog();
        assertFalse(mobileDialog.isShowing());

        // Confirming with the field empty marks it with "Enter OTP" instead of going on.
        assertTrue(otpDialog.findViewById(R.id.btn_confirm_otp).performClick());
        assertEquals("Enter OTP", ((EditText) otpDialog.findViewById(R.id.et_one_time_pass)).getError().toString());
        // The code is read from the server log: the last line starting with "OTP for <mobile>: "
        // gives the text after that prefix.
        String otp = BackendServer.log().stream().filter(l -> l.startsWith("OTP for " + MOBILE + ": "))
                .reduce((a, b) -> b).get().substring(("OTP for " + MOBILE + ": ").length());
        ((EditText) otpDialog.findViewById(R.id.et_one_time_pass)).setText(otp);
        assertTrue(otpDialog.findViewById(R.id.btn_confirm_otp).performClick());
        // A correct code closes the OTP dialog and starts SetNewPasswordActivity from the login
        // screen.
        SetNewPasswordActivity setNew = next(login, SetNewPasswordActivity.class);
        assertFalse(otpDialog.isShowing());

        // The new password is entered twice; the Success!! toast and the screen finishing mark the
        // change as saved.
        type(setNew, R.id.et_new_password, "newpass");
        type(setNew, R.id.et_reenter_new_assword, "newpass");
        click(setNew, R.id.btn_change_password_submit);
        waitForToast("Success!!");
        assertTrue(setNew.isFinishing());

        // The old password is now refused and the new one logs in, so the change reached the
        // stored account.
        logIn(login, MOBILE, "oldpass");
        waitForToast("Invalid Username or Password..!!");
        logIn(login, MOBILE, "newpass");
        menuOpened(login);
        assertTrue(PreferenceHelper.getBoolean(app, "login"));
    }
}
