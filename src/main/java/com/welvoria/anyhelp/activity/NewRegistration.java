/*
 * Collects sign-up details from a form, checks them in a fixed order, and posts them with device
 * details to a registration endpoint. The sign-up handler checks the network, then validation
 * shows a toast for the first failing rule or calls register. register builds an ordered list of
 * key/value RequestInfo pairs, serialises it with Gson into one JSON string, and enqueues a
 * Retrofit call while a non-cancelable progress dialog covers the screen. The response status then
 * picks a success, duplicate or failure alert. A toolbar back icon and two clickable Terms and
 * Privacy links handle navigation away.
 */
package com.welvoria.anyhelp.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.welvoria.anyhelp.R;
import com.welvoria.anyhelp.SharedPreferences.PreferenceHelper;
import com.welvoria.anyhelp.classes.DeviceInfoModel;
import com.welvoria.anyhelp.classes.Registration;
import com.welvoria.anyhelp.retrofit.RequestBodyCustom;
import com.welvoria.anyhelp.retrofit.RequestBodyCustom.RequestInfo;
import com.welvoria.anyhelp.retrofit.RestClient;
import com.welvoria.anyhelp.utils.Utils;

import java.util.ArrayList;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class NewRegistration extends AppCompatActivity {

    Button ButtonSignUp;

    /**
     * This field holds the activity itself and is used for toasts, dialogs, intents and preference
     * reads. Field initialisers run at construction, so it is set before onCreate.
     */
    Context mContext = this;

    private EditText EditTextCustomerFname;
    private EditText EditTextCustomerLname;
    private EditText EditTextContact;
    private EditText EditTextEmail;
    private EditText EditTextPassword;
    private EditText EditTextAddress;
    private EditText EditTextCity;
    private EditText EditTextPincode;
    private EditText EditTextState;
    private EditText EditTextReenterPassword;
    String password, confirmPassword;

    private TextView tvTermsOfUsePrivacyPolicy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_registration);


        EditTextCustomerFname = findViewById(R.id.EditTextCustomerFname);
        EditTextCustomerLname = findViewById(R.id.EditTextCustomerLname);
        EditTextContact = findViewById(R.id.EditTextContact);
        EditTextEmail = findViewById(R.id.EditTextEmail);
        EditTextPassword = findViewById(R.id.EditTextPassword);
        EditTextReenterPassword = findViewById(R.id.EditTextReenterPassword);

        tvTermsOfUsePrivacyPolicy = findViewById(R.id.tv_terms_of_use_privacy_policy);
        // This replaces the text view's contents with the clickable Terms of Use and Privacy
        // Policy spans.
        customTextView(tvTermsOfUsePrivacyPolicy);


        //custom toolbar set here

        Toolbar toolbar = findViewById(R.id.custom_toolbar_id2);
        TextView tvHeader = toolbar.findViewById(R.id.tv_header);
        ImageView ThirdButton = toolbar.findViewById(R.id.tootlbarbackIcon);
        tvHeader.setText("Registration");
        ThirdButton.setVisibility(View.VISIBLE);
        tvHeader.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);

        // The back icon finishes this activity, which returns to whichever screen started it.
        ThirdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewRegistration.this.finish();
            }
        });

    }

    /**
     * The method is public and takes one View, the signature Android requires for a method named
     * in a layout's onClick attribute; the View is not read. Validation runs only when
     * Utils.isNetworkAvailable returns true, so offline the user sees only the connection toast
     * and no field messages.
     */
    public void OnClickSignUpCall(View snapedView) {

        if (Utils.isNetworkAvailable(mContext)) {
            validation();
        } else {
            Toast.makeText(mContext, "Internet connection is not available.!!", Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Checks run top to bottom and stop at the first failure, showing one short toast. register
     * runs only when every check passes. Text is not trimmed, so a field holding only spaces is
     * not equal to "" and passes the empty checks.
     */
    public void validation() {
        String firstName = EditTextCustomerFname.getText().toString();
        String lastName = EditTextCustomerLname.getText().toString();

        String mobile = EditTextContact.getText().toString();
        String email = EditTextEmail.getText().toString();
        String password = EditTextPassword.getText().toString();
        // The re-entered password is compared with password at the end.
        String confirmPassword = EditTextReenterPassword.getText().toString();

        if (firstName.equals("")) {
            Toast.makeText(getApplicationContext(), "Enter your First Name", Toast.LENGTH_SHORT).show();

        } else if (lastName.equals("")) {
            Toast.makeText(getApplicationContext(), "Enter your Last Name", Toast.LENGTH_SHORT).show();

        } else if (mobile.equals("")) {
            Toast.makeText(getApplicationContext(), "Enter valid Mobile number", Toast.LENGTH_SHORT).show();


        } else if (mobile.length() < 10) {
            Toast.makeText(getApplicationContext(), "Mobile number is short", Toast.LENGTH_SHORT).show();
        } else if (mobile.length() > 10) {
            Toast.makeText(getApplicationContext(), "Mobile number is invalid", Toast.LENGTH_SHORT).show();
        } else if ((email.equals(""))) {
            Toast.makeText(getApplicationContext(), "Please enter your Email", Toast.LENGTH_SHORT).show();

        } else if (!email.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) {
            Toast.makeText(getApplicationContext(), "Please enter valid Email", Toast.LENGTH_SHORT).show();
        } else if (password.equals("")) {
            Toast.makeText(getApplicationContext(), "Enter your Password.", Toast.LENGTH_SHORT).show();

        } else if (password.length() < 4) {
            Toast.makeText(getApplicationContext(), "Password should be greater than 3 character", Toast.LENGTH_SHORT).show();

        } else if (confirmPassword.equals("")) {
            Toast.makeText(getApplicationContext(), "Please re-enter your Password", Toast.LENGTH_SHORT).show();
        } else if (confirmPassword.length() < 4) {
            Toast.makeText(getApplicationContext(), "Password should be greater than 3 character", Toast.LENGTH_SHORT).show();

        } else if (!password.equals(confirmPassword)) {
            Toast.makeText(getApplicationContext(), "Password did not match..!", Toast.LENGTH_SHORT).show();
        } else {
            register();
        }

    }

    public void register() {
        // Device details are read once here, logged, and then copied into the request below.
        DeviceInfoModel mDeviceInfoModel = Utils.getDeviceInfo(mContext);

        Log.d("RELEASE", mDeviceInfoModel.getRELEASE());
        Log.d("DEVICE", mDeviceInfoModel.getDEVICE());
        Log.d("MODEL", mDeviceInfoModel.getMODEL());
        Log.d("PRODUCT", mDeviceInfoModel.getPRODUCT());
        Log.d("BOARD", mDeviceInfoModel.getBOARD());
        Log.d("BRAND", mDeviceInfoModel.getBRAND());
        Log.d("Build ID", mDeviceInfoModel.getBuildId());
        Log.d("TAGS", mDeviceInfoModel.getTAGS());
        Log.d("USER", mDeviceInfoModel.getUSER());
        Log.d("MANUFACTURER", mDeviceInfoModel.getMANUFACTURER());
        Log.d("ANDROID_ID", mDeviceInfoModel.getANDROID_ID());

        RequestBodyCustom mRequestBodyCustom = null;
        ArrayList<RequestInfo> mArrayList = null;
        // Each RequestInfo pairs a key with a string value. The keys are placed as written into
        // the serialised body, so renaming one changes the payload.
        mArrayList = new ArrayList<>();

        mArrayList.add(new RequestInfo("fName", EditTextCustomerFname.getText().toString()));
        mArrayList.add(new RequestInfo("lName", EditTextCustomerLname.getText().toString()));
        mArrayList.add(new RequestInfo("Contact", EditTextContact.getText().toString()));
        mArrayList.add(new RequestInfo("Email", EditTextEmail.getText().toString()));
        mArrayList.add(new RequestInfo("Password", EditTextPassword.getText().toString()));

        // Appending "" turns each value into a String. If getValue1 returns null, the value sent
        // is the text "null" rather than an exception.
        mArrayList.add(new RequestInfo("tokenId", PreferenceHelper.getValue1(mContext, "tokenId") + ""));
        mArrayList.add(new RequestInfo("currentTime", Utils.getCurrentDateTime() + ""));
        mArrayList.add(new RequestInfo("timestamp", Utils.getCurrentTimeStamp() + ""));
        mArrayList.add(new RequestInfo("osType", "ANDROID"));

        mArrayList.add(new RequestInfo("RELEASE", mDeviceInfoModel.getRELEASE()));

        mArrayList.add(new RequestInfo("DEVICE", mDeviceInfoModel.getDEVICE()));

        mArrayList.add(new RequestInfo("MODEL", mDeviceInfoModel.getMODEL()));


        mArrayList.add(new RequestInfo("BOARD", mDeviceInfoModel.getBOARD()));


        mArrayList.add(new RequestInfo("BRAND", mDeviceInfoModel.getBRAND()));


        mArrayList.add(new RequestInfo("Build ID", mDeviceInfoModel.getBuildId()));


        mArrayList.add(new RequestInfo("MANUFACTURER", mDeviceInfoModel.getMANUFACTURER()));

        mArrayList.add(new RequestInfo("ANDROID_ID", mDeviceInfoModel.getANDROID_ID()));


        mRequestBodyCustom = new RequestBodyCustom(mArrayList);


        // The whole list is serialised with Gson into a single JSON string, and that string is the
        // argument newRegistration takes.
        String jsonInString = new Gson().toJson(mRequestBodyCustom);

        Call<Registration> call = RestClient.getClient().newRegistration(jsonInString);


        // The dialog is shown just before enqueue and cannot be cancelled, so the user cannot
        // submit again while the request is in flight. Both onResponse and onFailure dismiss it
        // first.
        final ProgressDialog mProgressDialog = ProgressDialog.show(mContext, "Please Wait...", "submitting your Sign-Up data..", true);
        mProgressDialog.setCancelable(false);
        // Retrofit on Android delivers these callbacks on the main thread, which is why they show
        // dialogs and toasts directly.
        call.enqueue(new Callback<Registration>() {
            @Override
            public void onResponse(Response<Registration> response) {
                mProgressDialog.dismiss();

                try {

                    // isSuccess is true only for HTTP 2xx codes, and any other code falls to the
                    // generic toast. A null body or status throws inside the try and ends in that
                    // same toast.
                    if (response.isSuccess()) {

                        Registration registration = response.body();
                        // Judged by the alerts shown, status "1" means created, "2" means the
                        // e-mail or mobile number is already registered, and any other value means
                        // failure.
                        if (registration.getStatus().equals("1")) {
                            Utils.ShowAlert(mContext, "Success!", "Your account has been created successfully!", "Go to Login", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // Pressing the success alert's button closes registration, so
                                    // the screen beneath returns.
                                    finish();
                                }
                            });
                        } else if (registration.getStatus().equals("2")) {
                            Utils.ShowAlert(mContext, "Already exists!", "E-mail/Mobile number already exists!");
                        } else {
                            Utils.ShowAlert(mContext, "Failed!", "Account not created.Please try again later!");

                        }

                    } else {
                        Log.d("MainActivity", "response = not response");
                        Toast.makeText(mContext, "Oops!! Something went wrong..please try again.", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "Oops!! Something went wrong..please try again.", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Throwable t) {
                mProgressDialog.dismiss();
                Log.d("MainActivity", "response = on Fail" + t.getMessage());
                Toast.makeText(mContext, "Oops!! Something went wrong..please try again.", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Builds the text "Terms of Use and Privacy Policy" with two ClickableSpans. Each span's range
     * is taken right after its text is appended, as the builder's length minus the appended
     * length. "Terms of Use" is 12 characters, so the first span covers 0 to 12. After " and" (4)
     * and " Privacy Policy" (15) the length is 31, so the second span covers 16 to 31, including
     * its leading space.
     */
    private void customTextView(TextView view) {
        SpannableStringBuilder spanTxt = new SpannableStringBuilder();
        spanTxt.append("Terms of Use");
        spanTxt.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Each link opens its screen only when the network check passes; otherwise it
                // shows the same toast as sign-up.
                if (Utils.isNetworkAvailable(mContext)) {
                    Intent mTermsOfUse = new Intent(mContext, TermsAndConditionsActivity.class);
                    startActivity(mTermsOfUse);
                } else {
                    Toast.makeText(mContext, "Internet connection is not available.!!", Toast.LENGTH_LONG).show();
                }
            }
        }, spanTxt.length() - "Terms of Use".length(), spanTxt.length(), 0);

        spanTxt.append(" and");
        spanTxt.append(" Privacy Policy");
        spanTxt.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                if (Utils.isNetworkAvailable(mContext)) {
                    Intent mTermsOfUse = new Intent(mContext, PrivacyPolicyActivity.class);
                    startActivity(mTermsOfUse);
                } else {
                    Toast.makeText(mContext, "Internet connection is not available.!!", Toast.LENGTH_LONG).show();
                }
            }
        }, spanTxt.length() - " Privacy Policy".length(), spanTxt.length(), 0);
        // LinkMovementMethod is what routes taps on the text to the ClickableSpan onClick methods.
        // Without it the links are drawn but do nothing when tapped.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setText(spanTxt, TextView.BufferType.SPANNABLE);
    }

}
