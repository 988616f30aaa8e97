/*
 * Binds the title of LocationSuggestionHolder and gives the row two debounced click targets. The
 * search layout calls onClick, and the autocomplete view calls onAutocompleteClick. Both views are
 * stored so unbind can detach their listeners.
 */
package com.syletia.panamera.app.buyers.location.holders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norravia.olx.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LocationSuggestionHolder_ViewBinding implements Unbinder {
  private LocationSuggestionHolder holder;

  private View placeSearchView;

  private View autocompleteView;

  public LocationSuggestionHolder_ViewBinding(final LocationSuggestionHolder holder, View source) {
    this.holder = holder;

    holder.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);

    View view;
    view = Utils.findRequiredView(source, R.id.place_search_layout, "method 'onClick'");
    placeSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        holder.onClick(p0);
      }
    });
    // Both lookups are required, so the suggestion layout must contain place_search_layout and
    // autocomplete, or construction fails.
    view = Utils.findRequiredView(source, R.id.autocomplete, "method 'onAutocompleteClick'");
    autocompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        holder.onAutocompleteClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LocationSuggestionHolder holder = this.holder;
    // Clearing the holder first makes a second unbind throw instead of setting the fields to null
    // twice.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.title = null;

    placeSearchView.setOnClickListener(null);
    placeSearchView = null;
    autocompleteView.setOnClickListener(null);
    autocompleteView = null;
  }
}
