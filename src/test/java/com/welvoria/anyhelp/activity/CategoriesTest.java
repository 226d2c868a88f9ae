/*
 * Drives a provider's category screens through Robolectric. CategoryActivity lists the provider's
 * categories. AddMyCategoryActivity takes a main category from a spinner and adds sub categories
 * from a list, using dialogs to ask for a sub-sub category and for services. The long test adds
 * categories, lists them, finds the firm under an added category and deletes one. The other two
 * tests check that a Done tapped before the sub-sub list arrives asks about no earlier choice, and
 * that the not-found notice goes once a later main category has rows.
 */
package com.welvoria.anyhelp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvoria.anyhelp.AppTest;
import com.welvoria.anyhelp.R;
import com.welvoria.anyhelp.ResideMenuDemo.DetailsListActivityResideMenu;
import com.welvoria.anyhelp.ResideMenuDemo.SubCategoryListActivityResideMenu;
import com.welvoria.anyhelp.SharedPreferences.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** A provider's categories (CategoryActivity, AddMyCategoryActivity). */
public class CategoriesTest extends AppTest {

    /**
     * Taps the add link on the row showing the sub category and returns the newest alert, which is
     * the question whether to add services. Asserting non-null makes a missing question fail here
     * rather than as a null pointer in the caller.
     */
    private static AlertDialog askServices(AddMyCategoryActivity add, String subCategory) {
        waitForRow(add, R.id.recycler_view_add_my_category, subCategory).findViewById(R.id.tv_cat_add).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(ask);
        return ask;
    }

    @Test
    public void addListAndDeleteCategories() throws Exception {
        becomeProvider();
        ActivityController<CategoryActivity> screen = Robolectric.buildActivity(CategoryActivity.class,
                fromProfile(R.id.myCategories, CategoryActivity.class)).setup();
        CategoryActivity mine = screen.get();
        waitFor("no categories yet", () -> mine.findViewById(R.id.tv_not_avail).getVisibility() == View.VISIBLE);
        click(mine, R.id.toolbarAddIcon);
        // Pausing the list while the add screen is in front lets the later resume act as a return
        // to it, and that return is when the list reloads.
        screen.pause();
        AddMyCategoryActivity add = next(mine, AddMyCategoryActivity.class);
        Spinner main = add.findViewById(R.id.spinner_main_categories);
        // Settling lets the request for this selection run before any rows are looked up.
        main.setSelection(1); // Restaurants
        settle();

        // a sub category without sub-sub categories, added without services
        askServices(add, "Fast Food").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitForToast("Success");
        // Adding the same sub category a second time must be refused with the duplicate toast
        // rather than added twice.
        askServices(add, "Fast Food").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitForToast("Category already added.");

        // one with sub-sub categories: the spinner dialog, then services
        RecyclerView list = add.findViewById(R.id.recycler_view_add_my_category);
        rowShowing(list, "Veg Restaurants").findViewById(R.id.tv_cat_add).performClick();
        Dialog spinnerDialog = ShadowDialog.getLatestDialog();
        Spinner subSub = spinnerDialog.findViewById(R.id.spinner_sub_sub_categories);
        // Two entries are expected. Position 1 is North Indian, and the second test shows that
        // position 0 is South Indian.
        waitFor("sub-sub categories", () -> subSub.getAdapter() != null && subSub.getAdapter().getCount() == 2);
        subSub.setSelection(1); // North Indian
        settle();
        spinnerDialog.findViewById(R.id.btnDone).performClick();
        // The positive answer asks for services, so it opens the form dialog instead of adding the
        // category at once.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Dialog form = ShadowDialog.getLatestDialog();
        assertEquals("North Indian", ((TextView) form.findViewById(R.id.tv_category_name)).getText().toString());
        form.findViewById(R.id.btn_submit_form).performClick();
        // Submitting with no services must be refused before anything is added.
        waitForToast("Please enter Service one");
        ((TextView) form.findViewById(R.id.et_services_one)).setText("Thali");
        ((TextView) form.findViewById(R.id.et_services_two)).setText("Dosa");
        form.findViewById(R.id.btn_submit_form).performClick();
        waitForToast("Success"); // the category, added once the services are

        // back on the list, which reloads
        click(add, R.id.tootlbarbackIcon);
        screen.resume();
        RecyclerView rows = mine.findViewById(R.id.recycler_view_add_my_category);
        // Each row names the path from the main category to the deepest one, joined by " -> ", so
        // both additions must show with their full path.
        waitFor("my categories", () -> rowShowing(rows, "Restaurants -> Fast Food") != null
                && rowShowing(rows, "Restaurants -> Veg Restaurants -> North Indian") != null);
        assertTrue("list shown", rows.isShown());

        // the firm is now listed under Fast Food, reached from the Restaurants tile
        PreferenceHelper.setValue(RuntimeEnvironment.getApplication(), "main_cat_position", "1");
        SubCategoryListActivityResideMenu subCategories = Robolectric.buildActivity(SubCategoryListActivityResideMenu.class).setup().get();
        waitForRow(subCategories, R.id.recycler_view, "Fast Food").performClick();
        DetailsListActivityResideMenu firms = next(subCategories, DetailsListActivityResideMenu.class);
        waitForRow(firms, R.id.recycler_view, "Sharma caterers ");

        // delete one
        rowShowing(rows, "Restaurants -> Fast Food").findViewById(R.id.tv_my_cat_delete).performClick();
        waitForToast("Category deleted");
        waitFor("list reloaded", () -> rowShowing(rows, "Restaurants -> Fast Food") == null);
        // Only the deleted row may go; the other addition must survive the reload.
        assertNotNull(rowShowing(rows, "Restaurants -> Veg Restaurants -> North Indian"));
        assertNull(rowShowing(rows, "Restaurants -> Fast Food"));
    }

    @Test
    public void doneBeforeTheSubSubCategoriesArriveSendsNoEarlierChoice() {
        becomeProvider();
        AddMyCategoryActivity add = Robolectric.buildActivity(AddMyCategoryActivity.class).setup().get();
        ((Spinner) add.findViewById(R.id.spinner_main_categories)).setSelection(1); // Restaurants
        settle();
        waitForRow(add, R.id.recycler_view_add_my_category, "Veg Restaurants").findViewById(R.id.tv_cat_add).performClick();
        Dialog first = ShadowDialog.getLatestDialog();
        Spinner subSub = first.findViewById(R.id.spinner_sub_sub_categories);
        waitFor("sub-sub categories", () -> subSub.getAdapter() != null && subSub.getAdapter().getCount() == 2);
        subSub.setSelection(1); // North Indian, added without services
        settle();
        first.findViewById(R.id.btnDone).performClick();
        // The negative answer adds North Indian without services, so North Indian is the earlier
        // selection when the dialog is opened again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitForToast("Success");

        // the spinner again, its Done tapped before the list arrives
        rowShowing(add.findViewById(R.id.recycler_view_add_my_category), "Veg Restaurants").findViewById(R.id.tv_cat_add).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        // Captured right after the tap, while the sub-sub list is still loading; the test treats
        // this newest alert as the loading dialog.
        AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
        again.findViewById(R.id.btnDone).performClick();
        // The same instance means Done created no new alert, so no services question was asked for
        // the North Indian choice left over from the first dialog.
        assertSame("no question for the earlier choice", loading, ShadowAlertDialog.getLatestAlertDialog());
        waitForToast("Oops!! Something went wrong..please try again.");
        Spinner subSubAgain = again.findViewById(R.id.spinner_sub_sub_categories);
        waitFor("sub-sub categories again", () -> subSubAgain.getAdapter() != null);
        assertFalse(loading.isShowing());
        settle();
        again.findViewById(R.id.btnDone).performClick();
        // No selection was made in the new dialog, so its default first entry, South Indian, is
        // the one asked about.
        assertEquals("Do you want to add services for: South Indian?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void notFoundNoticeGoesWhenAnotherCategoryHasSubCategories() {
        AddMyCategoryActivity add = Robolectric.buildActivity(AddMyCategoryActivity.class).setup().get();
        Spinner main = add.findViewById(R.id.spinner_main_categories);
        View notFound = add.findViewById(R.id.tv_not_avail);
        // Position 3 has no sub categories, so the not-found notice must show.
        main.setSelection(3); // Hotels: no sub categories
        settle();
        waitFor("the not-found notice", () -> notFound.getVisibility() == View.VISIBLE);
        main.setSelection(1); // Restaurants
        settle();
        waitForRow(add, R.id.recycler_view_add_my_category, "Fast Food");
        // The notice must be hidden once Restaurants brings rows, not left over from the previous
        // choice.
        assertEquals(View.GONE, notFound.getVisibility());
    }
}
