/*
 * Connects ListItemHolder's title, subtitle, left icon and right icon fields to their layout views
 * by ID, and nulls all four on unbind. ListItemHolder's setters use these fields, so the binding
 * must be in place first.
 */
package olx.com.delorean.adapters.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norravia.olx.R;

import static butterknife.internal.Utils.findRequiredViewAsType;

public class ListItemHolder_ViewBinding implements Unbinder {
  private ListItemHolder target;

  public ListItemHolder_ViewBinding(ListItemHolder target, View source) {
    this.target = target;

    // Each lookup fails with the field name in its message if the ID is missing or the view has
    // another type.
    target.title = findRequiredViewAsType(source, R.id.item_preference_title, "field 'title'", TextView.class);
    target.subtitle = findRequiredViewAsType(source, R.id.item_preference_subtitle, "field 'subtitle'", TextView.class);
    target.icon = findRequiredViewAsType(source, R.id.item_preference_image, "field 'icon'", ImageView.class);
    target.rightIcon = findRequiredViewAsType(source, R.id.right_icon, "field 'rightIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    ListItemHolder target = this.target;
    // target is cleared before the fields, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.subtitle = null;
    target.icon = null;
    target.rightIcon = null;
  }
}
