/*
 * Lets the signed-in user change their password. The submit button first checks for a network
 * connection. validation then checks the three fields in order, and only when all pass does
 * changePassword post the user id with the old and new passwords. A non-cancelable progress dialog
 * covers the request. Status 1 shows success and closes the screen, status 0 reports a wrong old
 * password, and the toolbar's back icon simply closes the screen.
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
import com.welvoria.anyhelp.classes.ChangePassword;
import com.welvoria.anyhelp.retrofit.RequestBodyCustom;
import com.welvoria.anyhelp.retrofit.RestClient;
import com.welvoria.anyhelp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class ChangePasswordActivity extends AppCompatActivity {
    /**
     * These fields are read directly when the request is built; nothing is cached between submits.
     */
    private EditText etOldPassword, etNewPassword, etConfirmNewPassword;
    Context mContext = this;
    Toolbar toolbar;
    private TextView tvHeader;
    private ImageView tootlbarBackIcon;
    private Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        toolbar = findViewById(R.id.custom_toolbar_id2);
        tootlbarBackIcon = toolbar.findViewById(R.id.tootlbarbackIcon);
        tvHeader = toolbar.findViewById(R.id.tv_header);

        tvHeader.setText("Change Password");

        etOldPassword = findViewById(R.id.et_old_password);
        etNewPassword = findViewById(R.id.et_new_password);
        etConfirmNewPassword = findViewById(R.id.et_reenter_new_assword);
        btnSubmit = findViewById(R.id.btn_change_password_submit);

        tootlbarBackIcon.setVisibility(View.VISIBLE);
        tvHeader.setVisibility(View.VISIBLE);
        tootlbarBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });






        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The connection check comes first, so with no network none of the field messages
                // appear.
                if (Utils.isNetworkAvailable(mContext)) {
                    validation();
                } else {
                    // Internet not available
                    Toast.makeText(mContext, "Internet connection is not available.!!", Toast.LENGTH_LONG).show();
                }
            }
        });



    }


    /**
     * The checks run in order and stop at the first failure, showing exactly one toast for it.
     * changePassword is called only when every check passes.
     */
    public void validation() {
        if (etOldPassword.getText().toString().equals("")) {
            Toast.makeText(getApplicationContext(), "Enter your Old Password", Toast.LENGTH_SHORT).show();

        }
        else if (etNewPassword.getText().toString().equals("")) {
            Toast.makeText(getApplicationContext(), "Enter your New Password", Toast.LENGTH_SHORT).show();

        }
        else if (etNewPassword.getText().toString().length()<=3) {
            Toast.makeText(getApplicationContext(), "Password should be greater than 3 character", Toast.LENGTH_SHORT).show();

        }
        else if (etConfirmNewPassword.getText().toString().equals("")) {
            Toast.makeText(getApplicationContext(), "Please re-enter your New Password", Toast.LENGTH_SHORT).show();

        }
        else if (!etConfirmNewPassword.getText().toString().equals(etNewPassword.getText().toString())) {
            Toast.makeText(getApplicationContext(), "password doesn't match", Toast.LENGTH_SHORT).show();

        }
        else {
            changePassword();
        }
    }



    /**
     * Reads the new and old passwords straight from the fields and relies on validation having run
     * first. The stored userId is sent under the key "UserId".
     */
    public void changePassword() {

        String userId=PreferenceHelper.getValue1(mContext,"userId");
        //Json data
        List<RequestBodyCustom.RequestInfo> listInfo = new ArrayList<>();

        // The ""+ concatenation turns a null stored id into the text "null" instead of a null
        // value.
        listInfo.add(new RequestBodyCustom.RequestInfo("UserId", ""+userId));
        listInfo.add(new RequestBodyCustom.RequestInfo("newPassword", ""+etNewPassword.getText().toString()));
        listInfo.add(new RequestBodyCustom.RequestInfo("oldPassword", ""+etOldPassword.getText().toString()));

        RequestBodyCustom mRequestBodyCustom = new RequestBodyCustom(listInfo);
        String JSON = new Gson().toJson(mRequestBodyCustom);



        final Call<ChangePassword> mChangePassword = RestClient.getClient().changePassword(JSON);
        final ProgressDialog mProgressDialog = ProgressDialog.show(mContext,
                "Please Wait...", "Validating your new password..", true);
        // The dialog cannot be closed with back, so it stays up until one of the callbacks
        // dismisses it.
        mProgressDialog.setCancelable(false);
        mChangePassword.enqueue(new Callback<ChangePassword>() {
            @Override
            public void onResponse(Response<ChangePassword> response) {

                // The dialog is dismissed before anything else, so every path below leaves the
                // screen usable, including the exception path.
                mProgressDialog.dismiss();

                try {
                    if (response.isSuccess()) {

                        ChangePassword body = response.body();
                        // Only "1" and "0" are handled. Any other status leaves the screen open
                        // with no message.
                        if (body.getStatus().equals("1")) {

                            Toast.makeText(mContext, "Success!!", Toast.LENGTH_SHORT).show();
                            finish();

                        } else if (body.getStatus().equals("0")) {
                            Toast.makeText(mContext, "Your old Password is Incorrect!!", Toast.LENGTH_SHORT).show();

                        }

                    } else {
                        // A non-successful HTTP reply is only logged; the user sees no toast.
                        Log.d("MainActivity", "response = " + "not response");

                    }
                } catch (Exception e) {
                    // This catches a null body or status from a malformed reply and shows the
                    // generic error.
                    e.printStackTrace();
                    Toast.makeText(mContext, "Oops!! Something went wrong..please try again.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                mProgressDialog.dismiss();
                Log.d("MainActivity", "response = " + "on Fail" + t.getMessage());
                Toast.makeText(mContext, "Oops!! Something went wrong..please try again.", Toast.LENGTH_SHORT).show();
            }
        });


    }

}
