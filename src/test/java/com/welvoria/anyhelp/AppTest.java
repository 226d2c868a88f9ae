package com.welvoria.anyhelp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.welvoria.anyhelp.SharedPreferences.PreferenceHelper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Base of the app's tests: the backend stand-in runs in this JVM and is reset before each test;
 * helpers wait for the Retrofit callbacks by idling the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startBackend() {
        BackendServer.start();
        BackendServer.reset();
    }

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

    /** Waits until the activity has started another one, and starts that one. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent[] started = new Intent[1];
        waitFor("an activity started from " + from.getClass().getSimpleName(),
                () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertTrue("started " + started[0].getComponent(),
                expected.getName().equals(started[0].getComponent().getClassName()));
        return Robolectric.buildActivity(expected, started[0]).setup().get();
    }

    public static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        assertTrue(view.performClick());
    }

    /** Stores what a login stores, as LoginToSystem does. */
    public static void loggedInAs(String userId) {
        PreferenceHelper.setBoolean(RuntimeEnvironment.getApplication(), "login", true);
        PreferenceHelper.setValue(RuntimeEnvironment.getApplication(), "userId", userId);
    }

    /**
     * A listed firm in a sub category (no sub-sub category), made through the app's calls with the
     * keys its screens send: new_registration, login, update_firm_details (BusinessInfoActivity),
     * put_user_category (AddMyCategoryAdapter). Returns the owner's user id.
     */
    public static String firm(String firmName, String mobile, double lat, double lng, String subCatId) throws java.io.IOException {
        com.welvoria.anyhelp.retrofit.RestClient.helpMEInterface api = com.welvoria.anyhelp.retrofit.RestClient.getClient();
        api.newRegistration(jsondata("fName", "Owner", "lName", firmName, "Contact", mobile, "Email", "", "Password", "secret1")).execute();
        String userId = api.getSystemLogin(jsondata("email", mobile, "password", "secret1", "tokenId", "")).execute().body().getData().get(0).getUserId();
        assertTrue(api.updateFirm(jsondata("FirmName", firmName, "FirmMobile", mobile, "FirmMobileTwo", "", "FirmEmail", "",
                "FirmWebsite", "", "FirmDesc", "", "UserId", userId, "FirmEstDate", "2010", "FirmAddress", "Main Road",
                "FirmArea", "", "FirmLat", lat + "", "FirmLon", lng + "", "currentTime", com.welvoria.anyhelp.utils.Utils.getCurrentDateTime(),
                "timestamp", com.welvoria.anyhelp.utils.Utils.getCurrentTimeStamp() + "", "FirmReferredByCode", "")).execute().body().getStatus().equals("1"));
        assertTrue(api.putUserCategory(jsondata("serviceProviderId", userId, "subcatId", subCatId,
                "isfromSubSubCategorySpinner", "false", "subcatName", "")).execute().body().getStatus().equals("1"));
        return userId;
    }

    private static String jsondata(String... keysAndValues) {
        java.util.List<com.welvoria.anyhelp.retrofit.RequestBodyCustom.RequestInfo> info = new java.util.ArrayList<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            info.add(new com.welvoria.anyhelp.retrofit.RequestBodyCustom.RequestInfo(keysAndValues[i], keysAndValues[i + 1]));
        }
        return new com.google.gson.Gson().toJson(new com.welvoria.anyhelp.retrofit.RequestBodyCustom(info));
    }

    /** Types into an autocomplete field as a user does (window and field focused) and waits for its dropdown. */
    public static void typeUntilDropdown(android.widget.AutoCompleteTextView field, String text) {
        ((org.robolectric.shadows.ShadowViewRootImpl) org.robolectric.shadow.api.Shadow.extract(field.getRootView().getViewRootImpl())).callWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        field.requestFocus();
        field.setText(text);
        waitFor("dropdown for " + text, field::isPopupShowing);
    }

    /** Taps a row of a showing autocomplete dropdown. */
    public static void pick(android.widget.AutoCompleteTextView field, int row) {
        android.widget.ListView list = ((android.widget.ListPopupWindow) org.robolectric.util.ReflectionHelpers.getField(field, "mPopup")).getListView();
        shadowOf(Looper.getMainLooper()).idle();
        View rowView = list.getChildAt(row - list.getFirstVisiblePosition());
        assertNotNull("dropdown row " + row, rowView);
        list.performItemClick(rowView, row, list.getItemIdAtPosition(row));
    }
}
