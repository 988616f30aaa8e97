/*
 * Butter Knife binding for the location fragment: the constructor looks up three views into the
 * fragment's fields and routes clicks on the location row to onLocationSelectStart, and unbind
 * releases all of them so the fragment's views are not kept alive.
 */
package com.syletia.panamera.app.seller.posting.fragments;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norravia.olx.R;

public class PostingLocationFragment_ViewBinding implements Unbinder {
  private PostingLocationFragment target;

  private View locationHolderView;

  public PostingLocationFragment_ViewBinding(PostingLocationFragment target, View source) {
    this.target = target;

    // The required lookups throw if a view is missing; the quoted text names the field in that
    // error.
    target.nextBtn = Utils.findRequiredViewAsType(source, R.id.post_btn, "field 'nextBtn'", Button.class);
    target.locationName = Utils.findRequiredViewAsType(source, R.id.location_name, "field 'locationName'", TextView.class);
    target.locationPath = Utils.findRequiredViewAsType(source, R.id.location_path, "field 'locationPath'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.location_holder, "method 'onLocationSelectStart'");
    locationHolderView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous click has been
    // processed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLocationSelectStart();

      }
    });
  }

  @Override
  public void unbind() {
    PostingLocationFragment target = this.target;
    // target is nulled first, so calling unbind a second time hits this guard and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nextBtn = null;
    target.locationName = null;
    target.locationPath = null;

    // Removing the listener drops its reference to the fragment held by the surviving view.
    locationHolderView.setOnClickListener(null);
    locationHolderView = null;
  }
}
