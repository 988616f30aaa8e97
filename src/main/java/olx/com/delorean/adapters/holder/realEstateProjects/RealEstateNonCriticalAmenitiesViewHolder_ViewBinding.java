/*
 * Connects the nonCriticalAmenity TextView to a RealEstateNonCriticalAmenitiesViewHolder and
 * clears it on unbind. The lookup is required, so a layout without that id makes the constructor
 * throw IllegalStateException. A second unbind also throws, because target is already null.
 */
package olx.com.delorean.adapters.holder.realEstateProjects;

import butterknife.internal.Utils;
import android.view.View;
import android.widget.TextView;


import butterknife.Unbinder;

import com.norravia.olx.R;

public class RealEstateNonCriticalAmenitiesViewHolder_ViewBinding implements Unbinder {
  private RealEstateNonCriticalAmenitiesViewHolder target;

  public RealEstateNonCriticalAmenitiesViewHolder_ViewBinding(
      RealEstateNonCriticalAmenitiesViewHolder target, View source) {
    this.target = target;

    target.nonCriticalAmenity = Utils.findRequiredViewAsType(source, R.id.nonCriticalAmenity, "field 'nonCriticalAmenity'", TextView.class);
  }

  @Override public void unbind() {
    RealEstateNonCriticalAmenitiesViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nonCriticalAmenity = null;
  }
}
