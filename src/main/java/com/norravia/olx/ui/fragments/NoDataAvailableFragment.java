package com.norravia.olx.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norravia.olx.R;

/**
 * Shown in place of a screen whose data could not be loaded; PaymentActivity replaces it with the
 * packages once they can be shown.
 */
public class NoDataAvailableFragment extends BaseFragment {

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_no_data_available, container, false);
    }
}
