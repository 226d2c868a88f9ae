/*
 * Builds the older home grid activity through Robolectric's full lifecycle, then checks its
 * RecyclerView: the adapter must report 21 items, and the first row must show the expected title.
 */
package com.welvoria.anyhelp.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvoria.anyhelp.AppTest;
import com.welvoria.anyhelp.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The older home grid, declared in the manifest, opens and shows its 21 category albums. */
public class MainActivityTest extends AppTest {

    @Test
    public void opensWithItsAlbums() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView albums = home.findViewById(R.id.recycler_view);
        assertEquals(21, albums.getAdapter().getItemCount());
        // rowAt is inherited from the test base class. The title must match the album data
        // character for character, exactly as it is spelled there.
        assertEquals("Restaurents", ((TextView) rowAt(albums, 0).findViewById(R.id.tv_album_title)).getText().toString());
    }
}
