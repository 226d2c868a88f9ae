package com.welvoria.anyhelp.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvoria.anyhelp.AppTest;
import com.welvoria.anyhelp.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 22: the older home grid, declared in the manifest, opens and shows its 21 category albums. */
public class MainActivityTest extends AppTest {

    @Test
    public void opensWithItsAlbums() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView albums = home.findViewById(R.id.recycler_view);
        assertEquals(21, albums.getAdapter().getItemCount());
        albums.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        albums.layout(0, 0, 1080, 1920);
        assertEquals("Restaurents", ((TextView) albums.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_album_title)).getText().toString());
    }
}
