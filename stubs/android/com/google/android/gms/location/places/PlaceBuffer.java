// Stand-in for com.google.android.gms.location.places.PlaceBuffer (Google Play Services, not served):
// the places found by Places.GeoDataApi.getPlaceById.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.List;

public class PlaceBuffer implements Result {

    private final List<Place> places;
    private final Status status;

    PlaceBuffer(List<Place> places, Status status) {
        this.places = places;
        this.status = status;
    }

    public Place get(int position) {
        return places.get(position);
    }

    @Override
    public Status getStatus() {
        return status;
    }

    /**
     * Always null in this stub; the library returns any attributions the places carry.
     */
    public CharSequence getAttributions() {
        return null;
    }
}
