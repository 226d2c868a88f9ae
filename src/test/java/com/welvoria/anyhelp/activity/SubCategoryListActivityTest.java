/*
 * Builds SubCategoryListActivity directly, since no screen starts it. It then checks the names its
 * list shows once the data has loaded.
 */
package com.welvoria.anyhelp.activity;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.welvoria.anyhelp.AppTest;
import com.welvoria.anyhelp.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

/** activity.SubCategoryListActivity (declared, started by no screen) opens and lists sub categories. */
public class SubCategoryListActivityTest extends AppTest {

    @Test
    public void opensAndListsSubCategories() {
        SubCategoryListActivity screen = Robolectric.buildActivity(SubCategoryListActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // The adapter being set counts as the list having loaded. After that, the names must be
        // exactly Veg Restaurants then Fast Food, in that order.
        waitFor("the sub categories", () -> list.getAdapter() != null);
        assertEquals(Arrays.asList("Veg Restaurants", "Fast Food"), texts(screen, R.id.recycler_view, R.id.tv_sub_cat_name));
    }
}
