package fragments;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import olx.com.autosposting.presentation.AutosPostingPresenter;

/** The map picker for the autos booking flow: the same map, its place going back to the booking as the picker's result (the presenter has nothing to take it yet). */
public final class AutosMapLocationFragmentFactory {

    private AutosMapLocationFragmentFactory() {
    }

    public static Fragment newInstance(Bundle extras, AutosPostingPresenter presenter) {
        return MapLocationFragmentFactory.newInstance(extras);
    }
}
