// Stand-in for com.theartofdev.edmodo.cropper.CropImageActivity (Android Image Cropper, not served):
// a small working crop screen. CropImage.activity() passes no image, so it first asks for one with
// ACTION_GET_CONTENT (image/*), shows it, and on its button (the crop button title, "Crop" if none)
// cuts the largest centred rectangle of the requested aspect ratio, scales it down to fit inside the
// requested size, writes it as a JPEG to the cache folder and returns RESULT_OK with the file's Uri
// as the result intent's data. An image that can't be read returns
// CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE with the exception; cancelling the pick returns RESULT_CANCELED.
package com.theartofdev.edmodo.cropper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CropImageActivity extends AppCompatActivity {

    static final int PICK_IMAGE_REQUEST_CODE = 200;

    private ImageView imageView;
    private Bitmap sourceBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent.getCharSequenceExtra(CropImage.EXTRA_ACTIVITY_TITLE) != null) {
            setTitle(intent.getCharSequenceExtra(CropImage.EXTRA_ACTIVITY_TITLE));
        }

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        layout.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        // The library offers its crop action in the toolbar menu; this stub uses a plain button
        // under the image.
        Button btnCrop = new Button(this);
        CharSequence buttonTitle = intent.getCharSequenceExtra(CropImage.EXTRA_CROP_BUTTON_TITLE);
        btnCrop.setText(buttonTitle != null ? buttonTitle : "Crop");
        btnCrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crop();
            }
        });
        layout.addView(btnCrop, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(layout);

        // With no source image, the library offers camera and gallery apps in a chooser; this stub
        // only asks for an image through ACTION_GET_CONTENT.
        if (savedInstanceState == null) {
            Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
            pickIntent.setType("image/*");
            startActivityForResult(pickIntent, PICK_IMAGE_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE_REQUEST_CODE) {
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                loadImage(data.getData());
            } else {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    private void loadImage(Uri uri) {
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            try {
                sourceBitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
            if (sourceBitmap == null) {
                throw new IOException("Failed to decode image: " + uri);
            }
            imageView.setImageBitmap(sourceBitmap);
        } catch (IOException e) {
            finishWithError(e);
        }
    }

    private void crop() {
        Intent intent = getIntent();
        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();
        int aspectX = intent.getIntExtra(CropImage.EXTRA_ASPECT_RATIO_X, 1);
        int aspectY = intent.getIntExtra(CropImage.EXTRA_ASPECT_RATIO_Y, 1);
        int cropWidth = width;
        int cropHeight = height;
        // The library crops the window the user placed on screen; this stub always cuts the
        // centred rectangle, or the whole image when no ratio is fixed.
        if (intent.getBooleanExtra(CropImage.EXTRA_FIX_ASPECT_RATIO, false)) {
            if ((long) width * aspectY > (long) height * aspectX) {
                cropWidth = Math.max(1, (int) ((long) height * aspectX / aspectY));
            } else {
                cropHeight = Math.max(1, (int) ((long) width * aspectY / aspectX));
            }
        }
        Bitmap cropped = Bitmap.createBitmap(sourceBitmap, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);

        int reqWidth = intent.getIntExtra(CropImage.EXTRA_REQUESTED_WIDTH, 0);
        int reqHeight = intent.getIntExtra(CropImage.EXTRA_REQUESTED_HEIGHT, 0);
        if (reqWidth > 0 && reqHeight > 0 && (cropWidth > reqWidth || cropHeight > reqHeight)) {
            double scale = Math.min((double) reqWidth / cropWidth, (double) reqHeight / cropHeight);
            cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, (int) (cropWidth * scale)), Math.max(1, (int) (cropHeight * scale)), true);
        }

        try {
            File file = File.createTempFile("cropped", ".jpg", getCacheDir());
            FileOutputStream out = new FileOutputStream(file);
            try {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            // The library returns its result as a parcelable result extra; this stub puts only the
            // file's Uri in the intent's data.
            Intent result = new Intent();
            result.setData(Uri.fromFile(file));
            setResult(RESULT_OK, result);
            finish();
        } catch (IOException e) {
            finishWithError(e);
        }
    }

    private void finishWithError(Exception error) {
        Intent result = new Intent();
        result.putExtra(CropImage.EXTRA_ERROR, error);
        setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result);
        finish();
    }
}
