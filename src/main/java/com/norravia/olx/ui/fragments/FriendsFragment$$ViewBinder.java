/*
 * Binds FriendsFragment's recyclerView and noFriendsResult fields to the views with ids
 * friends_in_common and no_friends_result through a ViewFinder; unbind nulls both fields and its
 * own target, so a second unbind throws IllegalStateException.
 */
package com.norravia.olx.ui.fragments;

import androidx.recyclerview.widget.RecyclerView;
import android.widget.ScrollView;

import butterknife.Unbinder;

import com.norravia.olx.R;

import unnamed.ViewBinder;
import unnamed.ViewFinder;

public class FriendsFragment$$ViewBinder<T extends FriendsFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(ViewFinder finder, final T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    public static class InnerUnbinder<T extends FriendsFragment> implements Unbinder {
        protected T target;

        protected InnerUnbinder(T target, ViewFinder finder, Object source) {
            this.target = target;

            target.recyclerView = finder.findRequiredViewAsType(source, R.id.friends_in_common, "field 'recyclerView'", RecyclerView.class);
            target.noFriendsResult = finder.findRequiredViewAsType(source, R.id.no_friends_result, "field 'noFriendsResult'", ScrollView.class);
        }

        @Override
        public void unbind() {
            // target is null only after an earlier unbind.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.recyclerView = null;
            target.noFriendsResult = null;
            target = null;
        }
    }
}
