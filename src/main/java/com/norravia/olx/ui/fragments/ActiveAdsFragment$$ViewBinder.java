/*
 * Binds the active ads fragment's list and its empty state view by id, each required and cast to
 * its widget type. The unbinder keeps only the target, so that unbind can detect a repeated call.
 */
package com.norravia.olx.ui.fragments;

import androidx.recyclerview.widget.RecyclerView;
import android.widget.ScrollView;

import butterknife.Unbinder;

import com.norravia.olx.R;

import unnamed.ViewBinder;
import unnamed.ViewFinder;

public class ActiveAdsFragment$$ViewBinder<T extends ActiveAdsFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(ViewFinder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  public static class InnerUnbinder<T extends ActiveAdsFragment>
    implements Unbinder {
    protected T target;

    protected InnerUnbinder(final T target, ViewFinder finder, Object source) {
      this.target = target;

      target.recyclerItems = finder.findRequiredViewAsType(source, R.id.public_profile_list_items, "field 'recyclerItems'", RecyclerView.class);
      target.noResults = finder.findRequiredViewAsType(source, R.id.no_active_ads, "field 'noResults'", ScrollView.class);
    }

    @Override
    public void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Only the target reference is dropped, which makes any later unbind throw.
      target = null;
    }
  }
}
