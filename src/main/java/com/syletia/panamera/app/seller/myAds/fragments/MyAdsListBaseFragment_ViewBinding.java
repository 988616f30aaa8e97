/*
 * Looks up the base list fragment's loading view, empty view and RecyclerView in the root view and
 * assigns them to the fragment, then nulls them on unbind. unbind may be called only once, since a
 * second call finds no target and throws.
 */
package com.syletia.panamera.app.seller.myAds.fragments;

import butterknife.internal.Utils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;


import butterknife.Unbinder;

import com.norravia.olx.R;

import olx.com.delorean.view.AdsEmptyView;

public class MyAdsListBaseFragment_ViewBinding implements Unbinder {
  private MyAdsListBaseFragment target;

  public MyAdsListBaseFragment_ViewBinding(MyAdsListBaseFragment target, View source) {
    this.target = target;

    // Uses the untyped lookup because loading is a plain View; the other two must match their
    // declared classes.
    target.loading = Utils.findRequiredView(source, R.id.loading, "field 'loading'");
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.ads_empty_view, "field 'emptyView'", AdsEmptyView.class);
    target.adsList = Utils.findRequiredViewAsType(source, R.id.ads_list, "field 'adsList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MyAdsListBaseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes any repeated unbind fail at the check above.
    this.target = null;

    target.loading = null;
    target.emptyView = null;
    target.adsList = null;
  }
}
