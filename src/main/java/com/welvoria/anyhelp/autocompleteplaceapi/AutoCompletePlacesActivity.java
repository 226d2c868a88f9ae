/*
 * Area picker where typing three or more characters fills the dropdown with Places predictions.
 * onCreate builds an auto-managed GoogleApiClient, but predictions stay empty until onConnected
 * passes that client to the adapter. Picking a row is a two-step async path: the click listener
 * asks for the place by id, then mUpdatePlaceDetailsCallback stores the result, sets
 * Constants.isFromAutoCompletePlaces and closes the activity. If the client is suspended, the
 * adapter is given null again, so later typing returns no predictions until the client reconnects.
 */
package com.welvoria.anyhelp.autocompleteplaceapi;

import com.welvoria.anyhelp.R;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.welvoria.anyhelp.SharedPreferences.PreferenceHelper;
import com.welvoria.anyhelp.utils.Constants;
import com.welvoria.anyhelp.utils.Utils;

/**
 * City / area picker opened from the home toolbar's city label. The typed text is autocompleted
 * through PlaceArrayAdapter; picking a row looks the place up by id, stores its name, latitude and
 * longitude as "UserSelectedArea", "UserSelectedAreaLat" and "UserSelectedAreaLng" (strings, read
 * back with getValue1) and closes the screen, so the home screen shows the area in onResume.
 */
public class AutoCompletePlacesActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks {

    private static final String TAG = "AutoCompletePlaces";
    /**
     * Id passed to enableAutoManage. An activity auto-manages one client per id.
     */
    private static final int GOOGLE_API_CLIENT_ID = 0;
    /**
     * Southwest and northeast corners of the box given to the adapter as the autocomplete bias.
     */
    private static final LatLngBounds BOUNDS_INDIA = new LatLngBounds(
            new LatLng(6.5546, 68.1114), new LatLng(35.6745, 97.3956));

    private GoogleApiClient mGoogleApiClient;
    private AutoCompleteTextView mAutocompleteTextView;
    private PlaceArrayAdapter mPlaceArrayAdapter;
    /**
     * Set when the activity instance is built, so the anonymous listeners below can use it as
     * their Context.
     */
    Context mContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_complete_places);

        Toolbar toolbar = findViewById(R.id.custom_toolbar_id2);
        TextView tvheader = toolbar.findViewById(R.id.tv_header);
        ImageView imgBack = toolbar.findViewById(R.id.tootlbarbackIcon);
        tvheader.setText("Select Area");
        imgBack.setVisibility(View.VISIBLE);
        tvheader.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mAutocompleteTextView = findViewById(R.id.autoCompleteTextView);
        // The dropdown filter runs only once at least three characters are typed.
        mAutocompleteTextView.setThreshold(3);

        // The client connects on its own (AutoManage); onConnected hands it to the adapter.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Places.GEO_DATA_API)
                .enableAutoManage(this, GOOGLE_API_CLIENT_ID, this)
                .addConnectionCallbacks(this)
                .build();

        mAutocompleteTextView.setOnItemClickListener(mAutocompleteClickListener);
        // The null filter means predictions of any place type are accepted.
        mPlaceArrayAdapter = new PlaceArrayAdapter(this, android.R.layout.simple_list_item_1,
                BOUNDS_INDIA, null);
        mAutocompleteTextView.setAdapter(mPlaceArrayAdapter);
    }

    private AdapterView.OnItemClickListener mAutocompleteClickListener
            = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // With no network, only a toast is shown and no lookup starts.
            if (Utils.isNetworkAvailable(mContext)) {
                // The position indexes the adapter's latest prediction list, which is the list the
                // dropdown is showing.
                final PlaceArrayAdapter.PlaceAutocomplete item = mPlaceArrayAdapter.getItem(position);
                final String placeId = String.valueOf(item.placeId);
                Log.i(TAG, "Selected: " + item.description);
                // The lookup is asynchronous. The activity stays open until the callback runs.
                PendingResult<PlaceBuffer> placeResult = Places.GeoDataApi.getPlaceById(mGoogleApiClient, placeId);
                placeResult.setResultCallback(mUpdatePlaceDetailsCallback);
            } else {
                Toast.makeText(mContext, "Internet connection is not available.!!", Toast.LENGTH_LONG).show();
            }
        }
    };

    private ResultCallback<PlaceBuffer> mUpdatePlaceDetailsCallback =
            new ResultCallback<PlaceBuffer>() {
                @Override
                public void onResult(PlaceBuffer places) {
                    // On a failed lookup, nothing is stored and the screen stays open so the user
                    // can pick again.
                    if (!places.getStatus().isSuccess()) {
                        Log.e(TAG, "Place query did not complete. Error: " + places.getStatus().toString());
                        Toast.makeText(mContext, "Please try again", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The first place in the buffer is taken as the chosen one.
                    final Place place = places.get(0);
                    Log.d("UserSelectedArea", place.getName() + " " + place.getLatLng());

                    // Appending "" turns each value into a String. For example, a latitude of
                    // 12.97 is stored as "12.97".
                    PreferenceHelper.setValue(mContext, "UserSelectedArea", place.getName() + "");
                    PreferenceHelper.setValue(mContext, "UserSelectedAreaLat", place.getLatLng().latitude + "");
                    PreferenceHelper.setValue(mContext, "UserSelectedAreaLng", place.getLatLng().longitude + "");
                    // The flag is set before finish so it is already true when the activity
                    // closes.
                    Constants.isFromAutoCompletePlaces = true;
                    finish();
                }
            };

    @Override
    public void onConnected(Bundle connectionHint) {
        // Until this runs, the adapter's getPredictions finds no client and returns null, so the
        // dropdown stays empty.
        mPlaceArrayAdapter.setGoogleApiClient(mGoogleApiClient);
        Log.i(TAG, "Google Places API connected.");
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Taking the client away makes later filtering return no rows instead of calling a
        // suspended client.
        mPlaceArrayAdapter.setGoogleApiClient(null);
        Log.e(TAG, "Google Places API connection suspended.");
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // The failure is only logged. The dropdown then stays empty because the adapter never gets
        // a client.
        Log.e(TAG, "Google Places API connection failed with error code: "
                + result.getErrorCode());
    }
}
