/*
 * Binds ListingsSelectAttributeValueViewHolder's name and arrow fields to their views by ID and
 * clears them on unbind.
 */
package olx.com.delorean.adapters.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norravia.olx.R;

import static butterknife.internal.Utils.findRequiredViewAsType;

public class ListingsSelectAttributeValueViewHolder_ViewBinding implements Unbinder {
  private ListingsSelectAttributeValueViewHolder target;

  public ListingsSelectAttributeValueViewHolder_ViewBinding(ListingsSelectAttributeValueViewHolder target, View source) {
    this.target = target;

    // The arrow field comes from the right_icon view; each lookup fails, naming the field, if the
    // view is missing or of another type.
    target.mName = findRequiredViewAsType(source, R.id.attribute_name, "field 'mName'", TextView.class);
    target.arrow = findRequiredViewAsType(source, R.id.right_icon, "field 'arrow'", ImageView.class);
  }

  @Override
  public void unbind() {
    ListingsSelectAttributeValueViewHolder target = this.target;
    // Only the first unbind runs; once target is null, any further call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.arrow = null;
  }
}
