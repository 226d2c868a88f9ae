/*
 * Checks the enquiry list of a provider's firm. Backend helpers register users, add a firm and
 * send enquiries. The list, opened from the profile's notification entry, shows them newest first.
 * Tapping a row opens a details dialog whose call and message buttons start dial and SMS intents,
 * and the clear button empties the list. The details show the enquiry's local time, so one test
 * shifts the JVM's default zone and an @After method restores it.
 */
package com.welvoria.anyhelp.activity;

import static com.welvoria.anyhelp.Backend.addFirm;
import static com.welvoria.anyhelp.Backend.enquire;
import static com.welvoria.anyhelp.Backend.register;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvoria.anyhelp.AppTest;
import com.welvoria.anyhelp.R;
import com.welvoria.anyhelp.adapters.EnquiryListAdapter;
import com.welvoria.anyhelp.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** The enquiries a provider's firm received, newest first; details dialog; call / SMS; clear. */
public class EnquiryListActivityTest extends AppTest {

    /**
     * Captured when the test instance is created, before the test body can change the zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        // The default zone is JVM-wide, so a zone left by eveningNow would shift times in later
        // tests.
        TimeZone.setDefault(zone);
    }

    /** Sets the device's zone so that it is 18:06 there now: the enquiries are sent in the evening. */
    private static void eveningNow() {
        long day = 24 * 3600 * 1000L;
        // 18:06 is 65,160,000 ms after midnight. The epoch starts at UTC midnight, so floorMod
        // over a day of the target minus the current epoch time gives how far ahead of UTC the
        // clock must be. For example, at 10:00 UTC the result is 29,160,000 ms, or +8:06.
        long offset = Math.floorMod((18 * 60 + 6) * 60000L - new Date().getTime(), day);
        // An offset above half a day is turned into one behind UTC. At 20:00 UTC floorMod gives
        // 79,560,000, which becomes -6,840,000 ms, or -1:54, so the offset stays within twelve
        // hours.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "Evening"));
    }

    @Test
    public void listsNewestFirstOpensDetailsAndClears() throws Exception {
        eveningNow();
        String provider = register("asha", "k", "9876500001", "asha@mail.com", "secret1");
        addFirm(provider, "sharma caterers", "9822012345");
        String ravi = register("ravi", "k", "9876500002", "ravi@mail.com", "secret2");
        String meena = register("meena", "k", "9876500003", "meena@mail.com", "secret3");
        long now = Utils.getCurrentTimeStamp();
        // Ravi's enquiry is stamped 3600 before Meena's, so Meena's must be listed first.
        enquire(ravi, "ravi k", provider, "Lunch for 20", "Veg thali", now - 3600);
        enquire(meena, "meena k", provider, "Wedding dinner", "200 guests", now);
        logIn("9876500001", "secret1");

        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        click(profile, R.id.layoutNotification);
        EnquiryListActivity list = next(profile, EnquiryListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        waitFor("two enquiries", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        View first = rowAt(rows, 0);
        assertEquals("Wedding dinner", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Lunch for 20", ((TextView) rowAt(rows, 1).findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, list.findViewById(R.id.btn_clear_enquiries).getVisibility());

        first.performClick();
        // A one-element array lets the waiting lambda keep the dialog it found, because a captured
        // local can't be reassigned.
        Dialog[] details = new Dialog[1];
        waitFor("details dialog", () -> (details[0] = ShadowDialog.getLatestDialog()) != null
                && details[0].findViewById(R.id.tv_enquiry_desc) != null);
        assertEquals("meena k", ((TextView) details[0].findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("200 guests", ((TextView) details[0].findViewById(R.id.tv_enquiry_desc)).getText().toString());
        // Meena's enquiry was stamped now, which eveningNow made 18:06 in the device zone, so the
        // details show today's date and 6:06 PM.
        assertEquals(new SimpleDateFormat("dd/M/yyyy").format(new Date()) + " 6:06 PM",
                ((TextView) details[0].findViewById(R.id.tv_details_date)).getText().toString());
        details[0].findViewById(R.id.iv_call).performClick();
        // The dial intent must target the enquirer's number, Meena's, not the firm's.
        Intent call = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:9876500003", call.getDataString());
        details[0].findViewById(R.id.iv_message).performClick();
        Intent sms = shadowOf(list).getNextStartedActivity();
        assertEquals("9876500003", sms.getStringExtra("address"));
        assertEquals("As per your Enquiry for: Wedding dinner", sms.getStringExtra("sms_body"));
        details[0].findViewById(R.id.iv_cancel).performClick();

        click(list, R.id.btn_clear_enquiries);
        waitForToast("Success");
        waitFor("empty view", () -> list.findViewById(R.id.tv_not_avail).getVisibility() == View.VISIBLE);
        // After clearing, both the list and the clear button must be hidden.
        assertEquals(View.GONE, rows.getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.btn_clear_enquiries).getVisibility());
    }

    @Test
    public void detailsShowANoonEnquiryAsPM() {
        EnquiryListActivity list = Robolectric.buildActivity(EnquiryListActivity.class).setup().get();
        // Called directly on a fresh adapter with an empty list, so only the date string passed in
        // is formatted and no backend data is involved.
        new EnquiryListAdapter(list, new ArrayList<>()).enquityDetails("ravi k", "Lunch for 20", "Veg thali",
                "05/3/2024 12:30:00", "ravi@mail.com", "9876500002");
        // Hour 12 must read as 12:30 PM, not as AM.
        assertEquals("05/3/2024 12:30 PM",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_details_date)).getText().toString());
    }

    @Test
    public void turningTheScreenWhileLoadingClosesItsDialog() {
        addFirm(register("asha", "k", "9876500001", "asha@mail.com", "secret1"), "sharma caterers", "9822012345");
        logIn("9876500001", "secret1");
        ActivityController<EnquiryListActivity> list = Robolectric.buildActivity(EnquiryListActivity.class);
        // The setup and the turn both run while this test holds backendLock().
        synchronized (backendLock()) {
            turnWhileLoading(list.setup());
        }
        // No enquiries were sent to this firm, so once loading ends on the turned screen the empty
        // view must show.
        waitFor("empty view", () -> list.get().findViewById(R.id.tv_not_avail).getVisibility() == View.VISIBLE);
    }
}
