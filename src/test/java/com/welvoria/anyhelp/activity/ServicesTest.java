/*
 * Checks the provider's services screen against the test backend. The list starts empty, and the
 * add form needs both service fields before it submits. Added services appear as list rows, and
 * deleting one reloads the list. A session whose account the server no longer holds gets Fail to
 * add, and the form stays open with its text.
 */
package com.welvoria.anyhelp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvoria.anyhelp.AppTest;
import com.welvoria.anyhelp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** A provider's services from the profile (ServicesActivity, ServicesListAdapter). */
public class ServicesTest extends AppTest {

    @Test
    public void addListAndDeleteServices() throws Exception {
        becomeProvider();
        ServicesActivity services = openFromProfile(R.id.layoutServices, ServicesActivity.class);
        // The not-available view becomes visible once the empty list response is handled, so it is
        // polled for.
        waitFor("no services yet", () -> services.findViewById(R.id.tv_not_avail).getVisibility() == View.VISIBLE);

        click(services, R.id.toolbarAddIcon);
        Dialog form = ShadowDialog.getLatestDialog();
        ((TextView) form.findViewById(R.id.et_services_one)).setText("Wedding catering");
        // Only the first field is filled, so the form must refuse with a toast and stay showing.
        form.findViewById(R.id.btn_submit_form).performClick();
        waitForToast("Please enter Service two");
        assertTrue(form.isShowing());
        ((TextView) form.findViewById(R.id.et_services_two)).setText("Tiffin service");
        form.findViewById(R.id.btn_submit_form).performClick();
        waitForToast("Success");
        RecyclerView rows = services.findViewById(R.id.recycler_view_add_my_category);
        // Rows appear after the add response and the list reload, so both names are polled for
        // together.
        waitFor("both services", () -> rowShowing(rows, "Wedding catering") != null && rowShowing(rows, "Tiffin service") != null);
        assertTrue("list shown", rows.isShown());

        // The delete button is taken from inside the row that shows Wedding catering, so the
        // delete targets that service.
        rowShowing(rows, "Wedding catering").findViewById(R.id.tv_service_delete).performClick();
        waitForToast("Service deleted");
        waitFor("list reloaded", () -> rowShowing(rows, "Wedding catering") == null);
        assertNotNull(rowShowing(rows, "Tiffin service"));
        // After the reload, exactly one row remains, the Tiffin service.
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void servicesTheServerRefusesStayInTheForm() {
        loggedInAs("42"); // a session whose account the server no longer holds
        ServicesActivity services = Robolectric.buildActivity(ServicesActivity.class).setup().get();
        waitFor("no services", () -> services.findViewById(R.id.tv_not_avail).getVisibility() == View.VISIBLE);
        click(services, R.id.toolbarAddIcon);
        Dialog form = ShadowDialog.getLatestDialog();
        ((TextView) form.findViewById(R.id.et_services_one)).setText("Wedding catering");
        ((TextView) form.findViewById(R.id.et_services_two)).setText("Tiffin service");
        form.findViewById(R.id.btn_submit_form).performClick();
        waitForToast("Fail to add");
        // A refused add keeps the form open with its entries, so the user can retry without
        // retyping.
        assertTrue(form.isShowing());
        assertEquals("Wedding catering", ((TextView) form.findViewById(R.id.et_services_one)).getText().toString());
    }
}
