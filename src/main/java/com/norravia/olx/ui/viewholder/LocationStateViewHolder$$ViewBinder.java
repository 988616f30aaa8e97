package com.norravia.olx.ui.viewholder;

import android.widget.TextView;

import butterknife.Unbinder;

import com.norravia.olx.R;

import unnamed.ay;
import unnamed.az;

public class LocationStateViewHolder$$ViewBinder<T extends LocationStateViewHolder> implements az<T> {

    @Override
    public Unbinder bind(ay finder, T target, Object source) {
        return createUnbinder(finder, target, source);
    }


    /**
     * No click handler is bound here, because the holder sets its own listener on itemView.
     */
    public Unbinder createUnbinder(ay finder, final T target, Object source) {
        return new LocationStateViewHolderUnbinder<>(target, finder, source);
    }

    public static class LocationStateViewHolderUnbinder<T extends LocationStateViewHolder> implements Unbinder {
        protected T target;


        protected LocationStateViewHolderUnbinder(final T target, ay finder, Object source) {
            super();

            this.target = target;


            target.txtLocationName = finder.findRequiredViewAsType(source, R.id.location_name, "field 'txtLocationName'", TextView.class);

        }
    }
}
