/*
 * Binds the amenities fragment's list view and toolbar to an inflated layout, and clears both on
 * unbind. Each lookup requires the id to exist with the declared type.
 */
package olx.com.delorean.view.realestateprojects;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norravia.olx.R;

public class RealEstateProjectAmenitiesFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private RealEstateProjectAmenitiesFragment target;

  public RealEstateProjectAmenitiesFragment_ViewBinding(
      RealEstateProjectAmenitiesFragment target, View source) {
    this.target = target;

    // Throws at bind time if the layout has no such id or it is not a RecyclerView.
    target.amenitiesDetailListView = Utils.findRequiredViewAsType(source, R.id.amenitiesDetailListView, "field 'amenitiesDetailListView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    RealEstateProjectAmenitiesFragment target = this.target;
    // A second call throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.amenitiesDetailListView = null;
    target.toolbar = null;
  }
}
