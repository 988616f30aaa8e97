/*
 * Binds the image and description views of a ProjectDetailBankApprovalRecyclerViewHolder and
 * clears them on unbind. Both lookups are required, so a layout missing either id makes the
 * constructor throw IllegalStateException. A second unbind throws the same exception.
 */
package olx.com.delorean.adapters.holder.realEstateProjects;

import butterknife.internal.Utils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import butterknife.Unbinder;

import com.norravia.olx.R;

public class ProjectDetailBankApprovalRecyclerViewHolder_ViewBinding implements Unbinder {
  private ProjectDetailBankApprovalRecyclerViewHolder target;

  public ProjectDetailBankApprovalRecyclerViewHolder_ViewBinding(
      ProjectDetailBankApprovalRecyclerViewHolder target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
  }

  @Override public void unbind() {
    ProjectDetailBankApprovalRecyclerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields marks the binding as used up.
    this.target = null;

    target.image = null;
    target.description = null;
  }
}
