/*
 * Hosts the favorites list fragment, adding it on a fresh start and again whenever
 * showCurrentScreen is called.
 */
package com.norravia.olx.ui.activities;

import android.os.Bundle;

import com.norravia.olx.ui.fragments.MyFavoritesFragment;

public class MyFavoritesActivity extends BaseFragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            showFavorites();
        }
    }

    private void showFavorites() {
        setContentFragment(MyFavoritesFragment.newInstance());
    }

    @Override
    public void showCurrentScreen() {
        showFavorites();
    }

}
