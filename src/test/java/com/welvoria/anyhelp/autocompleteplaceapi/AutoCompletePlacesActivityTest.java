/*
 * Drives the home screen's city picker end to end under Robolectric. Tapping the city row opens
 * the place autocomplete, and picking a prediction closes it and stores the area name and
 * coordinates in preferences. The home label then shows the area, and a later toolbar search lists
 * only firms near it. A second test covers typed text with no prediction and the offline tap.
 * Taps, waits, dropdown typing and firm-list reading use helpers inherited from AppTest.
 */
package com.welvoria.anyhelp.autocompleteplaceapi;

import static com.welvoria.anyhelp.Backend.listedFirm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.welvoria.anyhelp.AppTest;
import com.welvoria.anyhelp.R;
import com.welvoria.anyhelp.ResideMenuDemo.DetailsListActivityResideMenu;
import com.welvoria.anyhelp.ResideMenuDemo.MenuActivity;
import com.welvoria.anyhelp.SharedPreferences.PreferenceHelper;
import com.welvoria.anyhelp.autotextviewexample.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/** Picking the city / area on home, shown there and sent with the firm lists. */
public class AutoCompletePlacesActivityTest extends AppTest {

    @Test
    public void pickedAreaIsShownOnHomeAndOnlyNearFirmsAreListed() throws Exception {
        // Both firms share category "2". Kothrud Snacks sits at 18.51, 73.81, beside the listed
        // Kothrud place (18.5074, 73.8077), while Colaba Snacks uses Colaba's own coordinates in
        // Mumbai.
        listedFirm("Kothrud Snacks", "9000000011", "18.51", "73.81", "2", null);
        listedFirm("Colaba Snacks", "9000000012", "18.9067", "72.8147", "2", null);
        ActivityController<MenuActivity> homeScreen = Robolectric.buildActivity(MenuActivity.class).setup();
        MenuActivity home = homeScreen.get();
        TextView city = home.findViewById(R.id.textCity);
        assertEquals("Select City", city.getText().toString());

        click(home, R.id.linearCity);
        AutoCompletePlacesActivity places = next(home, AutoCompletePlacesActivity.class);
        AutoCompleteTextView field = places.findViewById(R.id.autoCompleteTextView);
        // "Kothr" is the start of one address word in only the Kothrud entry, so exactly one
        // prediction, its full address, is shown.
        typeUntilDropdown(field, "Kothr");
        assertEquals(1, field.getAdapter().getCount());
        assertEquals("Kothrud, Pune, Maharashtra, India", field.getAdapter().getItem(0).toString());
        pick(field, 0);

        assertTrue(places.isFinishing());
        // The picked prediction's name and coordinates are saved as strings under these three
        // keys, taken from the Kothrud list entry.
        assertEquals("Kothrud", PreferenceHelper.getValue1(home, "UserSelectedArea"));
        assertEquals("18.5074", PreferenceHelper.getValue1(home, "UserSelectedAreaLat"));
        assertEquals("73.8077", PreferenceHelper.getValue1(home, "UserSelectedAreaLng"));
        // The label is only asserted after a pause and resume of the home activity, which is when
        // the test expects the stored area to be shown.
        homeScreen.pause().resume();
        assertEquals("Kothrud", city.getText().toString());

        // Both firms are Fast Food; the list for that search holds only the one near Kothrud.
        click(home, R.id.tootlbarSearchIcon);
        MainActivity search = next(home, MainActivity.class);
        AutoCompleteTextView searchField = search.findViewById(R.id.autoCompleteTextView);
        typeUntilDropdown(searchField, "fast");
        pick(searchField, 0);
        // Only the firm near the stored area comes back, though both match the picked Fast Food
        // suggestion.
        assertEquals(Arrays.asList("Kothrud Snacks"),
                firmNames(next(search, DetailsListActivityResideMenu.class)));
    }

    @Test
    public void unknownAreaHasNoRowsAndOfflineCityOnlyToasts() {
        MenuActivity home = Robolectric.buildActivity(MenuActivity.class).setup().get();
        click(home, R.id.linearCity);
        AutoCompletePlacesActivity places = next(home, AutoCompletePlacesActivity.class);
        AutoCompleteTextView field = places.findViewById(R.id.autoCompleteTextView);
        // Typing "Kot" first opens a dropdown. "Kotzz" then starts no address word, so the next
        // filtering publishes zero rows and the popup closes.
        typeUntilDropdown(field, "Kot");
        field.setText("Kotzz");
        waitFor("no dropdown", () -> !field.isPopupShowing());
        assertEquals(0, field.getAdapter().getCount());

        // Once offline, the same tap must start no activity and only show the toast.
        goOffline(home);
        click(home, R.id.linearCity);
        waitForToast("Internet connection is not available.!!");
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
