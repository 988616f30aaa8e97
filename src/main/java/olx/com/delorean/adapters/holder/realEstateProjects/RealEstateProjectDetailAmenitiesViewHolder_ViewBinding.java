/*
 * Binds a RealEstateProjectDetailAmenitiesViewHolder's image and description fields to the views
 * with those ids under the given root, and clears them again on unbind.
 */
package olx.com.delorean.adapters.holder.realEstateProjects;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norravia.olx.R;

public class RealEstateProjectDetailAmenitiesViewHolder_ViewBinding implements Unbinder {
  private RealEstateProjectDetailAmenitiesViewHolder target;

  public RealEstateProjectDetailAmenitiesViewHolder_ViewBinding(RealEstateProjectDetailAmenitiesViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // field in its message.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
  }

  @Override
  public void unbind() {
    RealEstateProjectDetailAmenitiesViewHolder target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.description = null;
  }
}
