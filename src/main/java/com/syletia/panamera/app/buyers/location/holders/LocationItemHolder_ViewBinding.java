/*
 * Connects LocationItemHolder to its row layout. The constructor assigns the four required views
 * and sends clicks on the row container to holder.onClick through a DebouncingOnClickListener,
 * which drops a click that arrives right after another. unbind detaches that listener, sets every
 * field to null, and throws if called twice.
 */
package com.syletia.panamera.app.buyers.location.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norravia.olx.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LocationItemHolder_ViewBinding implements Unbinder {
  private LocationItemHolder holder;

  private View clickView;

  public LocationItemHolder_ViewBinding(final LocationItemHolder holder, View source) {
    this.holder = holder;

    holder.text = Utils.findRequiredViewAsType(source, R.id.sl_places_item_name, "field 'text'", TextView.class);
    holder.icon = Utils.findRequiredViewAsType(source, R.id.sl_places_item_image, "field 'icon'", ImageView.class);
    holder.drillDown = Utils.findRequiredViewAsType(source, R.id.sl_places_item_drill_down, "field 'drillDown'", ImageView.class);
    holder.subtitleText = Utils.findRequiredViewAsType(source, R.id.sl_places_item_subtitle, "field 'subtitleText'", TextView.class);

    View view;
    view = Utils.findRequiredView(source, R.id.sl_places_item_container, "method 'onClick'");
    // The container is kept so unbind can remove its listener. Without that, the listener would go
    // on holding a reference to the holder.
    clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        holder.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    LocationItemHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.text = null;
    holder.icon = null;
    holder.drillDown = null;
    holder.subtitleText = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
