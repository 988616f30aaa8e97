/*
 * Hosts the map location fragment and lazily builds a Google Play services client with the
 * location API, which getSelection hands out.
 */
package com.norravia.olx.ui.activities;

import android.os.Bundle;
import android.view.MenuItem;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.norravia.olx.ui.fragments.MapLocationFragment;

import unnamed.SelectionSource;

public class MapLocationActivity extends BaseFragmentActivity implements SelectionSource {

    private GoogleApiClient mapClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();

        // Only a fresh start adds the fragment, which receives the launching intent's extras.
        if (savedInstanceState == null) {
            setContentFragment(MapLocationFragment.newInstance(getIntent().getExtras()));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public synchronized GoogleApiClient getSelection() {
        return mapClient;
    }

    // Builds the client only once; later calls keep the existing one
    @Override
    public void clearSelection() {
        if (mapClient == null) {
            // enableAutoManage ties connecting and disconnecting to this activity's lifecycle,
            // with client id 0 and no failure listener.
            mapClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API).
                    enableAutoManage(MapLocationActivity.this, 0, null).build();
        }
    }

}
