/*
 * Attaches the fragment's recyclerView and searchView fields to the views with matching ids in the
 * given root view, throwing if either is missing or of another type. unbind sets both fields back
 * to null.
 */
package com.syletia.panamera.app.buyers.filter.fragments;

import butterknife.internal.Utils;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.norravia.olx.R;


public class SelectAttributeValueFragment_ViewBinding implements Unbinder {
  private SelectAttributeValueFragment target;

  public SelectAttributeValueFragment_ViewBinding(SelectAttributeValueFragment target,
      View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
  }

  @Override
  public void unbind() {
    SelectAttributeValueFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.searchView = null;
  }
}
