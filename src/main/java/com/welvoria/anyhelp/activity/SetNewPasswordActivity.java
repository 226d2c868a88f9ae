/*
 * Lets a user set a new password for a mobile number received in the intent. The submit button
 * checks connectivity and that a number is present, then validation checks the two fields.
 * setNewPassword then posts the number and password as a JSON body. The screen closes when the
 * server returns status "1".
 */
package com.welvoria.anyhelp.activity;

import com.welvoria.anyhelp.R;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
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
import com.welvoria.anyhelp.SharedPreferences.PreferenceHelper;
import com.welvoria.anyhelp.classes.SetNewPassword;
import com.welvoria.anyhelp.retrofit.RequestBodyCustom;
import com.welvoria.anyhelp.retrofit.RestClient;
import com.welvoria.anyhelp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class SetNewPasswordActivity extends AppCompatActivity {

    Context mContext = SetNewPasswordActivity.this;
    private EditText etNewPassword;
    private EditText etConfirmNewPassword;
    private Button btnSubmit;

    /**
     * Read from the mobileNo extra in onCreate; if the extra is absent it stays null and submit
     * does nothing.
     */
    String mobileNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_new_password);

        mobileNo = getIntent().getStringExtra("mobileNo");

        etNewPassword = findViewById(R.id.et_new_password);
        etConfirmNewPassword = findViewById(R.id.et_reenter_new_assword);
        btnSubmit = findViewById(R.id.btn_change_password_submit);


        Toolbar mToolbar2 = findViewById(R.id.custom_toolbar_id2);
        TextView tvHeader = mToolbar2.findViewById(R.id.tv_header);
        ImageView tootlbarbackIcon = mToolbar2.findViewById(R.id.tootlbarbackIcon);

        tvHeader.setText("Set New Password");
        tootlbarbackIcon.setVisibility(View.VISIBLE);
        tvHeader.setVisibility(View.VISIBLE);

        // Installs the custom toolbar as the action bar, with its own header text and back icon.
        setSupportActionBar(mToolbar2);

        tootlbarbackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Utils.isNetworkAvailable(mContext)) {

                    // Without a mobile number the tap is ignored and no message is shown.
                    if (mobileNo != null) {
                        validation();
                    }

                } else {
                    Toast.makeText(mContext, "Internet connection is not available.!!", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Checks rules in order and stops at the first failure with a toast: the new password is
     * non-empty, it is longer than 3 characters ("abc" is rejected, "abcd" passes), the
     * confirmation is non-empty, and the confirmation equals the new password. The request is sent
     * only when every rule passes.
     */
    public void validation() {

        if (etNewPassword.getText().toString().equals("")) {
            Toast.makeText(getApplicationContext(), "Enter your new Password", Toast.LENGTH_SHORT).show();
        } else if (etNewPassword.getText().toString().length() <= 3) {
            Toast.makeText(getApplicationContext(), "Password should be greater than 3 character", Toast.LENGTH_SHORT).show();
        } else if (etConfirmNewPassword.getText().toString().equals("")) {
            Toast.makeText(getApplicationContext(), "Please re-enter your new Password", Toast.LENGTH_SHORT).show();
        } else if (!etConfirmNewPassword.getText().toString().equals(etNewPassword.getText().toString())) {
            Toast.makeText(getApplicationContext(), "Password doesn't match", Toast.LENGTH_SHORT).show();
        } else {
            setNewPassword();
        }
    }


    /**
     * Sends the mobile number and new password, then handles the reply. Status "1" shows a toast
     * and finishes. Status "0" shows an Invalid User alert. An HTTP error shows the server-error
     * dialog. An exception while reading the body shows a generic toast.
     */
    public void setNewPassword() {

        PreferenceHelper.getValue1(mContext, "userId");
        List<RequestBodyCustom.RequestInfo> mArr = new ArrayList<RequestBodyCustom.RequestInfo>();
        // The string concatenation sends the values as Strings; mobileNo is non-null here because
        // the submit handler checks it.
        mArr.add(new RequestBodyCustom.RequestInfo("Mobile", "" + mobileNo));
        mArr.add(new RequestBodyCustom.RequestInfo("newPassword", "" + etNewPassword.getText().toString()));

        RequestBodyCustom mRequestBodyCustom = new RequestBodyCustom(mArr);

        Gson gson = new Gson();
        String stringEntity = gson.toJson((mRequestBodyCustom));

        Call<SetNewPassword> mCall = RestClient.getClient().setNewPassword(stringEntity);

        final ProgressDialog mProgressDialog = ProgressDialog.show(mContext, "Please Wait...", "Validating your new password..", true);
        // Not cancelable, so the user waits for the reply or failure before touching the form
        // again.
        mProgressDialog.setCancelable(false);

        mCall.enqueue(new Callback<SetNewPassword>() {
            @Override
            public void onResponse(Response<SetNewPassword> response) {

                mProgressDialog.dismiss();
                try {
                    if (response.isSuccess()) {
                        SetNewPassword mSetNewPassword = response.body();

                        // A status other than "1" or "0" only dismisses the progress dialog and
                        // leaves the screen open.
                        if (mSetNewPassword.getStatus().equals("1")) {

                            Toast.makeText(mContext, "Success!!", Toast.LENGTH_SHORT).show();
                            // Finishing returns the user to the previous screen on the back stack.
                            finish();
                        } else if (mSetNewPassword.getStatus().equals("0")) {
                            Utils.ShowAlert(mContext, "Failed!", "Invalid User!");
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
            public void onFailure(Throwable t) {
                mProgressDialog.dismiss();
                Log.d("MainActivity", "response = on Fail" + t.getMessage());
                Toast.makeText(mContext, "Oops!! Something went wrong..please try again.", Toast.LENGTH_SHORT).show();
            }
        });

    }
}
