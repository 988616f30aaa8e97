/*
 * Connects a ProjectDetailFloorPlanRecyclerViewHolder to its floor plan image, unit type, area,
 * price and card views, and clears all five on unbind.
 */
package olx.com.delorean.adapters.holder.realEstateProjects;

import butterknife.internal.Utils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;


import butterknife.Unbinder;

import com.norravia.olx.R;

public class ProjectDetailFloorPlanRecyclerViewHolder_ViewBinding implements Unbinder {
  private ProjectDetailFloorPlanRecyclerViewHolder target;

  public ProjectDetailFloorPlanRecyclerViewHolder_ViewBinding(
      ProjectDetailFloorPlanRecyclerViewHolder target, View source) {
    this.target = target;

    // These lookups are required. If any id is missing from source, the constructor throws
    // IllegalStateException naming the field, so the layout must contain all five views.
    target.imageFloorPlan = Utils.findRequiredViewAsType(source, R.id.imageFloorPlan, "field 'imageFloorPlan'", ImageView.class);
    target.unitType = Utils.findRequiredViewAsType(source, R.id.unitType, "field 'unitType'", TextView.class);
    target.unitArea = Utils.findRequiredViewAsType(source, R.id.unitArea, "field 'unitArea'", TextView.class);
    target.startingPrice = Utils.findRequiredViewAsType(source, R.id.startingPrice, "field 'startingPrice'", TextView.class);
    target.floorPlanCardView = Utils.findRequiredViewAsType(source, R.id.floorPlanCardView, "field 'floorPlanCardView'", FrameLayout.class);
  }

  /**
   * unbind works once; target is nulled, so a second call throws instead of touching the holder
   * again.
   */
  @Override public void unbind() {
    ProjectDetailFloorPlanRecyclerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageFloorPlan = null;
    target.unitType = null;
    target.unitArea = null;
    target.startingPrice = null;
    target.floorPlanCardView = null;
  }
}
