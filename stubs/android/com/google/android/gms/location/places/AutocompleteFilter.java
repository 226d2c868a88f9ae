// Stand-in for com.google.android.gms.location.places.AutocompleteFilter (Google Play Services, not
// served). The app passes null; the stand-in GeoDataApi applies no filter.
package com.google.android.gms.location.places;

public class AutocompleteFilter {

    private AutocompleteFilter() {
    }
}
