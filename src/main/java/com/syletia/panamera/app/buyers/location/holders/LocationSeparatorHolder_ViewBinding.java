/*
 * Binds the text view of LocationSeparatorHolder and its debounced click handler, then undoes both
 * in unbind, which throws on a second call.
 */
package com.syletia.panamera.app.buyers.location.holders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norravia.olx.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LocationSeparatorHolder_ViewBinding implements Unbinder {
  private LocationSeparatorHolder holder;

  private View clickView;

  public LocationSeparatorHolder_ViewBinding(final LocationSeparatorHolder holder, View source) {
    this.holder = holder;

    View view;
    // One lookup serves both the field and the click target, because the same TextView is both.
    // castView then checks that it really is a TextView.
    view = Utils.findRequiredView(source, R.id.sl_places_separator_name, "field 'text' and method 'onClick'");
    holder.text = Utils.castView(view, R.id.sl_places_separator_name, "field 'text'", TextView.class);
    clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        holder.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LocationSeparatorHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.text = null;

    // Removing the listener drops the anonymous class's reference to the holder.
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
