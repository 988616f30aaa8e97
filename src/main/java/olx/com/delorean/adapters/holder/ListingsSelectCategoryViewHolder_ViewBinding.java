/*
 * Binds ListingsSelectCategoryViewHolder's name, image and arrow fields to their layout views by
 * ID, and nulls all three on unbind.
 */
package olx.com.delorean.adapters.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norravia.olx.R;

import static butterknife.internal.Utils.findRequiredViewAsType;

public class ListingsSelectCategoryViewHolder_ViewBinding implements Unbinder {
  private ListingsSelectCategoryViewHolder target;

  public ListingsSelectCategoryViewHolder_ViewBinding(ListingsSelectCategoryViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with the field name if the ID is missing or the view is not of the stated
    // class; arrow comes from the right_icon view.
    target.mName = findRequiredViewAsType(source, R.id.category_name, "field 'mName'", TextView.class);
    target.mImage = findRequiredViewAsType(source, R.id.category_image, "field 'mImage'", ImageView.class);
    target.arrow = findRequiredViewAsType(source, R.id.right_icon, "field 'arrow'", ImageView.class);
  }

  @Override
  public void unbind() {
    ListingsSelectCategoryViewHolder target = this.target;
    // target is nulled before the fields, so any second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mName = null;
    target.mImage = null;
    target.arrow = null;
  }
}
