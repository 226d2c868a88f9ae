/*
 * Runs the splash screen for one simulated second of the main looper, then reads which screen it
 * started. With no stored session that is the login screen; after loggedInAs stores a session it
 * is the menu.
 */
package com.welvoria.anyhelp.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.welvoria.anyhelp.AppTest;
import com.welvoria.anyhelp.ResideMenuDemo.MenuActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** The start screen opens the login screen or, with a stored login, the menu. */
public class SplashActivityTest extends AppTest {

    private String screenAfterSplash() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advancing the main looper 1000 ms runs the splash's delayed navigation. If nothing
        // starts by then, getNextStartedActivity returns null and the next line throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void loggedOutOpensLogin() {
        assertEquals(LoginToSystem.class.getName(), screenAfterSplash());
    }

    @Test
    public void loggedInOpensMenu() {
        loggedInAs("1");
        assertEquals(MenuActivity.class.getName(), screenAfterSplash());
    }
}
