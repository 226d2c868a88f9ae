package com.welvoria.anyhelp;

import static com.welvoria.anyhelp.Backend.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.slider.library.SliderLayout;
import com.welvoria.anyhelp.ResideMenu.ResideMenuItem;
import com.welvoria.anyhelp.ResideMenuDemo.DetailsActivityMainResideMenu;
import com.welvoria.anyhelp.ResideMenuDemo.DetailsListActivityResideMenu;
import com.welvoria.anyhelp.ResideMenuDemo.MenuActivity;
import com.welvoria.anyhelp.SharedPreferences.PreferenceHelper;
import com.welvoria.anyhelp.activity.BusinessInfoActivity;
import com.welvoria.anyhelp.activity.LoginToSystem;
import com.welvoria.anyhelp.activity.SplashActivity;
import com.welvoria.anyhelp.activity.UserProfileActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import backend.BackendServer;

/**
 * Base of the app's tests: the backend stand-in runs in this JVM and is reset before each test;
 * helpers wait for the Retrofit callbacks by idling the main looper, and take the steps a user
 * takes on the app's screens. Backend holds the RestClient calls that make users and firms.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startBackend() {
        BackendServer.start();
        BackendServer.reset();
        toastSeen = null;
    }

    // ---------------------------------------------------------------- waiting and starting screens

    /** Idles the main looper until the condition holds (network replies arrive on other threads). */
    public static void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the fake clock run a little: a layout pass and the callbacks it triggers (e.g. spinner selections). */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Like waitFor, but lets the fake clock run too: Picasso batches its results on its own
     * thread with a 200 ms delay, which passes only when the clock moves.
     */
    public static void waitForImage(String what, BooleanSupplier condition) {
        waitFor(what, () -> {
            settle();
            return condition.getAsBoolean();
        });
    }

    /** The toast the last waitForToast was met by: a later wait needs a newer one, even with the same text. */
    private static Toast toastSeen;

    public static void waitForToast(String text) {
        waitFor("toast " + text, () -> ShadowToast.getLatestToast() != toastSeen && text.equals(ShadowToast.getTextOfLatestToast()));
        toastSeen = ShadowToast.getLatestToast();
    }

    /** Waits for the alert the reply shows: newer than before, and not the ProgressDialog shown while the call runs. */
    public static AlertDialog replyAlert(AlertDialog before) {
        AlertDialog[] alert = new AlertDialog[1];
        waitFor("the reply's alert", () -> (alert[0] = ShadowAlertDialog.getLatestAlertDialog()) != null
                && alert[0] != before && !(alert[0] instanceof ProgressDialog));
        return alert[0];
    }

    public static void waitForText(Activity screen, int id, String text) {
        waitFor(text, () -> text.equals(text(screen, id)));
    }

    /**
     * Waits until the activity has started the intent wanted; intents started before it and left
     * unread (a picker's, say) are passed over. Returns the intent.
     */
    private static Intent startedFrom(Activity from, String what, Predicate<Intent> wanted) {
        Intent[] started = new Intent[1];
        waitFor(what + " started from " + from.getClass().getSimpleName(),
                () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null && wanted.test(started[0]));
        return started[0];
    }

    /** Waits until the activity has started the screen; returns the intent. */
    public static Intent startedFrom(Activity from, Class<? extends Activity> screen) {
        return startedFrom(from, screen.getSimpleName(),
                intent -> intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName()));
    }

    /** Waits until the activity has started an intent with the action (a share chooser, a link); returns it. */
    public static Intent startedFrom(Activity from, String action) {
        return startedFrom(from, action, intent -> action.equals(intent.getAction()));
    }

    /** Waits until the activity has started the screen, and starts that one; the controller lets the test pause and resume it. */
    public static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> expected) {
        return Robolectric.buildActivity(expected, startedFrom(from, expected)).setup();
    }

    /** Waits until the activity has started the screen, and starts that one. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        return nextController(from, expected).get();
    }

    /** The backend stand-in answers under this lock: while the test holds it, the screens' replies wait. */
    public static Object backendLock() {
        return ReflectionHelpers.getStaticField(BackendServer.class, "LOCK");
    }

    /** Turns the screen (recreates it) while its request is out: the loading dialog it shows closes with it. */
    public static void turnWhileLoading(ActivityController<?> screen) {
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog && loading.isShowing());
        screen.recreate();
        assertFalse(loading.isShowing());
    }

    // ---------------------------------------------------------------- views

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        assertTrue(view.performClick());
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The views of the type in the tree (the root first, then depth first). */
    public static <T extends View> List<T> viewsOf(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(viewsOf(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    /** The first text view in the tree that shows the text, or null. */
    public static TextView viewWithText(View root, String text) {
        for (TextView view : viewsOf(root, TextView.class)) {
            if (text.contentEquals(view.getText())) return view;
        }
        return null;
    }

    /** Measures and lays the view out on a tall screen, so lists make all their rows. */
    public static <T extends View> T layOut(T view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
        return view;
    }

    /** Lays the list out and returns its rows. */
    public static List<View> rows(RecyclerView list) {
        layOut(list);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    /** Lays the list out and gives the view of the row at the adapter position. */
    public static View rowAt(RecyclerView list, int position) {
        layOut(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row of the list that shows the text (after a layout pass), or null. */
    public static View rowShowing(RecyclerView list, String text) {
        settle();
        for (View row : rows(list)) {
            if (viewWithText(row, text) != null) return row;
        }
        return null;
    }

    /** Waits for the list to show a row with the text, and returns the row. */
    public static View waitForRow(Activity activity, int listId, String text) {
        RecyclerView list = activity.findViewById(listId);
        View[] found = new View[1];
        waitFor("a row " + text, () -> (found[0] = rowShowing(list, text)) != null);
        return found[0];
    }

    public static void clickRow(Activity activity, int listId, String text) {
        assertTrue(waitForRow(activity, listId, text).performClick());
    }

    /** The texts of the given view in each row. */
    public static List<String> texts(Activity activity, int listId, int textId) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(activity.findViewById(listId))) texts.add(((TextView) row.findViewById(textId)).getText().toString());
        return texts;
    }

    /** Types into an autocomplete field as a user does (window and field focused) and waits for its dropdown. */
    public static void typeUntilDropdown(AutoCompleteTextView field, String text) {
        ((ShadowViewRootImpl) Shadow.extract(field.getRootView().getViewRootImpl())).callWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        field.requestFocus();
        field.setText(text);
        waitFor("dropdown for " + text, field::isPopupShowing);
    }

    /** Taps a row of a showing autocomplete dropdown. */
    public static void pick(AutoCompleteTextView field, int row) {
        ListView list = ((ListPopupWindow) ReflectionHelpers.getField(field, "mPopup")).getListView();
        shadowOf(Looper.getMainLooper()).idle();
        View rowView = list.getChildAt(row - list.getFirstVisiblePosition());
        assertNotNull("dropdown row " + row, rowView);
        list.performItemClick(rowView, row, list.getItemIdAtPosition(row));
    }

    /** The device loses its network (the screens check it before their calls). */
    public static void goOffline(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
    }

    public static Bitmap image(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** A red PNG file as a gallery pick (ACTION_GET_CONTENT) answers with it: its file Uri. */
    public static Uri pickedPng(Context context, int width, int height) throws IOException {
        File file = new File(context.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            image(width, height, Color.RED).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    // ---------------------------------------------------------------- logging in, the reside menu

    /** Stores what a login stores, as LoginToSystem does. */
    public static void loggedInAs(String userId) {
        PreferenceHelper.setBoolean(RuntimeEnvironment.getApplication(), "login", true);
        PreferenceHelper.setValue(RuntimeEnvironment.getApplication(), "userId", userId);
    }

    /** Start screen -> login screen (logged out). */
    public static LoginToSystem loginScreenFromSplash() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        return next(splash, LoginToSystem.class);
    }

    /** Logs in on LoginToSystem, which stores the session (and the provider flag); returns it once it has finished. */
    public static LoginToSystem logIn(String contact, String password) {
        LoginToSystem login = Robolectric.buildActivity(LoginToSystem.class).setup().get();
        type(login, R.id.EditTextContact, contact);
        type(login, R.id.EditTextPassword, password);
        click(login, R.id.btn_login);
        waitFor("login", login::isFinishing);
        return login;
    }

    /** Logs in on LoginToSystem and returns the menu it opens. */
    public static MenuActivity logInToMenu(String contact, String password) {
        return next(logIn(contact, password), MenuActivity.class);
    }

    public static String menuItemTitle(ResideMenuItem item) {
        return viewsOf(item, TextView.class).get(0).getText().toString();
    }

    public static void clickMenuItem(Activity activity, String title) {
        for (ResideMenuItem item : viewsOf(activity.getWindow().getDecorView(), ResideMenuItem.class)) {
            if (title.equals(menuItemTitle(item))) {
                assertTrue(item.performClick());
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /** Clicks the reside menu item with this title and starts the screen it opens. */
    public static <T extends Activity> T openFromMenu(Activity screen, String title, Class<T> expected) {
        clickMenuItem(screen, title);
        return next(screen, expected);
    }

    /** A user registered and logged in through the app, on the profile screen. */
    public static ActivityController<UserProfileActivity> profileOf(String fName, String lName, String mobile, String email, String password) {
        register(fName, lName, mobile, email, password);
        MenuActivity menu = logInToMenu(mobile, password);
        clickMenuItem(menu, "Profile");
        return nextController(menu, UserProfileActivity.class);
    }

    // ---------------------------------------------------------------- home and firm screens

    /** The home screen as the app opens it, its slider stopped. */
    public static MenuActivity home() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        ((SliderLayout) menu.findViewById(R.id.sliderMain)).stopAutoCycle();
        return menu;
    }

    /** The firm list of a sub category, started as SubCategoryListAdapter starts it. */
    public static DetailsListActivityResideMenu firmList(String subCatId) {
        PreferenceHelper.setBoolean(RuntimeEnvironment.getApplication(), "IsFromSearch", false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsListActivityResideMenu.class);
        intent.putExtra("sub_cat_id", subCatId);
        return Robolectric.buildActivity(DetailsListActivityResideMenu.class, intent).setup().get();
    }

    /** Taps the firm's row in the list and starts the details screen it opens, once loaded. */
    public static ActivityController<DetailsActivityMainResideMenu> openFirm(DetailsListActivityResideMenu list, String firmName) {
        clickRow(list, R.id.recycler_view, firmName);
        ActivityController<DetailsActivityMainResideMenu> details = nextController(list, DetailsActivityMainResideMenu.class);
        waitFor("the firm's details", () -> firmName.equals(text(details.get(), R.id.tv_firm_heading)));
        return details;
    }

    /** Waits for the firm list's reply and gives the firm names it shows. */
    public static List<String> firmNames(DetailsListActivityResideMenu firms) {
        RecyclerView list = firms.findViewById(R.id.recycler_view);
        waitFor("firm list", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) rowAt(list, i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    // ---------------------------------------------------------------- a user becomes a provider

    /** Asha signs up through new_registration.php and logs in through the login screen. */
    public static void registerAndLogIn() {
        register("asha", "patil", "9876500001", "asha@mail.com", "secret1");
        logIn("9876500001", "secret1");
    }

    /** Profile -> Add your business -> offer dialog -> accept: the empty business form. */
    public static BusinessInfoActivity openAddBusiness() {
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        click(profile, R.id.tvAddYourBusiness);
        Dialog[] offer = new Dialog[1];
        waitFor("offer dialog", () -> (offer[0] = ShadowDialog.getLatestDialog()) != null
                && offer[0].findViewById(R.id.btn_accept) != null);
        offer[0].findViewById(R.id.btn_accept).performClick();
        BusinessInfoActivity business = next(profile, BusinessInfoActivity.class);
        click(business, R.id.img_add_business_first_time);
        return business;
    }

    /** Types into the area field and picks the first place the Places stand-in offers. */
    public static void pickArea(BusinessInfoActivity business, String typed) {
        AutoCompleteTextView area = business.findViewById(R.id.autoCompleteTextView);
        area.requestFocus();
        area.setText(typed);
        waitFor("place suggestions", () -> area.getAdapter().getCount() > 0);
        area.showDropDown();
        // tap the first row of the dropdown (its list gets a layout pass first)
        ListView rows = ((ListPopupWindow) ReflectionHelpers.getField(area, "mPopup")).getListView();
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, rows.getMeasuredHeight());
        rows.performItemClick(rows.getChildAt(0), 0, rows.getItemIdAtPosition(0));
    }

    public static void fillBusiness(BusinessInfoActivity business, String name) {
        type(business, R.id.et_firm_name, name);
        type(business, R.id.et_firm_mail, "info@sharma.com");
        type(business, R.id.et_firm_mobile_number, "9822012345");
        type(business, R.id.et_firm_mobile_number_two, "9822054321");
        type(business, R.id.et_firm_website, "www.sharma.com");
        type(business, R.id.et_firm_address, "12 Paud Road");
        type(business, R.id.et_firm_desc, "Tiffin and catering");
    }

    /** Clicks Submit and OK on the success alert. */
    public static void submitBusiness(BusinessInfoActivity business) {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        click(business, R.id.btn_firm_submit);
        replyAlert(before).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A logged-in user who has added a business through the profile. */
    public static void becomeProvider() {
        registerAndLogIn();
        BusinessInfoActivity business = openAddBusiness();
        fillBusiness(business, "sharma caterers");
        pickArea(business, "Kothr");
        submitBusiness(business);
    }

    /** The intent a provider's profile starts: the settings icon shows the menu, whose item opens the screen. */
    public static Intent fromProfile(int item, Class<?> screen) {
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        click(profile, R.id.tootlbarsettingIcon);
        assertEquals(View.VISIBLE, profile.findViewById(R.id.layoutUserMenuImages).getVisibility());
        click(profile, item);
        Intent started = shadowOf(profile).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    /** The screen a provider's profile menu item opens. */
    public static <T extends Activity> T openFromProfile(int item, Class<T> screen) {
        return Robolectric.buildActivity(screen, fromProfile(item, screen)).setup().get();
    }
}
