/*
 * Tests the profile screen for three roles against the test backend. A guest sees a greeting
 * without the edit layout. A logged-in user sees name, email, mobile and the add-your-business
 * link. A provider with a firm sees the enquiry count, average rating and poster icon, plus a
 * settings toggle that swaps the edit layout for a menu of provider screens. The add-your-business
 * link shows a subscription dialog while the offer is open and goes straight to
 * BusinessInfoActivity when it is closed. In both cases the started screen carries
 * isFromAddBusiness true.
 */
package com.welvoria.anyhelp.activity;

import static com.welvoria.anyhelp.Backend.addFirm;
import static com.welvoria.anyhelp.Backend.enquire;
import static com.welvoria.anyhelp.Backend.rate;
import static com.welvoria.anyhelp.Backend.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.welvoria.anyhelp.AppTest;
import com.welvoria.anyhelp.R;
import com.welvoria.anyhelp.ResideMenuDemo.MenuActivity;
import com.welvoria.anyhelp.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** The profile screen for a guest, a user and a provider, and add-your-business. */
public class UserProfileTest extends AppTest {

    /** Clicks the view and returns the name of the screen it starts. */
    private static String started(Activity screen, int id) {
        click(screen, id);
        // Robolectric's getNextStartedActivity removes the intent it returns. Consecutive calls
        // therefore each see only the screen their own click started.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        return intent.getComponent().getClassName();
    }

    @Test
    public void guestSeesHiGuestWithoutEditLayout() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        UserProfileActivity profile = openFromMenu(menu, "Profile", UserProfileActivity.class);
        // No login was stored, so the screen treats the viewer as a guest.
        assertEquals("Hi Guest", text(profile, R.id.textMainProfName));
        assertEquals(View.GONE, profile.findViewById(R.id.layoutEditProfile).getVisibility());
    }

    @Test
    public void userSeesNameAndDetails() {
        UserProfileActivity profile = profileOf("asha", "rao", "9876500001", "asha@mail.com", "secret1").get();
        // The names were registered in lower case, so the screen capitalises each part: "asha" and
        // "rao" become "Asha Rao".
        assertEquals("Asha Rao", text(profile, R.id.textMainProfName));
        assertEquals("asha@mail.com", text(profile, R.id.tvProfEmail));
        assertEquals("9876500001", text(profile, R.id.tvProfMobile));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.tvAddYourBusiness).getVisibility());
        // A user without a firm sees the add-your-business link but no settings toggle.
        assertEquals(View.GONE, profile.findViewById(R.id.tootlbarsettingIcon).getVisibility());
        // Waits until the loader view is gone, so the photo request has ended before the test
        // finishes.
        waitForImage("the photo load to end", () -> profile.findViewById(R.id.img_profile_image_loader).getVisibility() == View.GONE);
    }

    @Test
    public void userWithoutLastNameSeesFirstName() {
        UserProfileActivity profile = profileOf("asha", "", "9876500001", "asha@mail.com", "secret1").get();
        // An empty last name still follows the first name and a space, giving "Asha " with a
        // trailing space.
        assertEquals("Asha ", text(profile, R.id.textMainProfName));
    }

    @Test
    public void providerSeesEnquiryCountRatingAndProviderMenu() {
        // The literals "1" and "2" below are the ids this test uses for Ravi and Meena, registered
        // in that order.
        register("ravi", "kumar", "9876500002", "ravi@mail.com", "secret2");
        register("meena", "shah", "9876500003", "meena@mail.com", "secret3");
        // Ravi adds his business; Meena sends two enquiries and Ravi's firm gets ratings 4 and 5.
        addFirm("1", "Ravi Repairs", "9876500002", "FirmArea", "Pune");
        for (String title : new String[]{"Fix phone", "Fix tablet"}) {
            // Both enquiries go from Meena, user 2, to Ravi's firm owner, user 1.
            enquire("2", "Meena Shah", "1", title, "Screen broken", Utils.getCurrentTimeStamp());
        }
        for (String stars : new String[]{"4", "5"}) {
            rate("2", "Meena Shah", "9876500003", "1", stars, "Good");
        }

        UserProfileActivity profile = openFromMenu(logInToMenu("ravi@mail.com", "secret2"), "Profile", UserProfileActivity.class);
        // Two enquiries give "2 new Enquiry(s)". The ratings 4 and 5 average to (4 + 5) / 2 = 4.5.
        waitForText(profile, R.id.tv_new_enquiries, "2 new Enquiry(s)");
        waitForText(profile, R.id.tv_avg_rating, "Avg Rat.: 4.5");
        assertEquals(View.GONE, profile.findViewById(R.id.tvAddYourBusiness).getVisibility());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.toolbarPosterIcon).getVisibility());

        // The settings toggle swaps the edit layout for the provider menu, and back.
        click(profile, R.id.tootlbarsettingIcon);
        assertEquals(View.VISIBLE, profile.findViewById(R.id.layoutUserMenuImages).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.layoutEditProfile).getVisibility());
        assertEquals(EditProfileActivity.class.getName(), started(profile, R.id.myProfile));
        assertEquals(BusinessInfoActivity.class.getName(), started(profile, R.id.myBusiness));
        assertEquals(CategoryActivity.class.getName(), started(profile, R.id.myCategories));
        assertEquals(EnquiryListActivity.class.getName(), started(profile, R.id.layoutNotification));
        assertEquals(ServicesActivity.class.getName(), started(profile, R.id.layoutServices));
        // The fully qualified name is needed because imageSlider has its own MainActivity besides
        // this package's.
        assertEquals(com.welvoria.anyhelp.imageSlider.activity.MainActivity.class.getName(), started(profile, R.id.myPhotoes));
        assertEquals(ReviewsListActivity.class.getName(), started(profile, R.id.myReviews));
        assertEquals(PosterUploadActivity.class.getName(), started(profile, R.id.toolbarPosterIcon));
        click(profile, R.id.tootlbarsettingIcon);
        assertEquals(View.GONE, profile.findViewById(R.id.layoutUserMenuImages).getVisibility());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.layoutEditProfile).getVisibility());
    }

    @Test
    public void addYourBusinessShowsSubscriptionDialogWhileOfferIsOpen() {
        UserProfileActivity profile = profileOf("asha", "rao", "9876500001", "asha@mail.com", "secret1").get();
        click(profile, R.id.tvAddYourBusiness);
        // The dialog appears only after the offer response, so the test polls for a dialog that
        // has the accept button.
        waitFor("the subscription dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_accept) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("90 DAYS", ((TextView) dialog.findViewById(R.id.tv_year)).getText().toString());
        assertEquals("30 DAYS", ((TextView) dialog.findViewById(R.id.tv_month)).getText().toString());
        dialog.findViewById(R.id.btn_accept).performClick();
        BusinessInfoActivity business = next(profile, BusinessInfoActivity.class);
        assertTrue(business.getIntent().getBooleanExtra("isFromAddBusiness", false));
        // Accepting both starts the business screen and dismisses the dialog.
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void addYourBusinessOpensBusinessInfoWhenOfferIsClosed() {
        UserProfileActivity profile = profileOf("asha", "rao", "9876500001", "asha@mail.com", "secret1").get();
        // The offer is closed only after the profile is open, so the open or closed check must
        // happen when the link is tapped.
        BackendServer.setOfferClosed(true);
        click(profile, R.id.tvAddYourBusiness);
        BusinessInfoActivity business = next(profile, BusinessInfoActivity.class);
        assertTrue(business.getIntent().getBooleanExtra("isFromAddBusiness", false));
    }
}
