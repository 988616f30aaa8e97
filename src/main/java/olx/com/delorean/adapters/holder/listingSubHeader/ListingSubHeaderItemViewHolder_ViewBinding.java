/*
 * Connects a ListingSubHeaderItemViewHolder to its imageView, imageText and projectCount views and
 * clears them on unbind. Each view is looked up in source by id and cast to its class; the quoted
 * field name appears in the error if the cast fails. Unbinding twice throws IllegalStateException.
 */
package olx.com.delorean.adapters.holder.listingSubHeader;

import butterknife.internal.Utils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import butterknife.Unbinder;

import com.norravia.olx.R;

public class ListingSubHeaderItemViewHolder_ViewBinding implements Unbinder {
  private ListingSubHeaderItemViewHolder target;

  public ListingSubHeaderItemViewHolder_ViewBinding(ListingSubHeaderItemViewHolder target,
      View source) {
    this.target = target;

    target.imageView = Utils.findViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.imageText = Utils.findViewAsType(source, R.id.imageText, "field 'imageText'", TextView.class);
    target.projectCount = Utils.findViewAsType(source, R.id.projectCount, "field 'projectCount'", TextView.class);
  }

  @Override public void unbind() {
    ListingSubHeaderItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.imageText = null;
    target.projectCount = null;
  }
}
