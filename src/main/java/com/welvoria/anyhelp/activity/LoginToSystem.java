/*
 * Runs the sign-in screen and the forgotten-password flow, talking to the server through Retrofit
 * calls that each carry a Gson-serialised RequestBodyCustom built from key/value RequestInfo
 * pairs. A login click is validated locally and then sent; a status of "1" stores the user's
 * profile in PreferenceHelper, registers the push token, loads firm details for service providers
 * and opens MenuActivity. The forgotten-password path chains two non-cancellable dialogs: the
 * mobile number is sent first, and the msgId and jobId from that reply are passed to the OTP
 * dialog, whose success opens SetNewPasswordActivity. The token and firm requests read "userId"
 * back from preferences, so they must run only after login has stored it.
 */
package com.welvoria.anyhelp.activity;

import com.welvoria.anyhelp.R;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.welvoria.anyhelp.ResideMenuDemo.MenuActivity;
import com.welvoria.anyhelp.SharedPreferences.PreferenceHelper;
import com.welvoria.anyhelp.classes.ConfirmOtp;
import com.welvoria.anyhelp.classes.FirebaseId;
import com.welvoria.anyhelp.classes.ForgotPassword;
import com.welvoria.anyhelp.classes.SystemLogin;
import com.welvoria.anyhelp.classes.UserDetails;
import com.welvoria.anyhelp.retrofit.RequestBodyCustom;
import com.welvoria.anyhelp.retrofit.RestClient;
import com.welvoria.anyhelp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

/**
 * Every network action first checks Utils.isNetworkAvailable and shows a toast instead of calling
 * when it reports no connection.
 */
public class LoginToSystem extends AppCompatActivity {

    /**
     * EditTextContact and EditTextPassword are bound in onCreate; forgotMobileNo is rebound each
     * time the forgot-password dialog is built.
     */
    EditText forgotMobileNo, EditTextContact, EditTextPassword, mobile_no;
    Button verifyMe, cancel, verify_otp, cancel_otp, proceed_no;
    /**
     * user_id and new_pass are what changePassword sends; they are not assigned anywhere in this
     * class.
     */
    String M_No, otp_enter_string, new_pass, re_pass, user_id, id;

    /**
     * Initialised to the activity itself, so toasts, dialogs and intents in the async callbacks
     * keep using this activity even after finish().
     */
    private android.content.Context mContext = this;

    /**
     * Holds only the login progress dialog; the forgot-password, OTP and change-password flows
     * each use their own local dialog of the same name.
     */
    ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window calls come before setContentView, because Android rejects
        // requestWindowFeature once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login_to_system_copy);

        EditTextContact = findViewById(R.id.EditTextContact);
        EditTextPassword = findViewById(R.id.EditTextPassword);
    }

    /**
     * Bound from the layout's click attribute. Whether the contact counts as a mobile number or an
     * e-mail is decided by whether it parses as a long, and getUserLogin runs only if every check
     * passes.
     */
    public void OnClickLogin(View v) {

        if (Utils.isNetworkAvailable(mContext)) {

            if (EditTextContact.getText().toString().equals("")) {
                Toast.makeText(getApplicationContext(), "Enter your E-mail/Mobile number", Toast.LENGTH_SHORT).show();
            } else {

                // A numeric entry is checked as a mobile number, anything else as an e-mail
                try {
                    // Parsing uses the untrimmed text while the length checks trim. So "
                    // 9876543210" throws and is checked as an e-mail, and a 20-digit string
                    // overflows long and also falls through to the e-mail check.
                    long mobileNo = Long.parseLong(EditTextContact.getText().toString());
                    // Worked cases: "12345" fails with "too short", "123456789012" with "Enter
                    // valid Mobile number!", and "9876543210" passes on to the password check.
                    if (EditTextContact.getText().toString().trim().length() < 10) {
                        EditTextContact.setError("Mobile number is too short");
                    } else if (EditTextContact.getText().toString().trim().length() > 10) {
                        EditTextContact.setError("Enter valid Mobile number!");
                    } else if (EditTextPassword.getText().toString().equals("") || EditTextPassword.getText().toString().length() <= 3) {
                        EditTextPassword.setError("Password should be greater than 3 character");
                    } else {
                        getUserLogin();
                    }
                } catch (NumberFormatException ex) {
                    Log.d("NumberFormatException", String.valueOf(ex));
                    if (!EditTextContact.getText().toString().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) {
                        EditTextContact.setError("Enter valid E-mail");
                    } else if (EditTextPassword.getText().toString().length() <= 3) {
                        EditTextPassword.setError("Password should be greater than 3 character");
                    } else {
                        getUserLogin();
                    }
                }

            }
        } else {
            Toast.makeText(mContext, "Internet connection is not available.!!", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * The "email" key carries whatever was typed, mobile number or e-mail alike, together with the
     * password and the stored "tokenId". Each value is prefixed with "", so a null token is sent
     * as the text "null".
     */
    private void getUserLogin() {
        List<RequestBodyCustom.RequestInfo> mUserDetails = new ArrayList<>();
        mUserDetails.add(new RequestBodyCustom.RequestInfo("email", "" + EditTextContact.getText().toString().trim()));
        mUserDetails.add(new RequestBodyCustom.RequestInfo("password", "" + EditTextPassword.getText().toString()));
        mUserDetails.add(new RequestBodyCustom.RequestInfo("tokenId", "" + PreferenceHelper.getValue1(mContext, "tokenId")));
        RequestBodyCustom mRequestBodyCustom = new RequestBodyCustom(mUserDetails);
        Gson gson = new Gson();
        String json = gson.toJson(mRequestBodyCustom);
        Call<SystemLogin> loginCall = RestClient.getClient().getSystemLogin(json);

        // The progress dialog can be cancelled by the user, but cancelling it does not stop the
        // enqueued call.
        mProgressDialog = ProgressDialog.show(mContext, "PleaseWait", "Loading...", true);
        mProgressDialog.setCancelable(true);
        loginCall.enqueue(new Callback<SystemLogin>() {

            @Override
            public void onResponse(Response<SystemLogin> response) {
                mProgressDialog.dismiss();
                // A non-success HTTP response only closes the dialog, and a status other than "1"
                // or "0" does nothing at all, so the user stays on the screen with no message.
                if (response.isSuccess()) {
                    SystemLogin mSystemLogin = response.body();
                    if (mSystemLogin.getStatus().equals("1")) {
                        Toast.makeText(mContext, "login success", Toast.LENGTH_SHORT).show();
                        // Each profile field is read from the first element of the data list, so a
                        // status of "1" is expected to come with at least one entry.
                        PreferenceHelper.setBoolean(mContext, "login", true);
                        PreferenceHelper.setValue(mContext, "userId", mSystemLogin.getData().get(0).getUserId());
                        PreferenceHelper.setValue(mContext, "fName", mSystemLogin.getData().get(0).getFname());
                        PreferenceHelper.setValue(mContext, "lName", mSystemLogin.getData().get(0).getLname());
                        PreferenceHelper.setValue(mContext, "email", mSystemLogin.getData().get(0).getEmail());
                        PreferenceHelper.setValue(mContext, "mobile", mSystemLogin.getData().get(0).getMobile());
                        PreferenceHelper.setValue(mContext, "isServiceProvider", mSystemLogin.getData().get(0).getIsServiceProvider());
                        PreferenceHelper.setValue(mContext, "profilePhotoUrl", mSystemLogin.getData().get(0).getProfileLogoUrl());
                        PreferenceHelper.setValue(mContext, "profilePhotoIsSet", mSystemLogin.getData().get(0).getProfilePhotoIsSet());

                        // Both follow-up requests read "userId" from preferences, which is why
                        // they are started only after the values above have been written.
                        firebaseRegId();
                        // Any value other than "no", ignoring case, counts as a service provider:
                        // "yes", "No " and "" all trigger the firm request, but "NO" does not.
                        if (!mSystemLogin.getData().get(0).getIsServiceProvider().equalsIgnoreCase("no"))
                            getUserFirmDetails();

                        Intent i = new Intent(mContext, MenuActivity.class);
                        startActivity(i);
                        // finish() is called while the firm and token requests may still be
                        // pending; their callbacks still write preferences through mContext.
                        finish();
                    } else if (mSystemLogin.getStatus().equals("0")) {
                        Toast.makeText(mContext, "Invalid Username or Password..!!", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
                mProgressDialog.dismiss();
                Log.d("exception", String.valueOf(e));
                Toast.makeText(mContext, "Oops!! Something went wrong..please try again.", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Fetches the firm record for the stored user id and copies its fields into preferences under
     * "Firm..." and related keys. A status of "0" leaves any previously stored values untouched.
     */
    public void getUserFirmDetails() {
        String userId = PreferenceHelper.getValue1(mContext, "userId");
        List<RequestBodyCustom.RequestInfo> mUserDetails = new ArrayList<>();
        mUserDetails.add(new RequestBodyCustom.RequestInfo("UserId", "" + userId));
        RequestBodyCustom mRequestBodyCustom = new RequestBodyCustom(mUserDetails);
        System.out.println("mRequestBodyCustom.toStringNew() = " + mRequestBodyCustom.toStringNew());
        Gson gson = new Gson();
        String json = gson.toJson(mRequestBodyCustom);
        Call<UserDetails> userCall = RestClient.getClient().getUserDetails(json);
        userCall.enqueue(new Callback<UserDetails>() {
                             @Override
                             public void onResponse(Response<UserDetails> response) {
                                 if (response.isSuccess()) {
                                     UserDetails mDetail = response.body();
                                     if (mDetail.getStatus().equals("1")) {
                                         // Like login, every value is read from element 0 of the
                                         // data list.
                                         PreferenceHelper.setValue(mContext, "FirmName", mDetail.getData().get(0).getFirmName());
                                         PreferenceHelper.setValue(mContext, "FirmEmail", mDetail.getData().get(0).getFirmMail());
                                         PreferenceHelper.setValue(mContext, "FirmMobile", mDetail.getData().get(0).getFirmMobile());
                                         PreferenceHelper.setValue(mContext, "FirmMobileTwo", mDetail.getData().get(0).getFirmMobile2());
                                         PreferenceHelper.setValue(mContext, "FirmDesc", mDetail.getData().get(0).getFirmDescription());
                                         PreferenceHelper.setValue(mContext, "FirmWebsite", mDetail.getData().get(0).getFirmWebsite());
                                         PreferenceHelper.setValue(mContext, "FirmId", mDetail.getData().get(0).getFirmId());
                                         PreferenceHelper.setValue(mContext, "FirmLogoUrl", mDetail.getData().get(0).getFirmLogoUrl());
                                         PreferenceHelper.setValue(mContext, "FirmEstDate", mDetail.getData().get(0).getEstablished());
                                         PreferenceHelper.setValue(mContext, "FirmAddress", mDetail.getData().get(0).getFirmAddress());
                                         PreferenceHelper.setValue(mContext, "FirmPhotoIsSet", mDetail.getData().get(0).getFirmPhotoIsSet());
                                         PreferenceHelper.setValue(mContext, "FirmArea", mDetail.getData().get(0).getFirmArea());
                                         PreferenceHelper.setValue(mContext, "ReferralCode", mDetail.getData().get(0).getReferCode());
                                         PreferenceHelper.setValue(mContext, "AppliedOfferId", mDetail.getData().get(0).getAppliedOfferId());
                                         PreferenceHelper.setValue(mContext, "FirmExpiryTimeStamp", mDetail.getData().get(0).getExpiryDateToListing());
                                     } else if (mDetail.getStatus().equals("0")) {

                                     }
                                 }
                             }

                             @Override
                             public void onFailure(Throwable e) {
                                 // This toast appears for any failure of the call, not only for a
                                 // lost connection, and it appends the exception message.
                                 Toast.makeText(mContext, "Internet connection is not avilable.!!" + e.getMessage(), Toast.LENGTH_SHORT).show();
                                 Log.d("exception", String.valueOf(e));
                             }
                         }
        );
    }


    /**
     * Opens registration without finishing this screen, so going back returns here.
     */
    public void OnClickSignUp(View v) {
        if (Utils.isNetworkAvailable(mContext))
            startActivity(new Intent(mContext, NewRegistration.class));
        else
            Toast.makeText(mContext, "Internet connection is not available.!!", Toast.LENGTH_LONG).show();
    }

    /**
     * Enters the menu without setting the "login" flag or any user preference, and leaves this
     * activity on the back stack.
     */
    public void OnClickSkip(View v) {
        if (Utils.isNetworkAvailable(mContext))
            startActivity(new Intent(mContext, MenuActivity.class));
        else
            Toast.makeText(mContext, "Internet connection is not available.!!", Toast.LENGTH_LONG).show();
    }


    /**
     * Builds the mobile-number dialog. It is non-cancellable, so only the cancel button or a
     * status "1" reply closes it, and connectivity is checked again on each proceed click.
     */
    public void OnClickForgotPassword(View view) {

        if (Utils.isNetworkAvailable(mContext)) {
            final Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.forgotpassword);
            forgotMobileNo = dialog.findViewById(R.id.et_mobile_number);
            verifyMe = dialog.findViewById(R.id.btn_proceed1);
            cancel = dialog.findViewById(R.id.btncancel);
            dialog.show();
            dialog.setCancelable(false);

            verifyMe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Utils.isNetworkAvailable(mContext)) {
                        // The number is sent as typed, with no trimming and no length check; only
                        // an empty field is stopped locally.
                        final String mobileNo = forgotMobileNo.getText().toString();
                        if (mobileNo.equals("")) {
                            if (!android.util.Patterns.PHONE.matcher(forgotMobileNo.getText()).matches()) {
                                forgotMobileNo.setError("Enter Valid Mobile Number!");
                            } else {
                                forgotMobileNo.setError(null);
                            }
                            forgotMobileNo.setError("Enter Mobile Number");
                        } else {
                            List<RequestBodyCustom.RequestInfo> mUserDetails = new ArrayList<>();
                            mUserDetails.add(new RequestBodyCustom.RequestInfo("mobileNo", "" + mobileNo));
                            RequestBodyCustom mRequestBodyCustom = new RequestBodyCustom(mUserDetails);
                            System.out.println("mRequestBodyCustom.toStringNew() = " + mRequestBodyCustom.toStringNew());
                            Gson gson = new Gson();
                            String json = gson.toJson(mRequestBodyCustom);
                            Call<ForgotPassword> submitCall = RestClient.getClient().forgetPassword(json);
                            // This local dialog shadows the mProgressDialog field and cannot be
                            // cancelled, so it stays up until a callback arrives.
                            final ProgressDialog mProgressDialog = ProgressDialog.show(mContext, "Please Wait...", "Validating your details...", true);
                            mProgressDialog.setCancelable(false);
                            submitCall.enqueue(new Callback<ForgotPassword>() {
                                @Override
                                public void onResponse(Response<ForgotPassword> response) {
                                    mProgressDialog.dismiss();
                                    // The try also covers a null body or null status, which would
                                    // otherwise throw inside the callback; any such exception
                                    // produces the generic toast.
                                    try {
                                        if (response.isSuccess()) {
                                            ForgotPassword forgotPassword = response.body();
                                            if (forgotPassword.getStatus().equals("1")) {
                                                // msgId and jobId identify the OTP that was sent,
                                                // and getConfirmOtp sends them back with the code
                                                // the user types.
                                                String msgId = forgotPassword.getMsgId();
                                                String jobId = forgotPassword.getJobId();
                                                // The number dialog is closed before the OTP dialog
                                                // opens, so only one of the two is on screen at a
                                                // time.
                                                dialog.dismiss();
                                                getConfirmOtp(mobileNo, msgId, jobId);
                                            } else if (forgotPassword.getStatus().equals("0")) {
                                                Utils.ShowAlert(mContext, "Failed!", "Enter valid Mobile number!");
                                            } else if (forgotPassword.getStatus().equals("2")) {
                                                Toast.makeText(LoginToSystem.this, "You can change your password one time in a day", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Log.d("MainActivity", "response = not response");
                                            Utils.ShowServerError(mContext);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toast.makeText(mContext, "Oops!! Something went wrong..please try again.", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(Throwable e) {
                                    mProgressDialog.dismiss();
                                    Log.d("MainActivity", "response = on Fail" + e.getMessage());
                                    Toast.makeText(mContext, "Oops!! Something went wrong..please try again.", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } else {
                        Toast.makeText(mContext, "Internet connection is not available.!!", Toast.LENGTH_LONG).show();
                    }
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    // Sets an OK result with an empty intent before closing the dialog. The result
                    // only reaches a caller that started this activity for a result, and the
                    // activity itself stays open.
                    setResult(RESULT_OK, intent);
                    dialog.dismiss();
                }
            });
        } else {
            Toast.makeText(mContext, "Internet connection is not available.!!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posts the pair to the same forgetPassword endpoint as the number request. The status is read
     * by parsing the body's toString() as JSON and taking its "Status" key.
     */
    public void changePassword() {
        List<RequestBodyCustom.RequestInfo> mUserDetails = new ArrayList<>();
        mUserDetails.add(new RequestBodyCustom.RequestInfo("UserId", "" + user_id));
        mUserDetails.add(new RequestBodyCustom.RequestInfo("Password", "" + new_pass));
        RequestBodyCustom mRequestBodyCustom = new RequestBodyCustom(mUserDetails);
        Gson gson = new Gson();
        String json = gson.toJson(mRequestBodyCustom);
        Call<ForgotPassword> changePasswordCall = RestClient.getClient().forgetPassword(json);

        final ProgressDialog mProgressDialog = ProgressDialog.show(mContext, "Please Wait...", "Validating your new password..", true);
        mProgressDialog.setCancelable(false);
        changePasswordCall.enqueue(new Callback<ForgotPassword>() {
            @Override
            public void onResponse(Response<ForgotPassword> response) {
                mProgressDialog.dismiss();
                try {
                    if (response.isSuccess()) {
                        // If that text is not JSON or has no "Status" key, JSONException is thrown
                        // and caught below, and the generic toast is shown.
                        JSONObject jsonObject = new JSONObject(response.body().toString());
                        String status = jsonObject.getString("Status");
                        if (status.equals("1")) {
                            Utils.ShowAlert(mContext, "New Password!", "Password Changed Successfully");
                        } else {
                            Utils.ShowAlert(mContext, "Wrong Input!", "Your Mobile number and Password couldn't be matched! Please Try Again!");
                        }
                    } else {
                        Log.d("MainActivity", "response = not response");
                        Utils.ShowServerError(mContext);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "Oops!! Something went wrong..please try again.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                mProgressDialog.dismiss();
                Log.d("MainActivity", "response = on Fail" + e.getMessage());
                Toast.makeText(mContext, "Oops!! Something went wrong..please try again.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the normal back handling and ends the whole process, so no other activity in
        // the app survives a back press from this screen.
        System.exit(0);
    }

    /**
     * Sends the stored "tokenId" under the "FirebaseRegId" key together with the user id. Its
     * result is not shown to the user on either status, and a failure is only logged.
     */
    public void firebaseRegId() {
        String regId = PreferenceHelper.getValue1(mContext, "FirebaseRegId");
        String userId = PreferenceHelper.getValue1(mContext, "userId");
        List<RequestBodyCustom.RequestInfo> mRequest = new ArrayList<>();
        mRequest.add(new RequestBodyCustom.RequestInfo("userId", "" + userId));
        // The value sent comes from "tokenId", the same preference that login sends; the regId
        // read above is not part of the request.
        mRequest.add(new RequestBodyCustom.RequestInfo("FirebaseRegId", "" + PreferenceHelper.getValue1(mContext, "tokenId")));
        RequestBodyCustom mRequestBodyCustom = new RequestBodyCustom(mRequest);
        System.out.println("mRequestBodyCustom.toStringNew() = " + mRequestBodyCustom.toStringNew());
        Gson gson = new Gson();
        String json = gson.toJson(mRequestBodyCustom);

        Call<FirebaseId> submitCall = RestClient.getClient().submitFCMId(json);
        submitCall.enqueue(new Callback<FirebaseId>() {
            @Override
            public void onResponse(Response<FirebaseId> response) {
                try {
                    if (response.isSuccess()) {
                        FirebaseId firebaseId = response.body();

                        if (firebaseId.getStatus().equals("1")) {

                        } else if (firebaseId.getStatus().equals("0")) {

                        }
                    } else {
                        Log.d("MainActivity", "response = not response");
                        // A non-success response still shows the server-error dialog. Because this
                        // call is started during login, that dialog is built on the login activity
                        // while it is finishing.
                        Utils.ShowServerError(mContext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                Log.d("MainActivity", "response = on Fail" + e.getMessage());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeated on every resume, including the return from registration, the dialogs' follow-up
        // activities and the background.
        Utils.CheckVersion(mContext, false);
    }

    /**
     * Shows the OTP dialog for the number that just passed the first step. Confirming sends the
     * number, the typed code and the msgId and jobId from that first reply; status "1" opens
     * SetNewPasswordActivity.
     */
    public void getConfirmOtp(final String mobileNo, final String msgId, final String jobId) {
        if (Utils.isNetworkAvailable(mContext)) {
            // The setTitle text never shows, because FEATURE_NO_TITLE is requested on the same
            // dialog before its content is set.
            final Dialog otpDialog = new Dialog(mContext);
            otpDialog.setTitle("Confirm OTP!!");
            otpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            otpDialog.setContentView(R.layout.confirm_otp);
            final EditText etOtp = otpDialog.findViewById(R.id.et_one_time_pass);
            Button btnConfirmOtp = otpDialog.findViewById(R.id.btn_confirm_otp);
            Button btnCancel = otpDialog.findViewById(R.id.btncancel);
            otpDialog.show();
            otpDialog.setCancelable(false);

            btnConfirmOtp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Utils.isNetworkAvailable(mContext)) {
                        final String Otp = etOtp.getText().toString();
                        // Only an empty code is stopped locally; length and digits are left to the
                        // server.
                        if (Otp.equals("")) {
                            etOtp.setError("Enter OTP");
                        } else {
                            List<RequestBodyCustom.RequestInfo> mUserDetails = new ArrayList<>();
                            mUserDetails.add(new RequestBodyCustom.RequestInfo("mobileNo", "" + mobileNo));
                            mUserDetails.add(new RequestBodyCustom.RequestInfo("Otp", "" + Otp));
                            mUserDetails.add(new RequestBodyCustom.RequestInfo("msgId", "" + msgId));
                            mUserDetails.add(new RequestBodyCustom.RequestInfo("jobId", "" + jobId));
                            RequestBodyCustom mRequestBodyCustom = new RequestBodyCustom(mUserDetails);
                            Gson gson = new Gson();
                            String json = gson.toJson(mRequestBodyCustom);
                            Call<ConfirmOtp> confirmCall = RestClient.getClient().getConfirmOtp(json);
                            final ProgressDialog mProgressDialog = ProgressDialog.show(mContext, "Please Wait...", "Validating your details...", true);
                            mProgressDialog.setCancelable(false);
                            confirmCall.enqueue(new Callback<ConfirmOtp>() {
                                @Override
                                public void onResponse(Response<ConfirmOtp> response) {
                                    mProgressDialog.dismiss();
                                    try {
                                        if (response.isSuccess()) {
                                            ConfirmOtp confirmOtp = response.body();
                                            if (confirmOtp.getStatus().equals("1")) {
                                                otpDialog.dismiss();
                                                Intent intent = new Intent(mContext, SetNewPasswordActivity.class);
                                                // The number handed on is the one in the reply's
                                                // first data element, not the mobileNo argument. A
                                                // missing element throws and ends in the generic
                                                // toast.
                                                intent.putExtra("mobileNo", confirmOtp.getData().get(0).getMobileNo());
                                                startActivity(intent);
                                            } else if (confirmOtp.getStatus().equals("0")) {
                                                // A wrong code keeps the dialog open, so the user
                                                // can retry with the same msgId and jobId.
                                                Utils.ShowAlert(mContext, "Failed!", "Enter valid OTP!");
                                            }
                                        } else {
                                            Log.d("MainActivity", "response = not response");
                                            Utils.ShowServerError(mContext);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toast.makeText(mContext, "Oops!! Something went wrong..please try again.", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onFailure(Throwable e) {
                                    mProgressDialog.dismiss();
                                    Log.d("MainActivity", "response = on Fail" + e.getMessage());
                                    Toast.makeText(mContext, "Oops!! Something went wrong..please try again.", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } else {
                        Toast.makeText(mContext, "Internet connection is not available.!!", Toast.LENGTH_LONG).show();
                    }
                }

            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    // As with the first dialog, cancelling sets an OK result with an empty intent
                    // and closes only the dialog, so the user has to restart from the number step.
                    setResult(RESULT_OK, intent);
                    otpDialog.dismiss();
                }
            });

        } else {
            Toast.makeText(mContext, "Internet connection is not available.!!", Toast.LENGTH_LONG).show();
        }
    }
}
