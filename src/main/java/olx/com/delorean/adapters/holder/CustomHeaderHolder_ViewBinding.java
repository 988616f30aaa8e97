/*
 * Binds CustomHeaderHolder's key, value and delete-button fields to their views by ID in the
 * constructor, and nulls all three in unbind.
 */
package olx.com.delorean.adapters.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norravia.olx.R;

import static butterknife.internal.Utils.findRequiredViewAsType;

public class CustomHeaderHolder_ViewBinding implements Unbinder {
  private CustomHeaderHolder target;

  public CustomHeaderHolder_ViewBinding(CustomHeaderHolder target, View source) {
    this.target = target;

    // A missing ID or a view of another type makes the lookup fail with a message that names the
    // field.
    target.key = findRequiredViewAsType(source, R.id.key, "field 'key'", TextView.class);
    target.value = findRequiredViewAsType(source, R.id.value, "field 'value'", TextView.class);
    target.deleteBtn = findRequiredViewAsType(source, R.id.delete_btn, "field 'deleteBtn'", ImageView.class);
  }

  @Override
  public void unbind() {
    CustomHeaderHolder target = this.target;
    // Nulling target before the fields means a repeat unbind throws rather than running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.key = null;
    target.value = null;
    target.deleteBtn = null;
  }
}
