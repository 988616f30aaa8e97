package fragments;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;

/** The map location picker's fragment, with the picker's extras as its arguments (reached by class name until it is built). */
public final class MapLocationFragmentFactory {

    private MapLocationFragmentFactory() {
    }

    public static Fragment newInstance(Bundle extras) {
        Fragment fragment = new FragmentFactory().instantiate(MapLocationFragmentFactory.class.getClassLoader(),
                "olx.com.delorean.fragments.map.DefaultLocationMapFragment");
        fragment.setArguments(extras);
        return fragment;
    }
}
