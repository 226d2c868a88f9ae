package com.welvoria.anyhelp.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvoria.anyhelp.AppTest;
import com.welvoria.anyhelp.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 22: activity.SubCategoryListActivity (declared, started by no screen) opens and lists sub categories. */
public class SubCategoryListActivityTest extends AppTest {

    @Test
    public void opensAndListsSubCategories() {
        SubCategoryListActivity screen = Robolectric.buildActivity(SubCategoryListActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        waitFor("the sub categories", () -> list.getAdapter() != null);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_sub_cat_name)).getText().toString());
        }
        assertEquals(Arrays.asList("Veg Restaurants", "Fast Food"), names);
    }
}
