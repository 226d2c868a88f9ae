/*
 * Covers a firm's detail screen and what opens from it: timings, logo and call numbers, the
 * enquiry form from the details or from a list row, rating, the review list with its counts, and
 * the firm's services. The @Before method seeds one listed firm in sub category "2" and a
 * registered visitor. Each test logs in with logInWithoutScreen before opening screens that need a
 * user, because a guest is sent to the login screen instead. Results are read back through the
 * app's screens, with waits wherever a reply comes later. Several tests pause and resume
 * controllers to check that reloads and actions stay tied to the firm opened first.
 */
package com.welvoria.anyhelp.ResideMenuDemo;

import static com.welvoria.anyhelp.Backend.addServices;
import static com.welvoria.anyhelp.Backend.businessTiming;
import static com.welvoria.anyhelp.Backend.firmLogo;
import static com.welvoria.anyhelp.Backend.listedFirm;
import static com.welvoria.anyhelp.Backend.logInWithoutScreen;
import static com.welvoria.anyhelp.Backend.rate;
import static com.welvoria.anyhelp.Backend.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvoria.anyhelp.AppTest;
import com.welvoria.anyhelp.R;
import com.welvoria.anyhelp.SharedPreferences.PreferenceHelper;
import com.welvoria.anyhelp.activity.EnquiryListActivity;
import com.welvoria.anyhelp.activity.LoginToSystem;
import com.welvoria.anyhelp.activity.RateFirmActivity;
import com.welvoria.anyhelp.activity.ReviewsListActivity;
import com.welvoria.anyhelp.activity.ServicesActivity;
import com.welvoria.anyhelp.adapters.DetailsListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;


/** A firm's details, enquiry (from the details and from the list), rating, reviews, services. */
public class FirmDetailsTest extends AppTest {

    /**
     * Both seeded accounts share PASSWORD. The owner's number is also the first number that Call
     * Now shows for the firm.
     */
    private static final String OWNER_MOBILE = "9000000001";
    private static final String VISITOR_MOBILE = "9000000009";
    private static final String PASSWORD = "secret";
    /**
     * The firm id returned by listedFirm. Timings, logo, services and ratings are seeded against
     * it, and it is the id expected in the intent that starts the reviews screen.
     */
    private String owner;

    /** Kale Travels, listed under Travel -> Taxi (sub category 2), and a registered visitor. */
    @Before
    public void firmAndVisitor() {
        owner = listedFirm("Kale Travels", OWNER_MOBILE, "", "", "2", null);
        register("Asha", "Test", VISITOR_MOBILE, "", PASSWORD);
    }

    @Test
    public void firmRowOpensItsDetailsTimingsAndNumbers() {
        businessTiming(owner, "general", "09:00-18:00");
        businessTiming(owner, "sunday", "Holiday");
        firmLogo(owner, image(8, 4, Color.TRANSPARENT));
        // A second firm in the same sub category gives the list more than one row, so the click
        // has to pick the right one.
        listedFirm("Sai Cabs", "9000000002", "", "", "2", null);
        DetailsListActivityResideMenu list = firmList("2");

        clickRow(list, R.id.recycler_view, "Kale Travels");
        startedFrom(list, LoginToSystem.class); // a guest logs in first

        // Logging in changes only the stored session. The same list is used again, and its row now
        // opens the details instead of the login screen.
        logInWithoutScreen(VISITOR_MOBILE, PASSWORD);
        DetailsActivityMainResideMenu details = openFirm(list, "Kale Travels").get();
        assertEquals("Kale Travels Road", text(details, R.id.tv_firm_address));
        assertEquals("Kale Travels description", text(details, R.id.tv_firm_desc));
        waitFor("the timings", () -> "Holiday".equals(text(details, R.id.tv_sun)));
        assertEquals("09:00-18:00", text(details, R.id.tv_mon));
        // The weekday name decides the expected today timing: on Sunday it is the holiday entry,
        // on any other day the general hours.
        String today = new SimpleDateFormat("EEEE").format(new Date());
        assertEquals(today.equals("Sunday") ? "Holiday" : "09:00-18:00", text(details, R.id.tv_todays_timing));
        ImageView logo = details.findViewById(R.id.profile_id);
        // The logo is recognised by the 8-pixel width of the seeded 8 by 4 image, so a placeholder
        // drawable of another size does not end the wait.
        waitForImage("the logo", () -> logo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth() == 8);

        click(details, R.id.ll_call_now);
        Dialog numbers = ShadowDialog.getLatestDialog();
        assertEquals(OWNER_MOBILE, ((TextView) numbers.findViewById(R.id.tv_mobile_number1)).getText().toString());
        assertEquals("8000000001", ((TextView) numbers.findViewById(R.id.tv_mobile_number2)).getText().toString());
        // Clicking the second number must start an ACTION_DIAL intent whose data is a tel: URI of
        // that same number.
        assertTrue(numbers.findViewById(R.id.tv_mobile_number2).performClick());
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:8000000001", dial.getDataString());
    }

    /** The owner logs in and opens the enquiries received; returns their titles. */
    private static java.util.List<String> enquiriesTheOwnerSees() {
        // Switches the session to the owner. setup runs the activity through resume, and the list
        // is awaited until it has at least one row before the titles are read.
        logInWithoutScreen(OWNER_MOBILE, PASSWORD);
        EnquiryListActivity enquiries = Robolectric.buildActivity(EnquiryListActivity.class).setup().get();
        RecyclerView list = enquiries.findViewById(R.id.recycler_view);
        waitFor("the enquiries", () -> !rows(list).isEmpty());
        return texts(enquiries, R.id.recycler_view, R.id.tv_title);
    }

    private static void submit(Dialog form, String title, String desc) {
        ((TextView) form.findViewById(R.id.et_enquiry_title)).setText(title);
        ((TextView) form.findViewById(R.id.et_enquiry_desc)).setText(desc);
        // Sets title and description, then presses submit without waiting. Callers wait for
        // whichever toast or dialog the submission produces.
        assertTrue(form.findViewById(R.id.btn_submit_form).performClick());
    }

    @Test
    public void enquiryFromTheDetailsReachesTheOwner() {
        // Validation order: an empty title is reported before the description is checked. The form
        // stays open until a submission with both fields succeeds, and then it closes.
        logInWithoutScreen(VISITOR_MOBILE, PASSWORD);
        DetailsActivityMainResideMenu details = openFirm(firmList("2"), "Kale Travels").get();
        click(details, R.id.tv_enquire);
        Dialog form = ShadowDialog.getLatestDialog();
        submit(form, "", "");
        waitForToast("Please enter Title");
        submit(form, "Airport drop", "");
        waitForToast("Please enter Description");
        assertTrue(form.isShowing());
        submit(form, "Airport drop", "Tomorrow 6 am");
        waitForToast("Success");
        assertFalse(form.isShowing());
        assertEquals(Collections.singletonList("Airport drop"), enquiriesTheOwnerSees());
    }

    @Test
    public void enquiryFromTheFirmListReachesTheOwnerAndAGuestLogsInFirst() {
        DetailsListActivityResideMenu list = firmList("2");
        // A guest's enquiry button on the row starts the login screen. After login, the same row's
        // button opens the form.
        assertTrue(waitForRow(list, R.id.recycler_view, "Kale Travels").findViewById(R.id.btn_enquire).performClick());
        startedFrom(list, LoginToSystem.class);

        logInWithoutScreen(VISITOR_MOBILE, PASSWORD);
        assertTrue(waitForRow(list, R.id.recycler_view, "Kale Travels").findViewById(R.id.btn_enquire).performClick());
        Dialog form = ShadowDialog.getLatestDialog();
        submit(form, "", "Tomorrow 6 am");
        waitForToast("Please enter Title");
        // The alert shown before submitting is taken first and handed to replyAlert, so an older
        // alert is not taken for the reply. From the list, success is reported in an alert titled
        // "Success!", not a toast.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        submit(form, "Outstation trip", "Two days");
        assertEquals("Success!", shadowOf(replyAlert(before)).getTitle().toString());
        assertEquals(Collections.singletonList("Outstation trip"), enquiriesTheOwnerSees());
    }

    @Test
    public void ratingChangesTheAverageAndTheReviews() {
        logInWithoutScreen(VISITOR_MOBILE, PASSWORD);
        ActivityController<DetailsActivityMainResideMenu> controller = openFirm(firmList("2"), "Kale Travels");
        DetailsActivityMainResideMenu details = controller.get();
        // The firm has no ratings yet, so the average view starts hidden.
        assertEquals(View.GONE, details.findViewById(R.id.tv_no_rating).getVisibility());

        click(details, R.id.ll_rate);
        // The details are paused while the rating screen is in front. Resuming them at the end is
        // what triggers the reload that shows the new average.
        controller.pause();
        RateFirmActivity rate = next(details, RateFirmActivity.class);
        assertEquals("Kale Travels", text(rate, R.id.tv_firm_name));
        click(rate, R.id.btn_rate_submit);
        // Submission checks the star rating first and the review text second, and finishes the
        // rating screen only on success.
        waitForToast("Select Rating First");
        ((RatingBar) rate.findViewById(R.id.rt_star_rating)).setRating(4);
        click(rate, R.id.btn_rate_submit);
        waitForToast("Please enter Review");
        type(rate, R.id.et_rate_review, "On time, clean car");
        click(rate, R.id.btn_rate_submit);
        waitForToast("Success");
        assertTrue(rate.isFinishing());

        controller.resume();
        // One rating of 4 gives an average of "4.0" and a total of "1".
        waitFor("the new average", () -> "4.0".equals(text(details, R.id.tv_no_rating)));
        assertEquals("1", text(details, R.id.tv_total_rating));
        click(details, R.id.ll_reviews);
        ReviewsListActivity reviews = next(details, ReviewsListActivity.class);
        waitForRow(reviews, R.id.recycler_view, "On time, clean car");
        assertEquals(Collections.singletonList("Asha Test"), texts(reviews, R.id.recycler_view, R.id.tv_review_user_name));
    }

    @Test
    public void reviewsListTheFirmsReviewsAndCounts() {
        logInWithoutScreen(OWNER_MOBILE, PASSWORD);
        // (the owner's own visits are not counted as views)
        openFirm(firmList("2"), "Kale Travels");
        // Two raters give 5 and 3, so the average is (5 + 3) / 2 = 4.0. Each rater is registered
        // and logged in first, and rate gets the user id returned by that login.
        for (String[] r : new String[][]{{"Ravi", "9000000002", "5", "Great"}, {"Meena", "9000000003", "3", "Late"}}) {
            register(r[0], "Test", r[1], "", PASSWORD);
            rate(logInWithoutScreen(r[1], PASSWORD), r[0], r[1], owner, r[2], r[3]);
        }
        logInWithoutScreen(VISITOR_MOBILE, PASSWORD);
        DetailsActivityMainResideMenu details = openFirm(firmList("2"), "Kale Travels").get();
        assertEquals("4.0", text(details, R.id.tv_no_rating));

        click(details, R.id.ll_reviews);
        ReviewsListActivity reviews = next(details, ReviewsListActivity.class);
        waitForRow(reviews, R.id.recycler_view, "Great");
        // The review given last is listed first: "Late" before "Great".
        assertEquals(Arrays.asList("Late", "Great"), texts(reviews, R.id.recycler_view, R.id.tv_review_desc));
        waitFor("the counts", () -> "2".equals(text(reviews, R.id.tv_total_reviews)));
        // one view from the visitor's list load, one from the details load; reloads on resume are not counted
        assertEquals("2", text(reviews, R.id.tv_total_views));
    }

    @Test
    public void servicesShowThatFirmsServicesReadOnly() {
        // A second firm with its own services is seeded, and its owner is the one logged in. The
        // services screen of the first firm must still show only that firm's services, with no
        // delete icons and no add icon.
        addServices(owner, "Airport drop", "Outstation");
        addServices(listedFirm("Asha Tours", "9000000005", "", "", "1", null), "Own service", "Other own service");
        logInWithoutScreen("9000000005", PASSWORD);
        DetailsActivityMainResideMenu details = openFirm(firmList("2"), "Kale Travels").get();

        click(details, R.id.ll_services);
        ServicesActivity services = next(details, ServicesActivity.class);
        waitForRow(services, R.id.recycler_view_add_my_category, "Airport drop");
        assertEquals(Arrays.asList("Airport drop", "Outstation"), texts(services, R.id.recycler_view_add_my_category, R.id.tv_service_name));
        for (View row : rows(services.findViewById(R.id.recycler_view_add_my_category))) {
            assertEquals(View.GONE, row.findViewById(R.id.tv_service_delete).getVisibility());
        }
        assertEquals(View.GONE, services.findViewById(R.id.toolbarAddIcon).getVisibility());
    }

    private static boolean showsTheLogo(ImageView logo) {
        // True only for a bitmap exactly 8 pixels wide, the seeded logo. Any other drawable, or
        // none, gives false.
        return logo.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth() == 8;
    }

    @Test
    public void aRowReboundToAFirmWithoutLogoDropsTheEarlierLogo() {
        firmLogo(owner, image(8, 4, Color.TRANSPARENT));
        listedFirm("Sai Cabs", "9000000002", "", "", "2", null);
        DetailsListActivityResideMenu list = firmList("2");
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // The first firm's row holder is kept, and the second firm's adapter position is read from
        // the row showing its name.
        DetailsListAdapter.MyViewHolder kale = (DetailsListAdapter.MyViewHolder) rows.getChildViewHolder(waitForRow(list, R.id.recycler_view, "Kale Travels"));
        int sai = rows.getChildViewHolder(rowShowing(rows, "Sai Cabs")).getAdapterPosition();
        ImageView logo = kale.itemView.findViewById(R.id.iv_details_list_item_logo);
        waitForImage("the logo", () -> showsTheLogo(logo));

        // the list recycles Kale Travels' row for Sai Cabs, which has no logo
        ((DetailsListAdapter) rows.getAdapter()).bindViewHolder(kale, sai);
        settle();
        assertEquals("Sai Cabs", ((TextView) kale.itemView.findViewById(R.id.name)).getText().toString());
        assertFalse(showsTheLogo(logo));
    }

    @Test
    public void turningReviewsOrRatingWhileLoadingClosesTheDialog() {
        logInWithoutScreen(VISITOR_MOBILE, PASSWORD);
        DetailsActivityMainResideMenu details = openFirm(firmList("2"), "Kale Travels").get();
        click(details, R.id.ll_reviews);
        // The reviews screen is built from the intent the details started, and the rating screen
        // is rotated after its submit. Each turn happens inside synchronized on backendLock(), so
        // any code that takes that same monitor waits until the turn is done.
        ActivityController<ReviewsListActivity> reviews = Robolectric.buildActivity(ReviewsListActivity.class, startedFrom(details, ReviewsListActivity.class));
        synchronized (backendLock()) {
            turnWhileLoading(reviews.setup());
        }
        // After the turn, the reviews screen still reaches its empty state, since the firm has no
        // reviews.
        waitFor("no reviews yet", () -> reviews.get().findViewById(R.id.tv_not_avail).getVisibility() == View.VISIBLE);

        click(details, R.id.ll_rate);
        ActivityController<RateFirmActivity> rate = nextController(details, RateFirmActivity.class);
        ((RatingBar) rate.get().findViewById(R.id.rt_star_rating)).setRating(4);
        type(rate.get(), R.id.et_rate_review, "On time");
        synchronized (backendLock()) {
            click(rate.get(), R.id.btn_rate_submit);
            turnWhileLoading(rate);
        }
        // The rating submitted before the turn still ends in the success toast.
        waitForToast("Success");
    }

    @Test
    public void backOnTheFirstFirmItsReloadAndActionsAreItsOwn() {
        // Two firms share sub category "2" and are rated 4 and 2. After resuming the first details
        // screen, its reload, heading, average "4.0", call number and the id it passes to the
        // reviews screen must all be the first firm's.
        String sai = listedFirm("Sai Cabs", "9000000002", "", "", "2", null);
        String visitor = logInWithoutScreen(VISITOR_MOBILE, PASSWORD);
        DetailsListActivityResideMenu list = firmList("2");
        ActivityController<DetailsActivityMainResideMenu> kale = openFirm(list, "Kale Travels");
        kale.pause();
        openFirm(list, "Sai Cabs");
        rate(visitor, "Asha", VISITOR_MOBILE, owner, "4", "Good");
        rate(visitor, "Asha", VISITOR_MOBILE, sai, "2", "Late");

        kale.resume();
        DetailsActivityMainResideMenu details = kale.get();
        waitFor("the reload", () -> details.findViewById(R.id.tv_no_rating).getVisibility() == View.VISIBLE);
        assertEquals("Kale Travels", text(details, R.id.tv_firm_heading));
        assertEquals("4.0", text(details, R.id.tv_no_rating));
        click(details, R.id.ll_call_now);
        assertEquals(OWNER_MOBILE, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_mobile_number1)).getText().toString());
        click(details, R.id.ll_reviews);
        assertEquals(owner, startedFrom(details, ReviewsListActivity.class).getStringExtra("service_provider_id"));
    }

    @Test
    public void callNowOnAFirmTheServerDoesNotKnowShowsNoSecondNumber() {
        // A stored firm_id the server has no firm for. The details screen is built straight from
        // that preference, with no list before it.
        PreferenceHelper.setValue(RuntimeEnvironment.getApplication(), "firm_id", "999");
        DetailsActivityMainResideMenu details = Robolectric.buildActivity(DetailsActivityMainResideMenu.class).setup().get();
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor("the details reply", () -> !loading.isShowing());
        click(details, R.id.ll_call_now);
        Dialog numbers = ShadowDialog.getLatestDialog();
        // Once the loading dialog closes, Call Now still opens the numbers dialog, and the row for
        // a second number stays hidden.
        assertTrue(numbers.isShowing());
        assertEquals(View.GONE, numbers.findViewById(R.id.ll_mobile2).getVisibility());
    }
}
