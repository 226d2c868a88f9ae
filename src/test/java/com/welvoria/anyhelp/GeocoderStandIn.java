package com.welvoria.anyhelp;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform's geocoding service (the Geocoder of a device asks a server that can't be
 * had here; Robolectric's own shadow keeps its answer per Geocoder object, and the app makes a new one
 * for each lookup). Registered for every test in robolectric.properties, so all tests share one
 * sandbox. getFromLocation answers the addresses a test has set with answer(); none by default.
 */
@Implements(Geocoder.class)
public class GeocoderStandIn {

    private static List<Address> addresses = new ArrayList<>();

    /** The addresses every later lookup answers. */
    public static void answer(List<Address> found) {
        addresses = new ArrayList<>(found);
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return new ArrayList<>(addresses.subList(0, Math.min(maxResults, addresses.size())));
    }

    @Resetter
    public static void reset() {
        addresses = new ArrayList<>();
    }
}
