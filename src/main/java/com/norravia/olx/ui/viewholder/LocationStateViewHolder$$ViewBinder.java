/*
 * Binds a state row. bind goes through createUnbinder to a LocationStateViewHolderUnbinder, whose
 * constructor fills the holder's txtLocationName from the location_name view. unbind nulls that
 * field and then target, and calling it a second time throws IllegalStateException.
 */
package com.norravia.olx.ui.viewholder;

import android.widget.TextView;

import butterknife.Unbinder;

import com.norravia.olx.R;

import unnamed.ViewFinder;
import unnamed.ViewBinder;

public class LocationStateViewHolder$$ViewBinder<T extends LocationStateViewHolder> implements ViewBinder<T> {

    @Override
    public Unbinder bind(ViewFinder finder, T target, Object source) {
        return createUnbinder(finder, target, source);
    }


    /**
     * As a public, non-final method, createUnbinder can be overridden to return another unbinder.
     */
    public Unbinder createUnbinder(ViewFinder finder, final T target, Object source) {
        return new LocationStateViewHolderUnbinder<>(target, finder, source);
    }

    public static class LocationStateViewHolderUnbinder<T extends LocationStateViewHolder> implements Unbinder {
        protected T target;


        protected LocationStateViewHolderUnbinder(final T target, ViewFinder finder, Object source) {
            super();

            this.target = target;


            target.txtLocationName = finder.findRequiredViewAsType(source, R.id.location_name, "field 'txtLocationName'", TextView.class);

        }

        @Override
        public void unbind() {
            T target = this.target;
            // A null target means the bindings were already cleared.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.txtLocationName = null;
            this.target = null;
        }
    }
}
