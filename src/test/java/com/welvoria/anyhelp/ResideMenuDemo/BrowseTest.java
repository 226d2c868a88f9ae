/*
 * Drives the browse path from a home grid tile, through the sub-category screen and an optional
 * sub-sub-category spinner dialog, to the firm list. Firms are seeded first with listedFirm. Each
 * test opens a tile with openTile, then follows the screens in the order the app starts them.
 * Rows, dialogs and visibility are waited for before asserting, because the list replies come
 * later. Later tests check that the firm list keeps to the stored area, reports an empty result,
 * reloads its own sub category after another category was browsed, and closes its progress dialog
 * when destroyed early.
 */
package com.welvoria.anyhelp.ResideMenuDemo;

import static com.welvoria.anyhelp.Backend.listedFirm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import com.welvoria.anyhelp.AppTest;
import com.welvoria.anyhelp.R;
import com.welvoria.anyhelp.SharedPreferences.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

/** Home tile -> sub categories -> (sub-sub category) -> firm list. */
public class BrowseTest extends AppTest {

    /**
     * Clicks the named tile in the given home grid and returns the sub-category screen it started.
     * It waits until the backdrop image has a drawable, so the screen's header has loaded before
     * callers read its title or rows.
     */
    private static SubCategoryListActivityResideMenu openTile(MenuActivity menu, int gridId, String tile) {
        clickRow(menu, gridId, tile);
        SubCategoryListActivityResideMenu subCats = next(menu, SubCategoryListActivityResideMenu.class);
        waitFor("the backdrop", () -> ((ImageView) subCats.findViewById(R.id.backdrop)).getDrawable() != null);
        return subCats;
    }

    /**
     * The general and industrial grids are separate RecyclerViews. The industrial tab must be
     * clicked before that grid's tile can be opened. Each tile's sub-category list is compared in
     * full, order included.
     */
    @Test
    public void generalAndIndustrialTilesOpenTheirSubCategories() {
        MenuActivity menu = home();
        SubCategoryListActivityResideMenu general = openTile(menu, R.id.recycler_view, "Restaurants");
        assertEquals("Restaurants", text(general, R.id.tv_subcat_title));
        waitForRow(general, R.id.recycler_view, "Fast Food");
        assertEquals(Arrays.asList("Veg Restaurants", "Fast Food"), texts(general, R.id.recycler_view, R.id.tv_sub_cat_name));

        click(menu, R.id.ll_tab_industrial_type);
        SubCategoryListActivityResideMenu industrial = openTile(menu, R.id.recycler_view_industrial, "Electronics & Electricals");
        assertEquals("Electronics & Electricals", text(industrial, R.id.tv_subcat_title));
        waitForRow(industrial, R.id.recycler_view, "Electrical Contractors");
        assertEquals(Collections.singletonList("Electrical Contractors"), texts(industrial, R.id.recycler_view, R.id.tv_sub_cat_name));
    }

    @Test
    public void subCategoriesListTheirFirms() {
        // Burger Hut is the only firm with "2" as the fifth argument, and it is the only one
        // listed under Fast Food. The two firms with "1" there differ only in the last argument,
        // "1" or "2", which the spinner choice below separates.
        listedFirm("Dosa Corner", "9000000001", "", "", "1", "1");
        listedFirm("Punjab Dhaba", "9000000002", "", "", "1", "2");
        listedFirm("Burger Hut", "9000000003", "", "", "2", null);
        SubCategoryListActivityResideMenu subCats = openTile(home(), R.id.recycler_view, "Restaurants");

        // No sub-sub categories: straight to the firm list.
        clickRow(subCats, R.id.recycler_view, "Fast Food");
        DetailsListActivityResideMenu fastFood = next(subCats, DetailsListActivityResideMenu.class);
        waitForRow(fastFood, R.id.recycler_view, "Burger Hut");
        assertEquals(Collections.singletonList("Burger Hut"), texts(fastFood, R.id.recycler_view, R.id.name));

        // With sub-sub categories: the spinner dialog asks for one first.
        clickRow(subCats, R.id.recycler_view, "Veg Restaurants");
        // The dialog is taken as the latest shown right after the click, so nothing may open
        // another dialog in between. The wait is for exactly two entries, because setSelection(1)
        // on an adapter still holding fewer would not reach the second entry.
        Dialog dialog = ShadowDialog.getLatestDialog();
        Spinner spinner = dialog.findViewById(R.id.spinner_sub_sub_categories);
        waitFor("the sub-sub categories", () -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == 2);
        spinner.setSelection(1);
        waitFor("the selection", () -> spinner.getSelectedItemPosition() == 1);
        // performClick returns true only when a click listener ran, so this also checks that Done
        // is wired. Choosing position 1 of the two entries lists the firm seeded with "2" as its
        // last argument.
        assertTrue(dialog.findViewById(R.id.btnDone).performClick());
        DetailsListActivityResideMenu northIndian = next(subCats, DetailsListActivityResideMenu.class);
        waitForRow(northIndian, R.id.recycler_view, "Punjab Dhaba");
        assertEquals(Collections.singletonList("Punjab Dhaba"), texts(northIndian, R.id.recycler_view, R.id.name));
    }

    @Test
    public void firmListKeepsToTheStoredAreaAndSaysWhenNoneIsThere() {
        // Area filter, worked out: the stored point 18.50, 73.80 is 0.02 and 0.05 degrees from the
        // first firm but about 10 degrees of latitude from the second. Only the first may be
        // listed. Both firms share sub category "2", so the category cannot be what tells them
        // apart.
        listedFirm("Pune Bites", "9000000001", "18.52", "73.85", "2", null);
        listedFirm("Delhi Bites", "9000000002", "28.61", "77.20", "2", null);
        PreferenceHelper.setValue(RuntimeEnvironment.getApplication(), "UserSelectedAreaLat", "18.50");
        PreferenceHelper.setValue(RuntimeEnvironment.getApplication(), "UserSelectedAreaLng", "73.80");
        SubCategoryListActivityResideMenu subCats = openTile(home(), R.id.recycler_view, "Restaurants");

        clickRow(subCats, R.id.recycler_view, "Fast Food");
        DetailsListActivityResideMenu near = next(subCats, DetailsListActivityResideMenu.class);
        waitForRow(near, R.id.recycler_view, "Pune Bites");
        assertEquals(Collections.singletonList("Pune Bites"), texts(near, R.id.recycler_view, R.id.name));

        // Veg Restaurants -> South Indian has no firm.
        clickRow(subCats, R.id.recycler_view, "Veg Restaurants");
        Dialog dialog = ShadowDialog.getLatestDialog();
        Spinner spinner = dialog.findViewById(R.id.spinner_sub_sub_categories);
        // Done is pressed without choosing, so the spinner stays at its first entry. Only the
        // adapter's presence is awaited here, not its count.
        waitFor("the sub-sub categories", () -> spinner.getAdapter() != null);
        assertTrue(dialog.findViewById(R.id.btnDone).performClick());
        DetailsListActivityResideMenu none = next(subCats, DetailsListActivityResideMenu.class);
        // An empty result shows tv_not_avail and hides the list itself, rather than showing an
        // empty RecyclerView.
        waitFor("tv_not_avail", () -> none.findViewById(R.id.tv_not_avail).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.recycler_view).getVisibility());
    }

    @Test
    public void screensOfAnotherCategoryLeaveTheFirstOnesOwn() {
        // There is one firm in sub category "2" and one in "3". A reload that used the later
        // screen's sub category would therefore list the travel firm in place of the first list's.
        listedFirm("Burger Hut", "9000000001", "", "", "2", null);
        listedFirm("Kale Travels", "9000000002", "", "", "3", null);
        MenuActivity home = home();
        SubCategoryListActivityResideMenu restaurants = openTile(home, R.id.recycler_view, "Restaurants");
        clickRow(restaurants, R.id.recycler_view, "Fast Food");
        // The controller is kept, not just the activity, so the list can be paused and resumed the
        // way a screen left and returned to would be.
        ActivityController<DetailsListActivityResideMenu> fastFood = nextController(restaurants, DetailsListActivityResideMenu.class);
        waitForRow(fastFood.get(), R.id.recycler_view, "Burger Hut");
        fastFood.pause();

        SubCategoryListActivityResideMenu travel = openTile(home, R.id.recycler_view, "Travel");
        clickRow(travel, R.id.recycler_view, "Travel Agents");
        waitForRow(next(travel, DetailsListActivityResideMenu.class), R.id.recycler_view, "Kale Travels");

        // Back on the first list: its reload is of its own sub category, with the firm listed since.
        listedFirm("Pizza Point", "9000000003", "", "", "2", null);
        // Pizza Point is added while the list is paused, so it can only appear through the reload
        // on resume. The wait is for the rows to differ from the single earlier row; then both
        // sub-category "2" firms are compared in order.
        fastFood.resume();
        waitFor("the reload", () -> !texts(fastFood.get(), R.id.recycler_view, R.id.name).equals(Collections.singletonList("Burger Hut")));
        assertEquals(Arrays.asList("Burger Hut", "Pizza Point"), texts(fastFood.get(), R.id.recycler_view, R.id.name));

        // Back on the first sub categories: collapsed, the bar names its own category.
        ((AppBarLayout) restaurants.findViewById(R.id.appbar)).setExpanded(false, false);
        // setExpanded(false, false) collapses without animation. The decor view is laid out and
        // settled so the collapsing toolbar applies its collapsed title before it is read.
        layOut(restaurants.getWindow().getDecorView());
        settle();
        assertEquals("Restaurants", String.valueOf(((CollapsingToolbarLayout) restaurants.findViewById(R.id.collapsing_toolbar)).getTitle()));
    }

    @Test
    public void leavingTheFirmListBeforeItsReplyClosesItsProgressDialog() {
        // The firm list is built directly and stopped after create, so its list request has no
        // reply yet. The progress dialog that create showed is taken before destroy, which must
        // dismiss it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsListActivityResideMenu.class);
        intent.putExtra("sub_cat_id", "2");
        ActivityController<DetailsListActivityResideMenu> firms = Robolectric.buildActivity(DetailsListActivityResideMenu.class, intent).create();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog);
        // closed (a rotation, say) before the reply has come
        firms.destroy();
        assertFalse(loading.isShowing());
    }
}
