// Stand-in for com.google.android.gms.location.places.AutocompletePrediction (Google Play Services,
// not served).
package com.google.android.gms.location.places;

import android.text.style.CharacterStyle;

public interface AutocompletePrediction {

    String getPlaceId();

    /** The place's full address; the stand-in ignores matchStyle and returns plain text. */
    CharSequence getFullText(CharacterStyle matchStyle);
}
