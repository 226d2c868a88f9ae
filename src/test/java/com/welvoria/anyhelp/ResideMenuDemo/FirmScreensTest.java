package com.welvoria.anyhelp.ResideMenuDemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.slider.library.SliderLayout;
import com.welvoria.anyhelp.AppTest;
import com.welvoria.anyhelp.R;
import com.welvoria.anyhelp.SharedPreferences.PreferenceHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Shared steps of the browse and firm tests: the home grid, list rows. */
abstract class FirmScreensTest extends AppTest {

    /** The home screen as the app opens it, its slider stopped. */
    static MenuActivity home() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        ((SliderLayout) menu.findViewById(R.id.sliderMain)).stopAutoCycle();
        return menu;
    }

    /** The firm list of a sub category, started as SubCategoryListAdapter starts it. */
    static DetailsListActivityResideMenu firmList(String subCatId) {
        PreferenceHelper.setBoolean(RuntimeEnvironment.getApplication(), "IsFromSearch", false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsListActivityResideMenu.class);
        intent.putExtra("sub_cat_id", subCatId);
        return Robolectric.buildActivity(DetailsListActivityResideMenu.class, intent).setup().get();
    }

    /** Taps the firm's row in the list and starts the details screen it opens, once loaded. */
    static ActivityController<DetailsActivityMainResideMenu> openFirm(DetailsListActivityResideMenu list, String firmName) {
        clickRow(list, R.id.recycler_view, R.id.name, firmName);
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(DetailsActivityMainResideMenu.class.getName(), started.getComponent().getClassName());
        ActivityController<DetailsActivityMainResideMenu> details = Robolectric.buildActivity(DetailsActivityMainResideMenu.class, started).setup();
        waitFor("the firm's details", () -> firmName.equals(text(details.get(), R.id.tv_firm_heading)));
        return details;
    }

    /** Lays the list out and returns its rows. */
    static List<View> rows(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    /** The texts of the given view in each row. */
    static List<String> texts(Activity activity, int listId, int textId) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(activity, listId)) texts.add(((TextView) row.findViewById(textId)).getText().toString());
        return texts;
    }

    /** Waits for the list to show a row whose text view holds the text, and returns the row. */
    static View row(Activity activity, int listId, int textId, String text) {
        View[] found = new View[1];
        waitFor("a row " + text, () -> {
            for (View row : rows(activity, listId)) {
                if (text.equals(((TextView) row.findViewById(textId)).getText().toString())) found[0] = row;
            }
            return found[0] != null;
        });
        return found[0];
    }

    static void clickRow(Activity activity, int listId, int textId, String text) {
        assertTrue(row(activity, listId, textId, text).performClick());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
