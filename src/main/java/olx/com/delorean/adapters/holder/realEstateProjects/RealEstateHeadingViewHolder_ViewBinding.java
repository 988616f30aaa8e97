/*
 * Attaches the heading TextView to a RealEstateHeadingViewHolder and nulls it on unbind. The
 * lookup is required, so a missing heading id throws IllegalStateException, and so does unbinding
 * twice.
 */
package olx.com.delorean.adapters.holder.realEstateProjects;

import butterknife.internal.Utils;
import android.view.View;
import android.widget.TextView;


import butterknife.Unbinder;

import com.norravia.olx.R;

public class RealEstateHeadingViewHolder_ViewBinding implements Unbinder {
  private RealEstateHeadingViewHolder target;

  public RealEstateHeadingViewHolder_ViewBinding(RealEstateHeadingViewHolder target, View source) {
    this.target = target;

    target.heading = Utils.findRequiredViewAsType(source, R.id.heading, "field 'heading'", TextView.class);
  }

  @Override public void unbind() {
    RealEstateHeadingViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.heading = null;
  }
}
