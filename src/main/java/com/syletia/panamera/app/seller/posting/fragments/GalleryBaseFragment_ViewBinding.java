/*
 * Binds GalleryBaseFragment's grid RecyclerView from the fragment view as a required view; unbind
 * nulls it and throws on a second call.
 */
package com.syletia.panamera.app.seller.posting.fragments;

import butterknife.internal.Utils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.norravia.olx.R;


public class GalleryBaseFragment_ViewBinding implements Unbinder {
  private GalleryBaseFragment target;

  public GalleryBaseFragment_ViewBinding(GalleryBaseFragment target, View source) {
    this.target = target;

    target.grid = Utils.findRequiredViewAsType(source, R.id.grid, "field 'grid'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GalleryBaseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.grid = null;
  }
}
