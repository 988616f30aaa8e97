package fragments;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/** The places search for the autos booking flow: the same search, the place picked going back to the booking. */
public final class AutosPlacesFragmentFactory {

    private AutosPlacesFragmentFactory() {
    }

    public static Fragment newInstance(Bundle extras) {
        return PlacesFragmentFactory.newInstance(extras);
    }
}
