// Stand-in for com.google.android.gms.location.places.ui.PlaceAutocomplete (Google Play Services, not
// served). A result intent carries the picked place's id (looked up in the stand-in's place list)
// or, on RESULT_ERROR, a status message.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.Places;

import java.util.concurrent.TimeUnit;

public class PlaceAutocomplete {

    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER + 1;

    public static final String EXTRA_PLACE_ID = "com.google.android.gms.location.places.ui.PLACE_ID";
    public static final String EXTRA_STATUS_MESSAGE = "com.google.android.gms.location.places.ui.STATUS_MESSAGE";

    public static Place getPlace(Context context, Intent intent) {
        return Places.GeoDataApi.getPlaceById(null, intent.getStringExtra(EXTRA_PLACE_ID))
                .await(0, TimeUnit.SECONDS).get(0);
    }

    public static Status getStatus(Context context, Intent intent) {
        return new Status(Status.ERROR, intent.getStringExtra(EXTRA_STATUS_MESSAGE));
    }
}
