// Stand-in for com.google.android.gms.location.places.Places (Google Play Services, not served).
// The Places server can't be had, so GeoDataApi answers from the small place list below (areas of
// a few Indian cities): autocomplete matches every word typed against the start of a word of the
// place's name and address, case-insensitively, in list order, at most five predictions (the
// bounds are only a bias for the real service and are ignored here); getPlaceById looks a place up
// by its id. Results are ready at once (see PendingResult).
package com.google.android.gms.location.places;

import android.text.style.CharacterStyle;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Places {

    public static final Api GEO_DATA_API = new Api("Places.GEO_DATA_API");

    public static final GeoDataApi GeoDataApi = new PlaceListGeoDataApi();

    private static final int MAX_PREDICTIONS = 5;

    /** id, name, city, state, latitude, longitude */
    private static final Object[][] PLACE_LIST = {
            {"place-pune-kothrud", "Kothrud", "Pune", "Maharashtra", 18.5074, 73.8077},
            {"place-pune-shivajinagar", "Shivajinagar", "Pune", "Maharashtra", 18.5308, 73.8475},
            {"place-pune-hinjewadi", "Hinjewadi", "Pune", "Maharashtra", 18.5913, 73.7389},
            {"place-pune-viman-nagar", "Viman Nagar", "Pune", "Maharashtra", 18.5679, 73.9143},
            {"place-pune-hadapsar", "Hadapsar", "Pune", "Maharashtra", 18.5089, 73.9260},
            {"place-pune-baner", "Baner", "Pune", "Maharashtra", 18.5590, 73.7868},
            {"place-mumbai-andheri-west", "Andheri West", "Mumbai", "Maharashtra", 19.1364, 72.8296},
            {"place-mumbai-bandra-west", "Bandra West", "Mumbai", "Maharashtra", 19.0596, 72.8295},
            {"place-mumbai-dadar", "Dadar", "Mumbai", "Maharashtra", 19.0178, 72.8478},
            {"place-mumbai-powai", "Powai", "Mumbai", "Maharashtra", 19.1176, 72.9060},
            {"place-mumbai-colaba", "Colaba", "Mumbai", "Maharashtra", 18.9067, 72.8147},
            {"place-nagpur-dharampeth", "Dharampeth", "Nagpur", "Maharashtra", 21.1397, 79.0630},
            {"place-nagpur-sitabuldi", "Sitabuldi", "Nagpur", "Maharashtra", 21.1466, 79.0828},
            {"place-bengaluru-koramangala", "Koramangala", "Bengaluru", "Karnataka", 12.9352, 77.6245},
            {"place-bengaluru-indiranagar", "Indiranagar", "Bengaluru", "Karnataka", 12.9784, 77.6408},
            {"place-bengaluru-whitefield", "Whitefield", "Bengaluru", "Karnataka", 12.9698, 77.7500},
            {"place-bengaluru-jayanagar", "Jayanagar", "Bengaluru", "Karnataka", 12.9250, 77.5938},
            {"place-delhi-connaught-place", "Connaught Place", "New Delhi", "Delhi", 28.6315, 77.2167},
            {"place-delhi-karol-bagh", "Karol Bagh", "New Delhi", "Delhi", 28.6519, 77.1909},
            {"place-delhi-saket", "Saket", "New Delhi", "Delhi", 28.5245, 77.2066},
    };

    private static List<ListedPlace> listedPlaces() {
        List<ListedPlace> places = new ArrayList<ListedPlace>();
        for (Object[] row : PLACE_LIST) {
            places.add(new ListedPlace((String) row[0], (String) row[1],
                    row[1] + ", " + row[2] + ", " + row[3] + ", India",
                    new LatLng((Double) row[4], (Double) row[5])));
        }
        return places;
    }

    private static class ListedPlace implements Place, AutocompletePrediction {

        private final String id;
        private final String name;
        private final String address;
        private final LatLng latLng;

        ListedPlace(String id, String name, String address, LatLng latLng) {
            this.id = id;
            this.name = name;
            this.address = address;
            this.latLng = latLng;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public CharSequence getName() {
            return name;
        }

        @Override
        public CharSequence getAddress() {
            return address;
        }

        @Override
        public CharSequence getPhoneNumber() {
            // Always empty in this stub, whereas the library returns the place's listed phone
            // number.
            return "";
        }

        @Override
        public LatLng getLatLng() {
            return latLng;
        }

        @Override
        public String getPlaceId() {
            return id;
        }

        @Override
        public CharSequence getFullText(CharacterStyle matchStyle) {
            return address;
        }

        boolean matches(String query) {
            String[] words = address.toLowerCase(Locale.ROOT).split("[\\s,]+");
            for (String typed : query.toLowerCase(Locale.ROOT).trim().split("[\\s,]+")) {
                boolean found = false;
                for (String word : words) {
                    if (word.startsWith(typed)) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    return false;
                }
            }
            return true;
        }
    }

    private static class PlaceListGeoDataApi implements GeoDataApi {

        @Override
        public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client, String query, LatLngBounds bounds, AutocompleteFilter filter) {
            List<AutocompletePrediction> predictions = new ArrayList<AutocompletePrediction>();
            for (ListedPlace place : listedPlaces()) {
                if (predictions.size() < MAX_PREDICTIONS && place.matches(query)) {
                    predictions.add(place);
                }
            }
            return new PendingResult<AutocompletePredictionBuffer>(
                    new AutocompletePredictionBuffer(predictions, new Status(Status.SUCCESS)));
        }

        @Override
        public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String... placeIds) {
            List<Place> found = new ArrayList<Place>();
            for (String placeId : placeIds) {
                for (ListedPlace place : listedPlaces()) {
                    if (place.getId().equals(placeId)) {
                        found.add(place);
                    }
                }
            }
            Status status = found.isEmpty() ? new Status(Status.ERROR, "NOT_FOUND") : new Status(Status.SUCCESS);
            return new PendingResult<PlaceBuffer>(new PlaceBuffer(found, status));
        }
    }
}
