/*
 * Exercises the home screen as reached from the start screen: the general and industrial grids and
 * their tabs, the poster slider, the first-run and update dialogs, the reside menu's items for
 * guests, users and providers, the About Us links and the exit prompt. Guest and user homes are
 * reached by driving the login screen. The controller of the latest home is kept in a field so
 * tests can pause and resume it, which is how the version check is run again. Providers and
 * posters are seeded through backend helpers before the home opens. BackendServer's request log
 * and setVersion are used to watch and steer the replies.
 */
package com.welvoria.anyhelp.ResideMenuDemo;

import static com.welvoria.anyhelp.Backend.addFirm;
import static com.welvoria.anyhelp.Backend.addPoster;
import static com.welvoria.anyhelp.Backend.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.slider.library.SliderAdapter;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.Tricks.InfinitePagerAdapter;
import com.daimajia.slider.library.Tricks.InfiniteViewPager;
import com.welvoria.anyhelp.AppTest;
import com.welvoria.anyhelp.R;
import com.welvoria.anyhelp.ResideMenu.ResideMenuItem;
import com.welvoria.anyhelp.SharedPreferences.PreferenceHelper;
import com.welvoria.anyhelp.SharedPreferences.PreferenceHelperForFirstTimeInstall;
import com.welvoria.anyhelp.activity.AboutUsActivity;
import com.welvoria.anyhelp.activity.LoginToSystem;
import com.welvoria.anyhelp.activity.OffersActivity;
import com.welvoria.anyhelp.activity.PrivacyPolicyActivity;
import com.welvoria.anyhelp.activity.TermsAndConditionsActivity;
import com.welvoria.anyhelp.activity.UserProfileActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/** The home screen, its slider, dialogs and reside menu, reached from the start screen. */
public class MenuActivityTest extends AppTest {

    /**
     * The application context, used to read and write the same preferences the app uses: session,
     * area, version and referral code.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /** The home screen opened last, to pause and resume it. */
    private ActivityController<MenuActivity> home;

    // ---------------------------------------------------------------- how the app gets here

    /** Starts the home screen that the given screen has started. */
    private MenuActivity nextHome(Activity from) {
        // Overwrites the field, so later pause and resume calls, and resumeAndCheckVersion, act on
        // the home started last.
        home = nextController(from, MenuActivity.class);
        return home.get();
    }

    /** Start screen -> login screen -> Skip: the guest home. */
    private MenuActivity guestHome() {
        LoginToSystem login = loginScreenFromSplash();
        // Skip leaves no stored session, so the home shows the guest's menu.
        click(login, R.id.btn_skip);
        return nextHome(login);
    }

    /** Start screen -> login screen -> Log In; for a provider waits until the firm details (referral code) are stored. */
    private MenuActivity userHome(String mobile, boolean provider) {
        LoginToSystem login = loginScreenFromSplash();
        // Every account in these tests is registered with password pass1, which this login types.
        type(login, R.id.EditTextContact, mobile);
        type(login, R.id.EditTextPassword, "pass1");
        click(login, R.id.btn_login);
        MenuActivity home = nextHome(login);
        // A plain user's home is returned at once. For a provider the method waits on
        // ReferralCode, because the referral tests read it right after.
        if (provider) {
            waitFor("firm details", () -> PreferenceHelper.getValue1(app, "ReferralCode") != null);
        }
        return home;
    }

    /** Registers Ravi Kale (password pass1) through the app's RestClient; returns the user id. */
    private static String registerUser(String mobile) {
        // The e-mail is built from the mobile, so each registered user gets a distinct one.
        return register("Ravi", "Kale", mobile, mobile + "@mail.example", "pass1");
    }

    /**
     * A provider with a firm (BusinessInfoActivity's keys) and, when posterName is given, a poster
     * (PosterUploadActivity's keys); returns the firm id.
     */
    private static String providerWithPoster(String mobile, String firmName, String posterName) {
        String userId = registerUser(mobile);
        // Firm fields come as key, value pairs after the fixed arguments, for example FirmLat
        // 18.52 and FirmLon 73.85. The poster, when given, is an 8 by 4 transparent bitmap.
        String firmId = addFirm(userId, firmName, mobile, "FirmEmail", "", "FirmDesc", "Since 2010",
                "FirmAddress", "1 Main Road", "FirmArea", "Pune", "FirmLat", "18.52", "FirmLon", "73.85");
        if (posterName != null) addPoster(userId, posterName, image(8, 4, Color.TRANSPARENT));
        return firmId;
    }

    // ---------------------------------------------------------------- views of the home screen

    private static void layOutWindow(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Measures and lays out the whole window at a fixed 480 by 1600 pixels. Without a layout
        // pass the RecyclerViews and the slider's pager have no child views for tests to read or
        // click.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
    }

    private static InfiniteViewPager pager(MenuActivity home) {
        // The first InfiniteViewPager inside the slider layout.
        return viewsOf(home.findViewById(R.id.sliderMain), InfiniteViewPager.class).get(0);
    }

    private static SliderAdapter slides(MenuActivity home) {
        // The pager's adapter wraps the real slider adapter to loop without end. getRealAdapter
        // gives the inner one, whose count is the number of slides.
        return ((InfinitePagerAdapter) pager(home).getAdapter()).getRealAdapter();
    }

    /** Titles of the reside menu's left (Gravity.LEFT) or right column, in order. */
    private static List<String> menu(Activity activity, int gravity) {
        List<String> titles = new ArrayList<>();
        for (ResideMenuItem item : viewsOf(activity.getWindow().getDecorView(), ResideMenuItem.class)) {
            // Each item's parent carries FrameLayout params whose gravity marks the column.
            // Matching is by exact value, so Gravity.LEFT picks only the left column and
            // Gravity.RIGHT only the right.
            int g = ((FrameLayout.LayoutParams) ((View) item.getParent()).getLayoutParams()).gravity;
            if (g == gravity) titles.add(menuItemTitle(item));
        }
        return titles;
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void homeShowsGridsSwitchedByTabsAndTheCity() {
        MenuActivity home = guestHome();
        RecyclerView general = home.findViewById(R.id.recycler_view);
        RecyclerView industrial = home.findViewById(R.id.recycler_view_industrial);
        TextView city = home.findViewById(R.id.textCity);
        // prepareAlbums builds 22 tiles: its 23 covers include "beauty" (covers[8]), which no album uses.
        assertEquals(22, general.getAdapter().getItemCount());
        assertEquals(22, industrial.getAdapter().getItemCount());
        assertEquals("Select City", city.getText().toString());

        int white = home.getResources().getColor(R.color.white);
        int faint = home.getResources().getColor(R.color.faint_text);
        // Each tab click flips three pairs: the grids between VISIBLE and GONE, the labels between
        // white and the faint colour, and the underline views between VISIBLE and INVISIBLE.
        click(home, R.id.ll_tab_industrial_type);
        assertEquals(View.GONE, general.getVisibility());
        assertEquals(View.VISIBLE, industrial.getVisibility());
        assertEquals(white, ((TextView) home.findViewById(R.id.tv_industrial)).getCurrentTextColor());
        assertEquals(faint, ((TextView) home.findViewById(R.id.tv_general)).getCurrentTextColor());
        assertEquals(View.VISIBLE, home.findViewById(R.id.view_industrial).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.view_general).getVisibility());
        // The window is laid out before reading the industrial grid's first child, which exists
        // only after a layout pass.
        layOutWindow(home);
        assertEquals("Electronics & Electricals", ((TextView) industrial.getChildAt(0).findViewById(R.id.tv_album_title)).getText().toString());

        click(home, R.id.ll_tab_general_type);
        assertEquals(View.VISIBLE, general.getVisibility());
        assertEquals(View.GONE, industrial.getVisibility());
        assertEquals(white, ((TextView) home.findViewById(R.id.tv_general)).getCurrentTextColor());
        assertEquals(faint, ((TextView) home.findViewById(R.id.tv_industrial)).getCurrentTextColor());
        assertEquals(View.VISIBLE, home.findViewById(R.id.view_general).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.view_industrial).getVisibility());

        // A stored area (as AutoCompletePlacesActivity stores it) is shown once the home resumes.
        PreferenceHelper.setValue(app, "UserSelectedArea", "Kothrud, Pune");
        // Pause then resume runs the home's resume path again, which picks up the stored area for
        // the city text.
        this.home.pause().resume();
        assertEquals("Kothrud, Pune", city.getText().toString());
    }

    @Test
    public void sliderShowsOneSlidePerPoster() {
        providerWithPoster("9000000001", "Kale Travels", "KALE TRAVELS OFFER");
        providerWithPoster("9000000002", "Sai Caterers", "SAI CATERERS");
        // Of three providers only two have posters, so exactly two slides are expected.
        providerWithPoster("9000000003", "No Poster Firm", null);
        MenuActivity home = guestHome();
        waitFor("two slides", () -> slides(home).getCount() == 2);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            names.add(String.valueOf(slides(home).getSliderView(i).getBundle().get("extra")));
            assertTrue(slides(home).getSliderView(i).getUrl().matches("https://server\\.example/anyhelp/firmPoster/poster_\\d+_\\d+\\.png"));
        }
        // Slide order is not asserted, so the names are sorted before comparing.
        names.sort(null);
        assertEquals(Arrays.asList("KALE TRAVELS OFFER", "SAI CATERERS"), names);
        ((SliderLayout) home.findViewById(R.id.sliderMain)).stopAutoCycle();
    }

    @Test
    public void sliderStaysEmptyWithoutPosters() {
        MenuActivity home = guestHome();
        // The server log shows the poster list served with status 200. One more round trip
        // follows, so the app has handled that reply before the empty count is checked.
        waitFor("the poster list served", () -> BackendServer.log().stream().anyMatch(l -> l.contains("get_poster_details_list.php -> 200")));
        resumeAndCheckVersion(); // a round trip after it: the poster list has been handled by then
        assertEquals(0, slides(home).getCount());
    }

    /** Taps the shown slide (the only poster) and waits for the app to start the screen. */
    private static void tapPoster(MenuActivity home, Class<? extends Activity> screen) {
        waitFor("a slide", () -> slides(home).getCount() == 1);
        ((SliderLayout) home.findViewById(R.id.sliderMain)).stopAutoCycle();
        layOutWindow(home);
        InfiniteViewPager pager = pager(home);
        assertTrue(pager.getChildCount() > 0);
        assertTrue(pager.getChildAt(0).performClick());
        startedFrom(home, screen);
    }

    @Test
    public void posterTapOpensTheFirmForAUserAndLoginForAGuest() {
        String firmId = providerWithPoster("9000000001", "Kale Travels", "KALE TRAVELS OFFER");
        registerUser("9000000009");

        // The same single poster is tapped twice. As a guest the tap starts login; as a registered
        // user it starts the firm details and stores the poster's firm id as firm_id.
        tapPoster(guestHome(), LoginToSystem.class);

        tapPoster(userHome("9000000009", false), DetailsActivityMainResideMenu.class);
        assertEquals(firmId, PreferenceHelper.getValue1(app, "firm_id"));
        assertTrue(BackendServer.log().stream().anyMatch(l -> l.contains("get_firm_id_after_click_poster.php -> 200")));
    }

    private static long shown(int viewId) {
        // Counts every dialog shown during the test that contains the given view. This tells a
        // dialog's kind without holding the dialog object.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(viewId) != null).count();
    }

    @Test
    public void firstRunDialogShowsOnlyOnce() {
        MenuActivity home = guestHome();
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        assertTrue(first.findViewById(R.id.tv_got_it).performClick());
        assertFalse(first.isShowing());

        // Next start of the app: no first-run dialog.
        home.finish();
        guestHome();
        // After the home is finished and the app started again, the count of shown dialogs with
        // Got it stays at 1, so the second start did not show it.
        assertEquals(1, shown(R.id.tv_got_it));
    }

    /**
     * Resumes the home and waits until the reply to that resume's CheckVersion has been handled (it
     * stores currentVersion first); the reply to the call before is waited for first, so it can't
     * stand in for this one.
     */
    private void resumeAndCheckVersion() {
        waitFor("the earlier version_info.php reply", () -> PreferenceHelper.getValue1(app, "currentVersion") != null);
        // The cast to String picks the String overload of setValue for the null.
        PreferenceHelper.setValue(app, "currentVersion", (String) null);
        this.home.pause().resume();
        waitFor("version_info.php reply", () -> PreferenceHelper.getValue1(app, "currentVersion") != null);
    }

    @Test
    public void versionCheckShowsMandatoryOrSnoozableUpdate() {
        // The seed's version is the installed one (1): no prompt.
        MenuActivity home = guestHome();
        resumeAndCheckVersion();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // With setVersion("2", "1") the prompt cannot be cancelled and offers no visible way to
        // put the update off.
        BackendServer.setVersion("2", "1");
        resumeAndCheckVersion();
        AlertDialog must = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update Available", shadowOf(must).getTitle().toString());
        assertFalse(shadowOf(must).isCancelable());
        // Either there is no negative button or it is hidden; both mean no Later choice.
        assertTrue(must.getButton(DialogInterface.BUTTON_NEGATIVE) == null
                || must.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility() != View.VISIBLE);
        must.dismiss();

        // With setVersion("2", "0") a new prompt appears, and its negative button reads Update
        // Later.
        BackendServer.setVersion("2", "0");
        resumeAndCheckVersion();
        AlertDialog later = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(later != must && later.isShowing());
        assertEquals("Update Later", later.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        later.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(later.isShowing());

        // Within 48 hours: no prompt.
        resumeAndCheckVersion();
        // The latest alert is still the snoozed one, so the check within the window created no new
        // prompt.
        assertSame(later, ShadowAlertDialog.getLatestAlertDialog());

        // Snoozed 49 hours ago: the prompt is back.
        long stamp = Long.parseLong(PreferenceHelperForFirstTimeInstall.getValue1(app, "CurrentTimeStamp"));
        // CurrentTimeStamp counts seconds here: 49 * 3600 = 176400 seconds moves the snooze 49
        // hours back, past the 48-hour window, so the next check prompts again.
        PreferenceHelperForFirstTimeInstall.setValue(app, "CurrentTimeStamp", String.valueOf(stamp - 49 * 3600));
        resumeAndCheckVersion();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != later);
    }

    @Test
    public void resideMenuItemsForGuestAndProvider() {
        MenuActivity guest = guestHome();
        assertEquals(Arrays.asList("Home", "Profile", "Offers", "Log In"), menu(guest, Gravity.LEFT));
        assertEquals(Arrays.asList("About Us", "Share App", "Rate Us"), menu(guest, Gravity.RIGHT));
        // Home, Profile and Log In are only checked for the screen they start. Offers is launched
        // so its header can be read.
        clickMenuItem(guest, "Home");
        startedFrom(guest, MenuActivity.class);
        clickMenuItem(guest, "Profile");
        startedFrom(guest, UserProfileActivity.class);
        clickMenuItem(guest, "Log In");
        startedFrom(guest, LoginToSystem.class);
        clickMenuItem(guest, "Offers");
        OffersActivity offers = next(guest, OffersActivity.class);
        assertEquals("Offers", ((TextView) offers.findViewById(R.id.tv_header)).getText().toString());

        clickMenuItem(guest, "Share App");
        // Share App goes through a chooser wrapping an ACTION_SEND intent, whose text ends with
        // the app's store page. Rate Us opens a market URI for the package.
        Intent chooser = startedFrom(guest, Intent.ACTION_CHOOSER);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.welvoria.anyhelp"));
        clickMenuItem(guest, "Rate Us");
        Intent rate = startedFrom(guest, Intent.ACTION_VIEW);
        assertEquals("market://details?id=com.welvoria.anyhelp", rate.getDataString());

        // A plain user gets Log Out but no Refer to Earn; Log Out clears the session and the new home shows Log In.
        registerUser("9000000009");
        MenuActivity user = userHome("9000000009", false);
        assertEquals(Arrays.asList("Home", "Profile", "Offers", "Log Out"), menu(user, Gravity.LEFT));
        // Log Out clears the login flag and userId and starts a new home, whose left column is
        // back to the guest's.
        clickMenuItem(user, "Log Out");
        assertFalse(PreferenceHelper.getBoolean(app, "login"));
        assertNull(PreferenceHelper.getValue1(app, "userId"));
        MenuActivity after = nextHome(user);
        assertEquals(Arrays.asList("Home", "Profile", "Offers", "Log In"), menu(after, Gravity.LEFT));

        // A provider also gets Refer to Earn.
        providerWithPoster("9000000001", "Kale Travels", null);
        MenuActivity provider = userHome("9000000001", true);
        assertEquals(Arrays.asList("Home", "Profile", "Offers", "Refer to Earn", "Log Out"), menu(provider, Gravity.LEFT));
    }

    @Test
    public void referToEarnWarnsThenSharesTheReferralCode() {
        providerWithPoster("9000000001", "Kale Travels", null);
        MenuActivity home = userHome("9000000001", true);
        String code = PreferenceHelper.getValue1(app, "ReferralCode");
        // Referral codes in these tests begin with AH.
        assertTrue(code.startsWith("AH"));

        clickMenuItem(home, "Refer to Earn");
        // The warning dialog may appear only after the click has been handled, so it is waited for
        // rather than read at once.
        waitFor("the warning dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_warning) != null);
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) warning.findViewById(R.id.tv_warning)).getText().toString().startsWith("Share your referral code"));
        ((CheckBox) warning.findViewById(R.id.chk_never_show_me_again)).setChecked(true);
        assertTrue(warning.findViewById(R.id.btn_refer).performClick());
        assertFalse(warning.isShowing());
        Intent share = startedFrom(home, Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("get free 90 days for listing your Business and 30 days for displaying poster"));
        assertTrue(text, text.contains("Get extra 30 days for listing your Business by using Refferal code: " + code));

        // Never show again: the next Refer to Earn shares at once.
        clickMenuItem(home, "Refer to Earn");
        assertNotNull(startedFrom(home, Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT));
        assertEquals(1, shown(R.id.tv_warning));
    }

    @Test
    public void aboutUsOpensOffersPrivacyPolicyAndTerms() {
        MenuActivity home = guestHome();
        // The version check runs before About Us opens, so the version reply has been handled by
        // then.
        resumeAndCheckVersion();
        clickMenuItem(home, "About Us");
        AboutUsActivity about = next(home, AboutUsActivity.class);
        assertEquals("1.0", ((TextView) about.findViewById(R.id.tv_version_value)).getText().toString());
        assertEquals("support@anyhelp.example", ((TextView) about.findViewById(R.id.tv_support_mail_value)).getText().toString());
        clickMenuItem(about, "Offers");
        next(about, OffersActivity.class);

        click(about, R.id.tv_privacy_policy);
        PrivacyPolicyActivity privacy = next(about, PrivacyPolicyActivity.class);
        // The privacy policy and the terms load in WebViews. The test reads the last URL each
        // WebView's shadow recorded.
        assertEquals("https://service-host.example/anyhelp/privacyPolicy.php",
                shadowOf((WebView) privacy.findViewById(R.id.web_view)).getLastLoadedUrl());
        click(about, R.id.tv_terms_and_conditions);
        TermsAndConditionsActivity terms = next(about, TermsAndConditionsActivity.class);
        assertEquals("Terms of Use", ((TextView) terms.findViewById(R.id.tv_header)).getText().toString());
        assertTrue(shadowOf((WebView) terms.findViewById(R.id.web_view)).getLastLoadedUrl().endsWith("/anyhelp/termsAndCondition.php"));
    }

    @Test
    public void backAsksBeforeExit() {
        MenuActivity home = guestHome();
        home.onBackPressed();
        // Back shows an exit question that cannot be cancelled.
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to Exit?", shadowOf(exit).getTitle().toString());
        assertFalse(shadowOf(exit).isCancelable());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The main looper is idled so the button's dismissal is processed before isShowing is
        // read. The negative choice must leave the home running.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());
    }
}
