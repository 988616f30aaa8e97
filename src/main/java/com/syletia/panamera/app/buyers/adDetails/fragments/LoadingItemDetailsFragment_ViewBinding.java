/*
 * Wires each annotated view field of the fragment to its view in the layout, by id, in the
 * constructor, and clears those fields again in unbind.
 */
package com.syletia.panamera.app.buyers.adDetails.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norravia.olx.R;
import com.syletia.panamera.app.buyers.adDetails.views.AdDetailsFavView;

public class LoadingItemDetailsFragment_ViewBinding implements Unbinder {
  private LoadingItemDetailsFragment target;

  public LoadingItemDetailsFragment_ViewBinding(LoadingItemDetailsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name goes into that error message.
    target.photoPlaceholder = Utils.findRequiredViewAsType(source, R.id.image_pager, "field 'photoPlaceholder'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.item_details_ad_title, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.item_details_ad_subtitle, "field 'description'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.item_details_ad_price, "field 'price'", TextView.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.item_details_ad_location, "field 'location'", TextView.class);
    target.locationPin = Utils.findRequiredViewAsType(source, R.id.location_pin, "field 'locationPin'", ImageView.class);
    target.adDetailsFavView = Utils.findRequiredViewAsType(source, R.id.item_ad_fav_button, "field 'adDetailsFavView'", AdDetailsFavView.class);
  }

  @Override
  public void unbind() {
    LoadingItemDetailsFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the fragment from holding views after its view hierarchy has gone.
    target.photoPlaceholder = null;
    target.title = null;
    target.description = null;
    target.price = null;
    target.location = null;
    target.locationPin = null;
    target.adDetailsFavView = null;
  }
}
