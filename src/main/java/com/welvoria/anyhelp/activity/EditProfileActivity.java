/*
 * Shows the signed-in user's stored profile, lets the user switch into an edit mode, validates and
 * submits changes, and replaces or removes the profile photo. onCreate reads the "setEnable"
 * extra, binds views in init, fills them from PreferenceHelper in userProfileDetails and applies
 * the mode in setEditable. The setEnable flag is shared state: it decides whether fields are
 * editable and whether onResume and a finished upload reload the fields from preferences. A new
 * photo travels from the photo dialog to the camera or gallery, back through onActivityResult to
 * doCrop, then to the cropper and upload, with mImageCaptureUri carrying the image between steps.
 * Server calls go through Retrofit with Gson-built JSON, or through AsyncHttpClient for the photo
 * upload, and successful replies are written back into preferences.
 */
package com.welvoria.anyhelp.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.welvoria.anyhelp.R;
import com.welvoria.anyhelp.SharedPreferences.PreferenceHelper;
import com.welvoria.anyhelp.classes.DeleteImageModel;
import com.welvoria.anyhelp.classes.ProfilePhotoUploadEncoded;
import com.welvoria.anyhelp.classes.UpdateUser;
import com.welvoria.anyhelp.retrofit.RequestBodyCustom;
import com.welvoria.anyhelp.retrofit.RestClient;
import com.welvoria.anyhelp.utils.Utils;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Call;
import retrofit.Response;

public class EditProfileActivity extends AppCompatActivity
{

    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 0;
    /**
     * Request codes shared between each startActivityForResult call and the switch in
     * onActivityResult; PICK_FROM_CAMERA also serves as the camera permission request code.
     */
    private static final int CROP_FROM_CAMERA = 2;
    private static final int PICK_FROM_CAMERA = 1;
    private static final int PICK_FROM_FILE = 3;
    /**
     * The FileProvider authority used both to create the temporary camera file URI and to
     * recognise it later, so only those temp URIs are ever deleted and gallery URIs are left
     * alone.
     */
    private static final String FILE_PROVIDER = "com.welvoria.anyhelp.fileprovider";
    Context mContext = this;
    /**
     * Used by upload; the delete call uses mProgressDialog, while updateProfile and
     * profilePhotoUploadEncoded declare local dialogs that shadow the field.
     */
    ProgressDialog progressDialog;
    ProgressDialog mProgressDialog;
    Toolbar toolbar;
    private ImageView ivEdit;
    private ImageView tootlbarBackIcon;
    private EditText edt_FirstName, edt_LastName, EmailId, MobileNumber;
    private TextView tv_ChangePassword;
    private Button Submit;
    private ImageView profileImage;
    private ImageView imgEditProfileImageLoader;
    private TextView textViewActivityTitle, tvHeader;
    /**
     * True means edit mode. While it is true, onResume and upload skip reloading fields from
     * preferences, so text the user has typed survives trips to the camera, cropper or password
     * screen.
     */
    private boolean setEnable = false;
    private boolean is_photo_remove = false;
    private AdView mAdView;
    Dialog dialog;
    /**
     * Holds the last cropped bitmap returned by the crop app before it is handed to upload.
     */
    Bitmap imageBit;

    /**
     * Source image for cropping: a FileProvider URI for a new camera file, or the content URI
     * returned by the gallery picker. doCrop reads it, and the crop result and crop cancel paths
     * delete it only when it is a camera temp file.
     */
    private Uri mImageCaptureUri;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        toolbar = findViewById(R.id.custom_toolbar_id2);
        mAdView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        Intent intent = getIntent();


        // A missing extra counts as false, so the screen opens read-only unless the caller asks
        // for edit mode.
        if (!intent.getBooleanExtra("setEnable", false))
        {
            setEnable = false;
        } else
        {
            setEnable = true;

        }



        // Order matters: the toolbar must be found before init, which searches inside it, and init
        // must bind the views before userProfileDetails fills them and setEditable toggles them.
        init();
        userProfileDetails();
        setEditable();

        // Callers that already opened the screen for editing hide the edit icon, since there is no
        // read-only mode to switch from.
        if (intent.getBooleanExtra("isClickedEditProfile", false))
            ivEdit.setVisibility(View.GONE);
        else
            ivEdit.setVisibility(View.VISIBLE);



        //switch the form to editable mode
        ivEdit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(Utils.isNetworkAvailable(mContext)){
                    // The flag must be set before setEditable, which only reads it.
                    setEnable = true; setEditable();
                }
                else
                    Toast.makeText(mContext, "Internet connection is not available.!!", Toast.LENGTH_LONG).show();

            }
        });



        Submit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                if(Utils.isNetworkAvailable(mContext))
                {
                    // validation calls updateProfile only when every check passes; otherwise it
                    // shows a single message.
                    validation();
                }
                    else
                        Toast.makeText(mContext, "Internet connection is not available.!!", Toast.LENGTH_LONG).show();

            }
        });

        tv_ChangePassword.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(Utils.isNetworkAvailable(mContext))
                {
                    // When this activity comes back to the front, onResume reloads fields only in
                    // view mode, so pending edits are kept.
                    Intent intent = new Intent(mContext, ChangePasswordActivity.class);
                    startActivity(intent);

                }
                else
                    Toast.makeText(mContext, "Internet connection is not available.!!", Toast.LENGTH_LONG).show();

            }
        });

        // setEditable disables this image outside edit mode, so the photo dialog only opens after
        // the user enters edit mode.
        profileImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(Utils.isNetworkAvailable(mContext))
                    popupDialogSelectPhoto();
                else
                    Toast.makeText(mContext, "Internet connection is not available.!!", Toast.LENGTH_LONG).show();
            }
        });

        tootlbarBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public void init() {
        // The edit, back, title and header views live inside the toolbar layout, so they are
        // looked up on the toolbar rather than on the activity.
        ivEdit = toolbar.findViewById(R.id.tootlbarEditIcon);
        tootlbarBackIcon = toolbar.findViewById(R.id.tootlbarbackIcon);
        edt_FirstName = findViewById(R.id.et_fname);
        edt_LastName = findViewById(R.id.et_lname);
        MobileNumber = findViewById(R.id.et_mobile_number);
        EmailId = findViewById(R.id.et_mail);
        Submit = findViewById(R.id.btn_submit);
        profileImage = findViewById(R.id.edit_profile_image);
        imgEditProfileImageLoader= findViewById(R.id.img_edit_profile_image_loader);
        textViewActivityTitle = toolbar.findViewById(R.id.textViewActivityTitle);
        tvHeader = toolbar.findViewById(R.id.tv_header);
        tvHeader.setText("Edit Profile");
        tv_ChangePassword = findViewById(R.id.tv_change_password);
        // The span covers the whole string, from index 0 to its length, so the entire label is
        // underlined.
        SpannableString spannableString = new SpannableString("Change Password?");
        UnderlineSpan underlineSpan = new UnderlineSpan();
        spannableString.setSpan(underlineSpan, 0, spannableString.length(), 1);
        tv_ChangePassword.setText(spannableString);
        tootlbarBackIcon.setVisibility(View.VISIBLE);
        tvHeader.setVisibility(View.VISIBLE);

    }

    /**
     * Applies setEnable to the four text fields, the photo and the submit button. It must be
     * called again after every change to setEnable, because nothing else watches the flag.
     */
    public void setEditable() {
        if (!setEnable)
        {
            Submit.setVisibility(View.GONE);
            profileImage.setEnabled(false);
            edt_FirstName.setEnabled(false);
            edt_LastName.setEnabled(false);
            EmailId.setEnabled(false);
            MobileNumber.setEnabled(false);

        } else           //if it is true
        {
            profileImage.setEnabled(true);
            Submit.setVisibility(View.VISIBLE);
            edt_FirstName.setEnabled(true);
            edt_LastName.setEnabled(true);
            EmailId.setEnabled(true);
            MobileNumber.setEnabled(true);
        }
    }

    public void validation() {
        String fname = edt_FirstName.getText().toString();
        String lname = edt_LastName.getText().toString();
        String mobile = MobileNumber.getText().toString();
        String email = EmailId.getText().toString();

        if (fname.equals(""))
            Toast.makeText(getApplicationContext(), "Enter your First Name",Toast.LENGTH_SHORT).show();
        else if (lname.equals(""))
            Toast.makeText(getApplicationContext(), "Enter your Last Name",Toast.LENGTH_SHORT).show();
        else if (!lname.matches("[a-zA-Z ]+"))
            Toast.makeText(getApplicationContext(), "Last Name contains only characters",Toast.LENGTH_SHORT).show();
        else if (email.equals(""))
            Toast.makeText(getApplicationContext(), "Please enter your Email",Toast.LENGTH_SHORT).show();
        else if (!email.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+"))
            Toast.makeText(getApplicationContext(), "Please enter valid Email id",Toast.LENGTH_SHORT).show();
        else if (mobile.equals(""))
            Toast.makeText(getApplicationContext(), "Enter valid Mobile number",Toast.LENGTH_SHORT).show();
        else if (mobile.length() < 10)
            Toast.makeText(getApplicationContext(), "Mobile number is short", Toast.LENGTH_SHORT).show();
        else if (mobile.length() > 10)
            Toast.makeText(getApplicationContext(), "Mobile number is invalid", Toast.LENGTH_SHORT).show();
        else
            updateProfile();
    }

    public void updateProfile()
    {
        // The user id comes from preferences, not from the form, so the update always targets the
        // stored account.
        String userId = PreferenceHelper.getValue1(mContext, "userId");

        List<RequestBodyCustom.RequestInfo> params = new ArrayList<>();
        params.add(new RequestBodyCustom.RequestInfo("fName", edt_FirstName.getText().toString()));
        params.add(new RequestBodyCustom.RequestInfo("lName", edt_LastName.getText().toString()));
        params.add(new RequestBodyCustom.RequestInfo("Contact", MobileNumber.getText().toString()));
        params.add(new RequestBodyCustom.RequestInfo("Email", EmailId.getText().toString()));
        params.add(new RequestBodyCustom.RequestInfo("UserId", userId));


        // The key/value list is wrapped in RequestBodyCustom and serialised by Gson; the resulting
        // JSON string is what the Retrofit call sends.
        RequestBodyCustom mRequestBodyCustom = new RequestBodyCustom(params);
        System.out.println("mRequestBodyCustom.toStringNew() = " + mRequestBodyCustom.toStringNew());


        Gson gson = new Gson();
        String json = gson.toJson(mRequestBodyCustom);
        Log.d("Register data", json);

        Call<UpdateUser> call = RestClient.getClient().updateUser(json);

        // Non-cancelable, so the user cannot interact with the form until onResponse or onFailure
        // dismisses it.
        final ProgressDialog mProgressDialog = ProgressDialog.show(mContext, "Please Wait...", "submitting your data..", true);
        mProgressDialog.setCancelable(false);

        call.enqueue(new retrofit.Callback<UpdateUser>()
        {
            @Override
            public void onResponse(Response<UpdateUser> response)
            {
                mProgressDialog.dismiss();
                // A non-success HTTP status skips body parsing and shows the shared server error
                // dialog.
                if (response.isSuccess())
                {
                    final UpdateUser result = response.body();

                    // Status "1" shows a success alert. Preferences change and the form returns to
                    // view mode only when the user taps OK, so dismissing the alert another way
                    // leaves edit mode on.
                    if (result.getStatus().equals("1"))
                    {
                        Utils.ShowAlert(mContext, "Success!", "Your account has been updated successfully!", "OK", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // Preferences take the values echoed back in the first element of
                                // the response data, not the typed text, so later reloads show
                                // what the server stored.
                                PreferenceHelper.setValue(mContext, "fName", result.getData().get(0).getFname());
                                PreferenceHelper.setValue(mContext, "lName", result.getData().get(0).getLname());
                                PreferenceHelper.setValue(mContext, "email", result.getData().get(0).getEmail());
                                PreferenceHelper.setValue(mContext, "mobile", result.getData().get(0).getMobile());
                                ivEdit.setVisibility(View.VISIBLE);
                                setEnable = false;
                                setEditable();
                            }
                        });
                    }
                    else if(result.getStatus().equals("2")){
                        // status 2 shows no message
                    }
                    else if(result.getStatus().equals("3"))
                    {
                        // Statuses other than "1", "2", "3" and "0" match no branch and show
                        // nothing.
                        Toast.makeText(mContext, "Username already exists!", Toast.LENGTH_SHORT).show();
                    }
                    else if (result.getStatus().equals("0"))
                    {
                        Toast.makeText(mContext, "Error!!!", Toast.LENGTH_SHORT).show();
                    }
                }

                else
                {
                    Log.d("MainActivity", "response = not response");
                    Utils.ShowServerError(mContext);
                }
            }

            @Override
            public void onFailure(Throwable t)
            {
                // Runs when the request cannot complete, such as a network error, so the dialog is
                // dismissed here as well as in onResponse.
                mProgressDialog.dismiss();
                Log.d("edit profile", String.valueOf(t));
                Toast.makeText(mContext, "Oops!! Something went wrong..please try again.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // View mode refreshes from preferences on every return, picking up changes saved
        // elsewhere; edit mode skips it so unsaved edits are not overwritten.
        if (!setEnable) userProfileDetails();
        if (mAdView != null)
        {
            mAdView.resume();
        }
    }

    public void userProfileDetails()
    {
        // Each field is filled from its preference key; these are the same keys updateProfile
        // writes on success.
        edt_FirstName.setText(PreferenceHelper.getValue1(mContext, "fName"));
        edt_LastName.setText(PreferenceHelper.getValue1(mContext, "lName"));
        EmailId.setText(PreferenceHelper.getValue1(mContext, "email"));
        MobileNumber.setText(PreferenceHelper.getValue1(mContext, "mobile"));
        String profilePhotoUrl = PreferenceHelper.getValue1(mContext, "profilePhotoUrl");

        // The stored photo name is placed into the image URL with a ".png" suffix. NO_CACHE forces
        // a fresh fetch, so a new upload that reuses the same name still appears. The placeholder
        // shows until loading ends, and the loader view is hidden whether loading succeeds or
        // fails.
        Picasso.with(mContext)
                .load("https://api.example/anyhelp/profilePhoto/" + profilePhotoUrl + ".png")
                .noFade()
                .placeholder(R.drawable.user)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .into(profileImage,new com.squareup.picasso.Callback()
                {
                    @Override
                    public void onSuccess()
                    {
                        imgEditProfileImageLoader.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError()
                    {
                        imgEditProfileImageLoader.setVisibility(View.GONE);
                    }
                });
    }

    //popup dialog for select camera_gallery
    private void popupDialogSelectPhoto() {

        // Kept in a field because askForPermission dismisses it when it launches the camera.
        dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_profile);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final LinearLayout ll_dialog_gallery = dialog.findViewById(R.id.ll_dialog_gallery);
        final LinearLayout lldialogcamera = dialog.findViewById(R.id.ll_dialog_camera);
        LinearLayout ll_dialog_remove = dialog.findViewById(R.id.ll_dialog_remove);

        ll_dialog_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                if(Utils.isNetworkAvailable(mContext)) {
                    // The dialog is closed before launching the picker; the result returns under
                    // PICK_FROM_FILE.
                    dialog.dismiss();
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, "Complete action using"), PICK_FROM_FILE);
                }
                else
                    Toast.makeText(mContext, "Internet connection is not available.!!", Toast.LENGTH_LONG).show();
            }
        });

        lldialogcamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera path has no network check here. If permission is already granted, the
                // camera starts at once; otherwise the request result retries it.
                askForPermission(Manifest.permission.CAMERA,PICK_FROM_CAMERA);
            }
        });

        ll_dialog_remove.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(Utils.isNetworkAvailable(mContext)) {
                    dialog.dismiss();
                    // Deletion goes straight to the server call; there is no confirmation step.
                    is_photo_remove = true;
                    deleteImageApiCall();
                }  else
                {
                    Toast.makeText(mContext, "Internet connection is not available.!!", Toast.LENGTH_LONG).show();
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Cancelled or failed results are ignored for all three request codes, so nothing changes
        // and any camera temp file stays until the next crop or crop cancel.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case PICK_FROM_CAMERA:
                // The camera wrote its picture to mImageCaptureUri through EXTRA_OUTPUT, so data
                // is not read here.
                doCrop();
                break;
            case CROP_FROM_CAMERA:
                // The crop app returns the bitmap itself under "data" because doCrop set
                // return-data to true; with no extras, nothing is uploaded.
                Bundle extras = data.getExtras();
                if (extras != null) {
                     imageBit = extras.getParcelable("data");

                    upload(imageBit);
                }
                // Runs whether or not a bitmap came back. Only camera temp files match the
                // authority, so a gallery image is never deleted.
                if (FILE_PROVIDER.equals(mImageCaptureUri.getAuthority()))
                    getContentResolver().delete(mImageCaptureUri, null, null);
                break;
            case PICK_FROM_FILE:
                // The gallery returns its own content URI, which then replaces any earlier camera
                // URI as the crop source.
                mImageCaptureUri = data.getData();
                doCrop();
                break;
        }
    }

    /**
     * Finds every activity that handles the crop action for images. With none it stops with a
     * toast; with one it launches it directly; with several it shows a chooser listing each app's
     * label and icon. All paths request a 200 by 200 result at a 1:1 aspect ratio.
     */
    private void doCrop()
    {
        final ArrayList<CropOption> cropOptions = new ArrayList<CropOption>();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setType("image/*");
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);
        int size = list.size();
        if (size == 0)
        {
            Toast.makeText(this, "Can not find image crop app", Toast.LENGTH_SHORT).show();
            return;
        } else {
            intent.setData(mImageCaptureUri);
            // Lets the chosen crop app read the FileProvider or content URI, which it could not
            // open otherwise.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra("outputX", 200);
            intent.putExtra("outputY", 200);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", true);
            if (size == 1) {
                // A copy is made so the explicit component is set on a fresh intent and the shared
                // base intent stays generic.
                Intent i = new Intent(intent);
                ResolveInfo res = list.get(0);
                i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                startActivityForResult(i, CROP_FROM_CAMERA);
            } else {
                for (ResolveInfo res : list)
                {
                    final CropOption co = new CropOption();
                    // Each option gets its own copy of the base intent, pinned to one app by
                    // component, so the chooser click can launch it unchanged.
                    co.title = getPackageManager().getApplicationLabel(res.activityInfo.applicationInfo);
                    co.icon = getPackageManager().getApplicationIcon(res.activityInfo.applicationInfo);
                    co.appIntent = new Intent(intent);
                    co.appIntent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                    cropOptions.add(co);
                }
                CropOptionAdapter adapter = new CropOptionAdapter(getApplicationContext(), cropOptions);
                AlertDialog.Builder builder = new AlertDialog.Builder(EditProfileActivity.this);
                builder.setTitle("Choose Crop App");
                builder.setAdapter(adapter, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        startActivityForResult(cropOptions.get(item).appIntent, CROP_FROM_CAMERA);
                    }
                });
                // If the chooser is dismissed, the camera temp file is deleted and the URI
                // cleared; a gallery URI is left as it was.
                builder.setOnCancelListener(new DialogInterface.OnCancelListener()
                {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (mImageCaptureUri != null && FILE_PROVIDER.equals(mImageCaptureUri.getAuthority())) {
                            getContentResolver().delete(mImageCaptureUri, null, null);
                            mImageCaptureUri = null;
                        }
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }

        }

    }



  // API CALL for delete uploaded Image
    public void deleteImageApiCall(){

        // Sends the stored image name, a fixed "profile" type and the user id. The + "" turns a
        // null value into the text "null" rather than leaving it null.
        String userId = PreferenceHelper.getValue1(mContext,"userId");
        String profileImageName = PreferenceHelper.getValue1(mContext,"profileImageName");

        List<RequestBodyCustom.RequestInfo> params = new ArrayList<>();
        params.add(new RequestBodyCustom.RequestInfo("imageName", profileImageName + ""));
        params.add(new RequestBodyCustom.RequestInfo("profileType","profile"));
        params.add(new RequestBodyCustom.RequestInfo("userId", userId+""));

        RequestBodyCustom mRequestBodyCustom = new RequestBodyCustom(params);
        System.out.println("mRequestBodyCustom.toStringNew() = " + mRequestBodyCustom.toStringNew());

        Gson gson = new Gson();
        String json = gson.toJson(mRequestBodyCustom);

        Call<DeleteImageModel> call = RestClient.getClient().deleteNonEncodedImage(json);
        // Unlike the other dialogs this one is cancelable, so the user can close it while the call
        // runs; the callback still dismisses it.
        mProgressDialog = ProgressDialog.show(mContext, "PleaseWait", "Loading", true);
        mProgressDialog.setCancelable(true);

        call.enqueue(new retrofit.Callback<DeleteImageModel>() {
            @Override
            public void onResponse(Response<DeleteImageModel> response) {
                mProgressDialog.dismiss();
                if(response.isSuccess()) {
                    DeleteImageModel deleteImageModel = response.body();

                   // Status "1" clears the stored photo name, reloads the image from the cleared
                   // value with the placeholder, and records the photo as unset; any other status
                   // shows "Image not found".
                   if(deleteImageModel.getStatus().equals("1")){
                        Toast.makeText(mContext,"Image deleted successfully",Toast.LENGTH_SHORT).show();

                       PreferenceHelper.setValue(mContext, "profilePhotoUrl", "");
                       String profilePhotoUrl = PreferenceHelper.getValue1(mContext, "profilePhotoUrl");

                       Picasso.with(mContext)
                               .load("https://api.example/anyhelp/profilePhoto/" + profilePhotoUrl + ".png")
                               .noFade()
                               .placeholder(R.drawable.user)
                               .networkPolicy(NetworkPolicy.NO_CACHE)
                               .into(profileImage);
                       PreferenceHelper.setValue(mContext, "profilePhotoIsSet","no");
                    }else{
                        Toast.makeText(mContext,"Image not found",Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Utils.ShowServerError(mContext);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                mProgressDialog.dismiss();
                Log.d("exception", String.valueOf(t));
                Toast.makeText(mContext, "Oops!! Something went wrong..please try again.", Toast.LENGTH_SHORT).show();
            }
        });
    }



    // API call for upload photo
    private void upload(final Bitmap imageBit) {
        // The bitmap is JPEG-compressed and Base64-encoded by getStringImage, then posted as form
        // fields "image" and "uid" with AsyncHttpClient instead of Retrofit.
        final String userId = PreferenceHelper.getValue1(mContext, "userId");
        final String image = getStringImage(imageBit);


        RequestParams params = new RequestParams();
        params.put("image", image);
        params.put("uid", userId);

        progressDialog = new ProgressDialog(mContext);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Uploading...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        AsyncHttpClient httpClient = new AsyncHttpClient();
        httpClient.post("https://api.example/anyhelp/profile_photo_upload.php", params, new AsyncHttpResponseHandler() {
            @Override

            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                progressDialog.dismiss();
                // The raw reply bytes are decoded with the platform default charset and parsed as
                // JSON.
                String s = new String(responseBody);
                System.out.println(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Success is the string "200" in the "success" field. A missing key throws
                    // JSONException, which is only printed, so no toast appears in that case.
                    if (jsonObject.getString("success").equals("200")) {
                        Toast.makeText(mContext, "Successfully Uploaded", Toast.LENGTH_SHORT).show();
                        profileImage.setImageBitmap(imageBit);
                        // The returned name is what deleteImageApiCall later sends, and the
                        // returned path is what userProfileDetails uses to build the photo URL.
                        PreferenceHelper.setValue(mContext, "profileImageName", jsonObject.getString("imagename"));
                        PreferenceHelper.setValue(mContext, "profilePhotoUrl", jsonObject.getString("imagepath"));
                        // The new bitmap is already shown, so a reload from preferences happens
                        // only in view mode and never replaces typed edits.
                        if (!setEnable) userProfileDetails();
                    } else
                        Toast.makeText(mContext, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                progressDialog.dismiss();
                Log.d("Error", error.toString());
                Toast.makeText(mContext, "Oops!! Something went wrong..please try again.", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Compresses at JPEG quality 100 and encodes with Base64.DEFAULT, which wraps the output with
     * line breaks; the server receives that wrapped text.
     */
    public String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }

    //CHECK PERMISSION
    private void askForPermission(String permission, Integer requestCode) {

        // Both branches below make the same request. The result arrives in
        // onRequestPermissionsResult, which calls back here once permission is granted.
        if (ContextCompat.checkSelfPermission(EditProfileActivity.this, permission) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(EditProfileActivity.this, permission)) {

                ActivityCompat.requestPermissions(EditProfileActivity.this, new String[]{permission}, requestCode);
            } else {

                ActivityCompat.requestPermissions(EditProfileActivity.this, new String[]{permission}, requestCode);
            }
        } else {
            // Assumes the photo dialog exists; this method is reached only from that dialog or
            // from the permission result that follows it.
            dialog.dismiss();
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // A timestamped name in the cache directory gives each capture its own file. The URI
            // is stored so onActivityResult and doCrop can find the picture and later delete it.
            mImageCaptureUri = FileProvider.getUriForFile(this, FILE_PROVIDER, new File(getCacheDir(), "tmp_avatar_" + String.valueOf(System.currentTimeMillis()) + ".jpg"));
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
            try {
                cameraIntent.putExtra("return-data", true);
                startActivityForResult(cameraIntent, PICK_FROM_CAMERA);
            } catch (ActivityNotFoundException e) {

                // With no camera app, the exception is only printed and the user sees nothing.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant for the camera request code retries; the second call now takes the granted
        // branch and starts the camera. A denial does nothing.
        if (requestCode == PICK_FROM_CAMERA && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            askForPermission(Manifest.permission.CAMERA, PICK_FROM_CAMERA);
    }

    /**
     * Supplies one crop_selector row per crop app for the chooser built in doCrop, reusing
     * convertView when the list recycles a row.
     */
    public class CropOptionAdapter extends ArrayAdapter<CropOption> {
        private ArrayList<CropOption> mOptions;
        private LayoutInflater mInflater;

        public CropOptionAdapter(Context context, ArrayList<CropOption> options) {
            super(context, R.layout.crop_selector, options);

            mOptions = options;

            mInflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup group) {
            if (convertView == null)
                convertView = mInflater.inflate(R.layout.crop_selector, null);

            // The row reads from mOptions, the same list passed to the superclass, so positions
            // line up with cropOptions in doCrop.
            CropOption item = mOptions.get(position);

            if (item != null) {
                ((ImageView) convertView.findViewById(R.id.iv_icon)).setImageDrawable(item.icon);
                ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.title);

                return convertView;
            }

            return null;
        }
    }

    /**
     * One crop app choice: its label and icon for display, and an explicit intent that launches
     * that app with the crop extras.
     */
    public class CropOption {
        public CharSequence title;
        public Drawable icon;
        public Intent appIntent;
    }

    //API FOR UPLOAD PHOTO WITH ENCODED FORMAT
    public void profilePhotoUploadEncoded(final Bitmap imageBit){
        // Sends the user id and the bitmap converted by Utils.convertBitmapToString as JSON
        // through Retrofit, instead of the form post used by upload.
        String userId = PreferenceHelper.getValue1(mContext, "userId");
        List<RequestBodyCustom.RequestInfo> params = new ArrayList<>();
        params.add(new RequestBodyCustom.RequestInfo("userId", userId));
        params.add(new RequestBodyCustom.RequestInfo("profilePhoto", Utils.convertBitmapToString(imageBit)));
        RequestBodyCustom mRequestBodyCustom = new RequestBodyCustom(params);
        System.out.println("mRequestBodyCustom.toStringNew() = " + mRequestBodyCustom.toStringNew());

        Gson gson = new Gson();
        String json = gson.toJson(mRequestBodyCustom);
        Call<ProfilePhotoUploadEncoded> call = RestClient.getClient().profilePhotoUploadEncoded(json);
        final ProgressDialog mProgressDialog = ProgressDialog.show(mContext, "Please Wait...", "", true);
        mProgressDialog.setCancelable(false);

        call.enqueue(new retrofit.Callback<ProfilePhotoUploadEncoded>() {
            @Override
            public void onResponse(Response<ProfilePhotoUploadEncoded> response) {
                mProgressDialog.dismiss();
                // The try block covers a missing body or status, which would throw, turning it
                // into the generic error toast instead.
                try{
                if (response.isSuccess()) {
                    if (response.body().getStatus().equals("1")) {
                        Toast.makeText(mContext, "Photo upload successfully", Toast.LENGTH_SHORT).show();
                        // On status "1" the same converted string is cached locally and the photo
                        // is flagged as set, so the image can be rebuilt without the server.
                        PreferenceHelper.setValue(mContext, "profileImageEncoded", Utils.convertBitmapToString(imageBit));
                        PreferenceHelper.setValue(mContext, "profilePhotoIsSet","yes");
                        profileImage.setImageBitmap(imageBit);
                    } else {
                        Toast.makeText(mContext, "Failed to upload Photo ", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.d("MainActivity", "response = not response");
                    Toast.makeText(mContext, "Failed to upload Photo ", Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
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

    @Override
    public void onPause()
    {
        // The ad is paused before super.onPause and destroyed before super.onDestroy, matching the
        // resume in onResume; the null check covers a failed layout lookup.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }
}
