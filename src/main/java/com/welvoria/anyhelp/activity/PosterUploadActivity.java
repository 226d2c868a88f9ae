/*
 * Shows the user's current poster and lets them pick, crop and upload a new one with a title.
 * onCreate loads a banner ad, sets up the toolbar, binds views and calls posterDetails. That call
 * fetches the stored poster, title, note and warning, sets isPosterUploaded, and chooses between
 * the active and inactive upload controls. Tapping the gallery opens a cropper fixed at 3:2, and
 * onActivityResult decodes the cropped file into bitmapToUpload. Tapping upload checks that
 * bitmap, the flag and the title, and then calls updatePoster, which sends the image as Base64
 * JPEG text. Each request has its own progress dialog field, and onDestroy closes both.
 */
package com.welvoria.anyhelp.activity;

import com.welvoria.anyhelp.R;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.welvoria.anyhelp.SharedPreferences.PreferenceHelper;
import com.welvoria.anyhelp.classes.PosterDetails;
import com.welvoria.anyhelp.classes.UpdatePoster;
import com.welvoria.anyhelp.retrofit.RequestBodyCustom;
import com.welvoria.anyhelp.retrofit.RestClient;
import com.welvoria.anyhelp.utils.Utils;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class PosterUploadActivity extends AppCompatActivity {

    /**
     * Initialised when the instance is constructed, so it refers to this activity itself and
     * serves as the Context for toasts, dialogs and Picasso.
     */
    Context mContext = this;
    private ImageView posterImage, upload, uploadInactive, gallery, reset, ivEditPosterName, ivCancelPosterName;
    private LinearLayout llGallary,llPosterUpload, llPosterReset, llPosterUploadInactive;
    private EditText etPosterTitle;
    private Uri mImageCaptureUri, imageUri;
    private static final int PICTURE_RESULT = 3333;
    private TextView tvPosterWarning, tvPosterNote;
    private ProgressDialog progressDialog, mProgressDialog;
    private boolean isCancelClicked = false;
    /**
     * Set to true by posterDetails when the server reports an existing poster. While it is true,
     * the upload button does nothing and shows no message.
     */
    private boolean isPosterUploaded = false;
    /**
     * Holds the decoded crop result. It stays null until a crop succeeds, and a failed decode
     * resets it to null.
     */
    private Bitmap bitmapToUpload;

    private static final int PICK_FROM_CAMERA = 1;
    private static final int CROP_FROM_CAMERA = 2;
    private static final int PICK_FROM_FILE = 3;
    private static final int EXTERNAL_STORAGE = 4444;
    private static final int CAMERA_REQUEST = 1888;


    //adView
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poster_upload);

        //Admob Adview

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        Toolbar toolbar = findViewById(R.id.custom_toolbar_id2);
        TextView tvheader = toolbar.findViewById(R.id.tv_header);
        ImageView imgBack = toolbar.findViewById(R.id.tootlbarbackIcon);
        tvheader.setText("My Poster");
        imgBack.setVisibility(View.VISIBLE);
        tvheader.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);

        posterImage = findViewById(R.id.iv_poster_image);
        gallery = findViewById(R.id.iv_gallery);
        reset = findViewById(R.id.iv_poster_reset);
        upload = findViewById(R.id.iv_poster_upload);
        uploadInactive = findViewById(R.id.iv_poster_upload_inactive);
        ivEditPosterName = findViewById(R.id.iv_edit_poster_name);
        ivCancelPosterName = findViewById(R.id.iv_cancel_poster_name);
        tvPosterWarning = findViewById(R.id.tv_poster_warning);
        tvPosterNote = findViewById(R.id.tv_poster_note);
        etPosterTitle = findViewById(R.id.et_poster_title);

        llGallary = findViewById(R.id.ll_gallary);
        llPosterUpload = findViewById(R.id.ll_poster_upload);
        llPosterReset = findViewById(R.id.ll_poster_reset);
        llPosterUploadInactive = findViewById(R.id.ll_poster_upload_inactive);


        posterDetails();

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        llGallary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageCropper();
            }
        });


        llPosterReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // recreate builds a fresh instance, so the chosen bitmap and the flag are
                // discarded and posterDetails runs again; onDestroy of the old instance closes any
                // open dialog.
                PosterUploadActivity.this.recreate();
            }
        });

        llPosterUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in this order: an image must be chosen, then no poster may
                // already be uploaded (a silent no-op), then the title must be non-empty. A title
                // made only of spaces passes the check, because only "" is compared.
                if (bitmapToUpload != null) {
                    if (!isPosterUploaded) {
                        if (etPosterTitle.getText().toString().equals("")) {
                            Toast.makeText(mContext, "Enter Poster title", Toast.LENGTH_SHORT).show();
                        } else {
                            updatePoster(bitmapToUpload);
                        }
                    }
                } else {
                    Toast.makeText(mContext, "Please capture/select image", Toast.LENGTH_SHORT).show();
                }

            }
        });


    }

    /**
     * Reads the file path from the media store's DATA column of the first row; the URI must
     * resolve to a cursor with at least one row, or moveToFirst fails and getString throws.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    public void updatePoster(Bitmap bitmap) {

        String userId = PreferenceHelper.getValue1(mContext, "userId");
        // The bitmap is compressed and encoded on the calling thread before the request is built.
        String encodedImage = getStringImage(bitmap);

        RequestParams params = new RequestParams();

        List<RequestBodyCustom.RequestInfo> requestInfolist = new ArrayList<>();
        requestInfolist.add(new RequestBodyCustom.RequestInfo("uid", userId));
        // The title is sent upper-cased; for example, "summer sale" is sent as "SUMMER SALE".
        requestInfolist.add(new RequestBodyCustom.RequestInfo("posterTitle", etPosterTitle.getText().toString().toUpperCase()));
        requestInfolist.add(new RequestBodyCustom.RequestInfo("uploadDate", Utils.getCurrentDateTime()));
        // The date text and the numeric timestamp both come from Utils and are sent as separate
        // fields; the timestamp is turned into a string by concatenation.
        requestInfolist.add(new RequestBodyCustom.RequestInfo("uploadTimestamp", "" + Utils.getCurrentTimeStamp()));
        // The whole image travels as Base64 text inside the JSON body, so the request grows by
        // about a third over the JPEG bytes.
        requestInfolist.add(new RequestBodyCustom.RequestInfo("image", encodedImage));

        RequestBodyCustom mRequestBodyCustom = new RequestBodyCustom(requestInfolist);
        System.out.println("mRequestBodyCustom.toStringNew() = " + mRequestBodyCustom.toStringNew());
        Gson gson = new Gson();
        String sData = gson.toJson(mRequestBodyCustom);

        Log.d("Register data", sData);


        Call<UpdatePoster> call = RestClient.getClient().updatePoster(sData);
        // The dialog cannot be cancelled, so it stays up until a callback, or onDestroy, dismisses it.
        progressDialog = ProgressDialog.show(mContext, "Please Wait...", "submitting your data..", true);
        progressDialog.setCancelable(false);

        call.enqueue(new Callback<UpdatePoster>() {
            @Override
            public void onResponse(Response<UpdatePoster> response) {
                // The dialog is dismissed before the body is examined, so it closes even if
                // reading the body throws.
                progressDialog.dismiss();
                if (response.isSuccess()) {
                    final UpdatePoster result = response.body();

                    // Status "1" reports success, "3" a duplicate poster name and "0" a failure.
                    // Status "2" and any other value show nothing.
                    if (result.getStatus().equals("1")) {
                        Toast.makeText(mContext, "Successfully Uploaded", Toast.LENGTH_SHORT).show();

                    } else if (result.getStatus().equals("2")) {

                    } else if (result.getStatus().equals("3")) {
                        Toast.makeText(mContext, "Poster name already exists!", Toast.LENGTH_SHORT).show();
                    } else if (result.getStatus().equals("0")) {
                        Toast.makeText(mContext, "Fail to upload!!!", Toast.LENGTH_SHORT).show();
                    }


                } else {
                    // A non-2xx reply and a network failure both show the same generic message.
                    Log.d("MainActivity", "response = not response");
                    Toast.makeText(mContext, "Oops!! Something went wrong..please try again.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                progressDialog.dismiss();
                Log.d("edit profile", String.valueOf(t));
                Toast.makeText(mContext, "Oops!! Something went wrong..please try again.", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Compresses at JPEG quality 40 out of 100, trading detail for a smaller upload.
     * Base64.DEFAULT inserts line breaks into the output, and Gson escapes these as "\n" when it
     * builds the JSON.
     */
    public String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 40, byteArrayOutputStream);
        byte[] imageBytes = byteArrayOutputStream.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }

    /**
     * Sends the user id and the current timestamp, and configures the screen from the reply's
     * status, account-expiry flag and first data entry.
     */
    private void posterDetails() {

        String userId = PreferenceHelper.getValue1(mContext, "userId");

        List<RequestBodyCustom.RequestInfo> requestInfolist = new ArrayList<>();
        requestInfolist.add(new RequestBodyCustom.RequestInfo("userId", "" + userId));
        requestInfolist.add(new RequestBodyCustom.RequestInfo("todaysTimestamp", "" + Utils.getCurrentTimeStamp()));


        RequestBodyCustom mRequestBodyCustom = new RequestBodyCustom(requestInfolist);
        System.out.println("mRequestBodyCustom.toStringNew() = " + mRequestBodyCustom.toStringNew());
        Gson gson = new Gson();
        String sData = gson.toJson(mRequestBodyCustom);


        Call<PosterDetails> call = RestClient.getClient().PosterDetails(sData);
        // This dialog uses mProgressDialog, separate from the upload's progressDialog, so both
        // requests can be tracked and closed independently.
        mProgressDialog = ProgressDialog.show(mContext, "PleaseWait", "Loading...", true);

        call.enqueue(new Callback<PosterDetails>() {
            @Override
            public void onResponse(Response<PosterDetails> response) {
                mProgressDialog.setCancelable(true);
                mProgressDialog.dismiss();
                if (response.isSuccess()) {
                    try {
                        final PosterDetails mallCategoryModel = response.body();

                        if (mallCategoryModel.getStatus().equals("1")) {
                            // Only the exact value "no" counts as an active account; any other
                            // value takes the expired branch.
                            if (mallCategoryModel.getIsAccountExpired().equals("no")) {

                                // Only "yes" sets the flag; nothing in this instance clears it
                                // again.
                                if (mallCategoryModel.getData().get(0).getIsPosterUploaded().equals("yes")) {
                                    isPosterUploaded = true;
                                }
                                etPosterTitle.setText(mallCategoryModel.getData().get(0).getPosterName());
                                tvPosterNote.setText(mallCategoryModel.getNoteMessage());
                                // The warning text is hidden for an active account and shown for
                                // an expired one.
                                tvPosterWarning.setVisibility(View.GONE);


                                String posterUrl = mallCategoryModel.getData().get(0).getPosterUrl();

                                // The poster name from the reply becomes the file name with ".png"
                                // appended. Picasso loads it asynchronously, showing the
                                // placeholder until the image arrives, and noFade makes it appear
                                // without a fade-in animation.
                                Picasso
                                        .with(mContext)
                                        .load("https://service-host.example/anyhelp/firmPoster/" + posterUrl + ".png")
                                        .noFade()
                                        .placeholder(R.drawable.menu_background)
                                        .into(posterImage);


                            } else {
                                // Swapping the containers hides llPosterUpload, so its click
                                // listener can no longer be reached, while the gallery picker
                                // stays usable.
                                llPosterUploadInactive.setVisibility(View.VISIBLE);
                                llPosterUpload.setVisibility(View.GONE);
                                etPosterTitle.setText(mallCategoryModel.getData().get(0).getPosterName());
                                tvPosterNote.setText(mallCategoryModel.getNoteMessage());
                                tvPosterWarning.setText(mallCategoryModel.getWarnMessage());
                                tvPosterWarning.setVisibility(View.VISIBLE);


                                String posterUrl = mallCategoryModel.getData().get(0).getPosterUrl();

                                Picasso
                                        .with(mContext)
                                        .load("https://service-host.example/anyhelp/firmPoster/" + posterUrl + ".png")
                                        .noFade()
                                        .placeholder(R.drawable.menu_background)
                                        .into(posterImage);

                            }

                        } else {

                            // This branch swaps the image views inside the upload container rather
                            // than the containers themselves. It reads no data entry, so an empty
                            // data list does not throw here.
                            uploadInactive.setVisibility(View.VISIBLE);
                            upload.setVisibility(View.GONE);
                            tvPosterNote.setText(mallCategoryModel.getNoteMessage());
                            tvPosterWarning.setText(mallCategoryModel.getWarnMessage());
                            tvPosterWarning.setVisibility(View.VISIBLE);
                            // With no poster to load, the placeholder drawable is set directly
                            // instead of going through Picasso.
                            posterImage.setImageDrawable(getResources().getDrawable(R.drawable.menu_background));
                        }


                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    Log.d("MainActivity", "response = not response");
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Only closes the dialog and logs the message; no view is changed.
                mProgressDialog.dismiss();
                Log.d("onFailure", String.valueOf(t.getMessage()));
            }
        });
    }


    private void imageCropper() {
        // The cropper shows guidelines and a rectangle locked to a 3:2 ratio, and requests an
        // output size of 700 by 430. start(this) delivers the result to onActivityResult under
        // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).setCropShape(CropImageView.CropShape.RECTANGLE)
                .setActivityTitle("Crop Image")
                .setFixAspectRatio(true)
                .setAspectRatio(3, 2)
                .setCropMenuCropButtonTitle("Done")
                .setRequestedSize(700, 430)
                .start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Stays null if the stream cannot be opened or if decodeStream cannot decode it, and that
        // null is then stored in bitmapToUpload.
        Bitmap bitmap = null;
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                // The preview is set straight from the cropped file's URI, so it can show an image
                // even when decoding below fails.
                posterImage.setImageURI(result.getUri());

                // try-with-resources closes the stream whether decoding succeeds or throws.
                try (InputStream in = this.getContentResolver().openInputStream(result.getUri())) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                bitmapToUpload = bitmap;
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
                Toast.makeText(this, "Cropping failed: " + error, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }
    /**
     * Called before the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        // Either request's dialog may still be open if the activity is destroyed mid-request, so
        // each is closed here if showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        super.onDestroy();
    }
}
