/*
 * Drives OffersActivity against the test BackendServer in three cases. A registered user who opens
 * it from the reside menu sees the seeded offer's durations. A closed offer hides the offer panel
 * and shows the no-offers view. A rotation while the offer is loading still ends with the offer
 * text shown. Backend state is always set before the screen that requests the offer is built.
 */
package com.welvoria.anyhelp.activity;

import static com.welvoria.anyhelp.Backend.register;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.welvoria.anyhelp.AppTest;
import com.welvoria.anyhelp.R;
import com.welvoria.anyhelp.ResideMenuDemo.MenuActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

/** OffersActivity from the reside menu, get_offers_details.php. */
public class OffersTest extends AppTest {

    @Test
    public void userSeesTheOpenSeedOffer() {
        register("asha", "rao", "9876500001", "asha@mail.com", "secret1");
        OffersActivity offers = openFromMenu(logInToMenu("9876500001", "secret1"), "Offers", OffersActivity.class);
        // The durations arrive with the response rather than at creation, so the year text is
        // awaited before the month text and the visibilities are asserted.
        waitForText(offers, R.id.tv_year, "90 DAYS");
        assertEquals("30 DAYS", text(offers, R.id.tv_month));
        assertEquals(View.VISIBLE, offers.findViewById(R.id.rlt_main).getVisibility());
        assertEquals(View.GONE, offers.findViewById(R.id.rlt_no_offers_avail).getVisibility());
    }

    @Test
    public void closedOfferShowsNoOffersView() {
        // This is set before the menu is built, so the request the Offers screen makes sees the
        // closed offer.
        BackendServer.setOfferClosed(true);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        OffersActivity offers = openFromMenu(menu, "Offers", OffersActivity.class);
        // The panel is hidden only after the response is handled, so the test polls for it instead
        // of asserting right after opening.
        waitFor("the offer panel to hide", () -> offers.findViewById(R.id.scroll_main).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, offers.findViewById(R.id.rlt_no_offers_avail).getVisibility());
    }

    @Test
    public void turningTheScreenWhileLoadingClosesItsDialog() {
        ActivityController<OffersActivity> offers = Robolectric.buildActivity(OffersActivity.class);
        // The rotation runs while this test holds backendLock(). The offer text is awaited only
        // after the block is left, so the load must still complete on the turned screen.
        synchronized (backendLock()) {
            turnWhileLoading(offers.setup());
        }
        waitForText(offers.get(), R.id.tv_year, "90 DAYS");
    }
}
