/*
 * Connects the list view in the selector activity's layout to its field when the layout is bound.
 * The constructor assigns the field after the toolbar part of the binding is done, and unbind
 * clears it. Unbind also clears the target, so a second unbind is refused.
 */
package olx.com.delorean.view.filter.sorting;

import butterknife.internal.Utils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norravia.olx.R;
import com.syletia.panamera.app.common.activities.ToolbarActivity_ViewBinding;


public class SingleOptionSelectorActivity_ViewBinding extends ToolbarActivity_ViewBinding {
  private SingleOptionSelectorActivity target;

  public SingleOptionSelectorActivity_ViewBinding(SingleOptionSelectorActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the layout has no view with this id or the view is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SingleOptionSelectorActivity target = this.target;
    // The target is cleared first, so any later unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    super.unbind();
  }
}
