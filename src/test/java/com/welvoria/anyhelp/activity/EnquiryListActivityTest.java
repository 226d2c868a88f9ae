package com.welvoria.anyhelp.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvoria.anyhelp.AppTest;
import com.welvoria.anyhelp.R;
import com.welvoria.anyhelp.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Job 18: the enquiries a provider's firm received, newest first; details dialog; call / SMS; clear. */
public class EnquiryListActivityTest extends AppTest {

    @Test
    public void listsNewestFirstOpensDetailsAndClears() throws Exception {
        String provider = Accounts.register("asha", "9876500001", "asha@mail.com", "secret1");
        Accounts.addFirm(provider, "sharma caterers", "9822012345");
        String ravi = Accounts.register("ravi", "9876500002", "ravi@mail.com", "secret2");
        String meena = Accounts.register("meena", "9876500003", "meena@mail.com", "secret3");
        long now = Utils.getCurrentTimeStamp();
        Accounts.enquire(ravi, "ravi k", provider, "Lunch for 20", "Veg thali", now - 3600);
        Accounts.enquire(meena, "meena k", provider, "Wedding dinner", "200 guests", now);
        Accounts.logIn("9876500001", "secret1");

        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        click(profile, R.id.layoutNotification);
        EnquiryListActivity list = next(profile, EnquiryListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        waitFor("two enquiries", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Wedding dinner", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Lunch for 20", ((TextView) rows.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, list.findViewById(R.id.btn_clear_enquiries).getVisibility());

        first.performClick();
        Dialog[] details = new Dialog[1];
        waitFor("details dialog", () -> (details[0] = ShadowDialog.getLatestDialog()) != null
                && details[0].findViewById(R.id.tv_enquiry_desc) != null);
        assertEquals("meena k", ((TextView) details[0].findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("200 guests", ((TextView) details[0].findViewById(R.id.tv_enquiry_desc)).getText().toString());
        details[0].findViewById(R.id.iv_call).performClick();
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
        assertEquals(View.GONE, rows.getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.btn_clear_enquiries).getVisibility());
    }
}
