/*
 * Builds a home screen with a collapsing app bar over a backdrop image and a two-column grid of
 * category cards. onCreate inflates the layout and sets the toolbar. It then wires the title
 * toggling and hands a fresh list to AlbumsAdapter before prepareAlbums fills that list and
 * notifies the adapter. A nested item decoration computes even spacing around grid cells, and a
 * helper converts dp to pixels through the display metrics.
 */
package com.welvoria.anyhelp.activity;

import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.welvoria.anyhelp.R;
import com.welvoria.anyhelp.adapters.AlbumsAdapter;
import com.welvoria.anyhelp.classes.Album;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private AlbumsAdapter adapter;
    private List<Album> albumList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        initCollapsingToolbar();

        recyclerView = findViewById(R.id.recycler_view);


        // The adapter is given this list instance. prepareAlbums adds to it and then calls
        // notifyDataSetChanged, so it must stay the same object from here on.
        albumList = new ArrayList<>();
        adapter = new AlbumsAdapter(this, albumList);

        // The span count of 2 gives two columns. A GridSpacingItemDecoration attached to this grid
        // would need the same spanCount, or its column arithmetic would not line up with the real
        // columns.
        GridLayoutManager mLayoutManager = new GridLayoutManager(MainActivity.this, 2);


        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);

        // This runs after setAdapter, so the notifyDataSetChanged at its end reaches an adapter
        // that is already bound to the RecyclerView.
        prepareAlbums();


        // Any exception thrown here is caught and its stack trace printed, so onCreate still
        // completes. That includes a cast failure if the backdrop view is not an ImageView.
        try {
            Glide.with(this).load(R.drawable.beauty).into((ImageView) findViewById(R.id.backdrop));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Initializing collapsing toolbar
     * Will show and hide the toolbar title on scroll
     */
    private void initCollapsingToolbar() {
        // The title starts as a single space. The listener below replaces it with the app name
        // only when the bar is fully collapsed.
        final CollapsingToolbarLayout collapsingToolbar =
                findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle(" ");
        AppBarLayout appBarLayout = findViewById(R.id.appbar);
        appBarLayout.setExpanded(true);

        // hiding & showing the title when toolbar expanded & collapsed
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // isShow records whether the app name is currently shown, so the blank title is
            // restored once on leaving the collapsed state rather than on every offset change. A
            // scrollRange of -1 means it has not been read yet; it is filled on the first
            // callback.
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 when expanded down to minus the total scroll range
                // when collapsed. For example, with a range of 300, an offset of -300 gives 0 here
                // and shows the title. An offset of -299 then blanks it again if it was shown.
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbar.setTitle(getString(R.string.app_name));
                    isShow = true;
                } else if (isShow) {
                    collapsingToolbar.setTitle(" ");
                    isShow = false;
                }
            }
        });
    }

    /**
     * Adding the category albums
     */
    private void prepareAlbums() {
        // The covers array is read by index in the same order as the albums below, so covers[i]
        // belongs to the i-th album added. Inserting or moving a drawable shifts the cover of
        // every later album.
        int[] covers = new int[]{
                R.drawable.restaurents,
                R.drawable.travel,
                R.drawable.hotels,
                R.drawable.car_rental,
                R.drawable.doctors,
                R.drawable.grocery,
                R.drawable.health_fitness,
                R.drawable.spa_salon,
                R.drawable.beauty,
                R.drawable.homeservices,
                R.drawable.hireme,
                R.drawable.repairs,
                R.drawable.real_estate,
                R.drawable.loan,
                R.drawable.insurance,
                R.drawable.education,
                R.drawable.professional_training,
                R.drawable.jobs,
                R.drawable.party,
                R.drawable.caterers,
                R.drawable.wedding};

        // Each Album takes a title, a comma-separated subtitle and a cover drawable id. Several
        // subtitles below are a single space or empty.
        Album a = new Album("Restaurents", "Veg, Non-Veg,Chinese, Pizza", covers[0]);
        albumList.add(a);

        a = new Album("Travel", "Bus, Travels, Flight, Taxi", covers[1]);
        albumList.add(a);

        a = new Album("Hotels", "3 start, 4 star, 5 star", covers[2]);
        albumList.add(a);

        a = new Album("Car Rental", "Cab and car rental", covers[3]);
        albumList.add(a);

        a = new Album("Doctors", "Dentists, Physicians, Ayurvedic", covers[4]);
        albumList.add(a);

        a = new Album("Grocery", "Order grocery, Medicine, Fruit", covers[5]);
        albumList.add(a);

        a = new Album("Health & Fitness", "Gym, Yoga, Weight loss or gain", covers[6]);
        albumList.add(a);

        a = new Album("Spa & Salon", " ", covers[7]);
        albumList.add(a);

        a = new Album("Beauty", "", covers[8]);
        albumList.add(a);

        a = new Album("Home Services", "Flooring, Tiles, carpenter, Plumbers", covers[9]);
        albumList.add(a);

        a = new Album("Hire me", "Car, Bus, Costume, Workers", covers[10]);
        albumList.add(a);

        a = new Album("Repairs", "Laptops,Computers, TVs, Car, AC, Fridge", covers[11]);
        albumList.add(a);

        a = new Album("Real Estate", "Buy, Sell, Rent, PG", covers[12]);
        albumList.add(a);

        a = new Album("Loan", "Home, Personal, Business, Credit Card", covers[13]);
        albumList.add(a);

        a = new Album("Insurance", "Life, Home,Car, Health", covers[14]);
        albumList.add(a);

        a = new Album("Education", "School, Colleges, Coaching", covers[15]);
        albumList.add(a);

        a = new Album("Professional Training", " ", covers[16]);
        albumList.add(a);

        a = new Album("Jobs", " ", covers[17]);
        albumList.add(a);

        a = new Album("Party", "Banquet, Decorators, Photographers,DJ,", covers[18]);
        albumList.add(a);

        a = new Album("Caterers", "Parties, Wedding, Birthday", covers[19]);
        albumList.add(a);

        a = new Album("Wedding", "All Facilities", covers[20]);
        albumList.add(a);




        // There is one full refresh after all 21 adds rather than a notification per inserted
        // item.
        adapter.notifyDataSetChanged();
    }

    /**
     * RecyclerView item decoration - give equal margin around grid item
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * spanCount is the number of columns to divide spacing across, and spacing is the gap in
         * pixels written into the item's offset Rect.
         */
        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            // The column is the remainder of position by spanCount. For example, with 2 columns,
            // positions 0, 2 and 4 are column 0, and positions 1, 3 and 5 are column 1.
            int column = position % spanCount; // item column

            if (includeEdge) {
                // With edges included, the outer sides get the full spacing and each inner gap
                // adds up to one spacing. For example, with spanCount 2 and spacing 16, column 0
                // gets left 16 and right 8, and column 1 gets left 8 and right 16. Multiplication
                // happens before integer division, so with spacing 10 and 3 columns, column 1 gets
                // left 10-3=7 and right 6.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row, positions 0 to spanCount-1, gets a top offset. Every row
                // gets a bottom offset, so rows are separated by exactly one spacing.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, the outer sides get 0 and inner gaps still sum to one spacing.
                // For example, with spanCount 2 and spacing 16, column 0 gets left 0 and right 8,
                // and column 1 gets left 8 and right 0.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Here the first row gets no top offset, and later rows get spacing above them
                // instead of below.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * Converting dp to pixel
     */
    private int dpToPx(int dp) {
        Resources r = getResources();

        // applyDimension multiplies dp by the screen density before rounding. For example, 10 dp
        // at density 2.0 gives 20.0, returned as 20, and 3 dp at density 1.5 gives 4.5, which
        // rounds to 5.
        int px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
        return px;
    }
}
