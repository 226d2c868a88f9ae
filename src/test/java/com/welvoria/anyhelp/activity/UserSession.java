package com.welvoria.anyhelp.activity;

import static com.welvoria.anyhelp.AppTest.click;
import static com.welvoria.anyhelp.AppTest.next;
import static com.welvoria.anyhelp.AppTest.type;
import static com.welvoria.anyhelp.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welvoria.anyhelp.R;
import com.welvoria.anyhelp.ResideMenu.ResideMenuItem;
import com.welvoria.anyhelp.ResideMenuDemo.MenuActivity;
import com.welvoria.anyhelp.retrofit.RequestBodyCustom;
import com.welvoria.anyhelp.retrofit.RestClient;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import retrofit.Call;

/** Sign-up, log-in and reside-menu steps shared by the profile tests (issue 8). */
final class UserSession {

    private UserSession() {
    }

    /** The "jsondata" the app sends: RequestBodyCustom of key/value pairs. */
    static String jsondata(String... keyValues) {
        List<RequestBodyCustom.RequestInfo> info = new ArrayList<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            info.add(new RequestBodyCustom.RequestInfo(keyValues[i], keyValues[i + 1]));
        }
        return new Gson().toJson(new RequestBodyCustom(info));
    }

    /** Runs one of the app's RestClient calls and returns the reply's Status. */
    static String status(Call<?> call) {
        try {
            Object body = call.execute().body();
            return (String) body.getClass().getMethod("getStatus").invoke(body);
        } catch (IOException | ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Registers through the app's new_registration.php call, as NewRegistration sends it. */
    static void register(String fName, String lName, String mobile, String email, String password) {
        assertEquals("1", status(RestClient.getClient().newRegistration(jsondata("fName", fName, "lName", lName,
                "Contact", mobile, "Email", email, "Password", password))));
    }

    /** Logs in on LoginToSystem and returns the menu it opens. */
    static MenuActivity logIn(String contact, String password) {
        Activity login = Robolectric.buildActivity(LoginToSystem.class).setup().get();
        type(login, R.id.EditTextContact, contact);
        type(login, R.id.EditTextPassword, password);
        click(login, R.id.btn_login);
        return next(login, MenuActivity.class);
    }

    /** Clicks the reside menu item with this title and starts the screen it opens. */
    static <T extends Activity> T openFromMenu(Activity screen, String title, Class<T> expected) {
        return openFromMenuController(screen, title, expected).get();
    }

    static <T extends Activity> ActivityController<T> openFromMenuController(Activity screen, String title, Class<T> expected) {
        View item = findItem(screen.getWindow().getDecorView(), title);
        if (item == null) {
            throw new AssertionError("no menu item " + title);
        }
        item.performClick();
        return nextController(screen, expected);
    }

    /** As AppTest.next, but returns the controller, so the test can pause and resume the screen. */
    static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> expected) {
        Intent[] started = new Intent[1];
        waitFor("an activity started from " + from.getClass().getSimpleName(),
                () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(expected, started[0]).setup();
    }

    private static View findItem(View view, String title) {
        if (view instanceof ResideMenuItem) {
            ViewGroup item = (ViewGroup) view;
            for (int i = 0; i < item.getChildCount(); i++) {
                View child = item.getChildAt(i);
                if (child instanceof TextView && title.contentEquals(((TextView) child).getText())) {
                    return view;
                }
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findItem(group.getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A user registered and logged in through the app, on the profile screen. */
    static ActivityController<UserProfileActivity> profileOf(String fName, String lName, String mobile, String email, String password) {
        register(fName, lName, mobile, email, password);
        return openFromMenuController(logIn(mobile, password), "Profile", UserProfileActivity.class);
    }

    /**
     * Like waitFor, but lets the fake clock run too: Picasso batches its results on its own
     * thread with a 200 ms delay, which passes only when the clock moves.
     */
    static void waitForImage(String what, BooleanSupplier condition) {
        waitFor(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void waitForText(Activity screen, int id, String text) {
        waitFor(text, () -> text.equals(text(screen, id)));
    }
}
