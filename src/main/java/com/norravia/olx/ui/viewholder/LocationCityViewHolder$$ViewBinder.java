package com.norravia.olx.ui.viewholder;

import android.widget.TextView;

import butterknife.Unbinder;

import com.norravia.olx.R;

import unnamed.ay;
import unnamed.az;

public class LocationCityViewHolder$$ViewBinder<T extends LocationCityViewHolder> implements az<T> {

    @Override
    public Unbinder bind(ay finder, T target, Object source) {
        return createUnbinder(finder, target, source);
    }


    /**
     * No click handler is bound here, because the holder listens on itemView itself.
     */
    public Unbinder createUnbinder(ay finder, final T target, Object source) {
        return new LocationCityViewHolderUnbinder<>(target, finder, source);
    }

    public static class LocationCityViewHolderUnbinder<T extends LocationCityViewHolder> implements Unbinder {
        protected T target;


        protected LocationCityViewHolderUnbinder(final T target, ay finder, Object source) {
            super();

            this.target = target;


            target.txtLocationName = finder.findRequiredViewAsType(source, R.id.location_name, "field 'txtLocationName'", TextView.class);

        }
    }
}
