package com.welvoria.anyhelp.ResideMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.welvoria.anyhelp.AppTest;
import com.welvoria.anyhelp.R;
import com.welvoria.anyhelp.ResideMenuDemo.MenuActivity;
import com.welvoria.anyhelp.activity.LoginToSystem;

import org.junit.Test;

/** The reside menu opens on a swipe from the edge and passes touches through while closed. */
public class ResideMenuTest extends AppTest {

    private static void touch(Activity activity, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent ev = MotionEvent.obtain(now, now, action, x, y, 0);
        activity.dispatchTouchEvent(ev);
        ev.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Centre of a view in the window's coordinates. */
    private static float[] centre(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return new float[]{at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f};
    }

    @Test
    public void edgeSwipeOpensMenuAndClosedMenuPassesTouches() {
        LoginToSystem login = loginScreenFromSplash();
        click(login, R.id.btn_skip);
        MenuActivity home = next(login, MenuActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        ResideMenu menu = home.getResideMenu();
        int width = menu.getWidth();
        int height = menu.getHeight();
        assertTrue(width > 0 && height > 0);

        // Closed: a tap on the Industrial tab reaches the tab.
        float[] tab = centre(home.findViewById(R.id.ll_tab_industrial_type));
        touch(home, MotionEvent.ACTION_DOWN, tab[0], tab[1]);
        touch(home, MotionEvent.ACTION_UP, tab[0], tab[1]);
        assertFalse(menu.isOpened());
        assertEquals(View.VISIBLE, home.findViewById(R.id.recycler_view_industrial).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.recycler_view).getVisibility());

        // A swipe from the left edge opens the left side.
        touch(home, MotionEvent.ACTION_DOWN, 5, tab[1]);
        touch(home, MotionEvent.ACTION_MOVE, width / 4f, tab[1]);
        touch(home, MotionEvent.ACTION_MOVE, width / 2f, tab[1]);
        touch(home, MotionEvent.ACTION_UP, width / 2f, tab[1]);
        assertTrue(menu.isOpened());

        // A tap on the shrunk content closes it, and does not reach the content.
        // (Left side open: the content, at 60%, spans 55% to 115% of the width.)
        touch(home, MotionEvent.ACTION_DOWN, width * 0.75f, height / 2f);
        touch(home, MotionEvent.ACTION_UP, width * 0.75f, height / 2f);
        assertFalse(menu.isOpened());
        assertEquals(View.VISIBLE, home.findViewById(R.id.recycler_view_industrial).getVisibility());

        // A swipe from the right edge opens the right side.
        touch(home, MotionEvent.ACTION_DOWN, width - 5, tab[1]);
        touch(home, MotionEvent.ACTION_MOVE, width / 2f, tab[1]);
        touch(home, MotionEvent.ACTION_UP, width / 2f, tab[1]);
        assertTrue(menu.isOpened());
    }
}
