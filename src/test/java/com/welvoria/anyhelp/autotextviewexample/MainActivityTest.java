/*
 * Tests the toolbar search screen, reached from home through openSearch. Typed text shows
 * suggestions made of category names followed by firm names. Picking one sets IsFromSearch and
 * UserSearchString and opens the firm list filtered by that text, while browsing category tiles
 * afterwards clears IsFromSearch so lists go by category again. Further cases cover a suggestion
 * with no firms, text with no suggestions, the offline icon, and the adapter keeping its shown
 * rows while a filtering is computed but not yet published.
 */
package com.welvoria.anyhelp.autotextviewexample;

import static com.welvoria.anyhelp.Backend.listedFirm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Filterable;
import android.widget.ListAdapter;

import androidx.recyclerview.widget.RecyclerView;

import com.welvoria.anyhelp.AppTest;
import com.welvoria.anyhelp.R;
import com.welvoria.anyhelp.ResideMenuDemo.DetailsListActivityResideMenu;
import com.welvoria.anyhelp.ResideMenuDemo.MenuActivity;
import com.welvoria.anyhelp.ResideMenuDemo.SubCategoryListActivityResideMenu;
import com.welvoria.anyhelp.SharedPreferences.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** Search from the home toolbar, the firm list of the picked suggestion, and back to browsing. */
public class MainActivityTest extends AppTest {

    /**
     * Taps the home toolbar search icon and returns the search activity it started; all three
     * tests begin here.
     */
    static MainActivity openSearch(MenuActivity home) {
        click(home, R.id.tootlbarSearchIcon);
        return next(home, MainActivity.class);
    }

    @Test
    public void pickedSuggestionListsMatchingFirmsAndCategoryBrowsingListsByCategoryAgain() throws Exception {
        // Two firms at the same spot with categories "4" and "2"; only the clinic's name starts
        // with "de".
        listedFirm("Sai Dental Clinic", "9000000001", "18.52", "73.85", "4", null);
        listedFirm("Burger Point", "9000000002", "18.52", "73.85", "2", null);
        MenuActivity home = Robolectric.buildActivity(MenuActivity.class).setup().get();

        MainActivity search = openSearch(home);
        AutoCompleteTextView field = search.findViewById(R.id.autoCompleteTextView);
        typeUntilDropdown(field, "de");
        // The category suggestion comes first and the firm name second, and no other row matches
        // "de".
        assertEquals(Arrays.asList("Dentists", "Sai Dental Clinic"),
                Arrays.asList(field.getAdapter().getItem(0), field.getAdapter().getItem(1)));
        assertEquals(2, field.getAdapter().getCount());
        // Row 1 is the firm name, so the search string saved is "Sai Dental Clinic" and the list
        // holds just that firm.
        pick(field, 1);

        assertTrue(PreferenceHelper.getBoolean(search, "IsFromSearch"));
        assertEquals("Sai Dental Clinic", PreferenceHelper.getValue1(search, "UserSearchString"));
        assertEquals(Arrays.asList("Sai Dental Clinic"), firmNames(next(search, DetailsListActivityResideMenu.class)));

        // Browsing after the search: Restaurants tile -> Fast Food lists that category's firm.
        RecyclerView tiles = home.findViewById(R.id.recycler_view);
        // Tapping a category tile must reset IsFromSearch, or the following lists would still be
        // filtered by the earlier search text.
        rowAt(tiles, 0).performClick();
        assertFalse(PreferenceHelper.getBoolean(home, "IsFromSearch"));
        SubCategoryListActivityResideMenu subCategories = next(home, SubCategoryListActivityResideMenu.class);
        RecyclerView subList = subCategories.findViewById(R.id.recycler_view);
        // The sub-category rows load asynchronously, so the test waits for both before tapping row
        // 1, the Fast Food one.
        waitFor("sub categories", () -> subList.getAdapter() != null && subList.getAdapter().getItemCount() == 2);
        rowAt(subList, 1).performClick();
        assertEquals(Arrays.asList("Burger Point"), firmNames(next(subCategories, DetailsListActivityResideMenu.class)));
    }

    @Test
    public void noMatchNoSuggestionsAndNoNetwork() throws Exception {
        MenuActivity home = Robolectric.buildActivity(MenuActivity.class).setup().get();
        MainActivity search = openSearch(home);
        AutoCompleteTextView field = search.findViewById(R.id.autoCompleteTextView);

        // A suggestion no firm matches: the list shows "not available".
        typeUntilDropdown(field, "travel");
        // "Travel Agents" is offered as a suggestion although no firm has been added for it.
        assertEquals("Travel Agents", field.getAdapter().getItem(0));
        pick(field, 0);
        DetailsListActivityResideMenu firms = next(search, DetailsListActivityResideMenu.class);
        View notAvail = firms.findViewById(R.id.tv_not_avail);
        // With no firms, the list screen shows tv_not_avail and hides the recycler view instead of
        // showing an empty list.
        waitFor("not available", () -> notAvail.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, firms.findViewById(R.id.recycler_view).getVisibility());

        // Text nothing matches: the dropdown goes away with no rows.
        typeUntilDropdown(field, "tra");
        // "trzz" starts no suggestion, so the filter publishes zero rows and the popup closes.
        field.setText("trzz");
        waitFor("no dropdown", () -> !field.isPopupShowing());
        assertEquals(0, field.getAdapter().getCount());

        // Offline the search icon only toasts.
        goOffline(home);
        click(home, R.id.tootlbarSearchIcon);
        waitForToast("Internet connection is not available.!!");
        assertEquals(null, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void theShownRowsStayUntilANewFilteringIsPublished() {
        MenuActivity home = Robolectric.buildActivity(MenuActivity.class).setup().get();
        AutoCompleteTextView field = openSearch(home).findViewById(R.id.autoCompleteTextView);
        // The dropdown first shows rows for "travel", whose first row the final assertion expects
        // to survive.
        typeUntilDropdown(field, "travel");
        ListAdapter rows = field.getAdapter();
        int shown = rows.getCount();

        // the filter's worker thread fetches the next text while the dropdown shows these rows
        ReflectionHelpers.callInstanceMethod(((Filterable) rows).getFilter(), "performFiltering",
                ReflectionHelpers.ClassParameter.from(CharSequence.class, "trzz"));
        assertEquals(shown, rows.getCount());
        assertEquals("Travel Agents", rows.getItem(0));
    }
}
