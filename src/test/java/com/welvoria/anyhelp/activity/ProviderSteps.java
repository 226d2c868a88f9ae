package com.welvoria.anyhelp.activity;

import static com.welvoria.anyhelp.AppTest.click;
import static com.welvoria.anyhelp.AppTest.next;
import static com.welvoria.anyhelp.AppTest.type;
import static com.welvoria.anyhelp.AppTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.welvoria.anyhelp.R;
import com.welvoria.anyhelp.retrofit.RequestBodyCustom;
import com.welvoria.anyhelp.retrofit.RestClient;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

/** Steps shared by the provider tests: a user signs up, logs in, and adds a business from the profile. */
final class ProviderSteps {

    static final String MOBILE = "9876500001";
    static final String PASSWORD = "secret1";

    private ProviderSteps() {
    }

    /** Signs a user up through new_registration.php and logs in through the login screen. */
    static void registerAndLogIn() throws Exception {
        String json = new Gson().toJson(new RequestBodyCustom(Arrays.asList(
                new RequestBodyCustom.RequestInfo("fName", "asha"),
                new RequestBodyCustom.RequestInfo("lName", "patil"),
                new RequestBodyCustom.RequestInfo("Contact", MOBILE),
                new RequestBodyCustom.RequestInfo("Email", "asha@mail.com"),
                new RequestBodyCustom.RequestInfo("Password", PASSWORD))));
        assertEquals("1", RestClient.getClient().newRegistration(json).execute().body().getStatus());
        LoginToSystem login = Robolectric.buildActivity(LoginToSystem.class).setup().get();
        type(login, R.id.EditTextContact, MOBILE);
        type(login, R.id.EditTextPassword, PASSWORD);
        click(login, R.id.btn_login);
        waitFor("login", () -> login.isFinishing());
    }

    /** Profile -> Add your business -> offer dialog -> accept: the empty business form. */
    static BusinessInfoActivity openAddBusiness() {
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
    static void pickArea(BusinessInfoActivity business, String typed) {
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

    static void fillBusiness(BusinessInfoActivity business, String name) {
        type(business, R.id.et_firm_name, name);
        type(business, R.id.et_firm_mail, "info@sharma.com");
        type(business, R.id.et_firm_mobile_number, "9822012345");
        type(business, R.id.et_firm_mobile_number_two, "9822054321");
        type(business, R.id.et_firm_website, "www.sharma.com");
        type(business, R.id.et_firm_address, "12 Paud Road");
        type(business, R.id.et_firm_desc, "Tiffin and catering");
    }

    /** Clicks Submit and OK on the success alert. */
    static void submit(BusinessInfoActivity business) {
        click(business, R.id.btn_firm_submit);
        AlertDialog[] alert = new AlertDialog[1];
        waitFor("success alert", () -> (alert[0] = ShadowAlertDialog.getLatestAlertDialog()) != null && alert[0].isShowing());
        alert[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A provider's profile: the settings icon shows the menu, whose item opens the screen. */
    static <T extends Activity> T openFromProfile(int item, Class<T> screen) {
        return Robolectric.buildActivity(screen, fromProfile(item, screen)).setup().get();
    }

    /** The intent the profile's menu item starts. */
    static Intent fromProfile(int item, Class<?> screen) {
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        click(profile, R.id.tootlbarsettingIcon);
        assertEquals(View.VISIBLE, profile.findViewById(R.id.layoutUserMenuImages).getVisibility());
        click(profile, item);
        Intent started = shadowOf(profile).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    /** Lets a layout pass (and the callbacks it triggers, e.g. spinner selections) run. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The row of the RecyclerView that shows the text (after a layout pass), or null. */
    static View row(RecyclerView list, String text) {
        settle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    /** Whether the view or one inside it shows the text. */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** A logged-in user who has added a business through the profile. */
    static void becomeProvider() throws Exception {
        registerAndLogIn();
        BusinessInfoActivity business = openAddBusiness();
        fillBusiness(business, "sharma caterers");
        pickArea(business, "Kothr");
        submit(business);
    }
}
