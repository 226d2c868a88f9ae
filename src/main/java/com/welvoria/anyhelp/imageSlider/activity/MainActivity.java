/*
 * Shows a firm's photos in a grid and, on the user's own profile, lets them add and delete photos.
 * onCreate picks the provider id, wires the toolbar and calls loadImages, which fetches the list
 * with AsyncHttpClient, refills imageList in place and refreshes GalleryAdapter, which holds that
 * same list object. A picked image returns through onActivityResult to
 * firmPhotoGallaryUploadEncoded, and a cell's delete icon calls deleteImage; both post a
 * Gson-built JSON string through RestClient and call loadImages again when Status is "1". The
 * isUserProfile flag, read once in onCreate, controls both the add icon and every cell's delete
 * icon.
 */
package com.welvoria.anyhelp.imageSlider.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.welvoria.anyhelp.R;
import com.welvoria.anyhelp.SharedPreferences.PreferenceHelper;
import com.welvoria.anyhelp.classes.DeleteImageModel;
import com.welvoria.anyhelp.classes.FirmPhotoGallaryUploadEncoded;
import com.welvoria.anyhelp.retrofit.RequestBodyCustom;
import com.welvoria.anyhelp.retrofit.RestClient;
import com.welvoria.anyhelp.utils.Constants;
import com.welvoria.anyhelp.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;
import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

/**
 * A firm's photo gallery as a grid. The firm is the one whose provider id came in the
 * "service_provider_id" extra, or the user's own when the stored IsUserProfile flag is true
 * (the profile screen sets it before opening this one). On the own profile the toolbar's add icon
 * uploads a picked image and every photo has a delete icon; the list is reloaded after either.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Request code matched in onActivityResult, so only the result of this gallery pick leads to
     * an upload.
     */
    private static final int PICK_IMAGE = 1;

    private MainActivity mContext;
    private GridView gvGallery;
    private TextView tvNotAvail;
    /**
     * Shared by loadImages and deleteImage; each call replaces the reference, so a callback
     * dismisses whichever of these dialogs was shown last. The upload keeps its own local dialog
     * instead.
     */
    private ProgressDialog mProgressDialog;
    private boolean isUserProfile;
    private String serviceProviderId;
    /**
     * The adapter holds this same object, so it has to be cleared and refilled, not reassigned,
     * for notifyDataSetChanged to show the new rows.
     */
    private List<GalleryImage> imageList = new ArrayList<GalleryImage>();
    private GalleryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_gallery);
        mContext = this;

        // Read once here; GalleryAdapter reads the field as well, so the add icon and the delete
        // icons always agree for the life of this screen.
        isUserProfile = PreferenceHelper.getBoolean(mContext, "IsUserProfile");
        if (isUserProfile) {
            serviceProviderId = PreferenceHelper.getValue1(mContext, "userId");
        } else {
            serviceProviderId = getIntent().getStringExtra("service_provider_id");
        }

        Toolbar toolbar = findViewById(R.id.custom_toolbar_id2);
        TextView tvHeader = toolbar.findViewById(R.id.tv_header);
        ImageView imgBack = toolbar.findViewById(R.id.tootlbarbackIcon);
        ImageView imgAdd = toolbar.findViewById(R.id.toolbarAddIcon);
        tvHeader.setText(isUserProfile ? "My Photos" : "Photos");
        imgBack.setVisibility(View.VISIBLE);
        tvHeader.setVisibility(View.VISIBLE);
        // Only ever made visible here, so on another firm's photos the icon keeps whatever
        // visibility the layout gives it.
        if (isUserProfile) {
            imgAdd.setVisibility(View.VISIBLE);
        }
        setSupportActionBar(toolbar);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        imgAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // The chosen image comes back to onActivityResult under PICK_IMAGE.
                startActivityForResult(intent, PICK_IMAGE);
            }
        });

        gvGallery = findViewById(R.id.gv_gallery);
        tvNotAvail = findViewById(R.id.tv_not_avail);
        // Created before loadImages so the first reply already has an adapter to notify.
        adapter = new GalleryAdapter(mContext, imageList);
        gvGallery.setAdapter(adapter);

        loadImages();
    }

    /**
     * GETs the image list for serviceProviderId. The reply is
     * {"Status":"1","Data":[{"image_id":"..","image_name":".."}]}; any other status, or no images,
     * shows the "not available" text.
     */
    public void loadImages() {

        RequestParams params = new RequestParams();
        params.put("serviceProviderId", serviceProviderId);

        // Cancelable, so the user can close the dialog while the request keeps running; its reply
        // still updates the grid.
        mProgressDialog = ProgressDialog.show(mContext, "PleaseWait", "Loading...", true);
        mProgressDialog.setCancelable(true);

        AsyncHttpClient client = new AsyncHttpClient();
        client.get(Constants.GET_USER_IMAGES_URL, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                mProgressDialog.dismiss();
                // Cleared before parsing, so a reply with another status, or JSON that fails to
                // parse, ends with an empty grid and the not-available text.
                imageList.clear();
                try {
                    JSONObject jsonResponse = new JSONObject(new String(response));
                    if (jsonResponse.getString("Status").equals("1")) {
                        JSONArray results = jsonResponse.getJSONArray("Data");
                        for (int i = 0; i < results.length(); i++) {
                            JSONObject imageJson = results.getJSONObject(i);
                            // getString throws when a key is missing, which stops the loop; rows
                            // added before that stay. For example, if the third row lacks
                            // image_name, two photos are shown.
                            imageList.add(new GalleryImage(imageJson.getString("image_id"), imageJson.getString("image_name")));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs on every parsed reply, including an empty one, so photos removed on the
                // server also vanish from the grid.
                adapter.notifyDataSetChanged();

                if (imageList.isEmpty()) {
                    tvNotAvail.setVisibility(View.VISIBLE);
                    gvGallery.setVisibility(View.GONE);
                } else {
                    tvNotAvail.setVisibility(View.GONE);
                    gvGallery.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                mProgressDialog.dismiss();
                Toast.makeText(mContext, "Oops!! Something went wrong..please try again.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the picker gives a result other than RESULT_OK, and a missing Intent or Uri
        // is skipped too, so neither reaches the upload.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                InputStream inputStream = getContentResolver().openInputStream(data.getData());
                // decodeStream returns null for data it cannot decode, handled by the else branch
                // below.
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                // Closed before the upload starts; a failure here or in openInputStream falls into
                // the catch and shows the same failure toast.
                inputStream.close();
                if (bitmap != null) {
                    firmPhotoGallaryUploadEncoded(bitmap);
                } else {
                    Toast.makeText(mContext, "Failed to upload Photo ", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(mContext, "Failed to upload Photo ", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Posts the picked image as Base64 PNG with the own userId, then reloads the list.
     */
    public void firmPhotoGallaryUploadEncoded(Bitmap imageBit) {

        String UserId = PreferenceHelper.getValue1(mContext, "userId");

        List<RequestBodyCustom.RequestInfo> mRequestInfoList = new ArrayList<RequestBodyCustom.RequestInfo>();
        mRequestInfoList.add(new RequestBodyCustom.RequestInfo("userId", UserId));
        mRequestInfoList.add(new RequestBodyCustom.RequestInfo("firmPhoto", Utils.convertBitmapToString(imageBit)));

        RequestBodyCustom mRequestBodyCustom = new RequestBodyCustom(mRequestInfoList);
        Gson gson = new Gson();
        // The whole body, image included, travels as one JSON string argument to the Retrofit
        // call.
        String request = gson.toJson(mRequestBodyCustom);

        Call<FirmPhotoGallaryUploadEncoded> mCall = RestClient.getClient().firmPhotoGallaryUploadEncoded(request);
        // A local, non-cancelable dialog separate from the field, so the back key cannot dismiss
        // it, and the success path dismisses it before loadImages opens its own.
        final ProgressDialog mProgressDialog = ProgressDialog.show(mContext, "Please Wait...", "", true);
        mProgressDialog.setCancelable(false);
        mCall.enqueue(new Callback<FirmPhotoGallaryUploadEncoded>() {
            @Override
            public void onResponse(Response<FirmPhotoGallaryUploadEncoded> response) {
                mProgressDialog.dismiss();
                if (response.isSuccess()) {
                    FirmPhotoGallaryUploadEncoded model = response.body();
                    // Only "1" counts as success; any other status shows the failure toast and
                    // leaves the grid as it was.
                    if (model.getStatus().equals("1")) {
                        Toast.makeText(mContext, "Photo upload successfully", Toast.LENGTH_SHORT).show();
                        loadImages();
                    } else {
                        Toast.makeText(mContext, "Failed to upload Photo ", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Reached for a reply whose HTTP status is not a success; the body is not
                    // read.
                    Log.d("MainActivity", "response = not response");
                    Utils.ShowServerError(mContext);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                mProgressDialog.dismiss();
                Log.d("MainActivity", "response = on Fail" + t.getMessage());
                Utils.ShowServerErroronFailure(mContext);
            }
        });
    }

    /**
     * Posts the image's id and name with the own userId and reloads the list.
     */
    public void deleteImage(GalleryImage image) {

        String UserId = PreferenceHelper.getValue1(mContext, "userId");

        List<RequestBodyCustom.RequestInfo> mRequestInfoList = new ArrayList<>();
        mRequestInfoList.add(new RequestBodyCustom.RequestInfo("imageId", image.imageId));
        mRequestInfoList.add(new RequestBodyCustom.RequestInfo("imageName", image.imageName));
        mRequestInfoList.add(new RequestBodyCustom.RequestInfo("userId", UserId + ""));

        RequestBodyCustom mRequestBodyCustom = new RequestBodyCustom(mRequestInfoList);
        Gson gson = new Gson();
        String deleteRequest = gson.toJson(mRequestBodyCustom);

        Call<DeleteImageModel> mCallDeleteImage = RestClient.getClient().deleteImage(deleteRequest);

        // Overwrites the shared field, so the callbacks below dismiss this dialog; loadImages then
        // shows a new one after the dismiss.
        mProgressDialog = ProgressDialog.show(mContext, "PleaseWait", "Loading...", true);
        mProgressDialog.setCancelable(true);

        mCallDeleteImage.enqueue(new Callback<DeleteImageModel>() {
            @Override
            public void onResponse(Response<DeleteImageModel> response) {
                mProgressDialog.dismiss();
                // An unsuccessful HTTP response only dismisses the dialog, with no message and no
                // reload.
                if (response.isSuccess()) {
                    DeleteImageModel deleteJson = response.body();
                    if (deleteJson.getStatus().equals("1")) {
                        Toast.makeText(mContext, "Image deleted Successfully", Toast.LENGTH_SHORT).show();
                        loadImages();
                    } else {
                        Toast.makeText(mContext, "Image not found", Toast.LENGTH_SHORT).show();
                    }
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

    /**
     * One entry of the get_user_images.php reply.
     */
    static class GalleryImage {
        /**
         * imageName serves both to build the download URL in the adapter and as the delete
         * request's imageName.
         */
        String imageId, imageName;

        GalleryImage(String imageId, String imageName) {
            this.imageId = imageId;
            this.imageName = imageName;
        }
    }

    /**
     * Grid cells: the photo from the gallery folder, and a delete icon on the own profile only.
     */
    class GalleryAdapter extends BaseAdapter {

        Context context;
        List<GalleryImage> images;

        GalleryAdapter(Context context, List<GalleryImage> images) {
            this.context = context;
            this.images = images;
        }

        @Override
        public int getCount() {
            // Reads the shared imageList directly, so the count follows every clear and refill in
            // loadImages.
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused, so everything below must reset each view it changes.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.inner_view_gallery_image, parent, false);
            }

            ImageView ivImage = convertView.findViewById(R.id.iv_gallery_image);
            ImageView ivDelete = convertView.findViewById(R.id.iv_gallery_delete);

            // The URL is the download prefix, then imageName, then the format suffix; for a name
            // "abc" it is FIRM_GALLARY_DOWNLOAD_URL + "abc" + FIRM_GALLARY_IMAGE_FORMAT. The
            // firm_image drawable shows until the photo arrives.
            Picasso.with(context).load(Constants.FIRM_GALLARY_DOWNLOAD_URL + images.get(position).imageName + Constants.FIRM_GALLARY_IMAGE_FORMAT)
                    .placeholder(R.drawable.firm_image).into(ivImage);

            // Both branches set visibility, so a recycled cell never keeps the delete icon from
            // another mode.
            if (isUserProfile) {
                ivDelete.setVisibility(View.VISIBLE);
                ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The entry is looked up at click time from the captured position in the
                        // current list.
                        deleteImage(images.get(position));
                    }
                });
            } else {
                ivDelete.setVisibility(View.GONE);
            }
            return convertView;
        }
    }
}
