/*
 * A RecyclerView row for one city. The whole row is clickable, bindCity stores the city and shows
 * its name, and a click reports the stored city to the CitySelectListener if one was given.
 */
package com.norravia.olx.ui.viewholder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import unnamed.ViewFinder;

import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.City;

import unnamed.CityListAdapter;

public class LocationCityViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * The city last passed to bindCity, which is the one reported on click.
     */
    private City city;

    @BindView(R.id.location_name)
    TextView txtLocationName;

    private CityListAdapter.CitySelectListener listener;

    public LocationCityViewHolder(View itemView, CityListAdapter.CitySelectListener listener) {
        super(itemView);

        itemView.setOnClickListener(this);

        // Binding must happen before bindCity, which writes to txtLocationName.
        ViewFinder.bind(this, itemView);
        this.listener = listener;
    }

    public void bindCity(City city) {
        this.city = city;

        txtLocationName.setText(city.getName());
    }


    @Override
    public void onClick(View v) {
        // With a null listener clicks do nothing, and before bindCity the city passed is null.
        if (listener != null) {
            listener.onCitySelected(city);
        }
    }
}
